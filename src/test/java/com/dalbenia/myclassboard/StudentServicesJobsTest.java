/*
 * Drives the app's profile, health, transport and gate-pass screens end to end against a local
 * SchoolServer started before each test and stopped after it. Each test first stores a signed-in
 * child in the shared preferences, then builds activities with Robolectric and feeds them the
 * intents that earlier screens started. Server answers arrive asynchronously, so every check on
 * loaded data polls through TestSupport.await, or awaitSettled when a view must stay hidden.
 * Dialog, toast and view-count checks tie each screen's result to the data the server seeds for
 * each child.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbenia.myclassboard.activity.BusTrackingActivity;
import com.dalbenia.myclassboard.activity.EditProfileDetailsActivity;
import com.dalbenia.myclassboard.activity.GatePassQrcodeActivity;
import com.dalbenia.myclassboard.activity.GatePassTabbedActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.ProfileTabsActivity;
import com.dalbenia.myclassboard.activity.RequestNewGatePassActivity;
import com.dalbenia.myclassboard.activity.StudentPickupGatePassActivity;
import com.dalbenia.myclassboard.activity.StudentQRAndBarCodeActivity;
import com.dalbenia.myclassboard.activity.SubmitTransportConcernActivity;
import com.dalbenia.myclassboard.activity.TransportNotificationsActivity;
import com.dalbenia.myclassboard.fragment.HealthInfoFragment;
import com.dalbenia.myclassboard.fragment.PreApprovedGatePassFragment;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.google.android.material.tabs.TabLayout;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Profile, health, transport and gate pass, against the school server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StudentServicesJobsTest {
    /**
     * Saved at construction so stop() can restore it; the transport test replaces the JVM-wide
     * default zone, and without the restore later tests would run in that shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SchoolServer server;

    /**
     * Every test starts signed in as the first child (user 201, student 101, class 7); tests about
     * a sibling call signIn again, which overwrites the same keys.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        signIn("201", "101", "7", "DPS101", "Aarav Sharma");
    }

    /**
     * Stops the server before restoring the zone; the route-change test stops it itself first.
     */
    @After public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** The preferences that sign-in and picking a child store. */
    private static void signIn(String userId, String studentId, String classId, String code, String name) {
        // Every key is written on each call, so a later call fully replaces the earlier child's
        // values; commit() writes synchronously before returning, so an activity built on the next
        // line reads the new values.
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameURLkey", "demo")
                .putString("UseridKey", userId).putString("studentEnrollmentIdKey", studentId).putString("ClassidKey", classId)
                .putString("EnrollmentCode", code).putString("Name", name).putString("academicyearIdKey", "5")
                .putString("orgnizationIdKey", "1").putString("BranchIdKey", "1").putString("usernamekey", "parent1")
                .putString("StudentGUID", "student-guid-" + studentId).putString("Father_name", "Rohan Sharma")
                .putString("Mother_name", "Meera Sharma").putInt("ThemeIdKey", 1).commit();
    }

    /**
     * With a null page the intent carries no ToActivity extra, so the navigation screen opens on
     * its default page; setup() runs the lifecycle through resume, so views can be queried right
     * away.
     */
    private static NavigationActivity home(String page) {
        Intent intent = new Intent().putExtra("ToActivity", page);
        return Robolectric.buildActivity(NavigationActivity.class, page == null ? new Intent() : intent).setup().get();
    }

    /**
     * Robolectric only records activities that another screen starts, so this checks the recorded
     * intent targets the expected class and then builds that class from the same intent, keeping
     * its extras.
     */
    private static <T extends Activity> T open(Intent started, Class<T> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Returns an empty string for an absent view rather than throwing, so await conditions can
     * poll before a fragment or row has been inflated; the view must be a TextView when present.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * Sends a down and an up 50 ms apart at the centre of a laid-out child. For example, a row at
     * left 0, width 480, top 100 and height 80 is touched at (240, 140). The index counts children
     * on screen, not adapter positions, so callers first wait for the row to be laid out.
     */
    private static void tap(RecyclerView rv, int position) {
        View row = rv.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits for a showing AlertDialog and returns its message after pressing the positive button.
     * The main looper is idled after the click so the button's handler runs before the caller
     * checks, for instance, isFinishing().
     */
    private static String okLatestDialog() throws InterruptedException {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /**
     * Opens the profile from the navigation screen, edits the father's phone, confirms the change
     * survives a fresh load, then opens the QR and barcode screen.
     */
    @Test public void profileDetailsEditAndCodes() throws Exception {
        NavigationActivity nav = home(null);
        // Called with a null view, as a click handler would be, since the method is invoked
        // directly rather than through a button.
        nav.showProfile(null);
        ProfileTabsActivity profile = open(shadowOf(nav).getNextStartedActivity(), ProfileTabsActivity.class);
        // Waits for both values because the profile screen fills them from server answers that may
        // land in separate looper turns.
        TestSupport.await(() -> text(profile, R.id.id_blood_value).equals(":  B+") && text(profile, R.id.title).equals("Aarav Sharma"));
        assertEquals("Aadhaar Number", text(profile, R.id.id_aadhar));
        assertEquals(":  -NA-", text(profile, R.id.id_aadhar_value));
        assertEquals(":  R101", text(profile, R.id.id_marks_student_admission_number_value));
        assertEquals("9876500001", text(profile, R.id.txtFatherPhoneText));
        // The mother's edit icon is polled on its own; the edit controls can become visible after
        // the details themselves are shown.
        TestSupport.await(() -> profile.findViewById(R.id.imgEditMotherDetails).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.id_edit).getVisibility());

        profile.findViewById(R.id.imgEditFatherDetails).performClick();
        EditProfileDetailsActivity editor = open(shadowOf(profile).getNextStartedActivity(), EditProfileDetailsActivity.class);
        LinearLayout fields = editor.findViewById(R.id.ll_fields);
        // Four children make up the father's editable fields; child 1 is the phone field read and
        // changed below.
        TestSupport.await(() -> fields.getChildCount() == 4);
        EditText phone = (EditText) fields.getChildAt(1);
        assertEquals("9876500001", phone.getText().toString());
        phone.setText("9123456789");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Profile details updated successfully", okLatestDialog());
        assertTrue(editor.isFinishing());
        // A new profile activity is built instead of reusing the old one, so the phone number
        // shown comes from a fresh server load and proves the save persisted.
        ProfileTabsActivity again = Robolectric.buildActivity(ProfileTabsActivity.class).setup().get();
        TestSupport.await(() -> text(again, R.id.txtFatherPhoneText).equals("9123456789"));

        shadowOf(again).clickMenuItem(R.id.action_qr_code);
        StudentQRAndBarCodeActivity codes = open(shadowOf(again).getNextStartedActivity(), StudentQRAndBarCodeActivity.class);
        // The roll number is read from the server's answer, while the enrollment code checked next
        // is the value signIn stored.
        TestSupport.await(() -> text(codes, R.id.tv_roll_no).equals("14"));
        assertEquals("DPS101", text(codes, R.id.tv_enrollment_code));
        assertNotNull(((ImageView) codes.findViewById(R.id.image_qr_code)).getDrawable());
        assertNotNull(((ImageView) codes.findViewById(R.id.image_bar_code)).getDrawable());
    }

    /**
     * For the sibling, the mother's group and the general edit button stay hidden, and an emptied
     * field is refused with a toast instead of being saved.
     */
    @Test public void siblingSeesOnlyHerEditableGroupsAndEmptyFieldsAreRefused() throws Exception {
        signIn("202", "102", "5", "DPS102", "Diya Sharma");
        ProfileTabsActivity profile = Robolectric.buildActivity(ProfileTabsActivity.class).setup().get();
        TestSupport.await(() -> text(profile, R.id.id_blood_value).equals(":  O+") && text(profile, R.id.title).equals("Diya Sharma"));
        // awaitSettled rather than await: GONE may already hold before any answer arrives, so the
        // check only counts once no call is under way and the looper is idle.
        TestSupport.awaitSettled(() -> profile.findViewById(R.id.imgEditMotherDetails).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgEditFatherDetails).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.id_edit).getVisibility());

        // The EntryGroupType extra picks the group to edit directly; the Address group lays out
        // two children, with the editable field at index 1.
        EditProfileDetailsActivity editor = Robolectric.buildActivity(EditProfileDetailsActivity.class,
                new Intent().putExtra("EntryGroupType", "Address")).setup().get();
        LinearLayout fields = editor.findViewById(R.id.ll_fields);
        TestSupport.await(() -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(1)).setText("");
        // With the field empty, the save shows a toast and the activity stays open, so no dialog
        // is awaited here.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /**
     * The first child's details list has two term rows, and a sibling signed in afterwards sees
     * only one.
     */
    @Test public void healthDetailsAndHistoryPerChild() throws Exception {
        NavigationActivity nav = home("health");
        TestSupport.await(() -> nav.findViewById(R.id.lvMinorInfo) != null && ((ListView) nav.findViewById(R.id.lvMinorInfo)).getCount() == 2);
        ListView details = nav.findViewById(R.id.lvMinorInfo);
        // Builds the second row straight from the adapter, so its text can be read even if the row
        // is not laid out.
        View term2 = details.getAdapter().getView(1, null, details);
        assertEquals("Term 2", ((TextView) term2.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) term2.findViewById(android.R.id.text2)).getText().toString().contains("Vision (L/R): 6/9 / 6/6"));
        TestSupport.await(() -> nav.findViewById(R.id.lvMinorInfo1) != null
                && ((ListView) nav.findViewById(R.id.lvMinorInfo1)).getCount() == 2);

        // Switching child only changes the preferences; a new navigation activity is needed for
        // the health page to load the sibling's data.
        signIn("202", "102", "5", "DPS102", "Diya Sharma");
        NavigationActivity diya = home("health");
        TestSupport.await(() -> diya.findViewById(R.id.lvMinorInfo) != null && ((ListView) diya.findViewById(R.id.lvMinorInfo)).getCount() == 1);
    }

    @Test public void healthRecordOpensSwitchesTabsAndAddsHistory() throws Exception {
        NavigationActivity nav = home("health");
        // Waits until the navigation screen has placed its own health fragment and no call is
        // under way, then swaps in a new HealthInfoFragment under the same tag; commitNow makes
        // its views exist when the call returns.
        TestSupport.awaitSettled(() -> nav.getSupportFragmentManager().findFragmentByTag("health") != null);
        nav.getSupportFragmentManager().beginTransaction().replace(R.id.nav_fragment, new HealthInfoFragment(), "health").commitNow();
        ListView bmi = nav.findViewById(R.id.lst_bmi);
        TestSupport.await(() -> bmi.getAdapter() != null && bmi.getCount() == 2);
        // The BMI list is the tab shown first and the medical history list starts hidden; the
        // later tab clicks reverse this.
        assertTrue(bmi.isShown());
        assertFalse(nav.findViewById(R.id.lst_past_medical_history).isShown());

        nav.findViewById(R.id.txv_medical_history).performClick();
        ListView history = nav.findViewById(R.id.lst_past_medical_history);
        TestSupport.await(() -> history.getAdapter() != null && history.getCount() == 1);
        assertFalse(bmi.isShown());
        assertTrue(history.isShown() && nav.findViewById(R.id.img_past_medical_history_add).isShown());

        nav.findViewById(R.id.img_past_medical_history_add).performClick();
        // The latest dialog may still be an earlier one, so the wait also requires the history
        // form's spinner to be present.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.spn_past_medical_history) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner type = form.findViewById(R.id.spn_past_medical_history);
        // The spinner holds two entries; index 1 is selected and the looper idled so the selection
        // listener runs before the fields are filled.
        assertEquals(2, type.getCount());
        type.setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.edt_past_medical_history_comments)).setText("Inhaler before sports");
        form.findViewById(R.id.edt_past_medical_history_observed_on).performClick();
        // The month passed is zero-based as in Calendar, so 5 is June and the field shows 03 Jun
        // 2024.
        AttendanceJobsTest.pickDate(nav, 2024, 5, 3);
        assertEquals("03 Jun 2024", ((EditText) form.findViewById(R.id.edt_past_medical_history_observed_on)).getText().toString());
        form.findViewById(R.id.btn_save_past_medical_history).performClick();
        assertEquals("Saved successfully", okLatestDialog());
        // The history count rises from one to two only once the list has reloaded after the save,
        // and the new entry is the second row.
        TestSupport.await(() -> history.getAdapter() != null && history.getCount() == 2);
        View added = history.getAdapter().getView(1, null, history);
        assertEquals("Asthma", ((TextView) added.findViewById(R.id.txv_past_medical_history_name)).getText().toString());
        assertEquals("Inhaler before sports", ((TextView) added.findViewById(R.id.txv_past_medical_history_comments)).getText().toString());
        assertSame(added.findViewById(R.id.ll_main), added.findViewById(R.id.img_delete).getParent()); // the row shading covers the row

        // The immunization tab works the same way: two rows before, a form opened from its add
        // icon, and three rows after the save.
        nav.findViewById(R.id.txv_health_immune).performClick();
        ListView shots = nav.findViewById(R.id.lst_health_immunizations);
        TestSupport.await(() -> shots.getAdapter() != null && shots.getCount() == 2);
        nav.findViewById(R.id.img_health_immunizations_add).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spn_health_immunizations) != null);
        Dialog shot = ShadowDialog.getLatestDialog();
        ((Spinner) shot.findViewById(R.id.spn_health_immunizations)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) shot.findViewById(R.id.edt_health_immunizations_vaccine_type)).setText("Booster");
        ((EditText) shot.findViewById(R.id.edt_health_immunizations_comments)).setText("Before the school trip");
        shot.findViewById(R.id.btn_save_health_immunizations).performClick();
        assertEquals("Saved successfully", okLatestDialog());
        TestSupport.await(() -> shots.getAdapter() != null && shots.getCount() == 3);
        View typhoid = shots.getAdapter().getView(2, null, shots);
        // The vaccine type typed into the form is shown in parentheses after the chosen
        // immunization's name.
        assertEquals("Typhoid (Booster)", ((TextView) typhoid.findViewById(R.id.txv_past_medical_history_name)).getText().toString());
    }

    /**
     * Sets the device clock to about 8 AM, checks route details and tracking links, opens a bus
     * location, and finds the transport notifications.
     */
    @Test public void transportTrackingAndNotifications() throws Exception {
        // a parent for whom it is now 8 AM: the pickup bus can be tracked, the afternoon drop not yet
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes since midnight UTC, used to build a zone where it is 08:00. For example, at
        // 14:10 UTC minutes is 850, so the offset is (480 − 850) minutes = −22,200,000 ms and
        // local time is 08:00; seconds are ignored, so it can be up to 08:00:59.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone((8 * 60 - minutes) * 60000, "EightAM"));
        NavigationActivity nav = home("transportinfo");
        TestSupport.await(() -> text(nav, R.id.text_drop_route_namevl).equals("Route Name:  Route 4 - Lake View"));
        assertEquals("Bus No:  KA-01-7707", text(nav, R.id.text_pickup_bus_numvl));
        assertEquals("Pickup Time:  07:30 AM", text(nav, R.id.text_pickup_timeVal));
        // The pickup tracking link and the drop's untrackable link are both shown at this hour.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.textView_picktrack).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.tv_undroptrack).getVisibility());

        // The drop bus cannot be tracked yet, so its link shows a message dialog instead of
        // opening a screen; it is dismissed so later dialog lookups do not find it.
        nav.findViewById(R.id.tv_undroptrack).performClick();
        Dialog parked = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) parked.findViewById(android.R.id.message)).getText().toString().contains("Bus in parking area."));
        parked.dismiss();
        nav.findViewById(R.id.textView_picktrack).performClick();
        // The tracking link passes the bus's device id as an extra; the tracking screen then loads
        // its own route and location text.
        Intent track = shadowOf(nav).getNextStartedActivity();
        assertEquals("GPS-7707", track.getStringExtra("DeviceId"));
        BusTrackingActivity bus = open(track, BusTrackingActivity.class);
        TestSupport.await(() -> text(bus, R.id.txv_bus).equals("Bus No: KA-01-7707  (Route 3 - Park Street)"));
        assertTrue(text(bus, R.id.txv_location).startsWith("Near MG Road signal\n12.9716, 77.5946"));

        shadowOf(nav).clickMenuItem(R.id.action_notifications);
        Intent started;
        // Skips any other activities started earlier until the notifications one; the loop body is
        // empty because the condition consumes each entry, and if none matches, started ends null.
        while ((started = shadowOf(nav).getNextStartedActivity()) != null
                && !started.getComponent().getClassName().equals(TransportNotificationsActivity.class.getName())) { }
        TransportNotificationsActivity notes = open(started, TransportNotificationsActivity.class);
        ListView list = notes.findViewById(R.id.lst_notification);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * The sibling's route has no drop leg and no tracking, and her transport concern form hides or
     * shows fields by category and refuses incomplete change requests.
     */
    @Test public void siblingRidesOneWayAsksForARouteChangeAndFailuresAreReported() throws Exception {
        signIn("202", "102", "5", "DPS102", "Diya Sharma");
        NavigationActivity nav = home("transportinfo");
        TestSupport.await(() -> text(nav, R.id.text_pickup_route_namevl).equals("Route Name:  Route 3 - Park Street"));
        assertEquals(View.GONE, nav.findViewById(R.id.linLayout_drop).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.textView_picktrack).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.tv_unpicktrack).getVisibility());

        // Built directly with the extras the concern screen takes: a service request id of 2 named
        // Transport.
        SubmitTransportConcernActivity concern = Robolectric.buildActivity(SubmitTransportConcernActivity.class,
                new Intent().putExtra("ServiceRequestId", 2).putExtra("ServiceName", "Transport")).setup().get();
        Spinner reasons = concern.findViewById(R.id.spn_concern_categories);
        TestSupport.await(() -> reasons.getAdapter() != null);
        // The categories list holds four entries; index 3 shows the photo-upload question and
        // index 2 is the route change checked next.
        assertEquals(4, reasons.getAdapter().getCount());
        assertEquals("Change Route / Stage", reasons.getAdapter().getItem(2).toString());
        reasons.setSelection(3);
        ShadowLooper.idleMainLooper();
        // No is preselected and the upload area stays hidden until Yes is clicked.
        assertTrue(((RadioButton) concern.findViewById(R.id.no_rb)).isChecked() && !concern.findViewById(R.id.person_photo_upload_rl).isShown());
        concern.findViewById(R.id.yes_rb).performClick();
        assertTrue(concern.findViewById(R.id.person_photo_upload_rl).isShown());
        // a file that is not a photo leaves no name behind for the photo check to pass on
        concern.onFileCaptured(new java.util.ArrayList<>(java.util.List.of("/sdcard/pass.txt")));
        assertEquals("", text(concern, R.id.authorised_person_photo_name_tv));
        reasons.setSelection(2);
        ShadowLooper.idleMainLooper();
        // A route change shows the custom pickup field and hides the landmark box until both
        // places are given.
        assertTrue(concern.findViewById(R.id.custom_pickup_et).isShown() && !concern.findViewById(R.id.near_land_mark_At).isShown());
        ((EditText) concern.findViewById(R.id.custom_pickup_et)).setText("Park Street Circle");
        // Validation checks the drop place after the pickup place, so with only pickup filled it
        // fails with the drop toast.
        assertFalse(concern.validateChangeRequest());
        assertEquals("Enter Drop Place", ShadowToast.getTextOfLatestToast());
        ((EditText) concern.findViewById(R.id.custom_drop_et)).setText("Lake View Road");
        assertTrue(concern.validateChangeRequest());
        AutoCompleteTextView landmark = concern.findViewById(R.id.near_land_mark_At);
        landmark.setText("lake");
        // The landmark box fills its suggestions from a server answer for the typed text, so the
        // count is polled.
        TestSupport.await(() -> landmark.getAdapter().getCount() == 1);
        assertEquals("Lake View Road, Demo City", landmark.getAdapter().getItem(0));
        concern.findViewById(R.id.btn_submit).performClick();
        assertEquals("Route change request submitted", okLatestDialog());
        assertTrue(concern.isFinishing());

        // With the server stopped, dialogs are reset so getLatestDialog can only return one raised
        // by the notifications screen, showing that a failed load is reported to the user.
        server.stop();
        ShadowDialog.reset();
        Robolectric.buildActivity(TransportNotificationsActivity.class).setup();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
    }

    /**
     * A child with no bus route gets an empty current-route label once the categories have loaded
     * and nothing is still loading.
     */
    @Test public void aStudentWithNoBusRouteOpensTheTransportRequest() throws Exception {
        signIn("203", "103", "7", "DPS103", "Kabir Rao");
        SubmitTransportConcernActivity concern = Robolectric.buildActivity(SubmitTransportConcernActivity.class,
                new Intent().putExtra("ServiceRequestId", 2).putExtra("ServiceName", "Transport")).setup().get();
        TestSupport.awaitSettled(() -> ((Spinner) concern.findViewById(R.id.spn_concern_categories)).getAdapter() != null);
        assertEquals("", text(concern, R.id.exist_route_tv));
    }

    /**
     * Lists today's pass, pre-approved and pending passes, filters and opens one as a QR code,
     * sends two requests, and checks them in the pending and history tabs.
     */
    @Test public void gatePassesSearchAndRequest() throws Exception {
        NavigationActivity nav = home(null);
        nav.requestGatePass(null);
        GatePassTabbedActivity passes = open(shadowOf(nav).getNextStartedActivity(), GatePassTabbedActivity.class);
        TestSupport.await(() -> text(passes, R.id.mGatePassIdTv).equals("PK-4101"));
        RecyclerView preApproved = passes.findViewById(R.id.mDateRangeGatePassRv);
        // The pre-approved list holds two passes for this child and the pending list one; both
        // fill asynchronously.
        TestSupport.await(() -> preApproved.getAdapter() != null && preApproved.getAdapter().getItemCount() == 2);
        RecyclerView pending = passes.findViewById(R.id.rv_gate_pass);
        TestSupport.await(() -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 1);

        PreApprovedGatePassFragment fragment = null;
        // Finds the pre-approved tab's fragment among the tabs' fragments; if several match, the
        // last one wins.
        for (Fragment f : passes.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreApprovedGatePassFragment) fragment = (PreApprovedGatePassFragment) f;
        }
        // Filtering by 1207 should leave one row, and the wait also requires it to be laid out
        // because tap needs an on-screen child.
        fragment.onQueryTextChange("1207");
        TestSupport.await(() -> preApproved.getAdapter().getItemCount() == 1 && preApproved.getChildCount() == 1);
        tap(preApproved, 0);
        Intent qr = shadowOf(passes).getNextStartedActivity();
        // The QR screen gets the pass id joined to its date with an @ and shows the same text.
        assertEquals("GP-1207@10/20/2024", qr.getStringExtra("gate_pass_id"));
        GatePassQrcodeActivity code = open(qr, GatePassQrcodeActivity.class);
        assertEquals("GP-1207@10/20/2024", text(code, R.id.gatePassTv));

        shadowOf(passes).clickMenuItem(R.id.apply);
        Intent request = shadowOf(passes).getNextStartedActivity();
        // The menu's apply action opens the request form in multi-date mode.
        assertTrue(request.getBooleanExtra("multiple_dates", false));
        RequestNewGatePassActivity form = open(request, RequestNewGatePassActivity.class);
        assertEquals("Rohan Sharma", ((EditText) form.findViewById(R.id.name_et)).getText().toString());
        // A date in next year keeps the chosen date in the future whenever the test runs; month 0
        // is January.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        form.findViewById(R.id.todate_et).performClick();
        AttendanceJobsTest.pickDate(form, nextYear, 0, 5);
        assertEquals("05 Jan " + nextYear, ((EditText) form.findViewById(R.id.todate_et)).getText().toString());
        shadowOf(form).clickMenuItem(R.id.action_send);
        // Sending without a reason shows a toast and sends nothing; the dialog comes only on the
        // second send.
        assertEquals("Enter reason", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.reason_et)).setText("Grandparents visit");
        shadowOf(form).clickMenuItem(R.id.action_send);
        assertTrue(okLatestDialog().matches("Gate pass request GP-\\d+ sent for approval"));
        assertTrue(form.isFinishing());
        // The same recorded intent is reused to open a second form, changing the relationship to
        // index 2 with a custom relation and name.
        RequestNewGatePassActivity other = open(request, RequestNewGatePassActivity.class);
        ((Spinner) other.findViewById(R.id.relationship_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        ((EditText) other.findViewById(R.id.relation_et)).setText("Uncle");
        ((EditText) other.findViewById(R.id.name_et)).setText("Vikram Rao");
        ((EditText) other.findViewById(R.id.reason_et)).setText("Cousin's wedding");
        shadowOf(other).clickMenuItem(R.id.action_send);
        assertTrue(okLatestDialog().matches("Gate pass request GP-\\d+ sent for approval"));

        GatePassTabbedActivity after = Robolectric.buildActivity(GatePassTabbedActivity.class).setup().get();
        RecyclerView pendingNow = after.findViewById(R.id.rv_gate_pass);
        // Three pending rows: the one already seeded plus the two just sent, in positions 1 and 2.
        TestSupport.await(() -> pendingNow.getAdapter() != null && pendingNow.getAdapter().getItemCount() == 3);
        assertEquals("Father", goingWith(pendingNow, 1));
        assertEquals("Vikram Rao (Uncle)", goingWith(pendingNow, 2));
        ((TabLayout) after.findViewById(R.id.tab_layout)).getTabAt(2).select();
        TestSupport.await(() -> after.findViewById(R.id.mGatePassRv) != null
                && ((RecyclerView) after.findViewById(R.id.mGatePassRv)).getAdapter() != null);
        RecyclerView history = after.findViewById(R.id.mGatePassRv);
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals("Father", goingWith(history, 0)); // newest first, same dates in the order sent
        assertEquals("Vikram Rao (Uncle)", goingWith(history, 1));
        // Binds the first history row directly with view type 0 to read its status, child name,
        // contact and date in the dd MMM yyyy form.
        RecyclerView.ViewHolder mine = history.getAdapter().createViewHolder(history, 0);
        history.getAdapter().bindViewHolder(mine, 0);
        assertEquals("Pending", ((TextView) mine.itemView.findViewById(R.id.pending_gate_pass_cv)).getText().toString());
        assertEquals("Aarav Sharma", ((TextView) mine.itemView.findViewById(R.id.pending_gate_pass_nameTv)).getText().toString());
        assertEquals("9876500001", ((TextView) mine.itemView.findViewById(R.id.pending_gate_pass_contactNumberTv)).getText().toString());
        assertTrue(((TextView) mine.itemView.findViewById(R.id.pending_gate_pass_dateTimeTv)).getText().toString().matches("\\d\\d [A-Z][a-z]{2} \\d{4}"));
    }

    /**
     * Creates a detached holder of the row's own view type and binds it, so any adapter position
     * can be read whether or not it is laid out.
     */
    private static String goingWith(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.pending_gate_pass_goingWithParentTv)).getText().toString();
    }

    /**
     * The sibling has no pickup pass for today, so the empty card shows; creating one refuses a
     * five-digit mobile, accepts ten digits, and a fresh gate pass screen then shows the new pass.
     */
    @Test public void pickupGatePassForTodayShowsOnTheCard() throws Exception {
        signIn("202", "102", "5", "DPS102", "Diya Sharma");
        GatePassTabbedActivity passes = Robolectric.buildActivity(GatePassTabbedActivity.class).setup().get();
        TestSupport.await(() -> passes.findViewById(R.id.mNoDataTodayLl).getVisibility() == View.VISIBLE);
        passes.findViewById(R.id.mCreateNewBt).performClick();
        StudentPickupGatePassActivity pickup = open(shadowOf(passes).getNextStartedActivity(), StudentPickupGatePassActivity.class);
        ((EditText) pickup.findViewById(R.id.edt_name)).setText("Anil Kumar");
        ((EditText) pickup.findViewById(R.id.edt_relationship)).setText("Uncle");
        ((EditText) pickup.findViewById(R.id.edt_mobile)).setText("98123");
        pickup.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) pickup.findViewById(R.id.edt_mobile)).setText("9812345678");
        pickup.findViewById(R.id.btn_submit).performClick();
        assertTrue(okLatestDialog().matches("Pickup gate pass PK-\\d+ created"));

        GatePassTabbedActivity after = Robolectric.buildActivity(GatePassTabbedActivity.class).setup().get();
        TestSupport.await(() -> text(after, R.id.mGatePassIdTv).startsWith("PK-"));
        assertEquals("9812345678", text(after, R.id.mContactNumTv));
    }
}
