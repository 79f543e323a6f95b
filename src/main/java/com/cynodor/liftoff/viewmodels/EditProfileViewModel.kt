/*
 * An empty ViewModel that holds no state and exposes no methods.
 */
package com.cynodor.liftoff.viewmodels

import androidx.lifecycle.ViewModel

class EditProfileViewModel : ViewModel() {}
