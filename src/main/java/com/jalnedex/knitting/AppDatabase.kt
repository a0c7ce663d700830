/*
 * Defines the Room database that holds Counter rows and hands out one shared instance of it. The
 * first getFileDatabase call builds the database file and stores it, and later calls return that
 * stored instance.
 */
package com.jalnedex.knitting

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(Counter::class), version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun counterDao(): CounterDao

    companion object {
        private var INSTANCE: AppDatabase? = null

        fun getFileDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                INSTANCE =
                        Room.databaseBuilder(context, AppDatabase::class.java, "knitting2r5.db")
                                .build()
            }
            return INSTANCE!!
        }
    }
}
