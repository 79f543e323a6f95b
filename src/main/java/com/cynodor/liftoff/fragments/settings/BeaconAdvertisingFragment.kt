/*
 * Shows a settings screen for one beacon and lets the user switch two kinds of Bluetooth
 * advertising on and off through the app-wide LiftOffBeaconManager. onCreateView copies the
 * navigation arguments into fields and builds a form. The form's two buttons flip
 * isAdvertisingBeacon and isAdvertisingProgramming and then relabel themselves. iBeacon mode runs
 * a bundled script in a hidden WebView to turn the secret key into major and minor numbers, which
 * it advertises with the uuid. Programming mode advertises the secret, the chosen power level and
 * the uuid directly. onPause stops the manager's iBeacon, programming and time advertising, and
 * onResume restarts whichever modes are still flagged.
 */
package com.cynodor.liftoff.fragments.settings

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentBeaconAdvertisingBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.viewmodels.BuildingsAdminViewModel
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.button
import com.thejuki.kformmaster.helper.dropDown
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.header
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener
import com.thejuki.kformmaster.model.BaseFormElement
import com.thejuki.kformmaster.model.FormButtonElement

import org.json.JSONObject

import timber.log.Timber

/**
 * Passed as the listener to form(), but its callback is empty. Form changes reach this fragment's
 * state only through element observers and button clicks.
 */
class BeaconAdvertisingFragment : BaseFragment(), OnFormElementValueChangedListener {
    /**
     * Flipped on each Simulate tap and left unchanged by onPause, so onResume can tell whether to
     * restart the iBeacon.
     */
    var isAdvertisingBeacon = false
    /**
     * Flipped on each Program tap, and used by onResume the same way as isAdvertisingBeacon.
     */
    var isAdvertisingProgramming = false
    private lateinit var liftOffBeaconManager: LiftOffBeaconManager
    private lateinit var binding: FragmentBeaconAdvertisingBinding
    /**
     * Metres chosen in the power dropdown. onCreateView replaces the 10 with
     * viewModel.defaultPowerLevel before the form or any advertising reads it.
     */
    var selectedPowerLevel: Int = 10
    lateinit var viewModel: BuildingsAdminViewModel
    /**
     * These lateinit fields are set from the arguments before setupForm runs. Click handlers and
     * onResume read them, so they cannot be used before onCreateView.
     */
    private lateinit var beaconDescription: String
    private lateinit var beaconCarGroupName: String
    private lateinit var beaconFloorMarking: String
    private lateinit var beaconSecretKey: String
    private lateinit var beaconUuid: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProvider(this).get(BuildingsAdminViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_beacon_advertising, container, false)
        // The manager is held by the application object, so its advertising state outlives this
        // fragment's view.
        liftOffBeaconManager = requireActivity().applicationContext.let {
            (it as LiftOffApplication).liftOffBeaconManager
        }
        selectedPowerLevel = viewModel.defaultPowerLevel

        // The web view only runs the beacon script and stays hidden
        binding.webView.visibility = View.GONE

        // Get arguments passed
        val args = BeaconAdvertisingFragmentArgs.fromBundle(requireArguments())
        beaconDescription = args.beaconDescription
        beaconCarGroupName = args.beaconCarGroupName
        beaconFloorMarking = args.beaconFloorMarking
        beaconSecretKey = args.beaconSecretKey
        beaconUuid = args.beaconUuid

        // Setup the form
        setupForm(beaconDescription, beaconCarGroupName, beaconFloorMarking)

        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun startAdvertisingiBeacon(uuid: String, secret: String) {
        // Enable JavaScript
        binding.webView.settings.javaScriptEnabled = true

        try {
            // Read the beacon raw resource
            val inputStream = resources.openRawResource(R.raw.beacon)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val beaconScript = String(buffer)
            // Runs before the get() call so that the script's functions are defined when the
            // second evaluation runs. The null callback discards this evaluation's result.
            binding.webView.evaluateJavascript(beaconScript, null)

            // Format the parameters to call the get() function and execute it
            val getBeacon = "get(${JSONObject.quote(secret)})"
            // WebView hands back the script's result JSON-encoded. An undefined result arrives as
            // the text null, which fails toIntOrNull, so nothing is advertised.
            binding.webView.evaluateJavascript(getBeacon) { value ->
                // Format the value response
                if (value != null && value.isNotEmpty()) {
                    // The script answers with a JSON-encoded string such as "12|345". Removing the
                    // quotes and splitting on the bar gives major 12 and minor 345. Unless both
                    // parts parse as Int, nothing is advertised.
                    val results = value.replace("\"", "").split("|")
                    val major = results[0].toIntOrNull()
                    // getOrNull keeps a reply without a bar from throwing. For example, "12"
                    // yields a null minor, and no advertising starts.
                    val minor = results.getOrNull(1)?.toIntOrNull()
                    Timber.d("Major: $major, Minor: $minor")

                    // Advertise the iBeacon
                    if (major != null && minor != null)
                        liftOffBeaconManager.startAdvertisingiBeacon(major, minor, uuid)
                }
            }
        }
        catch (e: Exception) { Timber.e(e, "Beacon script failed") }
    }

    /**
     * Ordinals serve as form element ids: Group 1, Floor 2, PowerLevel 3, Simulate 4, Program 5.
     * Name has no element here. Reordering the entries changes every id.
     */
    enum class Tag {
        Name, Group, Floor, PowerLevel, Simulate, Program
    }

    lateinit var formBuilder: FormBuildHelper

    private fun setupForm(desc: String, group: String, floorMarking: String) {
        formBuilder = requireContext().form(binding.recyclerView, this, true) {
            header {
                title = desc
                backgroundColor = Color.WHITE
                titleTextColor = Color.DKGRAY
                editViewGravity = Gravity.START
            }
            // Group and floor are shown read-only. They come straight from the navigation
            // arguments.
            text (Tag.Group.ordinal) {
                title = getString(R.string.beacons_advertising_group)
                value = group
                enabled = false
            }
            text (Tag.Floor.ordinal) {
                title = getString(R.string.beacons_advertising_floor)
                value = floorMarking
                enabled = false
            }

            dropDown (Tag.PowerLevel.ordinal) {
                title = getString(R.string.beacons_advertising_level)
                dialogTitle = getString(R.string.beacons_advertising_level)
                theme = R.style.CustomDialogPicker
                displayRadioButtons = true

                options = viewModel.getPowerLevels()
                // Each option is labelled with the meters string, so 10 shows as "10 " plus that
                // text and a trailing space.
                displayValueFor = {
                    "$it ${getString(R.string.beacons_advertising_meters)} "
                }

                value = selectedPowerLevel
                // A new level is used only on the next programming start. If programming is
                // already running, the change takes effect after toggling off and on, or after a
                // pause and resume.
                valueObservers.add { value, _ ->
                    selectedPowerLevel = value!!
                }
            }

            button (Tag.Simulate.ordinal) {
                value = getString(R.string.beacons_advertising_simulate_start)
                onClick {
                    // The toggle runs first, so the label below reflects the new state. While
                    // advertising, the button offers the stop text.
                    advertiseBeacon()
                    // Looks up the element by the same ordinal id it was created with.
                    val button = formBuilder.getFormElement(Tag.Simulate.ordinal) as FormButtonElement
                    if (isAdvertisingBeacon)
                        button.value = getString(R.string.beacons_advertising_simulate_stop)
                    else
                        button.value = getString(R.string.beacons_advertising_simulate_start)
                }
            }

            button (Tag.Program.ordinal) {
                value = getString(R.string.beacons_advertising_program_start)
                onClick {
                    advertiseProgramming()
                    val button = formBuilder.getFormElement(Tag.Program.ordinal) as FormButtonElement
                    if (isAdvertisingProgramming)
                        button.value = getString(R.string.beacons_advertising_program_stop)
                    else
                        button.value = getString(R.string.beacons_advertising_program_start)
                }
            }
        }
    }

    fun advertiseBeacon() {
        // Flipping before acting means a start that finds no valid major and minor still leaves
        // the flag set and the button showing stop.
        isAdvertisingBeacon = !isAdvertisingBeacon
        if (isAdvertisingBeacon)
            startAdvertisingiBeacon(beaconUuid, beaconSecretKey)
        else
            liftOffBeaconManager.stopAdvertisingiBeacon()
    }

    fun advertiseProgramming() {
        isAdvertisingProgramming = !isAdvertisingProgramming
        if (isAdvertisingProgramming)
            // The power level is passed as text, for example "10".
            liftOffBeaconManager.startAdvertisingSecretPowerUuid(beaconSecretKey, selectedPowerLevel.toString(), beaconUuid)
        else
            liftOffBeaconManager.stopAdvertisingSecretPowerUuid()
    }

    /**
     * Left empty because value changes are handled by the dropdown's observer and the button
     * handlers.
     */
    override fun onValueChanged(formElement: BaseFormElement<*>) {

    }

    override fun onPause() {
        super.onPause()
        // All advertising is stopped without touching the flags, so onResume can restart what was
        // running.
        liftOffBeaconManager.stopAdvertisingiBeacon()
        liftOffBeaconManager.stopAdvertisingSecretPowerUuid()
        liftOffBeaconManager.stopAdvertisingTime()
    }

    /**
     * Starts again what onPause stopped, so the buttons still tell what is advertised.
     */
    override fun onResume() {
        super.onResume()
        if (isAdvertisingBeacon)
            // Restarting re-runs the whole script and get() call, just as a fresh Simulate tap
            // does.
            startAdvertisingiBeacon(beaconUuid, beaconSecretKey)
        if (isAdvertisingProgramming)
            liftOffBeaconManager.startAdvertisingSecretPowerUuid(beaconSecretKey, selectedPowerLevel.toString(), beaconUuid)
    }
}
