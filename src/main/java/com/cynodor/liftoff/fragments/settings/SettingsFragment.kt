/*
 * Builds the settings screen. It fills in the profile details, shows the current permission and
 * notification state in switches, and sends each row tap to a navigation destination, a custom tab
 * or the system app settings. onCreateView assigns the binding, the view model, the shared
 * managers from the application and the biometric objects, and the later callbacks reuse them.
 * Changing the PIN takes this route: validate, then either the biometric prompt or doPin's
 * device-credential screen, then onActivityResult, then the PIN update screen. Deleting the
 * account takes this route: the dialog, the view model's delete call, the success event, and then
 * logout.
 */
package com.cynodor.liftoff.fragments.settings

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.SettingsAppActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.databinding.FragmentSettingsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.LiftOffPreferenceManager
import com.cynodor.liftoff.utils.QuickLiftManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.ProfileViewModel
import java.util.concurrent.Executor

class SettingsFragment : BaseFragment() {

    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: ProfileViewModel

    /**
     * The executor, biometricPrompt and promptInfo fields are assigned only inside the profile
     * block of onCreateView, and validate reads them later.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    private lateinit var quickLiftManager: QuickLiftManager
    private lateinit var liftOffBeaconManager: LiftOffBeaconManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // The provider is scoped to this fragment, so the view model and its pending events
        // outlive a view rebuild on a configuration change.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // attachToRoot is false because the fragment returns binding.root itself and the framework
        // attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        var application = requireActivity().applicationContext as LiftOffApplication

        //profile top
        var profileManager = application.profileManager
        // These managers come from the application object, so they are shared state, not
        // per-fragment copies; onResume and logout depend on them being set here.
        quickLiftManager = application.quickLiftManager
        liftOffBeaconManager = application.liftOffBeaconManager

        // All text, listeners, observers and biometric setup happen only when a profile exists;
        // with a null profile the screen shows the layout defaults and its rows have no click
        // handling.
        profileManager.profile?.let { profile ->

            binding.textViewNameValue.text = profile.firstName + " " + profile.lastName
            // The phone number is read from Secrets rather than from the profile object.
            binding.textViewPhoneValue.text = Secrets.getPhone(requireActivity())
            binding.textViewEmailValue.text = profile.email

            val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            // Joins the version name and the long version code; for example, name "2.3" and code
            // 41 give "v2.3.41".
            val version = "v" + info.versionName + "." + PackageInfoCompat.getLongVersionCode(info)

            binding.textViewVersion.text = version

            binding.settingsProfileContainer.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToEditProfile()
                view.findNavController().navigate(action)
            }

            binding.switchLocationAlways.isChecked = liftOffBeaconManager.isAlways
            binding.switchAppNotifications.isChecked = application.notificationsEnabled()

            // The quick-lift switch shows on only when the stored preference and the app's
            // notification state are both true; a true preference with notifications off shows
            // off.
            binding.switchQuickLiftNotification.isChecked = LiftOffPreferenceManager.isQuickLiftNotificationEnabled(requireContext()) && application.notificationsEnabled()

            binding.switchLocationAlways.setOnClickListener {
                // A tap has already toggled the switch, so this puts it back to the real beacon
                // state, because only the system settings screen can change that; onResume shows
                // any change after the user returns.
                binding.switchLocationAlways.isChecked = liftOffBeaconManager.isAlways
                application.gotoAppSettings()
            }

            binding.locationAlwaysContainer.setOnClickListener {
                application.gotoAppSettings()
            }

            binding.switchAppNotifications.setOnClickListener {
                // This works like the location switch: it reverts the visual toggle to the actual
                // notification state before sending the user to system settings.
                binding.switchAppNotifications.isChecked = application.notificationsEnabled()
                application.gotoAppSettings()
            }

            binding.appNotificationsContainer.setOnClickListener {
                application.gotoAppSettings()
            }

            binding.switchQuickLiftNotification.setOnClickListener {
                // This is the only switch saved directly, and it stores the state the tap just
                // produced.
                LiftOffPreferenceManager.setQuickLiftNotificationEnabled(requireContext(), binding.switchQuickLiftNotification.isChecked)
            }

            //Building section
            binding.textViewMyBuildings.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToMyBuildings()
                view.findNavController().navigate(action)
            }

            //Access requests
            binding.textViewAccessRequests.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToAccessRequests()
                view.findNavController().navigate(action)
            }

            binding.textViewEmailCode.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToEnterEmailCodeEnroll(false)
                view.findNavController().navigate(action)
            }

            //Hide admin section
            if(!profile.hasCommander){
                // Users without hasCommander never see the admin section, which holds the beacon
                // and reader programming rows below.
                binding.settingsAdminSection.visibility = View.GONE
            }

            //launch and test biometrics
            binding.textViewUpdatePIN.setOnClickListener {
                validate()
            }

            //launch beacon programming
            binding.textViewBeaconProgramming.setOnClickListener {
                val builder = CustomTabsIntent.Builder()
                builder.enableUrlBarHiding()
                val customTabsIntent = builder.build()
                // The host is looked up under the "main" key, and the beacon group page opens in a
                // custom tab with a hideable URL bar instead of in-app navigation.
                val host = ApiClient.getHost("main")
                customTabsIntent.launchUrl(requireContext(), Uri.parse("https://$host/beacongroups"))

            }

            //launch reader programming
            binding.textViewReaderProgramming.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToBuildingsAdmin()
                view.findNavController().navigate(action)
            }

            //beacons
            binding.textViewBeacons.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToBeacons()
                view.findNavController().navigate(action)
            }

            //single beacon
            binding.textViewBeacon.setOnClickListener { view ->
                val action = SettingsFragmentDirections.actionSettingsToBeacon()
                view.findNavController().navigate(action)
            }

            //Legal section
            val termsUrl = requireContext().getString(R.string.accept_term_url)
            val privacyUrl = requireContext().getString(R.string.accept_privacy_url)
            val licensesUrl = requireContext().getString(R.string.open_source_url)

            // The legal section is hidden when either the terms URL or the privacy URL is empty; a
            // non-empty licenses URL alone does not keep it visible.
            if(termsUrl.isEmpty() || privacyUrl.isEmpty()){
                binding.settingsLegalSection.visibility = View.GONE
            }

            // Each legal row gets a listener only when its URL is non-empty, so a row with an
            // empty URL does nothing when tapped.
            if(termsUrl.isNotEmpty()) {
                //view terms of use
                binding.textViewTerms.setOnClickListener { view ->
                    val action =
                        SettingsFragmentDirections.actionSettingsToWebDisplay(requireContext().getString(R.string.settings_table_item_terms),termsUrl)
                    view.findNavController().navigate(action)
                }
            }

            if(privacyUrl.isNotEmpty()) {
                //view privacy statement
                binding.textViewPrivacy.setOnClickListener { view ->
                    val action =
                        SettingsFragmentDirections.actionSettingsToWebDisplay(requireContext().getString(R.string.settings_table_item_privacy),privacyUrl)
                    view.findNavController().navigate(action)
                }
            }


            if(licensesUrl.isNotEmpty()) {
                //view licenses
                binding.textViewLicenses.setOnClickListener { view ->
                    val action =
                        SettingsFragmentDirections.actionSettingsToWebDisplay(requireContext().getString(R.string.settings_table_item_licenses),licensesUrl)
                    view.findNavController().navigate(action)
                }
            }

            //perform logout!
            binding.settingsSignOutSection.setOnClickListener {
                logout()
            }

            //perform delete!
            binding.settingsDeleteAccountSection.setOnClickListener {
                // The account is deleted only after the user confirms, and only when an enrollment
                // is stored; with no enrollment, Yes just closes the dialog.
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.settings_alert_delete_account_title)
                builder.setMessage(R.string.settings_alert_delete_account_msg)
                builder.setPositiveButton(R.string.common_value_yes) { dialog, which ->
                    val enrollment = Secrets.getEnrollment(requireActivity())
                    enrollment?.let{
                        viewModel.deleteAccount(it)
                    }
                }
                builder.setNegativeButton(R.string.common_value_no, null)
                builder.show()
            }

            //set events
            viewModel.eventProfileSuccess.observe(viewLifecycleOwner, Observer {
                // The success flag is reset first so the event is not handled again; then the
                // terms and privacy acceptance entries are removed, and logout clears the rest and
                // closes the activity.
                if(it){
                    viewModel.onSuccessProfileComplete()
                    Secrets.remove(requireActivity(), Secrets.termsKey)
                    Secrets.remove(requireActivity(), Secrets.privacyKey)
                    logout()
                }
            })

            viewModel.eventFailure.observe(viewLifecycleOwner, Observer {
                // A null value means no pending failure; onFailureComplete clears the event so
                // each error shows only one alert.
                if (it == null) return@Observer
                viewModel.onFailureComplete()

                LiftOffNotificationManager.showAlert(
                    requireContext(),
                    getString(R.string.alert_msg_profile_error_title),
                    it!!
                )
            })

            // The main executor runs the authentication callback on the UI thread, which the
            // navigation call inside it needs.
            executor = ContextCompat.getMainExecutor(requireContext())
            // Only a successful authentication is handled, and it opens the PIN update screen;
            // errors and failed attempts leave the user on this screen.
            biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    requireView().findNavController().navigate(SettingsFragmentDirections.actionSettingsToPinUpdate())
                }
            })
            // A negative button text is needed here because the prompt is not set up to allow the
            // device credential as a fallback.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.settings_bio_update_pin_title))
                .setSubtitle(getString(R.string.settings_bio_update_pin_subtitle))
                .setNegativeButtonText(getString(R.string.common_value_cancel))
                .build()
        }

        // Without this call the framework would not invoke onCreateOptionsMenu, so the exit and
        // more items would not appear.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        val application = requireActivity().applicationContext as LiftOffApplication
        // Refreshes the three switches each time the fragment resumes, which shows changes the
        // user made in the system settings screen.
        binding.switchLocationAlways.isChecked = liftOffBeaconManager.isAlways
        binding.switchAppNotifications.isChecked = application.notificationsEnabled()
        binding.switchQuickLiftNotification.isChecked = LiftOffPreferenceManager.isQuickLiftNotificationEnabled(requireContext()) && application.notificationsEnabled()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.settings_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.settingsMenuExit -> {
                exitSettings()
            }
            R.id.settingsMenuMore -> {
                goToMore()
            }

        }
        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //device credential confirmed, continue to PIN update
        if(requestCode == 2000 && resultCode == Activity.RESULT_OK){
            val action = SettingsFragmentDirections.actionSettingsToPinUpdate()
            requireView().findNavController().navigate(action)
        }
    }

    private fun exitSettings(){
        requireActivity().finish()
    }

    private fun goToMore(){
        startActivity(Intent(activity, SettingsAppActivity::class.java))
    }

    /**
     * Logout is local only: it removes every stored secret, clears the quick-lift shortcuts and
     * finishes the hosting activity, and no server call is made here.
     */
    private fun logout(){
        Secrets.removeAll(requireActivity())
        quickLiftManager.clearShortcuts(requireActivity())
        requireActivity().finish()
    }

    private fun validate(){
        val biometricManager = BiometricManager.from(requireContext())
        // The availability result picks the path: success shows the biometric prompt, no hardware
        // falls back to the device credential, and unavailable hardware or no enrolled biometrics
        // each show an alert. Any other result does nothing.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                biometricPrompt.authenticate(promptInfo);
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_bio_validation_error_title), getString(R.string.alert_msg_bio_validation_error_desc1))
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                LiftOffNotificationManager.showAlert(requireContext(), getString(R.string.alert_msg_bio_validation_error_title), getString(R.string.alert_msg_bio_validation_error_desc2))
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                doPin()
        }
    }

    private fun doPin(){
        val keyguardManager : KeyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The confirm-credential screen is started only when the device has a secure lock; without
        // one, the tap has no visible effect.
        if(keyguardManager.isKeyguardSecure){
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent(null, null), 2000)
        }
    }
}
