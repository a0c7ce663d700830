/*
 * Sits between the screens and Repository. It builds one Repository from the application, fetches
 * the LiveData of all counters once at construction, and forwards every other read, insert, count
 * change and delete to the repository unchanged.
 */
package com.jalnedex.knitting

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class CounterViewModel(application: Application) : AndroidViewModel(application) {

    private val repository =  Repository(application)
    /**
     * Assigned once in init, so every observer of this view model shares the same LiveData.
     */
    var counters: LiveData<List<Counter>>? = null

    init {
        counters = repository.getAllCounters()
    }
    fun getCounter(id: Int) = repository.getCounter(id)
    fun insertCounter(counter: Counter) {
        repository.insertCounter(counter)
    }
    fun plusCount(id: Int) {
        repository.plusCounter(id)
    }

    fun minusCount(id: Int) {
        repository.minusCounter(id)
    }
    fun insertCounterRx(counter: Counter) = repository.insertCounterRx(counter)

    fun deleteCounterByIdCounter(id: Int) {
        repository.deleteCounterByIdCounter(id)
    }
}
