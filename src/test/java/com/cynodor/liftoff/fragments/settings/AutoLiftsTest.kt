/*
 * Robolectric tests drive the building AutoLift list and the AutoLift add/edit form against the
 * stub lift service that Host installs, then check what the stub stored for the enrolled user.
 * Before each test, setUp resets the stub, enrolls one phone and loads its profile into the app,
 * so every screen opens already signed in. Helpers find views by their shown text: views flattens
 * the window, row climbs to the clickable ancestor, and tap, choose, check and setTime click and
 * then idle the main looper so dialogs and callbacks have run. Activities started through open are
 * recorded so tearDown can pause them. The last four tests call AutoLiftsViewModel directly for
 * its mask, time, floor-list and confirm rules.
 */
package com.cynodor.liftoff.fragments.settings

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AutoLiftAddEditActivity
import com.cynodor.liftoff.activities.CarAllocationActivity
import com.cynodor.liftoff.activities.SettingsActivity
import com.cynodor.liftoff.api.ApiClient
import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.viewmodels.AutoLiftsViewModel
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.Host
import stubs.LiftService

@RunWith(RobolectricTestRunner::class)
class AutoLiftsTest {
    /**
     * Read on each access rather than held in a field, so it always names the current test's
     * application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LiftOffApplication
    /**
     * The enrolled phone; it is also the key into the stub's users map that stored reads.
     */
    private val phone = "+14165550101"
    private lateinit var service: LiftService
    private lateinit var headers: Map<String, String>
    /**
     * Every controller passed to open, in order, so tearDown can pause the ones still running.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Re-read on each access, so it reflects saves, swipes and direct removals; the !! fails the
     * test if enrollment created no user for the phone.
     */
    private val stored get() = service.users[phone]!!.autoCalls

    @Before
    fun setUp() {
        // The stub is reset before enrolling, so the enrollment and every later lookup run against
        // freshly reset service state.
        service = Host.install()
        service.reset()
        // These headers serve the direct client calls that some tests make outside the UI.
        headers = ApiClient.getHeaders(Host.enroll(app, phone).accessToken)
        // Fetched synchronously with execute(), so the profile is already set when the first
        // activity is created.
        app.profileManager.profile = ApiClient.getClient("main").getProfile(headers).execute().body()
    }

    /**
     * A form that saved successfully is finishing and is skipped; the others are paused.
     */
    @After
    fun tearDown() {
        // Resumed fragments stay registered with the app-wide EventBus until paused.
        opened.forEach { if (!it.get().isFinishing) it.pause() }
    }

    // A tall screen shows the whole form without scrolling.
    @Test
    @Config(qualifiers = "h1200dp")
    fun myBuildingsAutoLiftsAreAddedEditedSwipedAwayAndARefusedSaveAlerts() {
        // setup() drives the activity to resumed, so its fragments are live before the first tap.
        val settings = open(Robolectric.buildActivity(SettingsActivity::class.java))
        // The building list loads asynchronously; until keeps idling until the building name is
        // shown.
        tap(settings.get(), R.id.textViewMyBuildings)
        until(settings.get()) { "Maple Court" in it }
        assertTrue("Harbour Tower" in texts(settings.get()))
        tap(settings.get(), "Harbour Tower")
        // The building screen lists the AutoLifts the stub already holds for this building.
        until(settings.get()) { "From P1 to L" in it }
        assertTrue("From L to 12" in texts(settings.get()))

        // Harbour Tower has two car groups, so one is chosen before the form opens.
        shadowOf(settings.get()).clickMenuItem(R.id.autoliftMenuAdd)
        // Item 0 is the first car group in the chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        var form = openForm(settings)
        assertEquals(form.getString(R.string.autolift_add), form.title)
        // The surrounding spaces are dropped on save, since the stored name below is "Gym".
        type(form, "Name", " Gym ")
        choose(form, "To floor", "Floor 5")
        choose(form, "From floor", "Floor P1")
        // Tapping this row turns confirmation off, so the stored confirm value is 0.
        tap(form, "Confirm before calling")
        setTime(form, "Start time", 7, 30)
        setTime(form, "End time", 9, 0)
        // A new form starts with everything selected (compare the all-bits masks in the car
        // allocation test), so the first click on All clears it, and then only days 1 and 15 are
        // set: day n maps to bit n-1, so 1 and 15 give 1 or (1 shl 14).
        check(form, "Days of the month", "All", "1", "15")
        check(form, "Months", "All", "January", "March")
        check(form, "Days of the week", "All", "Monday", "Friday")
        save(form)
        // The service assigns the id, so the expected value reuses added.autocallId and compares
        // everything else: months January and March are bits 0 and 2 (5); Monday and Friday are
        // bits 1 and 5 (34), with Sunday as bit 0.
        val added = stored.last()
        assertEquals(AutoCall(added.autocallId, "Gym", "ht-P1", "ht-5", 0, "07:30", "09:00", 1 or (1 shl 14), 5, 34), added)

        // openForm paused the settings screen; the updated list is only waited for after it
        // resumes.
        settings.resume()
        until(settings.get()) { "Gym" in it }
        tap(settings.get(), "Gym")
        form = openForm(settings)
        assertEquals(form.getString(R.string.autolift_edit), form.title)
        // The edit form shows the stored masks turned back into comma-joined labels.
        assertTrue(texts(form).containsAll(listOf("Floor P1", "Floor 5", "1, 15", "January, March", "Monday, Friday")))
        type(form, "Name", "Gym late")
        setTime(form, "End time", 10, 15)
        save(form)
        // The entry is still last and differs only in name and end time, so editing replaced it
        // rather than appending a new one.
        assertEquals(added.copy(name = "Gym late", endTime = "10:15"), stored.last())

        settings.resume()
        until(settings.get()) { "Gym late" in it }
        // The swipe deletes the entry at the service; the seeded AutoLifts stay.
        swipeLeft(settings.get(), "Gym late")
        until(settings.get()) { "Gym late" !in it && "From L to 12" in it }
        assertEquals(listOf("ac-morning", "ac-parking"), stored.map { it.autocallId })

        // This row is ac-morning, which the next step deletes behind the open form.
        tap(settings.get(), "From L to 12")
        form = openForm(settings)
        // Meanwhile another device deletes it, so the service refuses the update.
        stored.removeIf { it.autocallId == "ac-morning" }
        type(form, "Name", "Morning")
        // The save menu is clicked directly rather than through save(), because save() would wait
        // for a finish that never comes.
        shadowOf(form).clickMenuItem(R.id.autoLiftAddEditMenuSave)
        Host.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The service's refusal is shown as an alert, and the form stays open so the edit is not
        // lost.
        assertEquals("Unknown AutoLift", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertFalse(form.isFinishing)
    }

    @Test
    fun addingForABuildingWithoutCarGroupsOpensNothing() {
        (service.data.buildings.first { it.name == "Maple Court" }.carGroups as MutableList).clear()
        val settings = open(Robolectric.buildActivity(SettingsActivity::class.java))
        tap(settings.get(), R.id.textViewMyBuildings)
        until(settings.get()) { "Maple Court" in it }
        tap(settings.get(), "Maple Court")
        // Waiting for the AutoLift list means the add menu item below belongs to the building
        // screen.
        Host.idleUntil { settings.get().findViewById<View>(R.id.autoLiftList)?.isShown == true }
        shadowOf(settings.get()).clickMenuItem(R.id.autoliftMenuAdd)
        shadowOf(Looper.getMainLooper()).idle()
        // No car group means no chooser and no form: nothing was started.
        assertNull(shadowOf(settings.get()).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun addAsAutoLiftFromTheCarAllocationOpensTheFormFilledFromThatCall() {
        // history=true is passed in the query map; the building's car groups give the group that
        // would have been in use.
        val building = ApiClient.getClient("main").getBuildings(headers, mapOf("history" to "true")).execute().body()!!.first { it.name == "Harbour Tower" }
        // As the building screen leaves them when it dispatches a call.
        app.autoLiftManager.building = building
        app.autoLiftManager.carGroup = building.carGroups.first()
        val intent = Intent(app, CarAllocationActivity::class.java)
            .putExtra("CAR_ALLOCATION_GROUP", "Low rise").putExtra("CAR_ALLOCATION_CAR", "A")
            .putExtra("CAR_ALLOCATION_FLOOR", "5").putExtra("CAR_ALLOCATION_SOURCE_FLOOR_MARKING", "L")
            .putExtra("CAR_ALLOCATION_SOURCE_FLOOR_ID", "ht-L").putExtra("CAR_ALLOCATION_DESTINATION_FLOOR_MARKING", "5")
            .putExtra("CAR_ALLOCATION_DESTINATION_FLOOR_ID", "ht-5")
        // The extras describe a finished call from floor L to floor 5 in car A of group "Low
        // rise".
        val allocation = open(Robolectric.buildActivity(CarAllocationActivity::class.java, intent))
        allocation.get().findViewById<View>(R.id.buttonAddAsAutoLift)!!.performClick()

        val form = openForm(allocation)
        val name = (row(form, "Name") as ViewGroup).getChildAt(1) as EditText
        val from = form.getString(R.string.dispatch_car_allocation_add_as_autolift_from)
        val to = form.getString(R.string.dispatch_car_allocation_add_as_autolift_to)
        // The default name is built from the localized from/to words and the floor markings; on
        // failure the message shows the actual name.
        assertTrue(name.text.toString(), name.text.startsWith("$from L $to 5 @"))
        assertTrue(texts(form).containsAll(listOf("Floor L", "Floor 5", "Low rise")))
        save(form)
        val added = stored.last()
        assertEquals(listOf("ht-L", "ht-5", name.text.toString()), listOf(added.sourceFloorId, added.destinationFloorId, added.name))
        // A form filled from a call keeps confirmation on and selects every day (31 bits), month
        // (12 bits, 4095) and weekday (7 bits, 127).
        assertEquals(listOf(1, Int.MAX_VALUE, 4095, 127), listOf(added.confirm, added.daysMask, added.monthsMask, added.daysOfWeekMask))
    }

    @Test
    fun masksGoBothWaysWithTheAllOption() {
        val viewModel = AutoLiftsViewModel()
        // Days 1, 15 and 31 are bits 0, 14 and 30.
        assertEquals(1 or (1 shl 14) or (1 shl 30), viewModel.maskDays(listOf("1", "15", "31"), "All"))
        assertEquals(listOf("1", "15", "31"), viewModel.unmaskDays(1 or (1 shl 14) or (1 shl 30), "All"))
        // Once All is in the list, the mask is full whatever else was chosen.
        assertEquals(Int.MAX_VALUE, viewModel.maskDays(listOf("3", "All"), "All"))
        assertEquals(listOf("All"), viewModel.unmaskDays(Int.MAX_VALUE, "All"))

        // Month names are matched without regard to case, and unmasking returns them capitalized.
        assertEquals(1 or (1 shl 11), viewModel.maskMonths(listOf("january", "December"), "All"))
        assertEquals(listOf("January", "December"), viewModel.unmaskMonths(1 or (1 shl 11), "All"))
        assertEquals(4095, viewModel.maskMonths(listOf("All"), "All"))
        assertEquals(listOf("All"), viewModel.unmaskMonths(4095, "All"))

        assertEquals(1 or 64, viewModel.maskDaysOfWeek(listOf("Sunday", "SATURDAY"), "All"))
        assertEquals(listOf("Sunday", "Saturday"), viewModel.unmaskDaysOfWeek(1 or 64, "All"))
        assertEquals(127, viewModel.maskDaysOfWeek(listOf("All"), "All"))
        assertEquals(listOf("All"), viewModel.unmaskDaysOfWeek(127, "All"))
        // A null mask unmasks to an empty list rather than to All.
        assertEquals(listOf<String>(), viewModel.unmaskMonths(null, "All"))
    }

    @Test
    fun aNewAutoLiftStartsAtThePreviousQuarterHourForHalfAnHour() {
        val viewModel = AutoLiftsViewModel()
        val start = viewModel.getNewStartTime()
        val now = System.currentTimeMillis()
        val minute = Calendar.getInstance().apply { time = start }.get(Calendar.MINUTE)
        assertEquals(0, minute % 15)
        // The start is never in the future and at most 15 minutes earlier; the extra second allows
        // for the time between the two calls.
        assertTrue(now - start.time in 0 until 15 * 60_000L + 1000)
        assertEquals(30L, (viewModel.getNewEndTime().time - start.time) / 60_000L)

        val calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 15) }
        // Times format as zero-padded 24-hour HH:mm.
        assertEquals("00:15", viewModel.getTimeAsString(calendar.time))
        // startTime is derived from the selected AutoCall's string.
        viewModel.selectedAutoCall = AutoCall().apply { startTime = "07:30" }
        calendar.time = viewModel.startTime
        assertEquals(listOf(7, 30), listOf(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)))
    }

    @Test
    fun floorListsHideTheOtherEndAndOfferNoneWithTwoDestinations() {
        val viewModel = AutoLiftsViewModel()
        // Each floor's marking is its id upper-cased, so the assertions can read markings.
        fun floor(id: String) = Floor(id, id.uppercase(), 0, 0, 0, 0, false)
        viewModel.carGroup = CarGroup("g", "Main", 0.0, 0.0, listOf(floor("g"), floor("a")), listOf(floor("g"), floor("a"), floor("b")),
            listOf(), listOf(), com.cynodor.liftoff.models.BuildingAutoCall("", floor("g"), false), 0, 0)
        viewModel.selectedAutoCall = AutoCall().apply { sourceFloorId = "g"; destinationFloorId = "a" }
        // The source list drops the selected destination "a"; the destination list drops the
        // selected source "g".
        assertEquals(listOf("G"), viewModel.sourceFloors.map { it.floorMarking })
        assertEquals(listOf("A", "B"), viewModel.destinationFloors.map { it.floorMarking })

        // With only two destination floors, both lists lead with the None entry.
        viewModel.carGroup!!.destinationFloors = listOf(floor("g"), floor("a"))
        assertEquals(listOf(AutoLiftsViewModel.None, "G"), viewModel.sourceFloors.map { it.floorMarking })
        assertEquals(listOf(AutoLiftsViewModel.None, "A"), viewModel.destinationFloors.map { it.floorMarking })
    }

    @Test
    fun confirmIsOnUnlessTheBuildingSaysNoConfirmAndLockedWhenRequired() {
        val viewModel = AutoLiftsViewModel()
        val building = ApiClient.getClient("main").getBuildings(headers, mapOf()).execute().body()!!.first()
        // Each building default gives a pair: whether confirmation starts on, and whether the user
        // may change it.
        val results = listOf("", "Confirm", "ConfirmRequired", "NoConfirm", "Other").map { default ->
            viewModel.building = building.copy(autoLiftDefault = default)
            listOf(viewModel.confirmOn(), viewModel.confirmEnabled())
        }
        // Only ConfirmRequired locks confirmation on, only NoConfirm starts it off, and empty or
        // unknown values behave like Confirm.
        assertEquals(listOf(listOf(true, true), listOf(true, true), listOf(true, false), listOf(false, true), listOf(true, true)), results)
    }

    /**
     * setup() runs create through resume before the controller is recorded.
     */
    private fun <T : Activity> open(controller: ActivityController<T>): ActivityController<T> {
        opened += controller.setup()
        return controller
    }

    /** The form the last startActivity opened; the screen that opened it is paused meanwhile. */
    private fun openForm(from: ActivityController<*>): AutoLiftAddEditActivity {
        // The looper is idled first so any pending startActivity has run before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(AutoLiftAddEditActivity::class.java.name, intent.component!!.className)
        // Pausing the opener matches what the system does when the form comes in front, and lets
        // resume() later refresh it.
        from.pause()
        return open(Robolectric.buildActivity(AutoLiftAddEditActivity::class.java, intent)).get()
    }

    private fun save(form: AutoLiftAddEditActivity) {
        shadowOf(form).clickMenuItem(R.id.autoLiftAddEditMenuSave)
        // Saving is asynchronous, so this waits for the form to finish, which a successful save
        // does.
        Host.idleUntil { form.isFinishing }
    }

    /**
     * Depth-first, parent before children, so the first match in document order is the outermost
     * view.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: listOf())

    /**
     * Only views that are shown count, and EditTexts and buttons are included because they are
     * TextViews.
     */
    private fun texts(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun until(activity: Activity, condition: (List<String>) -> Boolean) = Host.idleUntil { condition(texts(activity)) }

    /** The clickable row or control that shows this text. */
    private fun row(activity: Activity, text: String): View {
        // Exact text match; first throws if no shown view has this text.
        var view: View = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbing stops below a RecyclerView, so for a list row the result is the item view
        // itself, which swipeLeft depends on.
        while (!view.hasOnClickListeners() && view.parent is View && (view.parent as View).let { it !is RecyclerView }) view = view.parent as View
        return view
    }

    private fun tap(activity: Activity, text: String) {
        row(activity, text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(form: Activity, title: String, text: String) {
        ((row(form, title) as ViewGroup).getChildAt(1) as EditText).setText(text)
    }

    private fun choose(form: Activity, title: String, option: String) {
        tap(form, title)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // indexOf gives -1 for an option the dialog does not list.
        dialog.clickOnItem(dialog.items.map { it.toString() }.indexOf(option))
    }

    private fun check(form: Activity, title: String, vararg options: String) {
        tap(form, title)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The labels are read once; each click below then toggles one item in the given order.
        val items = shadowOf(dialog).items.map { it.toString() }
        options.forEach { shadowOf(dialog).clickOnItem(items.indexOf(it)) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun setTime(form: Activity, title: String, hour: Int, minute: Int) {
        tap(form, title)
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The new time counts only when the positive button is pressed.
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger drawn leftwards across the row, as ItemTouchHelper reads a swipe. */
    private fun swipeLeft(activity: Activity, text: String) {
        val rowView = row(activity, text)
        val list = rowView.parent as RecyclerView
        // The row's top is relative to the list, so y is the row's vertical centre in list
        // coordinates.
        val y = rowView.top + rowView.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            // x starts at 90% of the list width and moves left 8% per step, so ten steps 20 ms
            // apart sweep to 10% over 200 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20L, action, list.width * (0.9f - step * 0.08f), y, 0))
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
        // Idling a full second lets the swipe animation and the delete callback complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
