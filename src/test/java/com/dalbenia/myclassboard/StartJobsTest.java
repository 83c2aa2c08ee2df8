/*
 * Drives whole parent journeys through real activities against a local SchoolServer started fresh
 * for every test: school selection and sign-in, OTP sign-in, password and username recovery,
 * forced password change, removing and re-adding children, the home screen on two themes, language
 * change, settings and review. Screens are followed by popping the intents each activity starts
 * (next) and building the target with that intent (open). Server replies arrive asynchronously, so
 * every check on loaded data first waits through TestSupport.await. Dialog helpers skip progress
 * dialogs and reset the alert shadow between messages. State written to shared preferences is
 * asserted along the way.
 */
package com.dalbenia.myclassboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbenia.myclassboard.activity.ChangeLanguageActivity;
import com.dalbenia.myclassboard.activity.ChangePasswordActivity;
import com.dalbenia.myclassboard.activity.FeeActivity;
import com.dalbenia.myclassboard.activity.ForgotPasswordActivity;
import com.dalbenia.myclassboard.activity.ForgotUsernameActivity;
import com.dalbenia.myclassboard.activity.InfoActivity;
import com.dalbenia.myclassboard.activity.LoginActivity;
import com.dalbenia.myclassboard.activity.ManageAccountsActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.OTPActivity;
import com.dalbenia.myclassboard.activity.ParentDetailsSelectionForLoginActivity;
import com.dalbenia.myclassboard.activity.ProfileTabsActivity;
import com.dalbenia.myclassboard.activity.ReviewAndRatingActivity;
import com.dalbenia.myclassboard.activity.SchoolSelectionActivity;
import com.dalbenia.myclassboard.activity.SiblingsListActivity;
import com.dalbenia.myclassboard.activity.SplashActivity;
import com.dalbenia.myclassboard.activity.Theme2HomeActivity;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.fragment.BottomSheetDialog1;
import com.dalbenia.myclassboard.server.SchoolServer;
import com.dalbenia.myclassboard.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, recovery, password change, children, home and navigation, language, settings. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Recreated in start and shut down in stop, so no test sees data changed by another.
     */
    private SchoolServer server;

    /**
     * Starts the server first so the first request from any screen reaches it. READ_PHONE_STATE is
     * granted so activities that check for it find it granted.
     */
    @Before public void start() throws Exception {
        server = SchoolServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After public void stop() {
        server.stop();
    }

    /**
     * Waits until the activity has started an intent that names a component, then pops and returns
     * it. Popping consumes the intent, so two calls on the same activity return two different
     * started screens in order.
     */
    private static Intent next(Activity a) throws InterruptedException {
        // system requests (no component, e.g. a permission prompt) are not the app's screens
        TestSupport.await(() -> {
            // Only component-less intents at the head of the queue are dropped; the loop stops at
            // the first intent with a component, which stays queued for getNextStartedActivity
            // below.
            while (shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() == null) {
                shadowOf(a).getNextStartedActivity();
            }
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Fails fast if the intent targets a different screen. Otherwise builds that screen with the
     * same intent so its extras reach it, and setup runs it through create, start and resume.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Finds the view under an Activity, a Dialog or a View; any other root is cast to View and
     * throws ClassCastException, as does a found view that is not a TextView.
     */
    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The latest dialog once it is up and the progress dialogs before it are gone. */
    private static Dialog dialog() throws InterruptedException {
        // A TransparentProgressDialog shown while a request is running would otherwise be taken
        // for the result dialog, so the wait continues until a non-progress dialog is showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.dalbenia.myclassboard.utils.TransparentProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Dismisses the alert after reading its message and resets the shadow, so the next call waits
     * for a new alert instead of reading this one again.
     */
    private static String info() throws InterruptedException {
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        return m;
    }

    /**
     * Waits until no dialog is showing, e.g. after a loading spinner closes, before the test reads
     * views that are filled in once loading ends.
     */
    private static void settle() throws InterruptedException {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Stores the demo school key and names so the login screen talks to the demo school.
     */
    private static LoginActivity login(String user, String password) {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").putString("schoolNameKey", "DEMO")
                .putString("schoolNameURLkey", "demo").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_password, password);
        // Tapping is skipped for an empty username, so login("", "") only opens the screen for the
        // recovery links.
        if (!user.isEmpty()) login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The rows come from the server, so this waits until the adapter reports exactly count rows; a
     * list that never reaches count makes the wait fail.
     */
    private static ListView children(Activity a, int count) throws InterruptedException {
        ListView list = a.findViewById(R.id.profiles_lv);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static void pick(ListView list, int position) {
        // The row view is built from the adapter and passed to performItemClick, so the list's
        // item-click listener runs as it would on a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Signs in as parent1 and picks Aarav, as a parent reaches home. */
    private static NavigationActivity home() throws InterruptedException {
        // parent1 has two children; position 0 is the one the home screen loads with enrollment
        // 101.
        LoginActivity login = login("parent1", "Pass@123");
        ManageAccountsActivity accounts = open(next(login), ManageAccountsActivity.class);
        pick(children(accounts, 2), 0);
        return open(next(accounts), NavigationActivity.class);
    }

    /**
     * Runs the navigation menu action for the item id without opening the drawer.
     */
    private static void drawer(NavigationActivity nav, int item) {
        ((NavigationView) nav.findViewById(R.id.nav_actions)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Covers splash to school code to login, and a relaunch that skips both once signed in.
     */
    @Test public void signInFromTheStartAndAgainOnRelaunch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SchoolSelectionActivity school = open(next(splash), SchoolSelectionActivity.class);
        type(school, R.id.et_school_code, "nowhere");
        school.findViewById(R.id.btn_school_next).performClick();
        // An unknown school code keeps the user on this screen with an alert.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid School Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(school, R.id.et_school_code, "DEMO");
        school.findViewById(R.id.btn_school_next).performClick();
        LoginActivity login = open(next(school), LoginActivity.class);
        // Choosing DEMO stores its API key "demo", which the later requests use.
        assertEquals("demo", TestSupport.prefs().getString("schoolApiUrlKey", ""));

        // Resets the shadow so the wait below sees the login alert rather than the earlier
        // school-code alert.
        ShadowAlertDialog.reset();
        type(login, R.id.et_login_username, "parent1");
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(login, R.id.et_login_password, "Pass@123");
        login.findViewById(R.id.btn_login).performClick();
        // A correct password opens the children screen and stores the signed-in flag and
        // enrollment 101.
        assertEquals(ManageAccountsActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(TestSupport.prefs().getBoolean("isloggedin", false));
        assertEquals("101", TestSupport.prefs().getString("studentEnrollmentIdKey", ""));

        // A second splash with the stored sign-in goes straight to the children screen.
        Activity relaunch = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ManageAccountsActivity.class.getName(), next(relaunch).getComponent().getClassName());
    }

    @Test public void otpSignInSendsTheCodeAndChecksIt() throws Exception {
        TestSupport.prefs().edit().putString("schoolApiUrlKey", "demo").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, "parent2");
        type(login, R.id.et_login_password, "Pass@123");
        login.findViewById(R.id.btn_login).performClick();
        // parent2's sign-in goes to a parent-details screen rather than the children screen, and
        // the mother's option names her.
        ParentDetailsSelectionForLoginActivity details = open(next(login), ParentDetailsSelectionForLoginActivity.class);
        assertTrue(((RadioButton) details.findViewById(R.id.mother)).getText().toString().contains("Meera"));
        ((RadioButton) details.findViewById(R.id.mother)).setChecked(true);
        details.findViewById(R.id.button_send_otp).performClick();
        Intent sent = next(details);
        // The code travels to the OTP screen as the "OTP" extra; the server issues the same code
        // each time.
        String otp = sent.getStringExtra("OTP");
        assertEquals("482911", otp);
        OTPActivity verify = open(sent, OTPActivity.class);
        type(verify, R.id.et_otp, "000000");
        verify.findViewById(R.id.btn_verify_otp).performClick();
        // A wrong code starts nothing; the queue is read directly because next would wait for an
        // intent that never comes.
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        type(verify, R.id.et_otp, otp);
        verify.findViewById(R.id.btn_verify_otp).performClick();
        // The right code opens Theme2HomeActivity and marks the session signed in.
        assertEquals(Theme2HomeActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.prefs().getBoolean("isloggedin", false));
    }

    @Test public void recoversThePasswordAndTheUsername() throws Exception {
        // Opens the login screen without signing in, for its two recovery links.
        LoginActivity login = login("", "");
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity password = open(next(login), ForgotPasswordActivity.class);
        type(password, R.id.id_et_username_FLA, "parent1");
        type(password, R.id.id_et_email_FLA, "someone@else.example");
        password.findViewById(R.id.id_btn_forgotpwLF).performClick();
        // An email that does not match parent1 gives a mismatch message; dismissing it leaves the
        // screen open.
        Dialog d = dialog();
        assertEquals("The username and email do not match our records.", text(d, R.id.id_dialog_alert_text));
        d.findViewById(R.id.id_dialog_alert_yes).performClick();
        assertFalse(password.isFinishing());
        ((RadioButton) password.findViewById(R.id.radioButton_mobile_FLA)).setChecked(true);
        type(password, R.id.id_et_mobile_FLA, "9876500001");
        password.findViewById(R.id.id_btn_forgotpwLF).performClick();
        // The same Dialog object carries the second reply, so the screen reuses one dialog, and
        // the test waits for its text to change to name the mobile number.
        TestSupport.await(() -> text(d, R.id.id_dialog_alert_text).contains("9876500001"));
        assertEquals("A new password has been sent to 9876500001.", text(d, R.id.id_dialog_alert_text));
        d.findViewById(R.id.id_dialog_alert_yes).performClick();
        // Dismissing the success message finishes the screen.
        assertTrue(password.isFinishing());

        login.findViewById(R.id.tv_forgot_username).performClick();
        ForgotUsernameActivity username = open(next(login), ForgotUsernameActivity.class);
        type(username, R.id.mother_mobile_fu_editext, "9876500001");
        type(username, R.id.student_dob_fu_editext, "12 Mar 2015");
        username.findViewById(R.id.fu_next_button).performClick();
        // The typed 2015 date does not match the records.
        Dialog invalid = dialog();
        assertEquals("Invalid details", text(invalid, R.id.tv_rm_msg));
        invalid.findViewById(R.id.tv_rm_yes).performClick();
        username.findViewById(R.id.student_dob_fu_editext).performClick();
        // A 2014 date chosen through the picker matches; the send button appears only after the
        // details check passes, with the email on record filled in.
        AttendanceJobsTest.pickDate(username, 2014, 2, 12);
        username.findViewById(R.id.fu_next_button).performClick();
        TestSupport.await(() -> username.findViewById(R.id.fu_send_button).getVisibility() == View.VISIBLE);
        assertEquals("parent1@demo.example", text(username, R.id.father_mother_email_editext));
        username.findViewById(R.id.fu_send_button).performClick();
        // The same dialog shows again with the sent message; dismissing it finishes the screen.
        TestSupport.await(() -> invalid.isShowing());
        assertEquals("Your username has been sent to parent1@demo.example.", text(invalid, R.id.tv_rm_msg));
        invalid.findViewById(R.id.tv_rm_yes).performClick();
        assertTrue(username.isFinishing());
    }

    @Test public void expiredPasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        LoginActivity login = login("parent3", "Old@123");
        // parent3's old password is expired, so sign-in shows an alert whose positive button opens
        // the change screen.
        AlertDialog expired = (AlertDialog) dialog();
        assertEquals("Your password has expired. Please set a new password.", text(expired, android.R.id.message));
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChangePasswordActivity change = open(next(login), ChangePasswordActivity.class);
        // Waits for loading to end so the username field is already filled with parent3.
        settle();
        assertEquals("parent3", text(change, R.id.et_username));
        type(change, R.id.et_oldPassword, "Old@123");
        type(change, R.id.et_newPassword, "New@123");
        type(change, R.id.et_confirmNeWPassword, "New@123");
        change.findViewById(R.id.submit).performClick();
        // "New@123" is refused for its '@' before any request is sent.
        assertEquals("Please enter alphanumeric characters only", info());
        type(change, R.id.et_newPassword, "NewPass1");
        // Passwords differing only in case count as different.
        type(change, R.id.et_confirmNeWPassword, "newpass1");
        change.findViewById(R.id.submit).performClick();
        assertEquals("New password and confirm password should be the same.", info());
        type(change, R.id.et_confirmNeWPassword, "NewPass1");
        change.findViewById(R.id.submit).performClick();
        Dialog done = dialog();
        assertTrue(text(done, R.id.text).startsWith("Password Changed Successfully."));
        done.findViewById(R.id.yes).performClick();
        // A successful change leads back to login and clears the signed-in flag.
        assertEquals(LoginActivity.class.getName(), next(change).getComponent().getClassName());
        assertFalse(TestSupport.prefs().getBoolean("isloggedin", true));

        // The new password now signs in straight to the children screen.
        assertEquals(ManageAccountsActivity.class.getName(), next(login("parent3", "NewPass1")).getComponent().getClassName());
        assertTrue(TestSupport.prefs().getBoolean("isloggedin", false));
    }

    @Test public void picksRemovesAndAddsAChild() throws Exception {
        ManageAccountsActivity accounts = open(next(login("parent1", "Pass@123")), ManageAccountsActivity.class);
        ListView list = children(accounts, 2);
        assertEquals("Diya Sharma", text(list.getAdapter().getView(1, null, list), R.id.tv_name));
        // The row at position 0 hides its delete icon; the row at position 1 can be removed.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).getVisibility());
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete).performClick();
        TestSupport.await(() -> "Sibling account removed".equals(ShadowToast.getTextOfLatestToast()));
        // After removal the list reloads with one row, and picking it stores a sibling count of 1.
        children(accounts, 1);
        pick(list, 0);
        NavigationActivity nav = open(next(accounts), NavigationActivity.class);
        assertEquals(1, TestSupport.prefs().getInt("siblings_count", 0));
        drawer(nav, R.id.nav_add_sibling);
        SiblingsListActivity add = open(next(nav), SiblingsListActivity.class);
        RecyclerView rv = add.findViewById(R.id.rcylrViwSiblingsList);
        // Waits until row 0 of the sibling list is bound before reading it.
        TestSupport.await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Diya Sharma", text(row, R.id.tv_name));
        // Tapping the row asks for confirmation naming the child in capitals; confirming adds the
        // child back, finishes this screen and the home screen, and shows a toast.
        row.findViewById(R.id.CV_student_timeline_attachments).performClick();
        Dialog d = dialog();
        assertTrue(text(d, R.id.txvYesNoAlertAlert).contains("DIYA SHARMA"));
        d.findViewById(R.id.txvAlertYesBtn).performClick();
        TestSupport.await(add::isFinishing);
        assertEquals("Sibling account added", ShadowToast.getTextOfLatestToast());
        assertTrue(nav.isFinishing());

        ManageAccountsActivity again = Robolectric.buildActivity(ManageAccountsActivity.class).setup().get();
        // With two children again, picking the second stores enrollment 102 and opens FeeActivity
        // instead of home.
        pick(children(again, 2), 1);
        assertEquals(FeeActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals("102", TestSupport.prefs().getString("studentEnrollmentIdKey", ""));
        // Opening the children screen again does not reset the stored enrollment to the first
        // child.
        Robolectric.buildActivity(ManageAccountsActivity.class).setup();
        settle();
        assertEquals("102", TestSupport.prefs().getString("studentEnrollmentIdKey", ""));
    }

    @Test public void homeShowsTheDrawerCardsAndMenusAndLogsOut() throws Exception {
        NavigationActivity nav = home();
        ViewGroup modules = nav.findViewById(R.id.modules_top_linear);
        // Waits for four module sections and the fee card, both filled from the server, before
        // checking notice and attendance cards.
        TestSupport.await(() -> modules.getChildCount() == 4 && "No Fee Dues Pending".equals(text(nav, R.id.totaldues_tx_)));
        assertEquals("School reopens after summer break", text(nav, R.id.subject_tx));
        assertEquals("Present", text(nav, R.id.attendaceStatus_tx));
        android.widget.GridView favourites = nav.findViewById(R.id.gridview_favourite);
        assertEquals(3, favourites.getAdapter().getCount());
        // Tapping rel_fav adds one favourite, 3 becomes 4.
        nav.findViewById(R.id.rel_fav).performClick();
        assertEquals(4, favourites.getAdapter().getCount());
        // Item 1 of the first section opens the timetable as a fragment inside this activity and
        // sets the title; item 7 starts another activity.
        ViewGroup academics = ((ViewGroup) modules.getChildAt(0)).findViewById(R.id.module_menus_grid);
        academics.getChildAt(1).findViewById(R.id.menuGroupLinear).performClick();
        TestSupport.await(() -> nav.getSupportFragmentManager().findFragmentByTag("timetable") != null);
        assertEquals("Time Table", nav.getTitle().toString());
        academics.getChildAt(7).findViewById(R.id.menuGroupLinear).performClick();
        assertEquals("com.dalbenia.myclassboard.activity.DesignMateContentActivity", next(nav).getComponent().getClassName());

        shadowOf(nav).clickMenuItem(R.id.change_password_menu_item);
        assertEquals(ChangePasswordActivity.class.getName(), next(nav).getComponent().getClassName());
        // Item 5 of the fourth section opens a WebView whose URL carries the signed-in ids, here
        // UserID 201 with enrollment 101.
        ViewGroup services = ((ViewGroup) modules.getChildAt(3)).findViewById(R.id.module_menus_grid);
        services.getChildAt(5).findViewById(R.id.menuGroupLinear).performClick();
        Intent web = next(nav);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("/demo/pages/FeedBackForm_App?UserID=201&StudentEnrollmentID=101&OrganisationID=1&BranchID=1&AcademicYearID=5"));
        assertEquals("Feedback Form", web.getStringExtra("Title"));
        // Logging out needs the alert's confirmation, then returns to login and clears the
        // signed-in flag.
        shadowOf(nav).clickMenuItem(R.id.action_logout);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(nav).getComponent().getClassName());
        assertFalse(TestSupport.prefs().getBoolean("isloggedin", true));

        // With ThemeIdKey 2 the children screen is Theme2HomeActivity; its home button opens
        // NavigationActivity with the theme layout visible.
        TestSupport.prefs().edit().putInt("ThemeIdKey", 2).commit();
        Theme2HomeActivity theme2 = Robolectric.buildActivity(Theme2HomeActivity.class).setup().get();
        children(theme2, 2);
        theme2.findViewById(R.id.home).performClick();
        NavigationActivity nav2 = open(next(theme2), NavigationActivity.class);
        assertEquals(View.VISIBLE, nav2.findViewById(R.id.theme_layout).getVisibility());
        // The floating button opens BottomSheetDialog1, whose list shows the four modules once
        // loaded.
        nav2.findViewById(R.id.fab_button).performClick();
        TestSupport.await(() -> nav2.findViewById(R.id.lv_sheet_modules) != null);
        ListView sheetModules = nav2.findViewById(R.id.lv_sheet_modules);
        TestSupport.await(() -> sheetModules.getAdapter() != null && sheetModules.getAdapter().getCount() == 4);
        assertTrue(nav2.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog1") instanceof BottomSheetDialog1);
        // Manage goes back to Theme2HomeActivity with "Manage Siblings" as its ToActivity extra.
        nav2.findViewById(R.id.nav_manage).performClick();
        Intent manage = next(nav2);
        assertEquals(Theme2HomeActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("Manage Siblings", manage.getStringExtra("ToActivity"));
    }

    @Test public void aSchoolOnAnotherThemeHasItsColourOnTheHomeBar() throws Exception {
        // Signs in first so the stored student and school data exist for the home screen built
        // below.
        home();
        // Theme 0 with a stored primary_color; the toolbar background must be a ColorDrawable of
        // exactly that value.
        TestSupport.prefs().edit().putInt("ThemeIdKey", 0).putInt("primary_color", 0xFF2E7D32).commit();
        NavigationActivity other = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ToActivity", "timetable")).setup().get();
        settle();
        assertEquals(0xFF2E7D32, ((android.graphics.drawable.ColorDrawable) other.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test public void changesTheLanguageFromTheChildrenScreen() throws Exception {
        // Reaches the children screen, then waits for loading to end and the options menu to show
        // the language item before tapping it.
        ManageAccountsActivity accounts = open(next(login("parent1", "Pass@123")), ManageAccountsActivity.class);
        children(accounts, 2);
        settle();
        TestSupport.await(() -> shadowOf(accounts).getOptionsMenu() != null
                && shadowOf(accounts).getOptionsMenu().findItem(R.id.menu_change_language).isVisible());
        shadowOf(accounts).clickMenuItem(R.id.menu_change_language);
        ChangeLanguageActivity a = open(next(accounts), ChangeLanguageActivity.class);
        RadioGroup group = a.findViewById(R.id.language_radio_group);
        TestSupport.await(() -> group.getChildCount() > 0);
        // The server offers two languages, Hindi second; choosing it stores id 2 and the name, and
        // finishes the screen.
        assertEquals(2, group.getChildCount());
        RadioButton hindi = (RadioButton) group.getChildAt(1);
        assertEquals("Hindi", hindi.getText().toString());
        hindi.setChecked(true);
        a.findViewById(R.id.change_item_tv).performClick();
        assertEquals(2, TestSupport.prefs().getInt("ChangedLanguageId", 0));
        assertEquals("Hindi", TestSupport.prefs().getString("ChangedLanguage", ""));
        assertTrue(a.isFinishing());

        // Picking a child afterwards loads home with module titles, item titles and favourites in
        // Hindi.
        pick(children(accounts, 2), 0);
        NavigationActivity nav = open(next(accounts), NavigationActivity.class);
        TestSupport.await(() -> nav.findViewById(R.id.gridview_favourite) != null && ((ViewGroup) nav.findViewById(R.id.modules_top_linear)).getChildCount() == 4
                && ((android.widget.GridView) nav.findViewById(R.id.gridview_favourite)).getAdapter() != null);
        ViewGroup modules = nav.findViewById(R.id.modules_top_linear);
        android.widget.GridView favourites = nav.findViewById(R.id.gridview_favourite);
        assertEquals("शैक्षणिक", text(modules.getChildAt(0), R.id.module_title));
        assertEquals("समय सारणी", text(((ViewGroup) modules.getChildAt(0).findViewById(R.id.module_menus_grid)).getChildAt(1), R.id.itemTitle));
        assertEquals("उपस्थिति", text(favourites.getAdapter().getView(0, null, favourites), R.id.favorite_tv));
    }

    @Test public void settingsReviewAndAbout() throws Exception {
        NavigationActivity nav = home();
        drawer(nav, R.id.nav_about);
        InfoActivity about = open(next(nav), InfoActivity.class);
        // The about screen shows the school's name.
        assertTrue(text(about, R.id.text2).contains("Demo Public School"));
        drawer(nav, R.id.nav_profile);
        ProfileTabsActivity profile = open(next(nav), ProfileTabsActivity.class);
        shadowOf(profile).clickMenuItem(R.id.setting_action);
        SettingsActivity settings = open(next(profile), SettingsActivity.class);
        settle();
        // The review and rating entry is visible once settings finish loading.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.review_and_ratingll).getVisibility());
        settings.findViewById(R.id.note_tv_help).performClick();
        Intent help = next(settings);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help URL is the server base plus the notifications path; fetching it directly checks
        // the server serves that page.
        assertEquals(server.baseUrl() + "/notifications/notifications/", help.getStringExtra("URL"));
        assertTrue(new String(new URL(help.getStringExtra("URL")).openStream().readAllBytes()).contains("<h3>Notifications</h3>"));
        settings.findViewById(R.id.review_and_ratingll).performClick();
        ReviewAndRatingActivity review = open(next(settings), ReviewAndRatingActivity.class);
        review.findViewById(R.id.btn_save).performClick();
        // Saving with an empty review is refused with an alert.
        assertEquals("Please enter review", info());
        type(review, R.id.review, "Clear notices and timely updates.");
        ((RatingBar) review.findViewById(R.id.rating)).setRating(4);
        // A rating of 4 is labelled "Very Good" before saving.
        assertEquals("Very Good", text(review, R.id.txt_rating_status));
        review.findViewById(R.id.btn_save).performClick();
        AlertDialog thanks = (AlertDialog) dialog();
        assertEquals("Thank you for your review and rating.", text(thanks, android.R.id.message));
        // Confirming the thank-you alert finishes the review screen.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(review::isFinishing);
    }
}
