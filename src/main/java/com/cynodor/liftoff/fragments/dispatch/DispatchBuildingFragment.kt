/*
 * Shows the building detected from a beacon and lets the user call a lift to one of their
 * authorized or quick-lift floors. When display state becomes Building, the fragment asks
 * BeaconBuildingViewModel for the building of the current beacon. A successful fetch runs
 * setBuilding, which fills both floor lists, the car-group tabs and the greeting, then may start a
 * pending quick lift, kiosk call or auto lift. Every floor tap and automatic start goes through
 * doDispatch, which asks DispatchBuildingViewModel for a car call. A successful call opens
 * CarAllocationActivity and clears the auto-lift state; a failure shows an alert and clears the
 * application's dispatching flag.
 */
package com.cynodor.liftoff.fragments.dispatch

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AutoLiftConfirmActivity
import com.cynodor.liftoff.activities.CarAllocationActivity
import com.cynodor.liftoff.activities.RequestAccessActivity
import com.cynodor.liftoff.activities.SettingsActivity
import com.cynodor.liftoff.adapters.AuthorizedFloorAdapter
import com.cynodor.liftoff.adapters.AuthorizedFloorViewClickListener
import com.cynodor.liftoff.adapters.QuickLiftFloorAdapter
import com.cynodor.liftoff.adapters.QuickLiftFloorViewClickListener
import com.cynodor.liftoff.databinding.FragmentDispatchBuildingBinding
import com.cynodor.liftoff.events.ProfileFetchedEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.models.Beacon
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.BuildingAutoCall
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.models.QuickLiftFloorGroup
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.ProfileManager
import com.cynodor.liftoff.utils.QuickLiftManager
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.utils.highlightKeywords
import com.cynodor.liftoff.viewmodels.BeaconBuildingViewModel
import com.cynodor.liftoff.viewmodels.DispatchBuildingViewModel
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Fragment that reacts to the display state passed to update and to taps from both floor adapters.
 * It shares the dispatching flag, quickLiftFloorId and the auto-lift manager with the rest of the
 * app through LiftOffApplication.
 */
class DispatchBuildingFragment : BaseFragment(),
    AuthorizedFloorViewClickListener,
    QuickLiftFloorViewClickListener {

    private lateinit var binding: FragmentDispatchBuildingBinding
    private lateinit var beaconBuildingViewModel: BeaconBuildingViewModel
    private lateinit var dispatchBuildingViewModel: DispatchBuildingViewModel
    private lateinit var application: LiftOffApplication
    private lateinit var autoLiftManager: AutoLiftManager
    /**
     * Last state passed to update; updateProfileName reads it to avoid overwriting the building
     * message.
     */
    private var displayState: DisplayState? = null
    /**
     * Beacon whose building was last requested; onClearBeacon resets it to null so that the next
     * Building update fetches again.
     */
    private var beacon: Beacon? = null
    /**
     * The quick-lift row is shown only when the total count of authorized floors across all car
     * groups is above this value, for example at 7 floors but not at 6.
     */
    private val quickLiftDestinationThreshhold = 6

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        beaconBuildingViewModel = ViewModelProvider(this).get(BeaconBuildingViewModel::class.java)
        dispatchBuildingViewModel = ViewModelProvider(this).get(DispatchBuildingViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_dispatch_building,
            container,
            false
        )

        // The application object holds the state shared with other screens: the managers, the
        // dispatching flag and the pending quick-lift floor id.
        application = this.requireActivity().applicationContext as LiftOffApplication
        autoLiftManager = application.autoLiftManager

        // Both section headers stay hidden until setBuilding knows whether there are floors to
        // show.
        binding.textViewDispatchBuildingQuickLifts.visibility = View.GONE
        binding.textViewDispatchBuildingYourFloors.visibility = View.GONE

        // Quick lift floors

        val quickLiftDestinationsAdapter = QuickLiftFloorAdapter()
        // The adapter is attached to the RecyclerView here, and the quickLiftAdapter getter later
        // reads it back from the view, so this assignment must come first.
        binding.quickLiftFloorList.adapter = quickLiftDestinationsAdapter
        quickLiftDestinationsAdapter.setClickListener(this)
        quickLiftDestinationsAdapter.setApplication(this.requireActivity().applicationContext as LiftOffApplication)

        // Quick-lift floors scroll in one horizontal row.
        binding.quickLiftFloorList.layoutManager = LinearLayoutManager(requireActivity(),LinearLayoutManager.HORIZONTAL, false)

        // Authorized floors

        val authorizedDestinationsAdapter = AuthorizedFloorAdapter()
        authorizedDestinationsAdapter.setClickListener(this)
        authorizedDestinationsAdapter.setApplication(this.requireActivity().applicationContext as LiftOffApplication)

        binding.authorizedFloorList.adapter = authorizedDestinationsAdapter
        // Authorized floors are laid out three per row.
        val gridlayoutManager = GridLayoutManager(requireContext(), 3)
        gridlayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A floor with an empty floorId takes all 3 spans, so it sits alone on a full row;
            // every other floor takes one span.
            override fun getSpanSize(position: Int): Int {
                // the empty floor at the end of the list spans the whole row
                return if (authorizedFloorAdapter.currentList[position].floorId.isEmpty()) {
                    3
                } else {
                    1
                }
            }
        }
        binding.authorizedFloorList.layoutManager = gridlayoutManager

        // Floor groups

        binding.tabFloorGroups.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab positions follow building.carGroups order, because setBuilding adds one tab per
            // car group in that order. The chosen group is stored as the group doDispatch uses and
            // its destination floors replace the grid.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val carGroups = dispatchBuildingViewModel.building!!.carGroups
                val carGroup = carGroups[tab.position]

                // store for dispatch

                dispatchBuildingViewModel.carGroup = carGroup
                authorizedFloorAdapter.submitList(getAuthorizedFloors(dispatchBuildingViewModel.carGroup!!.destinationFloors))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // MARK: Observers


        beaconBuildingViewModel.eventBuildingSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                // The success event is acknowledged before the building is shown.
                beaconBuildingViewModel.onSuccessBuildingComplete()
                setBuilding()
                // Rebuilds the options menu so onCreateOptionsMenu redraws the profile initial.
                requireActivity().invalidateOptionsMenu()
            }
        }

        // A failed building fetch empties the floors, drops the beacon so that a later Building
        // update fetches again, and returns the screen to the determining message.
        beaconBuildingViewModel.eventFailure.observe(viewLifecycleOwner) { message ->
            Timber.d("showBeaconInvalid from Dispatch")
            authorizedFloorAdapter.submitList(emptyList())
            requireActivity().invalidateOptionsMenu()
            onClearBeacon()
            update(DisplayState.Determining)
        }

        // Runs after a car call succeeds. The allocation is shown with the current group name, the
        // allocated car and the destination marking before the building is reset in the view
        // model.
        dispatchBuildingViewModel.eventDispatchSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                dispatchBuildingViewModel.onSuccessDispatchComplete()
                binding.activityIndicator.visibility = View.GONE
                Timber.d("Car allocation: ${dispatchBuildingViewModel.allocation!!.car}")
                gotoCarAllocation(dispatchBuildingViewModel.carGroup!!.name,
                    dispatchBuildingViewModel.allocation!!.car,
                    dispatchBuildingViewModel.destinationFloor!!.floorMarking)
                dispatchBuildingViewModel.resetBuilding()
                // Clearing the pending floor stops onResume from dispatching it again, and
                // clearing didAutoLift lets the next building load start an auto lift again.
                application.autoLiftManager.dispatchingFloor = null
                application.autoLiftManager.didAutoLift = false
            }
        }

        dispatchBuildingViewModel.eventKioskSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                // nothing really happens, but we have to close down the process
                dispatchBuildingViewModel.onSuccessKioskComplete()
            }
        }

        // Dispatch failures hide the wait indicator and clear the dispatching flag, so that
        // doDispatch accepts a new request.
        dispatchBuildingViewModel.eventFailure.observe(viewLifecycleOwner) { message ->
            binding.activityIndicator.visibility = View.GONE
            application.dispatching = false
            LiftOffNotificationManager.showAlert(
                requireContext(),
                getString(R.string.alert_msg_dispatching_error_title),
                message
            )
        }

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)

        return binding.root
    }

    /**
     * Fills the screen from the building held by BeaconBuildingViewModel. It sets the greeting,
     * quick-lift shortcuts, floor lists and tabs, then checks for automatic dispatches. The order
     * matters: the car group must be set, either by a tab or by the single-group branch, before
     * checkQuickLift or checkAutoLift can reach doDispatch.
     */
    private fun setBuilding() {
        var initialFloorName = ""
        val profileManager: ProfileManager = application.profileManager
        val quickLiftManager: QuickLiftManager = application.quickLiftManager
        val profile = profileManager.profile
        // Nothing changes if no building has been loaded.
        val building = beaconBuildingViewModel.building ?: return
        dispatchBuildingViewModel.building = building
        val buildingName = building.name

        // Falls back to a generic greeting when no profile has been fetched yet.
        val profileName = profile?.firstName ?: getString(R.string.common_value_hi)

        // Only the first car group's first source floor decides whether the message names a floor
        // and whether shortcuts and auto lift are configured.
        if (building.carGroups.isNotEmpty() && building.carGroups.first().sourceFloors.isNotEmpty()) {

            // set quick lift options and auto lift

            quickLiftManager.setShortcuts(requireContext(), building)
            autoLiftManager.building = building
            autoLiftManager.carGroup = building.carGroups.first()

            // set message

            initialFloorName = building.carGroups.first().sourceFloors.first().floorMarking
            val initialFloor =
                getString(R.string.dispatch_floor) + " " + initialFloorName

            binding.textViewDispatchBuildingMessage.setText(
                getString(R.string.dispatch_main_msg_floor, building.name).highlightKeywords(
                        resources,
                        requireContext(),
                        profileName,
                        initialFloor,
                        buildingName
                    ), TextView.BufferType.SPANNABLE
            )

        } else {

            // Without a source floor there is nothing to dispatch from, so any shortcuts set for
            // an earlier building are removed.
            quickLiftManager.clearShortcuts(requireContext())

            binding.textViewDispatchBuildingMessage.setText(
                getString(R.string.dispatch_main_msg_building, building.name).highlightKeywords(
                    resources,
                    requireContext(),
                    profileName,
                    buildingName
                ), TextView.BufferType.SPANNABLE
            )
        }

        // set floor list

        if (building.carGroups.isNotEmpty()) {

            // Counts that decide visibility: car groups that have destinations, total destination
            // floors, and car groups that have quick floors.
            val authorizedFloorsGroupCount = getAuthorizedFloorsGroupCount(building)
            val authorizedFloorsCount = getAuthorizedFloorsCount(building)
            val quickLiftGroupCount = getQuickLiftGroupCount(building)

            // Quick lift floors

            if (quickLiftGroupCount >= 1 && authorizedFloorsCount > quickLiftDestinationThreshhold) {
                // For example, one group with quick floors and 8 authorized floors shows the row;
                // with 5 authorized floors it stays hidden.
                binding.textViewDispatchBuildingQuickLifts.visibility = View.VISIBLE
                quickLiftAdapter.submitList(getQuickLiftFloors(building))
            } else {
                binding.textViewDispatchBuildingQuickLifts.visibility = View.GONE
                quickLiftAdapter.submitList(emptyList())
            }

            // Authorized floors

            if (authorizedFloorsGroupCount == 0) {
                // The header is hidden when no car group has destination floors.
                binding.textViewDispatchBuildingYourFloors.visibility = View.GONE
            } else {
                binding.textViewDispatchBuildingYourFloors.visibility = View.VISIBLE
            }

            // Tabs
            // Existing tabs are removed first, otherwise they are added several times to the list

            binding.tabFloorGroups.removeAllTabs()

            // Tabs appear only when at least two groups have destinations, and then every car
            // group gets a tab, including groups without destinations. Adding the first tab to the
            // emptied layout selects it, which runs onTabSelected and sets the car group.
            if (authorizedFloorsGroupCount > 1) {
                binding.tabFloorGroups.visibility = View.VISIBLE
                for (carGroup in building.carGroups) {
                    binding.tabFloorGroups.addTab(binding.tabFloorGroups.newTab().setText(carGroup.name))
                }
            } else {
                binding.tabFloorGroups.visibility = View.GONE
                // With one or no groups that have destinations, the first car group is used
                // directly and its floors fill the grid.
                dispatchBuildingViewModel.carGroup = building.carGroups.first()
                authorizedFloorAdapter.submitList(getAuthorizedFloors(dispatchBuildingViewModel.carGroup!!.destinationFloors))
            }

            // now handle QuickLift and KioskLift calls

            val carGroup = building.carGroups.first()
            // Automatic calls always use the first car group. A pending quick lift returns true
            // even when its floor is not in that group, and that still blocks the auto lift below.
            val quickLift = checkQuickLift(carGroup)
            checkKioskLift(carGroup)

            // Handle auto (no press) call auto lifting

            if (!quickLift) {
                val autoLift = carGroup.autoCall
                if (autoLift != null) {
                    // didAutoLift keeps the auto lift from running again when the building
                    // reloads; the dispatch success observer clears it.
                    if (!autoLiftManager.didAutoLift) {
                        checkAutoLift(autoLift)
                    }
                }
            }
        }
    }

    /**
     * Counts car groups with at least one destination floor, for example groups with 3, 0 and 2
     * floors give 2.
     */
    private fun getAuthorizedFloorsGroupCount(building: Building): Int {
        var count = 0
        for (carGroup in building.carGroups) {
            if (carGroup.destinationFloors.size > 0) {
                count += 1
            }
        }
        return count
    }

    /**
     * Sums destination floors over all car groups, for example 3, 0 and 2 give 5.
     */
    private fun getAuthorizedFloorsCount(building: Building): Int {
        var count = 0
        for (carGroup in building.carGroups) {
            count += carGroup.destinationFloors.size
        }
        return count
    }

    /**
     * Copies the group's floors and appends one empty Floor as the last item. The grid gives that
     * item a full row, and tapping it goes to onAuthorizedFloorClick.
     */
    private fun getAuthorizedFloors(authFloors: List<Floor>): List<Floor> {
        val floors: MutableList<Floor> = ArrayList()
        floors.addAll(authFloors)
        floors.add(Floor())
        return floors
    }

    /**
     * Counts car groups with at least one quick floor.
     */
    private fun getQuickLiftGroupCount(building: Building): Int {
        var count = 0
        for (carGroup in building.carGroups) {
            if (carGroup.quickFloors.size > 0) {
                count += 1
            }
        }
        return count
    }

    /**
     * Builds the quick-lift items in car-group order and puts the group name only on the first
     * floor of each group. For example, group A with x and y and group B with z give (A,x), ("",y)
     * and (B,z). If only one group has quick floors, no item carries a name.
     */
    private fun getQuickLiftFloors(building: Building): List<QuickLiftFloorGroup> {
        val floors = mutableListOf<QuickLiftFloorGroup>()
        val quickLiftGroups = getQuickLiftGroupCount(building)

        for (carGroup in building.carGroups) {
            var showGroupName = true
            for (floor in carGroup.quickFloors) {
                var groupName = carGroup.name
                if (!showGroupName || quickLiftGroups == 1) {
                    groupName = ""
                }
                floors.add(QuickLiftFloorGroup(groupName, floor.floor))
                showGroupName = false
            }
        }

        return floors
    }

    /**
     * Opens the allocation screen. Source and destination come from the view model, so this must
     * run before those values are reset.
     */
    private fun gotoCarAllocation(group: String, car: String, floor: String) {
        val intent = Intent(activity, CarAllocationActivity::class.java)
        intent.putExtra("CAR_ALLOCATION_GROUP", group)
        intent.putExtra("CAR_ALLOCATION_CAR", car)
        intent.putExtra("CAR_ALLOCATION_FLOOR", floor)
        intent.putExtra("CAR_ALLOCATION_SOURCE_FLOOR_MARKING", dispatchBuildingViewModel.sourceFloor!!.floorMarking)
        intent.putExtra("CAR_ALLOCATION_SOURCE_FLOOR_ID", dispatchBuildingViewModel.sourceFloor!!.floorId)
        intent.putExtra("CAR_ALLOCATION_DESTINATION_FLOOR_MARKING", dispatchBuildingViewModel.destinationFloor!!.floorMarking)
        intent.putExtra("CAR_ALLOCATION_DESTINATION_FLOOR_ID", dispatchBuildingViewModel.destinationFloor!!.floorId)
        startActivity(intent)
    }

    // Inflates the dispatch menu and draws the profile initial as the settings icon

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.dispatch_menu, menu)

        val profileManager: ProfileManager = application.profileManager
        val profile = profileManager.profile
        // Without a profile, the menu keeps the icon from the menu resource.
        if (profileManager.profile == null) {
            return
        }

        val gearIcon = menu.findItem(R.id.dispatchMenuSettingsCircle)

        // drawable
        val shapeDrawable = ShapeDrawable(OvalShape())
        // The icon is a 140 by 140 white circle. The initial is drawn at x 70, the horizontal
        // centre (the text is centre-aligned), with its baseline at y 100 and a text size of 80.
        shapeDrawable.intrinsicHeight = 140
        shapeDrawable.intrinsicWidth = 140
        shapeDrawable.paint.color = Color.WHITE

        // bitmap
        val bitmap: Bitmap = shapeDrawable.toBitmap()

        // paint on bitmap
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        paint.color = resources.getColor(R.color.colorPrimary)
        paint.isAntiAlias = true
        paint.textSize = 80f
        paint.textAlign = Paint.Align.CENTER
        // Only the first character of the first name is drawn.
        canvas.drawText(profile!!.firstName.first().toString(), 70f, 100f, paint)

        // do it
        val image = ImageView(requireContext())
        image.setImageBitmap(bitmap)
        gearIcon.icon = image.drawable
    }

    // Handle presses on the action bar items

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.dispatchMenuSettingsCircle) {
            gotoSettings()
        }
        // The settings item is handled here, and the result still comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    private fun gotoSettings() {
        val intent = Intent(activity, SettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs when the trailing empty floor is tapped; it opens the access request for the loaded
     * building and does nothing if no building is loaded.
     */
    private fun gotoRequestAccess() {
        if (beaconBuildingViewModel.building != null) {
            val intent = Intent(activity, RequestAccessActivity::class.java)
            val building = beaconBuildingViewModel.building!!
            intent.putExtra("REQUEST_ACCESS_BUILDING_ID", building.buildingId)
            startActivity(intent)
        }
    }

    /**
     * Uses up a quick-lift floor id stored on the application. If the id matches a destination of
     * the given group, that floor is dispatched. The id is then cleared whether or not it matched,
     * so it is acted on once only.
     */
    private fun checkQuickLift(carGroup: CarGroup): Boolean {
        if (application.quickLiftFloorId.isNotEmpty()) {

            val findFloor = carGroup.destinationFloors.filter {
                it.floorId == application.quickLiftFloorId
            }
            if (findFloor.isNotEmpty()) {
                doDispatch(findFloor.first())
            }

            application.quickLiftFloorId = ""
            return true
        } else {
            return false
        }
    }

    private fun checkAutoLift(autoLift: BuildingAutoCall) {
        // An auto call without confirmation is dispatched at once using a Floor built from the
        // destination id and marking. Otherwise the user confirms in AutoLiftConfirmActivity,
        // which receives the same two values.
        if (autoLift.confirm == false) {
            val floor = Floor()
            floor.floorId = autoLift.destination.floorId
            floor.floorMarking = autoLift.destination.floorMarking
            doDispatch(floor)
        } else {
            val intent = Intent(activity, AutoLiftConfirmActivity::class.java)
            intent.putExtra("AUTOLIFT_DESTINATION_FLOOR_ID", autoLift.destination.floorId)
            intent.putExtra("AUTOLIFT_DESTINATION_FLOOR_MARKING", autoLift.destination.floorMarking)

            startActivity(intent)
        }
    }

    /**
     * A kiosk distance of 1 or more sends a kiosk call for the current beacon. Its success only
     * acknowledges the event.
     */
    private fun checkKioskLift(carGroup: CarGroup) {
        val kioskDistance = carGroup.kioskDistance
        if (kioskDistance >= 1) {
            // do kiosk dispatch
            val enrollment = Secrets.getEnrollment(requireActivity())
            // With no enrollment, no call is sent.
            if (enrollment != null) {
                dispatchBuildingViewModel.beaconKioskCall(enrollment, beacon!!)
            }
        }
    }


    /**
     * Delivered only between onStart and onStop, while the fragment is registered, and queued on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onProfileFetchedEvent(event: ProfileFetchedEvent) {
        updateProfileName()
    }

    // Shows the message or the building floors for the given display state
    fun update(displayState: DisplayState) {
        // The state is stored before the UI work is posted, so updateProfileName sees the new
        // value.
        Timber.w("showing $displayState")
        this.displayState = displayState


        // Posting to the UI thread lets callers invoke update from any thread. States other than
        // the four listed change nothing except displayState.
        requireActivity().runOnUiThread {
            when (displayState) {
                DisplayState.Determining -> updateMessage()
                DisplayState.LocationServicesNever -> updateMessage()
                DisplayState.NotInProximity -> updateMessage()
                DisplayState.Building -> updateBuilding()
                else -> {
                }
            }
        }
    }

    /**
     * Resets the screen to a message-only state when no building is shown.
     */
    private fun updateMessage() {
        //no matter the state, we need to clear the lists.
        quickLiftAdapter.submitList(emptyList())
        authorizedFloorAdapter.submitList(emptyList())

        binding.textViewDispatchBuildingQuickLifts.visibility = View.GONE
        binding.textViewDispatchBuildingYourFloors.visibility = View.GONE
        //coming from building, tabs may be visible (needs to go to gone)
        binding.tabFloorGroups.visibility = View.GONE

        updateProfileName()
    }

    /**
     * Shows the determining-location greeting with the profile's first name or the generic
     * greeting. It does nothing in Building state, so the building message from setBuilding is
     * kept.
     */
    private fun updateProfileName() {
        if (displayState == DisplayState.Building) {
            return
        }
        val profileManager: ProfileManager = application.profileManager
        val profile = profileManager.profile
        val profileName = profile?.firstName ?: getString(R.string.common_value_hi)
        val fragmentMessage = getString(R.string.determining_location_msg, profileName)
        binding.textViewDispatchBuildingMessage.setText(
            fragmentMessage.highlightKeywords(
                resources,
                requireContext(),
                profileName
            ), TextView.BufferType.SPANNABLE
        )

    }

    /**
     * Fetches the building only when the beacon has changed. If no beacon is held yet, the
     * manager's current beacon is taken. If one is held, nothing happens while the manager has no
     * beacon or the same beacon.
     */
    private fun updateBuilding() {
        if (beacon != null) {
            if (application.liftOffBeaconManager.beacon == null) return;
            if (beacon == application.liftOffBeaconManager.beacon!!) return;
        }
        this.beacon = application.liftOffBeaconManager.beacon
        val enrollment = Secrets.getEnrollment(requireActivity())
        if (enrollment != null) {
            beaconBuildingViewModel.getBuilding(enrollment, beacon!!)
        }
    }

    /**
     * Called from the building failure observer so that the next Building update always fetches
     * again.
     */
    fun onClearBeacon() {
        beacon = null;
    }

    /**
     * Floors with an id are dispatched; the trailing empty entry from getAuthorizedFloors leads to
     * the access request instead.
     */
    override fun onAuthorizedFloorClick(floor: Floor) {
        if (floor.floorId.isNotEmpty()) {
            doDispatch(floor)
        } else {
            gotoRequestAccess()
        }
    }

    override fun onQuickLiftFloorClick(floor: Floor) {
        doDispatch(floor)
    }

    /**
     * Reads back the adapters set in onCreateView, so it is valid only while the binding exists.
     */
    private val quickLiftAdapter: QuickLiftFloorAdapter
        get() = binding.quickLiftFloorList.adapter as QuickLiftFloorAdapter

    private val authorizedFloorAdapter: AuthorizedFloorAdapter
        get() = binding.authorizedFloorList.adapter as AuthorizedFloorAdapter

    /**
     * Sends a car call from the current group's first source floor to the given floor. It needs a
     * building with car groups and a group chosen by tab or by setBuilding. The application-wide
     * dispatching flag lets only one call run at a time; the failure observer clears it.
     */
    private fun doDispatch(floor: Floor) {
        if (dispatchBuildingViewModel.building != null) {
            val building = dispatchBuildingViewModel.building!!
            if (building.carGroups.isNotEmpty()) {
                if (dispatchBuildingViewModel.carGroup!!.sourceFloors.isNotEmpty()) {

                    if (!this.application.dispatching) { // Don't double-dispatch

                        Timber.d("Dispatching to floor: ${floor.floorMarking}")
                        this.application.dispatching = true

                        // wait indicator
                        binding.activityIndicator.visibility = View.VISIBLE
                        // source floor
                        dispatchBuildingViewModel.sourceFloor =
                            dispatchBuildingViewModel.carGroup!!.sourceFloors.first()
                        // destination floor
                        dispatchBuildingViewModel.destinationFloor = floor
                        // launch do dispatch
                        val enrollment = Secrets.getEnrollment(requireActivity())
                        // The beacon from updateBuilding identifies where the call is made.
                        if (enrollment != null) {
                            dispatchBuildingViewModel.beaconCarCall(enrollment, beacon!!)
                        }
                    }
                }
            }
        }
    }

    //
    // Lifecycle
    //

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Registration is checked first, so a repeated onStart does not register the fragment
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // A floor left pending in the auto-lift manager is dispatched again on every resume until
        // a successful dispatch clears it.
        val dispatchingFloor = application.autoLiftManager.dispatchingFloor
        if (dispatchingFloor != null) {
            doDispatch(dispatchingFloor)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Unregistering in onStop pairs with the registration in onStart, so profile events stop
        // while the fragment is not visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
    }
}
