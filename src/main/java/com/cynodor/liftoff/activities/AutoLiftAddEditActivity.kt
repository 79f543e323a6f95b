/*
 * Lets the user create a new AutoCall or edit an existing one through a KFormMaster form. onCreate
 * takes the building and car group from the application's AutoLiftManager. It then builds a new
 * AutoCall with defaults, or parses one from the "AUTOLIFT" intent extra as JSON. Each form
 * element's value observer assigns an activity property whose setter copies the value into
 * viewModel.selectedAutoCall, so that object follows every edit. Save passes it to the view
 * model's update or create call. LiveData observers then finish the screen on success or show an
 * alert on failure.
 */
package com.cynodor.liftoff.activities

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityAutoLiftAddEditBinding
import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.utils.AutoLiftManager
import com.cynodor.liftoff.utils.DaysOfWeek
import com.cynodor.liftoff.utils.LiftOffNotificationManager
import com.cynodor.liftoff.utils.Months
import com.cynodor.liftoff.utils.Secrets
import com.cynodor.liftoff.viewmodels.AutoLiftsViewModel
import com.google.gson.Gson
import com.thejuki.kformmaster.helper.FormBuildHelper
import com.thejuki.kformmaster.helper.dropDown
import com.thejuki.kformmaster.helper.form
import com.thejuki.kformmaster.helper.header
import com.thejuki.kformmaster.helper.multiCheckBox
import com.thejuki.kformmaster.helper.switch
import com.thejuki.kformmaster.helper.text
import com.thejuki.kformmaster.helper.time
import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener
import com.thejuki.kformmaster.model.BaseFormElement
import com.thejuki.kformmaster.model.FormPickerDropDownElement
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Registered as the form's listener in setupForm, but onValueChanged does nothing. Each element
 * reacts to edits through its own valueObservers instead.
 */
class AutoLiftAddEditActivity : AppCompatActivity(), OnFormElementValueChangedListener {

  private lateinit var binding: ActivityAutoLiftAddEditBinding
  lateinit var viewModel: AutoLiftsViewModel
  lateinit var formBuilder: FormBuildHelper
  lateinit var autoLiftManager: AutoLiftManager

  /**
   * The properties below all follow one rule: the backing field holds the form value, and the
   * setter writes it into viewModel.selectedAutoCall with !!. Assigning one before onCreate sets
   * selectedAutoCall throws. Name, confirm, times and the lists also throw on a null value.
   */
  var name: String? = ""
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.name = value!!
    }

  /**
   * A null floor is stored as an empty floorId, not as null.
   */
  var sourceFloor: Floor? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.sourceFloorId = value?.floorId ?: ""
    }

  var destinationFloor: Floor? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.destinationFloorId = value?.floorId ?: ""
    }

  /**
   * The AutoCall keeps confirm as an Int flag: true is stored as 1 and false as 0.
   */
  var confirm: Boolean? = true
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.confirm = if (value!!) 1 else 0
    }

  /**
   * The Date is turned into the AutoCall's string form by the view model's getTimeAsString.
   */
  var startTime: Date? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.startTime = this.viewModel.getTimeAsString(value!!)
    }

  var endTime: Date? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.endTime = this.viewModel.getTimeAsString(value!!)
    }

  /**
   * The chosen labels collapse into daysMask. The localized "all" label is passed along so
   * maskDays can recognise that choice; a new AutoCall starts with just that label.
   */
  var days: List<String>? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.daysMask =
        this.viewModel.maskDays(value!!, getString(R.string.option_common_value_all))
    }

  var months: List<String>? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.monthsMask =
        this.viewModel.maskMonths(value!!, getString(R.string.option_common_value_all))
    }

  var daysOfWeek: List<String>? = null
    set(value) {
      field = value
      this.viewModel.selectedAutoCall!!.daysOfWeekMask =
        this.viewModel.maskDaysOfWeek(value!!, getString(R.string.option_common_value_all))
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The view model must exist before any property setter runs, because every setter dereferences
    // it.
    viewModel = ViewModelProvider(this).get(AutoLiftsViewModel::class.java)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_auto_lift_add_edit)
    autoLiftManager = (applicationContext as LiftOffApplication).autoLiftManager
    // Building and car group are copied from the shared manager before anything reads carGroup,
    // including the form header and floor lists.
    viewModel.building = autoLiftManager.building
    viewModel.carGroup = autoLiftManager.carGroup

    val extras = intent.extras
    // A missing extra, or one that is not a String, yields null and selects add mode.
    val autoLift = extras?.get("AUTOLIFT") as? String

    if (autoLift == null) {
      title = getString(R.string.autolift_add)
      // selectedAutoCall has to be assigned before the defaults below, since each assignment goes
      // through a setter that writes into it.
      viewModel.selectedAutoCall = AutoCall()

      // Uses the car group's first source floor, or null when it has none, which the setter stores
      // as an empty id. carGroup!! throws if the manager supplied no car group.
      sourceFloor = viewModel.carGroup!!.sourceFloors.firstOrNull()
      destinationFloor = viewModel.findMostHitDestinationFloor()
      confirm = viewModel.confirmOn()
      startTime = viewModel.getNewStartTime()
      endTime = viewModel.getNewEndTime()
      days = listOf(getString(R.string.option_common_value_all))
      months = listOf(getString(R.string.option_common_value_all))
      daysOfWeek = listOf(getString(R.string.option_common_value_all))
    } else {
      title = getString(R.string.autolift_edit)
      // In edit mode the AutoCall comes straight from JSON, and the property fields stay unset.
      // The form's initial values are read from selectedAutoCall itself, and the car group is
      // replaced by the one findCarGroup returns.
      viewModel.selectedAutoCall =
        Gson().fromJson(autoLift, AutoCall::class.java)
      viewModel.carGroup = viewModel.findCarGroup()
    }

    // On success the indicator is hidden and didAddAutoLift is set on the shared manager before
    // the activity finishes.
    viewModel.eventAutoLiftMutateSuccess.observe(this, {
      binding.activityIndicator.visibility = View.GONE
      autoLiftManager.didAddAutoLift = true
      back()
    })

    // On failure the screen stays open with the user's edits, so save can be tried again.
    viewModel.eventFailure.observe(this, { error ->
      binding.activityIndicator.visibility = View.GONE
      LiftOffNotificationManager.showAlert(this, getString(R.string.alert_msg_autolift_error_title), error)
    })

    // Built last because element initial values read selectedAutoCall and carGroup, which are only
    // settled above.
    setupForm()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.autolift_addedit_menu, menu)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Both items are handled here. The result is still whatever super returns, for these items and
   * for any others.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.autoLiftAddEditMenuBack -> {
        back()
      }
      R.id.autoLiftAddEditMenuSave -> {
        save()
      }
    }

    return super.onOptionsItemSelected(item)
  }

  private fun setupForm() {
    // Each element is keyed by its Tag ordinal, so observers can fetch sibling elements through
    // formBuilder.getFormElement.
    formBuilder = form(this, binding.recyclerView, this, true) {
      header {
        title = viewModel.carGroup?.name ?: ""
        backgroundColor = Color.WHITE
        titleTextColor = Color.DKGRAY
        editViewGravity = Gravity.START
      }
      text(Tag.Name.ordinal) {
        title = getString(R.string.autolift_add_edit_name)
        maxLength = 20
        value = viewModel.selectedAutoCall!!.name
        // The typed text is trimmed, and null becomes an empty name.
        valueObservers.add { value, _ ->
          this@AutoLiftAddEditActivity.name = (value ?: "").trim()
        }
      }
      dropDown<Floor>(Tag.SourceFloor.ordinal) {
        title = getString(R.string.autolift_add_edit_srcfloor)
        dialogTitle = getString(R.string.autolift_add_edit_srcfloor)
        dialogEmptyMessage = getString(R.string.autolift_add_edit_nofloors)
        theme = R.style.CustomDialogPicker
        displayRadioButtons = true
        options = viewModel.sourceFloors
        displayValueFor = { floor ->
          if (floor != null) {
            if (floor.floorMarking == AutoLiftsViewModel.None) {
              getString(R.string.option_common_value_none)
            } else {
              getString(R.string.autolift_add_edit_floor) + " " + floor.floorMarking
            }
          } else {
            ""
          }
        }
        // The stored floor id is resolved back to a Floor by the view model for the initial
        // selection.
        value = viewModel.findSourceFloorId(viewModel.selectedAutoCall?.sourceFloorId)
        // After a new source floor is picked, the destination picker gets
        // viewModel.destinationFloors again and its dialog is rebuilt with reInitDialog, so it
        // shows the list as the view model now gives it. When fromCarAllocation is set, both the
        // name property and the name field are cleared.
        valueObservers.add { value, _ ->
          sourceFloor = value
          if (autoLiftManager.fromCarAllocation) {
            this@AutoLiftAddEditActivity.name = ""
            (formBuilder.getFormElement(Tag.Name.ordinal) as FormSingleLineEditTextElement).clear()
          }
          val element = formBuilder.getFormElement(Tag.DestinationFloor.ordinal) as FormPickerDropDownElement<Floor>
          element.options = viewModel.destinationFloors
          element.reInitDialog(formBuilder)
        }
      }
      dropDown<Floor>(Tag.DestinationFloor.ordinal) {
        title = getString(R.string.autolift_add_edit_dstfloor)
        dialogTitle = getString(R.string.autolift_add_edit_dstfloor)
        dialogEmptyMessage = getString(R.string.autolift_add_edit_nofloors)
        theme = R.style.CustomDialogPicker
        displayRadioButtons = true
        options = viewModel.destinationFloors
        displayValueFor = { floor ->
          if (floor != null) {
            if (floor.floorMarking == AutoLiftsViewModel.None) {
              getString(R.string.option_common_value_none)
            } else {
              getString(R.string.autolift_add_edit_floor) + " " + floor.floorMarking
            }
          } else {
            ""
          }
        }
        value = viewModel.findDestinationFloorId(viewModel.selectedAutoCall?.destinationFloorId)
        valueObservers.add { value, _ ->
          destinationFloor = value
          // Here only the name element is cleared. Unlike the source-floor observer, the name
          // property is not reset directly.
          if (autoLiftManager.fromCarAllocation) {
            (formBuilder.getFormElement(Tag.Name.ordinal) as FormSingleLineEditTextElement).clear()
          }
          val element = formBuilder.getFormElement(Tag.SourceFloor.ordinal) as FormPickerDropDownElement<Floor>
          element.options = viewModel.sourceFloors
          element.reInitDialog(formBuilder)
        }
      }
      switch<String>(Tag.Confirm.ordinal) {
        title = getString(R.string.autolift_add_edit_confirm)
        // The Int flag is shown as yes/no labels. The observer maps back by comparing with the yes
        // label, so any other value counts as false.
        value = if (viewModel.selectedAutoCall!!.confirm == 1) {
          getString(R.string.common_value_yes)
        } else {
          getString(R.string.common_value_no)
        }
        onValue = getString(R.string.common_value_yes)
        offValue = getString(R.string.common_value_no)
        // The view model decides whether the user may change confirm at all.
        enabled = viewModel.confirmEnabled()
        valueObservers.add { value, _ ->
          Timber.d(value)
          confirm = value == getString(R.string.common_value_yes)
        }
      }
      time(Tag.StartTime.ordinal) {
        title = getString(R.string.autolift_add_edit_start_time)
        theme = R.style.CustomDialogPicker
        // Initial times come from the view model's startTime and endTime, not from the activity
        // properties. value!! makes the observer throw if the picker reports null.
        dateValue = viewModel.startTime
        dateFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        valueObservers.add { value, _ ->
          startTime = value!!.time
          if (autoLiftManager.fromCarAllocation) {
            this@AutoLiftAddEditActivity.name = ""
            (formBuilder.getFormElement(Tag.Name.ordinal) as FormSingleLineEditTextElement).clear()
          }
        }
      }
      time(Tag.EndTime.ordinal) {
        title = getString(R.string.autolift_add_edit_end_time)
        theme = R.style.CustomDialogPicker
        dateValue = viewModel.endTime
        dateFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
        // Unlike the start-time observer, changing the end time never clears the name.
        valueObservers.add { value, _ ->
          endTime = value!!.time
        }
      }
      multiCheckBox<List<String>>(Tag.Days.ordinal) {
        title = getString(R.string.autolift_add_edit_days)
        dialogTitle = getString(R.string.autolift_add_edit_days)
        theme = R.style.CustomDialogPicker
        // Options and the unmasked value are used as they are. Months and days of week go through
        // getMonth and getDayOfWeek instead.
        options = resources.getStringArray(R.array.days_listing).asList()
        value = viewModel.unmaskDays(
          viewModel.selectedAutoCall!!.daysMask,
          getString(R.string.option_common_value_all)
        )
        valueObservers.add { value, _ ->
          days = value
        }
      }
      multiCheckBox<List<String>>(Tag.Months.ordinal) {
        title = getString(R.string.autolift_add_edit_months)
        dialogTitle = getString(R.string.autolift_add_edit_months)
        theme = R.style.CustomDialogPicker
        options = resources.getStringArray(R.array.months_listing).asList()
        // unmaskMonths yields names matched against Months enum strings, which getMonth turns into
        // localized labels. Any value it cannot match becomes the "all" label.
        value = viewModel.unmaskMonths(
          viewModel.selectedAutoCall!!.monthsMask,
          getString(R.string.option_common_value_all)
        ).map { month -> getMonth(month) }
        valueObservers.add { value, _ ->
          months = value
        }
      }
      multiCheckBox<List<String>>(Tag.DaysOfWeek.ordinal) {
        title = getString(R.string.autolift_add_edit_daysofweek)
        dialogTitle = getString(R.string.autolift_add_edit_daysofweek)
        theme = R.style.CustomDialogPicker
        options = resources.getStringArray(R.array.daysofweek_listing).asList()
        value = viewModel.unmaskDaysOfWeek(
          viewModel.selectedAutoCall!!.daysOfWeekMask,
          getString(R.string.option_common_value_all)
        ).map { dayOfWeek -> getDayOfWeek(dayOfWeek) }
        valueObservers.add { value, _ ->
          daysOfWeek = value
        }
      }
    }
  }

  /**
   * Ordinals serve as form element ids. Builders and lookups both use this enum, so reordering
   * keeps them consistent.
   */
  private enum class Tag {
    Name, SourceFloor, DestinationFloor, Confirm, StartTime, EndTime, Days, Months, DaysOfWeek
  }

  /**
   * Example: Months.March.toString() returns the months_march string. Null or an unmatched value
   * falls back to the "all" label, so the result is never empty.
   */
  fun getMonth(value: String?): String = when (value) {
    Months.January.toString() -> getString(R.string.months_january)
    Months.February.toString() -> getString(R.string.months_february)
    Months.March.toString() -> getString(R.string.months_march)
    Months.April.toString() -> getString(R.string.months_april)
    Months.May.toString() -> getString(R.string.months_may)
    Months.June.toString() -> getString(R.string.months_june)
    Months.July.toString() -> getString(R.string.months_july)
    Months.August.toString() -> getString(R.string.months_august)
    Months.September.toString() -> getString(R.string.months_september)
    Months.October.toString() -> getString(R.string.months_october)
    Months.November.toString() -> getString(R.string.months_november)
    Months.December.toString() -> getString(R.string.months_december)
    else -> getString(R.string.option_common_value_all)
  }

  /**
   * Works the same way as getMonth: DaysOfWeek.Friday.toString() returns daysofweek_friday, and
   * anything else returns the "all" label.
   */
  fun getDayOfWeek(value: String?): String = when (value) {
    DaysOfWeek.Sunday.toString() -> getString(R.string.daysofweek_sunday)
    DaysOfWeek.Monday.toString() -> getString(R.string.daysofweek_monday)
    DaysOfWeek.Tuesday.toString() -> getString(R.string.daysofweek_tuesday)
    DaysOfWeek.Wednesday.toString() -> getString(R.string.daysofweek_wednesday)
    DaysOfWeek.Thursday.toString() -> getString(R.string.daysofweek_thursday)
    DaysOfWeek.Friday.toString() -> getString(R.string.daysofweek_friday)
    DaysOfWeek.Saturday.toString() -> getString(R.string.daysofweek_saturday)
    else -> getString(R.string.option_common_value_all)
  }

  override fun onValueChanged(formElement: BaseFormElement<*>) {}

  /**
   * A non-empty autocallId means the AutoCall already exists and is updated; otherwise it is
   * created. With no enrollment, nothing is sent and the indicator is hidden again. The outcome
   * arrives through eventAutoLiftMutateSuccess or eventFailure, and both observers hide the
   * indicator.
   */
  private fun save() {
    // The indicator is shown before the enrollment lookup, which is why the no-enrollment paths
    // must hide it again.
    binding.activityIndicator.visibility = View.VISIBLE

    val enrollment: Enrollment

    if (viewModel.selectedAutoCall!!.autocallId.isNotEmpty()) {
      enrollment = Secrets.getEnrollment(this) ?: return run { binding.activityIndicator.visibility = View.GONE }
      viewModel.updateAutoCall(
        enrollment,
        viewModel.selectedAutoCall!!
      )
    } else {
      enrollment = Secrets.getEnrollment(this) ?: return run { binding.activityIndicator.visibility = View.GONE }
      viewModel.createAutoCall(
        enrollment,
        viewModel.selectedAutoCall!!
      )
    }
  }

  /**
   * Shared by the back menu item and the success observer. It only finishes the activity and
   * returns no result.
   */
  private fun back() {
    finish()
  }

}
