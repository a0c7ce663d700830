/*
 * Wraps the counter DAO from the file database: reads return the DAO's LiveData directly, while
 * insert, delete, plus and minus each run on a new AsyncTask so the DAO call happens off the
 * caller's thread. Id-based tasks are typed on String, so the Int id is turned into text here and
 * parsed back with toInt inside doInBackground. Observers of the LiveData see the change after the
 * write lands; callers get no completion signal except through insertCounterRx's Single.
 */
package com.jalnedex.knitting

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import io.reactivex.Single

class Repository(application: Application) {

    /**
     * Every method dereferences this with !!, so a null DAO throws NullPointerException at the
     * first call.
     */
    private var counterDao: CounterDao? = AppDatabase.getFileDatabase(application).counterDao()

    fun getCounter(id: Int): LiveData<Counter>{
        return counterDao?.getCounter(id)!!
    }

    fun getAllCounters(): LiveData<List<Counter>> {
        return counterDao?.getAllCounters()!!
    }

    fun insertCounter(counter: Counter){
        InsertCounterAsyncTask(counterDao!!).execute(counter)
    }

    fun deleteCounterByIdCounter(id: Int){
        DeleteCounterByIdAsyncTask(counterDao!!).execute(id.toString())
    }

    fun plusCounter(id: Int){
        PlusCountAsyncTask(counterDao!!).execute(id.toString())
    }

    fun minusCounter(id: Int){
        MinusCountAsyncTask(counterDao!!).execute(id.toString())
    }

    //非同期(RxJava)
    fun insertCounterRx(counter: Counter): Single<Long> {
        // Returns the DAO's Single as is; subscribing and choosing threads is left to the caller.
        return counterDao!!.insertCounterRx(counter)
    }

    //非同期(AsyncTask)
    class InsertCounterAsyncTask(val counterDao: CounterDao): AsyncTask<Counter, Void, Unit>(){
        override fun doInBackground(vararg params: Counter?) {
            // Only the first argument is used; any extra counters passed to execute are ignored.
            counterDao.insertCounter(params[0]!!)
        }
    }

    class DeleteCounterByIdAsyncTask(val counterDao: CounterDao): AsyncTask<String, Void, Unit>(){
        override fun doInBackground(vararg params: String?) {
            counterDao.deleteById(params[0]!!.toInt())
        }
    }

    class PlusCountAsyncTask(val counterDao: CounterDao): AsyncTask<String, Void, Unit>(){
        override fun doInBackground(vararg params: String?) {
            counterDao.plusCounter(params[0]!!.toInt())
        }
    }

    class MinusCountAsyncTask(val counterDao: CounterDao): AsyncTask<String, Void, Unit>(){
        override fun doInBackground(vararg params: String?) {
            counterDao.minusCounter(params[0]!!.toInt())
        }
    }
}
