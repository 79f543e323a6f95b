/*
 * Holds an action bar title as LiveData. updateActionBarTitle posts the value, so it works from
 * any thread, and observers get it later on the main thread.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import timber.log.Timber

class SettingsViewModel : ViewModel() {

    init {
        Timber.i("init")
    }

    private val _title = MutableLiveData<String>()
    val title : LiveData<String>
        get() = _title

    fun updateActionBarTitle(title: String) {
        _title.postValue(title)
    }
}
