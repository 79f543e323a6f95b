/*
 * Stand-in for the KFormMaster form library (com.thejuki.kformmaster), which no registry serves.
 * Written from its callers, AutoLiftAddEditActivity and BeaconAdvertisingFragment.
 */
package com.thejuki.kformmaster.listener

import com.thejuki.kformmaster.model.BaseFormElement

/** Told of every value that the user changes in a form. */
interface OnFormElementValueChangedListener {
    fun onValueChanged(formElement: BaseFormElement<*>)
}
