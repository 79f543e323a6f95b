/*
 * Shows the beacons seen by the app-wide beacon manager and refreshes that list once a second
 * while the fragment is resumed. The options menu starts or stops time advertising. Each refresh
 * sorts the beacons nearest first and asks the view model to name them. For every beacon detail
 * whose secret key has no cached Beacon yet, it runs a bundled JavaScript in the WebView to get
 * major and minor values and caches them in viewModel.secretToBeacons. onCreateView must set the
 * binding, handler and manager before onResume starts the one-second loop.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.adapters.BeaconAdapter
import com.cynodor.liftoff.databinding.FragmentBeaconsBinding
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.utils.LiftOffBeaconManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.BeaconsViewModel
import org.json.JSONObject
import java.io.InputStream
import timber.log.Timber

class BeaconsFragment : BaseFragment() {

    /**
     * Taken from the Application object, so its beacon list and advertising state outlive this
     * fragment.
     */
    private lateinit var liftOffBeaconManager: LiftOffBeaconManager

    private lateinit var viewModel: BeaconsViewModel
    private lateinit var binding: FragmentBeaconsBinding

    private lateinit var mainHandler: Handler

    /**
     * True between startAdvertisingTime and stopAdvertisingTime; onPause leaves it unchanged so
     * onResume can restart advertising and the menu keeps showing Stop.
     */
    private var isAdvertisingTime = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(BeaconsViewModel::class.java)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_beacons,
            container,
            false
        )

        // The enrollment is copied only when one is stored; otherwise the view model keeps
        // whatever value it already holds.
        val enrollment = Secrets.getEnrollment(requireActivity())
        if (enrollment != null) {
            viewModel.enrollment = enrollment
        }

        liftOffBeaconManager = (requireActivity().applicationContext as LiftOffApplication).liftOffBeaconManager

        val adapter = BeaconAdapter()
        adapter.setViewModel(viewModel)
        binding.beaconList.setAdapter(adapter)

        // A span count of 1 makes the grid a single-column list.
        val manager = GridLayoutManager(getActivity(), 1)
        binding.beaconList.setLayoutManager(manager)

        mainHandler = Handler(Looper.getMainLooper())

        setHasOptionsMenu(true)

        return binding.root
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.beacons_menu, menu)
        // startAdvertisingTime and stopAdvertisingTime call invalidateOptionsMenu, which rebuilds
        // this menu, so only the item that fits the current state is visible.
        if (isAdvertisingTime) {
            menu.findItem(R.id.beaconsMenuAdvertiseStart).setVisible(false)
            menu.findItem(R.id.beaconsMenuAdvertiseStop).setVisible(true)
        } else {
            menu.findItem(R.id.beaconsMenuAdvertiseStart).setVisible(true)
            menu.findItem(R.id.beaconsMenuAdvertiseStop).setVisible(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.beaconsMenuAdvertiseStart -> {
                startAdvertisingTime()
            }
            R.id.beaconsMenuAdvertiseStop -> {
                stopAdvertisingTime()
            }
        }

        // The super result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item)
    }


    fun startAdvertisingTime() {
        isAdvertisingTime = true
        // The flag is set before the menu is invalidated so the rebuilt menu reads the new state.
        requireActivity().invalidateOptionsMenu()
        liftOffBeaconManager.startAdvertisingTime()
    }

    fun stopAdvertisingTime() {
        isAdvertisingTime = false
        requireActivity().invalidateOptionsMenu()
        liftOffBeaconManager.stopAdvertisingTime()
    }

    fun setMajorMinor(secret: String) {
        // evaluateJavascript runs nothing unless JavaScript is enabled on the WebView.
        binding.webView.getSettings().setJavaScriptEnabled(true)

        try {
            val inputStream: InputStream = resources.openRawResource(R.raw.beacon)
            var byteArray = ByteArray(inputStream.available())
            inputStream.read(byteArray)
            inputStream.close()
            var beaconJavascript = String(byteArray, Charsets.UTF_8)

            // Load the javascript
            binding.webView.evaluateJavascript(beaconJavascript, null)

            // Get the major and minor values for the given secret key (quoted as a JS string literal)
            var liftOffScript = "get(${JSONObject.quote(secret)})"
            // The callback runs later with the result encoded as JSON, so a string answer arrives
            // quoted: "\"12|34\"" loses its quotes, splits on | into 12 and 34, and gives major 12
            // and minor 34.
            binding.webView.evaluateJavascript(liftOffScript) { result ->
                if (result != null && result.isNotEmpty()) {
                    var values = result.replace("\"", "").split("|")

                    val majorStr = values[0]
                    val minorStr = values.getOrNull(1)

                    // An answer without the separator or numbers (such as null) sets nothing.
                    val major = majorStr.toIntOrNull()
                    val minor = minorStr?.toIntOrNull()
                    if (major != null && minor != null) {
                        var beacon = Beacon()
                        beacon.setMajorMinor(major, minor)

                        // Caching under the secret stops load from running the script again for
                        // this key; a key whose answer does not parse stays absent and is tried
                        // again on the next tick.
                        viewModel.secretToBeacons[secret] = beacon
                    }
                }
            }
        } catch (e: Exception) {
            // Read or script errors are only logged; nothing is cached, so the next refresh
            // retries this key.
            Timber.e(e, "Beacon script failed")
        }
    }

    /**
     * Posts itself again 1000 ms after each run on the main looper; only removeCallbacks in
     * onPause ends the loop.
     */
    private val updateTextTask = object : Runnable {
        override fun run() {
            load()

            mainHandler.postDelayed(this, 1000)
        }
    }

    fun load() {
        // Get all of the beacons, nearest first
        viewModel.beacons = liftOffBeaconManager.beacons.sortedBy { it.accuracy }

        // Determine the names for the beacons
        viewModel.setLocations()

        // Generate the Major and Minor values for the given secret key
        for (detail in viewModel.beaconDetails) {
            // The script answers asynchronously, so a key can be requested again on later ticks
            // until its first callback stores a Beacon.
            if (!viewModel.secretToBeacons.keys.contains(detail.secretKey)) {
                setMajorMinor(detail.secretKey)
            }
        }

        val adapter = binding.beaconList.getAdapter() as? BeaconAdapter
        adapter?.submitList(viewModel.beacons)
        // Forces a full redraw even when submitList sees the same list, so changed accuracy values
        // appear.
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()

        mainHandler.removeCallbacks(updateTextTask)

        // Advertising stops while paused, but isAdvertisingTime stays set for onResume.
        liftOffBeaconManager.stopAdvertisingTime()
    }

    override fun onResume() {
        super.onResume()

        mainHandler.post(updateTextTask)
        // onPause stopped the time advertisement that the menu still shows as running.
        if (isAdvertisingTime) startAdvertisingTime()
    }
}
