/*
 * Inflates the locations layout as this activity's content and sets the localized screen title.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityLocationsBinding

/**
 * Hosts LocationsFragment, which lists the buildings a user can ask access to.
 */
class LocationsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLocationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DataBindingUtil.setContentView inflates activity_locations, installs it as content and
        // returns the binding held in binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_locations)

        title = getString(R.string.locations_title)
    }
}
