/*
 * Holds the action bar title as LiveData. postValue lets any thread set the title, and observers
 * of title receive it on the main thread.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import timber.log.Timber

class AcceptViewModel : ViewModel() {

    init {
        Timber.i("init")
    }

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    fun updateActionBarTitle(title: String) {
        _title.postValue(title)
    }

}
