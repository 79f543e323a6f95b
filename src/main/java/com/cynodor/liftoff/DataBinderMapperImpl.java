/*
 * Turns Android layout resource ids into data-binding objects for this app's layouts. A static
 * SparseIntArray maps each R.layout id to a small internal number from 1 to 47. getDataBinder
 * switches on that number, checks the root view's tag, and constructs the matching binding
 * implementation. Two nested holder classes hold the reverse lookups: one from tag strings back to
 * R.layout ids, and one from binding-variable ids to their names. collectDependencies adds the
 * library's base-adapters mapper. All tables are written only in static initializers, so the
 * lookup methods just read them.
 */
package com.cynodor.liftoff;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynodor.liftoff.databinding.ActivityAcceptBindingImpl;
import com.cynodor.liftoff.databinding.ActivityAutoLiftAddEditBindingImpl;
import com.cynodor.liftoff.databinding.ActivityAutoLiftConfirmBindingImpl;
import com.cynodor.liftoff.databinding.ActivityCarAllocationBindingImpl;
import com.cynodor.liftoff.databinding.ActivityEnrollBindingImpl;
import com.cynodor.liftoff.databinding.ActivityLocationsBindingImpl;
import com.cynodor.liftoff.databinding.ActivityMainBindingImpl;
import com.cynodor.liftoff.databinding.ActivityRequestAccessBindingImpl;
import com.cynodor.liftoff.databinding.ActivitySettingsAppBindingImpl;
import com.cynodor.liftoff.databinding.ActivitySettingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentAccessRequestsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentAutoLiftsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentBeaconAdvertisingBindingImpl;
import com.cynodor.liftoff.databinding.FragmentBeaconBindingImpl;
import com.cynodor.liftoff.databinding.FragmentBeaconsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentBuildingBeaconsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentBuildingsAdminBindingImpl;
import com.cynodor.liftoff.databinding.FragmentCarAllocationBindingImpl;
import com.cynodor.liftoff.databinding.FragmentDispatchBuildingBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEditProfileBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnrollmentBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterCodeBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterEmailCodeEnrollBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterEmailEnrollBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterEmailSettingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterFirstNameEnrollBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterFirstNameSettingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterLastNameEnrollBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterLastNameSettingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentEnterPhoneNumberBindingImpl;
import com.cynodor.liftoff.databinding.FragmentLocationsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentMyBuildingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentPinUpdateBindingImpl;
import com.cynodor.liftoff.databinding.FragmentPrivacyBindingImpl;
import com.cynodor.liftoff.databinding.FragmentRequestAccessBindingImpl;
import com.cynodor.liftoff.databinding.FragmentSettingsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentTermsBindingImpl;
import com.cynodor.liftoff.databinding.FragmentWebDisplayBindingImpl;
import com.cynodor.liftoff.databinding.ListItemAuthFloorBindingImpl;
import com.cynodor.liftoff.databinding.ListItemAutoliftBindingImpl;
import com.cynodor.liftoff.databinding.ListItemBeaconBindingImpl;
import com.cynodor.liftoff.databinding.ListItemBeaconDetailBindingImpl;
import com.cynodor.liftoff.databinding.ListItemBuildingBindingImpl;
import com.cynodor.liftoff.databinding.ListItemLocationBindingImpl;
import com.cynodor.liftoff.databinding.ListItemMybuildingBindingImpl;
import com.cynodor.liftoff.databinding.ListItemQuickliftFloorBindingImpl;
import com.cynodor.liftoff.databinding.ListItemRequestStatusBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every supported layout must appear in four places that have to agree: a LAYOUT_ constant, a put
 * into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder switch, and a tag entry
 * in InnerLayoutIdLookup. If one is left out, the layout is either silently not found (null or 0
 * is returned) or rejected with an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads any value above 0 as "registered". The numbers follow the alphabetical
   * order of the layout names and are all distinct, which the switch needs because two equal case
   * labels would not compile.
   */
  private static final int LAYOUT_ACTIVITYACCEPT = 1;

  /**
   * Each number only has to be unique and positive; nothing depends on the actual R.layout
   * resource value. That keeps the switch labels as compile-time constants.
   */
  private static final int LAYOUT_ACTIVITYAUTOLIFTADDEDIT = 2;

  private static final int LAYOUT_ACTIVITYAUTOLIFTCONFIRM = 3;

  private static final int LAYOUT_ACTIVITYCARALLOCATION = 4;

  private static final int LAYOUT_ACTIVITYENROLL = 5;

  private static final int LAYOUT_ACTIVITYLOCATIONS = 6;

  /**
   * activity_main gets 7 only from its alphabetical position among the activity layouts; a new
   * activity layout would go in with the next free number.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYREQUESTACCESS = 8;

  private static final int LAYOUT_ACTIVITYSETTINGS = 9;

  private static final int LAYOUT_ACTIVITYSETTINGSAPP = 10;

  /**
   * The fragment layouts continue the same sequence from 11, right after the ten activity layouts.
   */
  private static final int LAYOUT_FRAGMENTACCESSREQUESTS = 11;

  private static final int LAYOUT_FRAGMENTAUTOLIFTS = 12;

  private static final int LAYOUT_FRAGMENTBEACON = 13;

  private static final int LAYOUT_FRAGMENTBEACONADVERTISING = 14;

  private static final int LAYOUT_FRAGMENTBEACONS = 15;

  private static final int LAYOUT_FRAGMENTBUILDINGBEACONS = 16;

  private static final int LAYOUT_FRAGMENTBUILDINGSADMIN = 17;

  private static final int LAYOUT_FRAGMENTCARALLOCATION = 18;

  private static final int LAYOUT_FRAGMENTDISPATCHBUILDING = 19;

  private static final int LAYOUT_FRAGMENTEDITPROFILE = 20;

  private static final int LAYOUT_FRAGMENTENROLLMENT = 21;

  private static final int LAYOUT_FRAGMENTENTERCODE = 22;

  private static final int LAYOUT_FRAGMENTENTEREMAILCODEENROLL = 23;

  private static final int LAYOUT_FRAGMENTENTEREMAILENROLL = 24;

  private static final int LAYOUT_FRAGMENTENTEREMAILSETTINGS = 25;

  private static final int LAYOUT_FRAGMENTENTERFIRSTNAMEENROLL = 26;

  private static final int LAYOUT_FRAGMENTENTERFIRSTNAMESETTINGS = 27;

  private static final int LAYOUT_FRAGMENTENTERLASTNAMEENROLL = 28;

  private static final int LAYOUT_FRAGMENTENTERLASTNAMESETTINGS = 29;

  private static final int LAYOUT_FRAGMENTENTERPHONENUMBER = 30;

  private static final int LAYOUT_FRAGMENTLOCATIONS = 31;

  private static final int LAYOUT_FRAGMENTMYBUILDINGS = 32;

  private static final int LAYOUT_FRAGMENTPINUPDATE = 33;

  private static final int LAYOUT_FRAGMENTPRIVACY = 34;

  private static final int LAYOUT_FRAGMENTREQUESTACCESS = 35;

  private static final int LAYOUT_FRAGMENTSETTINGS = 36;

  private static final int LAYOUT_FRAGMENTTERMS = 37;

  private static final int LAYOUT_FRAGMENTWEBDISPLAY = 38;

  /**
   * The list-item layouts take the last block, 39 to 47.
   */
  private static final int LAYOUT_LISTITEMAUTHFLOOR = 39;

  private static final int LAYOUT_LISTITEMAUTOLIFT = 40;

  private static final int LAYOUT_LISTITEMBEACON = 41;

  private static final int LAYOUT_LISTITEMBEACONDETAIL = 42;

  private static final int LAYOUT_LISTITEMBUILDING = 43;

  private static final int LAYOUT_LISTITEMLOCATION = 44;

  private static final int LAYOUT_LISTITEMMYBUILDING = 45;

  private static final int LAYOUT_LISTITEMQUICKLIFTFLOOR = 46;

  /**
   * 47 is the highest number and also the count of layouts, which is the capacity given to both
   * lookup tables below.
   */
  private static final int LAYOUT_LISTITEMREQUESTSTATUS = 47;

  /**
   * The argument is only an initial capacity; a 48th put would still work and just grow the
   * backing arrays. Keys are R.layout ids and values are the LAYOUT_ numbers above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // Example: R.layout.activity_accept maps to 1, so a later lookup with that resource id lands
    // in the LAYOUT_ACTIVITYACCEPT case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accept, LAYOUT_ACTIVITYACCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_lift_add_edit, LAYOUT_ACTIVITYAUTOLIFTADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_lift_confirm, LAYOUT_ACTIVITYAUTOLIFTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_allocation, LAYOUT_ACTIVITYCARALLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enroll, LAYOUT_ACTIVITYENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_locations, LAYOUT_ACTIVITYLOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_request_access, LAYOUT_ACTIVITYREQUESTACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings_app, LAYOUT_ACTIVITYSETTINGSAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_access_requests, LAYOUT_FRAGMENTACCESSREQUESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_lifts, LAYOUT_FRAGMENTAUTOLIFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacon, LAYOUT_FRAGMENTBEACON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacon_advertising, LAYOUT_FRAGMENTBEACONADVERTISING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beacons, LAYOUT_FRAGMENTBEACONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_building_beacons, LAYOUT_FRAGMENTBUILDINGBEACONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_buildings_admin, LAYOUT_FRAGMENTBUILDINGSADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_allocation, LAYOUT_FRAGMENTCARALLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dispatch_building, LAYOUT_FRAGMENTDISPATCHBUILDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile, LAYOUT_FRAGMENTEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enrollment, LAYOUT_FRAGMENTENROLLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_code, LAYOUT_FRAGMENTENTERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_email_code_enroll, LAYOUT_FRAGMENTENTEREMAILCODEENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_email_enroll, LAYOUT_FRAGMENTENTEREMAILENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_email_settings, LAYOUT_FRAGMENTENTEREMAILSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_first_name_enroll, LAYOUT_FRAGMENTENTERFIRSTNAMEENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_first_name_settings, LAYOUT_FRAGMENTENTERFIRSTNAMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_last_name_enroll, LAYOUT_FRAGMENTENTERLASTNAMEENROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_last_name_settings, LAYOUT_FRAGMENTENTERLASTNAMESETTINGS);
    // The phone-number layout has only one entry and no separate enroll and settings variants,
    // unlike the name and email layouts above it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_phone_number, LAYOUT_FRAGMENTENTERPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locations, LAYOUT_FRAGMENTLOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_buildings, LAYOUT_FRAGMENTMYBUILDINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pin_update, LAYOUT_FRAGMENTPINUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_request_access, LAYOUT_FRAGMENTREQUESTACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms, LAYOUT_FRAGMENTTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_display, LAYOUT_FRAGMENTWEBDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_auth_floor, LAYOUT_LISTITEMAUTHFLOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_autolift, LAYOUT_LISTITEMAUTOLIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_beacon, LAYOUT_LISTITEMBEACON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_beacon_detail, LAYOUT_LISTITEMBEACONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_building, LAYOUT_LISTITEMBUILDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_location, LAYOUT_LISTITEMLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_mybuilding, LAYOUT_LISTITEMMYBUILDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_quicklift_floor, LAYOUT_LISTITEMQUICKLIFTFLOOR);
    // Runs once, when the class is initialized, so the table is complete before any getDataBinder
    // call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_request_status, LAYOUT_LISTITEMREQUESTSTATUS);
  }

  /**
   * Single-root-view lookup. It returns null when layoutId is not one of the 47 registered
   * layouts. It throws RuntimeException when the root view has no tag, and
   * IllegalArgumentException when the tag is not exactly the string expected for that layout.
   * Otherwise it returns a new binding constructed from the component and the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId = R.layout.fragment_terms gives 37. An id that was never put into the
    // table gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 is the "not found" value, so unknown layouts skip the tag check completely and fall
    // through to the final return null.
    if(localizedLayoutId > 0) {
      // The tag on the root view is what ties the inflated view to one specific layout file, so it
      // is checked before any binding is built.
      final Object tag = view.getTag();
      // This check comes before the switch, so every registered layout whose root view is untagged
      // fails here with the same message instead of reaching a per-layout branch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws. Control therefore leaves the switch without
      // a result only when the number matches no case, and that cannot happen for values stored in
      // the table.
      switch(localizedLayoutId) {
        // Trace: layoutId = R.layout.activity_accept gives 1. The tag "layout/activity_accept_0"
        // then matches, and an ActivityAcceptBindingImpl wrapping this view is returned.
        case  LAYOUT_ACTIVITYACCEPT: {
          // The string literal is the receiver of equals, so a tag of another type, such as an
          // Integer, simply fails the comparison and leads to the throw below.
          if ("layout/activity_accept_0".equals(tag)) {
            return new ActivityAcceptBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch such as a view inflated from a
          // different layout shows what was actually found.
          throw new IllegalArgumentException("The tag for activity_accept is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOLIFTADDEDIT: {
          if ("layout/activity_auto_lift_add_edit_0".equals(tag)) {
            return new ActivityAutoLiftAddEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_lift_add_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOLIFTCONFIRM: {
          if ("layout/activity_auto_lift_confirm_0".equals(tag)) {
            return new ActivityAutoLiftConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_lift_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARALLOCATION: {
          if ("layout/activity_car_allocation_0".equals(tag)) {
            return new ActivityCarAllocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_allocation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENROLL: {
          if ("layout/activity_enroll_0".equals(tag)) {
            return new ActivityEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_enroll is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONS: {
          if ("layout/activity_locations_0".equals(tag)) {
            return new ActivityLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_locations is invalid. Received: " + tag);
        }
        // Same pattern as every other case: one exact tag string, one binding class, and a throw
        // on anything else.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREQUESTACCESS: {
          if ("layout/activity_request_access_0".equals(tag)) {
            return new ActivityRequestAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_request_access is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGSAPP: {
          if ("layout/activity_settings_app_0".equals(tag)) {
            return new ActivitySettingsAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCESSREQUESTS: {
          if ("layout/fragment_access_requests_0".equals(tag)) {
            return new FragmentAccessRequestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_access_requests is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTOLIFTS: {
          if ("layout/fragment_auto_lifts_0".equals(tag)) {
            return new FragmentAutoLiftsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auto_lifts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEACON: {
          if ("layout/fragment_beacon_0".equals(tag)) {
            return new FragmentBeaconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beacon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEACONADVERTISING: {
          if ("layout/fragment_beacon_advertising_0".equals(tag)) {
            return new FragmentBeaconAdvertisingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beacon_advertising is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBEACONS: {
          if ("layout/fragment_beacons_0".equals(tag)) {
            return new FragmentBeaconsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beacons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUILDINGBEACONS: {
          if ("layout/fragment_building_beacons_0".equals(tag)) {
            return new FragmentBuildingBeaconsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_building_beacons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUILDINGSADMIN: {
          if ("layout/fragment_buildings_admin_0".equals(tag)) {
            return new FragmentBuildingsAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buildings_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARALLOCATION: {
          if ("layout/fragment_car_allocation_0".equals(tag)) {
            return new FragmentCarAllocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_allocation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISPATCHBUILDING: {
          if ("layout/fragment_dispatch_building_0".equals(tag)) {
            return new FragmentDispatchBuildingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dispatch_building is invalid. Received: " + tag);
        }
        // The tag string must match the corresponding key in InnerLayoutIdLookup; otherwise
        // getLayoutId returns an id whose binding request then throws here.
        case  LAYOUT_FRAGMENTEDITPROFILE: {
          if ("layout/fragment_edit_profile_0".equals(tag)) {
            return new FragmentEditProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENROLLMENT: {
          if ("layout/fragment_enrollment_0".equals(tag)) {
            return new FragmentEnrollmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enrollment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERCODE: {
          if ("layout/fragment_enter_code_0".equals(tag)) {
            return new FragmentEnterCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTEREMAILCODEENROLL: {
          if ("layout/fragment_enter_email_code_enroll_0".equals(tag)) {
            return new FragmentEnterEmailCodeEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_email_code_enroll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTEREMAILENROLL: {
          if ("layout/fragment_enter_email_enroll_0".equals(tag)) {
            return new FragmentEnterEmailEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_email_enroll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTEREMAILSETTINGS: {
          if ("layout/fragment_enter_email_settings_0".equals(tag)) {
            return new FragmentEnterEmailSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_email_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERFIRSTNAMEENROLL: {
          if ("layout/fragment_enter_first_name_enroll_0".equals(tag)) {
            return new FragmentEnterFirstNameEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_first_name_enroll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERFIRSTNAMESETTINGS: {
          if ("layout/fragment_enter_first_name_settings_0".equals(tag)) {
            return new FragmentEnterFirstNameSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_first_name_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERLASTNAMEENROLL: {
          if ("layout/fragment_enter_last_name_enroll_0".equals(tag)) {
            return new FragmentEnterLastNameEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_last_name_enroll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERLASTNAMESETTINGS: {
          if ("layout/fragment_enter_last_name_settings_0".equals(tag)) {
            return new FragmentEnterLastNameSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_last_name_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPHONENUMBER: {
          if ("layout/fragment_enter_phone_number_0".equals(tag)) {
            return new FragmentEnterPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONS: {
          if ("layout/fragment_locations_0".equals(tag)) {
            return new FragmentLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_locations is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYBUILDINGS: {
          if ("layout/fragment_my_buildings_0".equals(tag)) {
            return new FragmentMyBuildingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_buildings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPINUPDATE: {
          if ("layout/fragment_pin_update_0".equals(tag)) {
            return new FragmentPinUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pin_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACY: {
          if ("layout/fragment_privacy_0".equals(tag)) {
            return new FragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTACCESS: {
          if ("layout/fragment_request_access_0".equals(tag)) {
            return new FragmentRequestAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_access is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMS: {
          if ("layout/fragment_terms_0".equals(tag)) {
            return new FragmentTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBDISPLAY: {
          if ("layout/fragment_web_display_0".equals(tag)) {
            return new FragmentWebDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_display is invalid. Received: " + tag);
        }
        // The list-item layouts go through the same path as activities and fragments: the layout
        // id and the root view alone pick the binding class.
        case  LAYOUT_LISTITEMAUTHFLOOR: {
          if ("layout/list_item_auth_floor_0".equals(tag)) {
            return new ListItemAuthFloorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_auth_floor is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMAUTOLIFT: {
          if ("layout/list_item_autolift_0".equals(tag)) {
            return new ListItemAutoliftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_autolift is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBEACON: {
          if ("layout/list_item_beacon_0".equals(tag)) {
            return new ListItemBeaconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_beacon is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBEACONDETAIL: {
          if ("layout/list_item_beacon_detail_0".equals(tag)) {
            return new ListItemBeaconDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_beacon_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBUILDING: {
          if ("layout/list_item_building_0".equals(tag)) {
            return new ListItemBuildingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_building is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLOCATION: {
          if ("layout/list_item_location_0".equals(tag)) {
            return new ListItemLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_location is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMYBUILDING: {
          if ("layout/list_item_mybuilding_0".equals(tag)) {
            return new ListItemMybuildingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_mybuilding is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMQUICKLIFTFLOOR: {
          if ("layout/list_item_quicklift_floor_0".equals(tag)) {
            return new ListItemQuickliftFloorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_quicklift_floor is invalid. Received: " + tag);
        }
        // Last registered layout, number 47; a new layout needs its own case added to this switch.
        case  LAYOUT_LISTITEMREQUESTSTATUS: {
          if ("layout/list_item_request_status_0".equals(tag)) {
            return new ListItemRequestStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_request_status is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every registered
    // id either returns or throws inside the switch.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views. A null or empty array gives null
   * before any lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view method, so a registered layout id still passes this
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other elements of the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A registered layout with an untagged first view still throws here, even though the
        // switch below can never return a binding.
        throw new RuntimeException("view must have a tag");
      }
      // No layout binds to multiple root views, so nothing is matched here.
      switch(localizedLayoutId) {
      }
    }
    // Every path that does not throw ends here, including registered layouts, so callers always
    // get null from this variant.
    return null;
  }

  /**
   * Reverse direction from getDataBinder: it turns a root-view tag string into its R.layout id,
   * giving 0 for a null or unknown tag. Example: "layout/fragment_terms_0" gives
   * R.layout.fragment_terms, and that id then reaches case 37 in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap allows a null key, so this early return is what makes null map to 0 rather than to a
    // lookup.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is the first use of InnerLayoutIdLookup, which is what triggers its
    // static initializer, so the map is filled only once a tag lookup is needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before the Integer is unboxed to int, because unboxing a missing entry
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding-variable id, or null for any id outside 0 to 6, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Example: 4 gives "floor" and 0 gives "_all"; a negative or larger id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, so a caller that changes the list does not affect
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the base-adapters mapper is created each time; nothing is cached in this
    // class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for binding-variable names. Java initializes a nested class on first use of its
   * static field, so this table is filled only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 matches the seven entries put below, ids 0 to 6.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is the only name that starts with an underscore; the others are variable names in
      // camel case.
      sKeys.put(0, "_all");
      // The ids are dense and in alphabetical order of the names, so the entries are contiguous
      // from 0 to 6.
      sKeys.put(1, "autoLift");
      sKeys.put(2, "beacon");
      sKeys.put(3, "building");
      sKeys.put(4, "floor");
      sKeys.put(5, "quickLift");
      // Last entry; an id above 6 has no name and convertBrIdToString returns null for it.
      sKeys.put(6, "requestStatus");
    }
  }

  /**
   * Holder class for the tag-to-layout map used by getLayoutId. It is initialized on first access,
   * independently of InnerBrLookup and of the outer class's static table.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the standard HashMap, capacity 47 is rounded up to a 64-slot table whose 0.75
     * load-factor threshold is 48, so the 47 entries below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Each key is the exact tag string that the matching switch case compares against, and each
      // value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to the same internal number.
      sKeys.put("layout/activity_accept_0", R.layout.activity_accept);
      sKeys.put("layout/activity_auto_lift_add_edit_0", R.layout.activity_auto_lift_add_edit);
      sKeys.put("layout/activity_auto_lift_confirm_0", R.layout.activity_auto_lift_confirm);
      sKeys.put("layout/activity_car_allocation_0", R.layout.activity_car_allocation);
      sKeys.put("layout/activity_enroll_0", R.layout.activity_enroll);
      sKeys.put("layout/activity_locations_0", R.layout.activity_locations);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_request_access_0", R.layout.activity_request_access);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_settings_app_0", R.layout.activity_settings_app);
      sKeys.put("layout/fragment_access_requests_0", R.layout.fragment_access_requests);
      sKeys.put("layout/fragment_auto_lifts_0", R.layout.fragment_auto_lifts);
      sKeys.put("layout/fragment_beacon_0", R.layout.fragment_beacon);
      sKeys.put("layout/fragment_beacon_advertising_0", R.layout.fragment_beacon_advertising);
      sKeys.put("layout/fragment_beacons_0", R.layout.fragment_beacons);
      sKeys.put("layout/fragment_building_beacons_0", R.layout.fragment_building_beacons);
      sKeys.put("layout/fragment_buildings_admin_0", R.layout.fragment_buildings_admin);
      sKeys.put("layout/fragment_car_allocation_0", R.layout.fragment_car_allocation);
      sKeys.put("layout/fragment_dispatch_building_0", R.layout.fragment_dispatch_building);
      sKeys.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
      sKeys.put("layout/fragment_enrollment_0", R.layout.fragment_enrollment);
      sKeys.put("layout/fragment_enter_code_0", R.layout.fragment_enter_code);
      // The key and the value must name the same layout. Pairing a tag with another layout's id
      // would send getDataBinder into a case whose tag check then fails and throws.
      sKeys.put("layout/fragment_enter_email_code_enroll_0", R.layout.fragment_enter_email_code_enroll);
      sKeys.put("layout/fragment_enter_email_enroll_0", R.layout.fragment_enter_email_enroll);
      sKeys.put("layout/fragment_enter_email_settings_0", R.layout.fragment_enter_email_settings);
      sKeys.put("layout/fragment_enter_first_name_enroll_0", R.layout.fragment_enter_first_name_enroll);
      sKeys.put("layout/fragment_enter_first_name_settings_0", R.layout.fragment_enter_first_name_settings);
      sKeys.put("layout/fragment_enter_last_name_enroll_0", R.layout.fragment_enter_last_name_enroll);
      sKeys.put("layout/fragment_enter_last_name_settings_0", R.layout.fragment_enter_last_name_settings);
      sKeys.put("layout/fragment_enter_phone_number_0", R.layout.fragment_enter_phone_number);
      sKeys.put("layout/fragment_locations_0", R.layout.fragment_locations);
      sKeys.put("layout/fragment_my_buildings_0", R.layout.fragment_my_buildings);
      sKeys.put("layout/fragment_pin_update_0", R.layout.fragment_pin_update);
      sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
      sKeys.put("layout/fragment_request_access_0", R.layout.fragment_request_access);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_terms_0", R.layout.fragment_terms);
      sKeys.put("layout/fragment_web_display_0", R.layout.fragment_web_display);
      // The list-item tags follow the same "layout/<name>_0" form as the activity and fragment
      // tags above.
      sKeys.put("layout/list_item_auth_floor_0", R.layout.list_item_auth_floor);
      sKeys.put("layout/list_item_autolift_0", R.layout.list_item_autolift);
      sKeys.put("layout/list_item_beacon_0", R.layout.list_item_beacon);
      sKeys.put("layout/list_item_beacon_detail_0", R.layout.list_item_beacon_detail);
      sKeys.put("layout/list_item_building_0", R.layout.list_item_building);
      sKeys.put("layout/list_item_location_0", R.layout.list_item_location);
      sKeys.put("layout/list_item_mybuilding_0", R.layout.list_item_mybuilding);
      sKeys.put("layout/list_item_quicklift_floor_0", R.layout.list_item_quicklift_floor);
      // Last of the 47 entries, matching the final put in the outer static block and the final
      // switch case.
      sKeys.put("layout/list_item_request_status_0", R.layout.list_item_request_status);
    }
  }
}
