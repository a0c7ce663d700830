/*
 * Room access to the counter table: LiveData reads of all rows or of one row by id, plain and Rx
 * inserts, and increment, decrement and delete by id done inside SQL.
 */
package com.jalnedex.knitting

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import io.reactivex.Single

@Dao
interface CounterDao {

    @Query("SELECT * FROM counter")
    fun getAllCounters(): LiveData<List<Counter>>

    @Query("SELECT * FROM counter WHERE id = :id")
    fun getCounter(id: Int): LiveData<Counter>

    @Insert
    fun insertCounter(counter: Counter)

    /**
     * The Single emits the id Room assigned to the inserted row.
     */
    @Insert
    fun insertCounterRx(counter: Counter): Single<Long>

    @Query("UPDATE counter SET count = count + 1 WHERE id = :id")
    fun plusCounter(id: Int)

    @Query("UPDATE counter SET count = count - 1 WHERE id = :id")
    fun minusCounter(id: Int)

    @Query("DELETE FROM counter WHERE id = :id")
    fun deleteById(id: Int)
}
