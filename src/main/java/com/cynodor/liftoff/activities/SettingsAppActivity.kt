/*
 * Lets the user turn the test environment on or off and shows the service version reported by
 * whichever environment is active. A SystemViewModel does the fetching: its version LiveData fills
 * the version text and its eventFailure LiveData raises an alert. Toggling the switch saves the
 * choice to default shared preferences, sets the application-wide testEnv flag and then fetches
 * the version again.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivitySettingsAppBinding
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.viewmodels.SystemViewModel

/**
 * The app's own settings: the test environment switch and the version of the service in use.
 */
class SettingsAppActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsAppBinding
    private lateinit var viewModel: SystemViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_app)
        title = getString(R.string.settings_app_title)

        // Scoped to this activity, so the same SystemViewModel and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SystemViewModel::class.java)
        viewModel.version.observe(this, { version ->
            binding.textViewServiceVersion.text = getString(R.string.settings_app_service_version, version.major, version.minor, version.revision)
        })
        viewModel.eventFailure.observe(this, {
            LiftOffNotificationManager.showAlert(this, getString(R.string.settings_app_version_error_title), it)
        })

        // Set before the listener is attached, so restoring the stored value saves nothing and
        // triggers no fetch.
        binding.switchTestEnv.isChecked = LiftOffPreferenceManager.isTestEnv(this)
        binding.switchTestEnv.setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(LiftOffPreferenceManager.TestEnvKey, isChecked)
                .commit()
            // The next calls, the version below first, go to the chosen environment's host
            LiftOffApplication.testEnv = isChecked
            viewModel.getVersion()
        }

        // Initial fetch; its result reaches the screen only through the version or eventFailure
        // observers.
        viewModel.getVersion()
    }
}
