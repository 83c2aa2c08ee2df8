/*
 * Hosts the student screens of the app in one fragment container, behind a navigation drawer or,
 * for theme 2, a bottom bar. onCreate reads the saved theme id and session values from
 * SharedPreferences and sets up the toolbar, drawer and bottom bar for that theme. It then
 * requests the module menu list. Only a successful response builds the drawer's module grid
 * (createMenus) and opens the first page (loadPage), chosen from the "ToActivity" extra. Drawer
 * taps, grid taps, back presses and action bar items all route string keys to replaceFragment,
 * which swaps the fragment in R.id.nav_fragment using the key as its tag; a few keys start another
 * activity and finish this one, and Zoom classes and course-pack content need one or two extra
 * requests first.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.AdmissionEnquiryFormFragment;
import com.dalbenia.myclassboard.fragment.AnecdotesFragment;
import com.dalbenia.myclassboard.fragment.AnnouncementsFragment;
import com.dalbenia.myclassboard.fragment.AssignmentTabsFragment;
import com.dalbenia.myclassboard.fragment.AttendanceTabsFragment;
import com.dalbenia.myclassboard.fragment.BottomSheetDialog1;
import com.dalbenia.myclassboard.fragment.ClassDiaryFragment;
import com.dalbenia.myclassboard.fragment.ConversationGroupFragment;
import com.dalbenia.myclassboard.fragment.DisciplineFragment;
import com.dalbenia.myclassboard.fragment.DynamicFormsFragment;
import com.dalbenia.myclassboard.fragment.EvaluationReportCardFragment;
import com.dalbenia.myclassboard.fragment.EventCalendarTabsFragment;
import com.dalbenia.myclassboard.fragment.EventsFragment;
import com.dalbenia.myclassboard.fragment.FeedbackFormsFragment;
import com.dalbenia.myclassboard.fragment.GoogleClassRoomsAnnouncementsFragment;
import com.dalbenia.myclassboard.fragment.GoogleClassRoomsAssignmentsFragment;
import com.dalbenia.myclassboard.fragment.HandBookFragment;
import com.dalbenia.myclassboard.fragment.HealthTabsFragment;
import com.dalbenia.myclassboard.fragment.IPEFragment;
import com.dalbenia.myclassboard.fragment.ImpressAccountFragment;
import com.dalbenia.myclassboard.fragment.LearningFragment;
import com.dalbenia.myclassboard.fragment.LibraryClassFragment;
import com.dalbenia.myclassboard.fragment.LunchMenuFragment;
import com.dalbenia.myclassboard.fragment.MenuHomeFragment1;
import com.dalbenia.myclassboard.fragment.MessagesTabsFragment;
import com.dalbenia.myclassboard.fragment.NewGalleryFragment;
import com.dalbenia.myclassboard.fragment.NotificationsFragment;
import com.dalbenia.myclassboard.fragment.ObjectiveFragment;
import com.dalbenia.myclassboard.fragment.OnlineExamsFragment;
import com.dalbenia.myclassboard.fragment.OnlineZoomClassesTabsFragment;
import com.dalbenia.myclassboard.fragment.OtherExamsReportCardFragment;
import com.dalbenia.myclassboard.fragment.ParentChatFragment;
import com.dalbenia.myclassboard.fragment.ParentConcernFormFragment;
import com.dalbenia.myclassboard.fragment.RepotCardFragment;
import com.dalbenia.myclassboard.fragment.StudentDailyLogFragment;
import com.dalbenia.myclassboard.fragment.SummativeExamsFragment;
import com.dalbenia.myclassboard.fragment.TimetableFragment;
import com.dalbenia.myclassboard.fragment.TransportInfoFragment;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;
import com.dalbenia.myclassboard.model.MenuModelClass;
import com.dalbenia.myclassboard.model.ModuleModelClass;
import com.dalbenia.myclassboard.model.StudentInActiveMenusModel;
import com.dalbenia.myclassboard.model.ZoomCredentialsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the fee-due dialog's OK button. The NavigationView listener
 * handles taps on standard drawer menu items, while the custom module grid and drawer header call
 * the two-argument onNavigationItemSelected overload instead.
 */
public class NavigationActivity extends BaseActivity
        implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private static final String TAG = NavigationActivity.class.getCanonicalName();
    /**
     * Id fields default to "0" and are passed to Integer.parseInt when requests are built, so a
     * missing preference sends 0. A stored value that is not a number would throw
     * NumberFormatException at that point. menuTitle, when not empty, replaces the default page
     * title in loadPage.
     */
    private String ServiceURL = "", userId = "0", organizationName = "", studentEnrolmentId = "0", menuTitle = "";
    /**
     * Holds the live instance from onCreate until onDestroy. The network callbacks pass it to
     * Utility.showAlertDialog, so those callbacks depend on it being set before any request
     * starts.
     */
    public static Activity mActivityObj;
    private SharedPreferences mSharedPref;
    /**
     * Obtained once in onCreate; both logout paths write "isloggedin" = false through it and
     * commit synchronously before starting LoginActivity.
     */
    private android.content.SharedPreferences.Editor mEditor;
    /**
     * One loader is shared by every request in this class: each caller shows it only if it is not
     * already showing, and each callback dismisses it only if it is showing, so overlapping
     * requests never stack two dialogs.
     */
    private TransparentProgressDialog mProgressbar;
    private Context context;
    /**
     * toActivity is the start-page key from the intent; null selects the home page. dbName stays
     * empty until GetStudentDetailsLearning fills it and getCoursePacks sends it.
     */
    private String toActivity = null, orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0", dbName = "", branchNameStr = "";
    private Dialog mDialogAlert;
    private TextView mAlertText, mDialogeAlertYes;
    /**
     * Replaced by the body of the GetMenuList response; createMenus reads it to build one block
     * per module.
     */
    private ArrayList<ModuleModelClass> modules = new ArrayList<ModuleModelClass>();
    /**
     * Menu ids the student may not open, each with a message. A grid tap whose menu id is in this
     * list shows that message instead of navigating.
     */
    private ArrayList<StudentInActiveMenusModel> studentInActiveMenus = new ArrayList<>();
    private String live_classes_url = "";
    /**
     * masterClassId starts at 0 and is set from the SOAP result before getCoursePacks uses it.
     * languageId is sent with the menu request so the server can return localized titles.
     */
    private int masterClassId, primaryColor, languageId;
    private ImageButton home_nav, notification_nav, manage_nav, live_nav, fab_button;
    private Typeface tf;
    /**
     * True while the bottom-sheet fragment is attached over the content. The fab click handler and
     * onBackPressed flip it together with the fab rotation, so the flag and the UI must change in
     * the same step.
     */
    private Boolean isUp = false;
    /**
     * A single instance is reused, so the remove in the fab handler and in onBackPressed targets
     * the same object that replace attached.
     */
    private Fragment frag = new BottomSheetDialog1();
    /**
     * Assigned in onCreateOptionsMenu. They stay null until the action bar menu exists, which is
     * why onResume checks manageAccountsMenuItem for null.
     */
    private MenuItem manageAccountsMenuItem, notificationsMenuItem, menuItemHome;
    private LinearLayout themeLayout;
    /**
     * Default used when "ThemeIdKey" has never been saved, so a fresh install gets the
     * drawer-toggle layout.
     */
    private int themeId = 1;
    private Toolbar toolbar, toolbar1;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Order matters here. The layout must be set before any findViewById. The theme id must be
     * read before the toolbars are configured. Preferences and the typeface must be loaded before
     * getHeadLayout fills the header. loadMenuData comes last, because its callback calls
     * createMenus and loadPage, which use the views and fields prepared above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports this screen to Firebase Analytics under a fixed screen name and enables
        // analytics collection for the app.
        mFirebaseAnalytics.setCurrentScreen(this, "Slider Home Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Set before any request is started, because the failure callbacks hand this reference to
        // Utility.showAlertDialog.
        mActivityObj = this;
        // The application context, not the activity, is used for preferences, toasts, Glide and
        // most intents, so none of these hold a reference to this activity.
        context = getApplicationContext();

        // Inflating view objects from layout XML
        navigationView = (NavigationView) findViewById(R.id.nav_view); // Declaring and initialising Navigation View instance

		// Taps on items inflated into the NavigationView's own menu arrive at
		// onNavigationItemSelected(MenuItem).
		navigationView.setNavigationItemSelectedListener(this);

        // Extras are optional. Without them toActivity stays null and loadPage opens the home
        // page, and menuTitle stays empty so each page keeps its default title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toActivity = bundle.getString("ToActivity");
            menuTitle = bundle.getString("MenuTitle", "");
        }
        // Created once and reused by getMenus, getZoomUserCredentials, getCoursePacks and
        // GetStudentDetailsLearning.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loader);
        mSharedPref = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Theme ids: 1 uses toolbar with a drawer toggle. 2 uses toolbar1, locks the drawer closed
        // and shows the bottom bar. Any other value is laid out like 1, with the
        // colours of Constants.setAppTheme.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Both toolbars are in the layout. Each theme shows one, hides the other and makes the
        // visible one the support action bar, so later getSupportActionBar calls refer to it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);

        // theme change for color status bar
        switch (themeId) {
            case 1:
                // set color to status bar
                Window window = mActivityObj.getWindow();
                // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // what lets setStatusBarColor take effect on the window.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.colorWhite));
                toolbar.setVisibility(View.VISIBLE);
                toolbar1.setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                // getSupportActionBar is non-null here only because setSupportActionBar ran on the
                // line above. Zero elevation removes the toolbar shadow.
                getSupportActionBar().setElevation(0);
                break;
            case 2:
                // set color to status bar
                Window window1 = mActivityObj.getWindow();
                window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window1.setStatusBarColor(ContextCompat.getColor(mActivityObj, R.color.colorWhite));
                toolbar.setVisibility(View.GONE);
                toolbar.setMinimumHeight(100);
                toolbar1.setVisibility(View.VISIBLE);
                // Theme 2 makes toolbar1 the action bar, so the options menu inflated later is
                // attached to it rather than to the hidden toolbar.
                setSupportActionBar(toolbar1);
                getSupportActionBar().setElevation(0);
                break;
            default:
                toolbar1.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(toolbar);
                // After setSupportActionBar, so the theme colour reaches the toolbar.
                Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
                getSupportActionBar().setElevation(0);
        }

        // The same DrawerLayout is looked up again in replaceFragment and onBackPressed, so it is
        // not stored in a field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // theme change for drawer navigation
        switch (themeId) {
            case 1:
                // The toggle draws the drawer icon on the toolbar and opens or closes the drawer
                // when it is tapped. syncState sets the icon to match whether the drawer is
                // currently open.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();
                break;
            case 2:
                // In theme 2 the drawer cannot be opened by swiping; the bottom bar provides
                // navigation instead, and replaceFragment and onBackPressed reapply this lock.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            default:
                ActionBarDrawerToggle toggle1 = new ActionBarDrawerToggle(this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle1);
                toggle1.syncState();
        }

        // Session values saved by earlier screens under fixed keys. The string ids are parsed to
        // int only when a request is built, so a missing key simply yields the default shown on
        // each line.
        ServiceURL = mSharedPref.getString(
                "schoolNameURLkey", ServiceURL);
        live_classes_url = mSharedPref.getString(
                "StudentGUID", live_classes_url);
        organizationName = mSharedPref.getString(
                "OrganisationNameKey", organizationName);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey",
                academicYearId);
        userId = mSharedPref.getString("UseridKey", userId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        // Falls back to the app's colorPrimary resource when no primary colour has been stored.
        primaryColor = mSharedPref.getInt("primary_color", context.getResources().getColor(R.color.colorPrimary));
        branchNameStr = mSharedPref.getString("branchnameKey", "");
        // Sent as the language parameter of GetMenuList; 0 is used when no language change has
        // been saved.
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        // The "[]" default makes Gson return an empty list when nothing is stored, so every grid
        // item is treated as active and the click handler's loop has a list to scan.
        String inActiveMenus = mSharedPref.getString("InActiveMenus", "[]");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // StudentInActiveMenusModel objects rather than generic maps.
        ArrayList<StudentInActiveMenusModel> studentInActiveMenuList = gson.fromJson(inActiveMenus, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
        }.getType());
        studentInActiveMenus = studentInActiveMenuList;

        // Loaded before getHeadLayout, which applies this typeface to the three header text views.
        tf = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        // The bottom navigation bar. Only theme 2 shows it; every other theme relies on the
        // drawer.
        themeLayout = (LinearLayout) findViewById(R.id.theme_layout);

        // theme change for the bottom navigation layout
        switch (themeId) {
            case 1:
                themeLayout.setVisibility(View.GONE);
                break;
            case 2:
                themeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                themeLayout.setVisibility(View.GONE);
                break;
        }

        // Runs after tf and mSharedPref are set, because it reads profile values from preferences
        // and applies the typeface.
        getHeadLayout();

        // Checking Android platform version and if Android version is "Marshmallow(6.0)" or above then checking and getting required permisson(s) from user to use devices resources
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23, so older devices skip the request.
            getMultiplePermissions();
        }

        // Home replaces the page in place. The other bottom-bar buttons hand off to
        // Theme2HomeActivity with a "ToActivity" key and finish this activity.
        home_nav = (ImageButton) findViewById(R.id.nav_home);
        home_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier tint before applying the selected colour, so the button shows
                // the selected state after a tap.
                home_nav.clearColorFilter();
                home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                Fragment fr = new MenuHomeFragment1();
                replaceFragment(fr, organizationName, "Home");
            }
        });

        manage_nav = (ImageButton) findViewById(R.id.nav_manage);
        manage_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Manage Siblings" is the key Theme2HomeActivity receives; this activity
                // finishes, so back from there does not return here.
                Intent intent = new Intent(context, Theme2HomeActivity.class);
                intent.putExtra("ToActivity", "Manage Siblings");
                startActivity(intent);
                finish();
            }
        });

        notification_nav = (ImageButton) findViewById(R.id.nav_notification);
        notification_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Theme2HomeActivity.class);
                intent.putExtra("ToActivity", "Notifications");
                intent.putExtra("MenuTitle", "Notifications");
                startActivity(intent);
                finish();
            }
        });

        live_nav = (ImageButton) findViewById(R.id.nav_live);
        live_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Theme2HomeActivity.class);
                intent.putExtra("ToActivity", "Mcb Live");
                intent.putExtra("MenuTitle", "Mcb Live");
                startActivity(intent);
                finish();
            }
        });

        // Toggles the bottom-sheet fragment. The fab is rotated 45 degrees while the sheet is open
        // and reset to 0 when it is closed.
        fab_button = (ImageButton) findViewById(R.id.fab_button);
        fab_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUp true means the sheet is showing, so it is removed. Otherwise frag is placed
                // into android.R.id.content, the activity's root content view, so it sits above
                // the whole screen under the tag "BottomSheetDialog1".
                if (isUp) {
                    fab_button.setRotation(0);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
                    int i = fragmentManager.getBackStackEntryCount();
                    fragmentTransaction.remove(frag).commit();

                } else {
                    fab_button.setRotation(45);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
                    fragmentTransaction.replace(android.R.id.content, frag, "BottomSheetDialog1").commit();
                }
                // Flipped after the transaction is committed, so the next tap takes the other
                // branch; onBackPressed resets it to false when it closes the sheet.
                isUp = !isUp;
            }
        });

        // The fee-due alert dialog is built once with a dimmed background and can be dismissed by
        // touching outside it. Its OK button is handled in onClick.
        mDialogAlert = new Dialog(this, R.style.AppTheme_Dialog_Alert);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();  //Set dim amount here
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.dialog_alert);
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = (TextView) mDialogAlert.findViewById(R.id.text);
        mDialogeAlertYes = (TextView) mDialogAlert
                .findViewById(R.id.ok_button);
        // The activity itself is the listener; onClick tells this button apart by reference.
        mDialogeAlertYes.setOnClickListener(this);

        // Last step of onCreate: the menu request's success callback builds the drawer grid and
        // opens the first page.
        loadMenuData();
    }

    /**
     * Called only from getMenus' success callback, after createMenus, so no page appears when the
     * network check or the menu request fails. Each recognised key uses menuTitle if it is not
     * empty, otherwise a default title. Example: ToActivity "Gallery" with no MenuTitle opens
     * NewGalleryFragment titled "Photo Gallery" with tag "gallery".
     */
    private void loadPage() {

        // Keys are matched ignoring case. A missing, empty, "null" or "home" value opens the theme's home
        // page, and an unknown value opens nothing. "feedetails" and "schoolstore" leave this
        // activity instead of showing a page.
        if (toActivity != null && toActivity.length() != 0 && !toActivity.equalsIgnoreCase("null") && !toActivity.equalsIgnoreCase("home")) {
            if (toActivity.equalsIgnoreCase("announcements")) {
                String title = "Announcements";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                // The tag is the lower-case key, not "Home", so onBackPressed on this page returns
                // to the home fragment instead of leaving the activity.
                replaceFragment(new AnnouncementsFragment(), title, "announcements");
            } else if (toActivity.equalsIgnoreCase("eventcalendar")) {
                String title = "Event Calendar";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                EventCalendarTabsFragment fragment = new EventCalendarTabsFragment();
                replaceFragment(fragment, title, "eventcalendar");
            } else if (toActivity.equalsIgnoreCase("gallery")) {
                String title = "Photo Gallery";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new NewGalleryFragment(), title, "gallery");
            } else if (toActivity.equalsIgnoreCase("assignments")) {
                String title = "Assignments";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new AssignmentTabsFragment(), title, "assignments");
            } else if (toActivity.equalsIgnoreCase("feedetails")) {
                // Fee details are a separate activity; finishing here means back from FeeActivity
                // does not return to this screen.
                Intent intent = new Intent(this, FeeActivity.class);
                startActivity(intent);
                finish();
            } else if (toActivity.equalsIgnoreCase("reportcard")) {
                String title = "Report Card";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new RepotCardFragment(), title, "reportcard");
            } else if (toActivity.equalsIgnoreCase("classdiary")) {
                String title = "Daily Diary";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ClassDiaryFragment(), title, "classdiary");
            } else if (toActivity.equalsIgnoreCase("timetable")) {
                String title = "Timetable";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new TimetableFragment(), title, "timetable");
            } else if (toActivity.equalsIgnoreCase("messages")) {
                String title = "Messages";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new MessagesTabsFragment(), title, "messages");
            } else if (toActivity.equalsIgnoreCase("attendance")) {
                String title = "Attendance";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new AttendanceTabsFragment(), title, "attendance");
            } else if (toActivity.equalsIgnoreCase("conversations")) {
                String title = "Conversation";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ConversationGroupFragment(), title, "conversations");
            } else if (toActivity.equalsIgnoreCase("monthlyevents")) {
                String title = "Monthly Events";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new EventsFragment(), title, "monthlyevents");
            } else if (toActivity.equalsIgnoreCase("transportinfo")) {
                String title = "Transport";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new TransportInfoFragment(), title, "transportinfo");
            } else if (toActivity.equalsIgnoreCase("lunchmenu")) {
                String title = "Lunch Menu";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new LunchMenuFragment(), title, "lunchmenu");
            } else if (toActivity.equalsIgnoreCase("library")) {
                String title = "Library";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new LibraryClassFragment(), title, "library");
            } else if (toActivity.equalsIgnoreCase("health")) {
                String title = "Health";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new HealthTabsFragment(), title, "health");
            } else if (toActivity.equalsIgnoreCase("objectiveexams")) {
                String title = "Objective Exams";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ObjectiveFragment(), title, "objectiveexams");
            } else if (toActivity.equalsIgnoreCase("learning")) {
                String title = "Learning";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new LearningFragment(), title, "learning");
            } else if (toActivity.equalsIgnoreCase("onlineexam")) {
                String title = "Online Exams";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new OnlineExamsFragment(), title, "onlineexam");
            } else if (toActivity.equalsIgnoreCase("anecdotes")) {
                String title = "Anecdotes";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new AnecdotesFragment(), title, "anecdotes");
            } else if (toActivity.equalsIgnoreCase("chat")) {
                String title = "Chat";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ParentChatFragment(), title, "chat");
            } else if (toActivity.equalsIgnoreCase("parentconcernform")) {
                String title = "Parent Concern Form";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ParentConcernFormFragment(), title, "parentconcernform");
            } else if (toActivity.equalsIgnoreCase("schoolstore")) {
                Intent intent = new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class);
                startActivity(intent);
                finish();
            } else if (toActivity.equalsIgnoreCase("dynamicforms")) {
                String title = "Student Forms";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new DynamicFormsFragment(), title, "dynamicforms");
            } else if (toActivity.equalsIgnoreCase("feedbackforms")) {
                String title = "Feedback Forms";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new FeedbackFormsFragment(), title, "feedbackforms");
            } else if (toActivity.equalsIgnoreCase("evaluationreportcard")) {
                String title = "Evaluation Report Card";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new EvaluationReportCardFragment(), title, "evaluationreportcard");
            } else if (toActivity.equalsIgnoreCase("impressaccount")) {
                String title = "Impress Account";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new ImpressAccountFragment(), title, "impressaccount");
            } else if (toActivity.equalsIgnoreCase("hand_book")) {
                String title = "Hand Book";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new HandBookFragment(), title, "hand_book");
            } else if (toActivity.equalsIgnoreCase("ipeexams")) {
                String title = "IPE Exams";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new IPEFragment(), title, "ipeexams");
            } else if (toActivity.equalsIgnoreCase("discipline")) {
                String title = "Discipline";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new DisciplineFragment(), title, "discipline");
            } else if (toActivity.equalsIgnoreCase("siblingenquiry")) {
                String title = "Sibling Enquiry";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new AdmissionEnquiryFormFragment(), title, "siblingenquiry");
            } else if (toActivity.equalsIgnoreCase("otherexams")) {
                String title = "Other Exams";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new OtherExamsReportCardFragment(), title, "otherexams");
            } else if (toActivity.equalsIgnoreCase("summative_exams")) {
                String title = "Summative Exams";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new SummativeExamsFragment(), title, "summative_exams");
            } else if (toActivity.equalsIgnoreCase("designmatecontent")) {
                // check for the Internet connection
                if (Utility.hasNetworkConnection(context)) {
                    // Starts the two-step chain GetStudentDetailsLearning then getCoursePacks,
                    // which finally opens DesignMateContentActivity. No fragment is placed here.
                    new GetStudentDetailsLearning().execute();
                } else {
                    Toast.makeText(context, "Check your Network Connection",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (toActivity.equalsIgnoreCase("zoom_online_classes")){
                String title = "Online Classes";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                // The Zoom page needs SDK credentials from the server first. The fragment is
                // placed in the response callback, with this title and key.
                getZoomCredentials(title, "zoom_online_classes");
            } else if (toActivity.equalsIgnoreCase("google_class_rooms_announcements")){
                String title = "Google ClassRoom Announcements";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new GoogleClassRoomsAnnouncementsFragment(), title, "google_class_rooms_announcements");
            } else if (toActivity.equalsIgnoreCase("google_class_rooms_assignments")){
                String title = "Google ClassRoom Assignments";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new GoogleClassRoomsAssignmentsFragment(), title, "google_class_rooms_assignments");
            } else if (toActivity.equalsIgnoreCase("studentdailylogreport")){
                String title = "Student Daily Log";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new StudentDailyLogFragment(), title, "studentdailylogreport");
            } else if (toActivity.equalsIgnoreCase("notifications")){
                String title = "Notifications";
                if (menuTitle.length() > 0)
                    title = menuTitle;
                replaceFragment(new NotificationsFragment(), title, "notifications");
            }
        } else {
            // theme change for drawer navigation
            switch (themeId) {
                // With no start key, home opens with the organization name as its title and tag
                // "Home". Theme 2 also tints the bottom-bar home button as selected.
                case 1:
                    replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                    break;
                case 2:
                    home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                    Fragment fr = new MenuHomeFragment1();
                    replaceFragment(fr, organizationName, "Home");
                    break;
                default:
                    replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
            }
        }

    }

    /**
     * Fills the drawer header with the student's picture, name, admission number and class with
     * section, all read from preferences. The views are looked up through navigationView, so the
     * header must be part of it.
     */
    private void getHeadLayout() {
        ImageView profilePicImageView;
        TextView nametv, admissionNumbertv, classSectiontv;
        String profilePicturePath = "", displayName = "", className = "", admissionNo = "";

        // Getting ImageView and TextView instance from the header
        profilePicImageView = (ImageView) navigationView
                .findViewById(R.id.icon);
        nametv = (TextView) navigationView.findViewById(R.id.title);
        admissionNumbertv = (TextView) navigationView.findViewById(R.id.admissionNumbertv);
        classSectiontv = (TextView) navigationView.findViewById(R.id.classSectionTv);
        RelativeLayout profileTopLayout = (RelativeLayout) navigationView.findViewById(R.id.profileTopLayout);

        RelativeLayout gradientLayout = (RelativeLayout) navigationView.findViewById(R.id.gradientLayout);
        // Applies the gradient drawable as the background of the header area.
        gradientLayout.setBackground(getDrawable(R.drawable.bg_gradient));

        profilePicturePath = mSharedPref.getString(
                "ProfilePicPath", "");
        displayName = mSharedPref.getString("Name", "");
        className = mSharedPref.getString("Class", "");
        admissionNo = mSharedPref.getString("EnrollmentCode", "");

        // Loading profile image
        if (profilePicturePath.length() > 0) {
            Picasso.get()
                    .load(profilePicturePath)
                    .error(R.drawable.profile_placeholder)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(profilePicImageView);
        } else {
            Picasso.get()
                    .load(R.drawable.profile_placeholder)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(profilePicImageView);
        }

        nametv.setTypeface(tf);
        admissionNumbertv.setTypeface(tf);
        classSectiontv.setTypeface(tf);
        nametv.setText(displayName);
        admissionNumbertv.setText(admissionNo);
        // Joins class and section with " >> "; for example Class "5" and section "A" give "5 >>
        // A", and a missing section gives "5 >> ".
        classSectiontv.setText(className + " >> "
                + mSharedPref.getString("SectionNameKey", ""));
    }

    /**
     * Logs a PAGE_NAVIGATION event with the stored user name on every resume, then updates the
     * manage-accounts item. The update is skipped before the options menu exists;
     * onCreateOptionsMenu applies the same rule the first time.
     */
    @Override
    protected void onResume() {
        String username = context.getSharedPreferences(
                "", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_NAVIGATION", params);

        super.onResume();

        int siblingCnt = mSharedPref.getInt("siblings_count", 0);
        if (manageAccountsMenuItem != null) {
            // Example: siblings_count 2 shows the item in themes 1 and other values and hides it
            // in theme 2; siblings_count 0 or 1 hides it in every theme.
            if (siblingCnt > 1) {
                // theme change for drawer navigation
                switch (themeId) {
                    case 1:
                        manageAccountsMenuItem.setVisible(true);
                        break;
                    case 2:
                        manageAccountsMenuItem.setVisible(false);
                        break;
                    default:
                        manageAccountsMenuItem.setVisible(true);
                        break;
                }

            } else {
                manageAccountsMenuItem.setVisible(false);
            }
        }

    }

    /*
     * called when user select a menu item from the navigationView
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The condensed title carries the routing key, while getTitle gives the text shown to the
        // user and used as the page title.
        String key = menuItem.getTitleCondensed().toString();

        // These four keys return before the switch. They either start another activity or wait for
        // a network response, so they never reach replaceFragment from this method.
        if (key.equalsIgnoreCase("designmatecontent")) {
            // check for the Internet connection
            if (Utility.hasNetworkConnection(context)) {
                new GetStudentDetailsLearning().execute();
            } else {
                Toast.makeText(context, "Check your Network Connection",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (key.equalsIgnoreCase("feedetails")) {
            Intent intent = new Intent(this, FeeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(key.equalsIgnoreCase("schoolstore")){
            Intent intent = new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(key.equalsIgnoreCase("zoom_online_classes")){
            getZoomCredentials(menuItem.getTitle().toString(), key);
            return true;
        }

        Fragment newFragment = null;
        String title = "";
        // A key matching no case leaves newFragment null, and replaceFragment then changes neither
        // page, title nor drawer.
        switch (key.toLowerCase()) {
            case "home":
                // theme change for drawer navigation
                switch (themeId) {
                    case 1:
                        newFragment = new MenuHomeFragment1();
                        break;
                    case 2:
                        home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                        newFragment = new MenuHomeFragment1();
                        break;
                    default:
                        newFragment = new MenuHomeFragment1();
                }
                break;
            case "announcements":
                newFragment = new AnnouncementsFragment();
                break;
            case "eventcalendar":
                newFragment = new EventCalendarTabsFragment();
                break;
            case "gallery":
                newFragment = new NewGalleryFragment();
                break;
            case "assignments":
                newFragment = new AssignmentTabsFragment();
                break;
            case "feedetails":
                Intent intent = new Intent(this, FeeActivity.class);
                startActivity(intent);
                finish();
                break;
            case "reportcard":
                newFragment = new RepotCardFragment();
                break;
            case "classdiary":
                newFragment = new ClassDiaryFragment();
                break;
            case "timetable":
                newFragment = new TimetableFragment();
                break;
            case "messages":
                newFragment = new MessagesTabsFragment();
                break;
            case "attendance":
                newFragment = new AttendanceTabsFragment();
                break;
            case "conversations":
                newFragment = new ConversationGroupFragment();
                break;
            case "monthlyevents":
                newFragment = new EventsFragment();
                break;
            case "transportinfo":
                newFragment = new TransportInfoFragment();
                break;
            case "lunchmenu":
                newFragment = new LunchMenuFragment();
                break;
            case "library":
                newFragment = new LibraryClassFragment();
                break;
            case "health":
                newFragment = new HealthTabsFragment();
                break;
            case "objectiveexams":
                newFragment = new ObjectiveFragment();
                break;
            case "learning":
                newFragment = new LearningFragment();
                break;
            case "onlineexam":
                newFragment = new OnlineExamsFragment();
                break;
            case "anecdotes":
                newFragment = new AnecdotesFragment();
                break;
            case "chat":
                newFragment = new ParentChatFragment();
                break;
            case "parentconcernform":
                newFragment = new ParentConcernFormFragment();
                break;
            case "schoolstore":
                Intent intent1 = new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class);
                startActivity(intent1);
                finish();
                break;
            case "dynamicforms":
                newFragment = new DynamicFormsFragment();
                break;
            case "feedbackforms":
                newFragment = new FeedbackFormsFragment();
                break;
            case "evaluationreportcard":
                newFragment = new EvaluationReportCardFragment();
                break;
            case "impressaccount":
                newFragment = new ImpressAccountFragment();
                break;
            case "hand_book":
                newFragment = new HandBookFragment();
                break;
            case "ipeexams":
                newFragment = new IPEFragment();
                break;
            case "discipline":
                newFragment = new DisciplineFragment();
                break;
            case "siblingenquiry":
                newFragment = new AdmissionEnquiryFormFragment();
                break;
            case "otherexams":
                newFragment = new OtherExamsReportCardFragment();
                break;
            case "summative_exams":
                newFragment = new SummativeExamsFragment();
                break;
            case "designmatecontent":
                // check for the Internet connection
                if (Utility.hasNetworkConnection(context)) {
                    new GetStudentDetailsLearning().execute();
                } else {
                    Toast.makeText(context, "Check your Network Connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "google_class_rooms_announcements":
                newFragment = new GoogleClassRoomsAnnouncementsFragment();
                break;
            case "google_class_rooms_assignments":
                newFragment = new GoogleClassRoomsAssignmentsFragment();
                break;
            case "notifications":
                newFragment = new NotificationsFragment();
                break;
            case "studentdailylogreport":
                newFragment = new StudentDailyLogFragment();
                break;
        }
        // Marks the tapped item as checked before the page changes; replaceFragment then sets the
        // title and closes the drawer.
        menuItem.setChecked(true);
        title = menuItem.getTitle().toString();
        replaceFragment(newFragment, title, key);
        return true;
    }

    /*
     * called when a menu item is selected for navigating the user to that
     * fragment.
     */
    private void replaceFragment(Fragment newFragment, String title, String tag) {
        if (newFragment != null) {
            setTitle(title);
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            // commitAllowingStateLoss lets this run from network callbacks that may arrive after
            // the activity state has been saved; in that case the change can be lost if the
            // activity is recreated.
            fTransaction.replace(R.id.nav_fragment, newFragment, tag).commitAllowingStateLoss();

            // Closing drawer on item click
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // theme change for drawer navigation
            switch (themeId) {
                case 1:
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                case 2:
                    // Theme 2 reapplies the closed lock, so the drawer stays unreachable by swipe
                    // after each page change.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawer.closeDrawer(GravityCompat.START);
                    break;
                default:
                    drawer.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public void onBackPressed() {

        if(isUp) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.shrink_from_top);
            fragmentTransaction.remove(frag);
            fragmentTransaction.commit();
            // The bottom sheet is closed now
            fab_button.setRotation(0);
            isUp = false;
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                // theme change for drawer navigation
                switch (themeId) {
                    case 1:
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                    case 2:
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                    default:
                        drawer.closeDrawer(GravityCompat.START);
                }
            } else {
                // Finds the current page by container id. Its tag is the key passed to
                // replaceFragment; the comparison with "Home" ignores case.
                Fragment fr = getSupportFragmentManager().findFragmentById(R.id.nav_fragment);

                if (fr != null && fr.getTag().equalsIgnoreCase("Home")) {
                    // Reads the theme again from preferences so the home activity is chosen from
                    // the stored value.
                    themeId = mSharedPref.getInt("ThemeIdKey", themeId);

                    if (themeId == 2) {
                        // A new home activity is started only when no instance is alive. Either
                        // way this activity finishes, so back does not return to it.
                        if (Theme2HomeActivity.mActivityObj == null) {
                            Intent intent = new Intent(getApplicationContext(), Theme2HomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        if (ManageAccountsActivity.mActivityObj == null) {
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    ManageAccountsActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                } else {
                    String title = "";
                    // Concatenating the Spanned result of Html.fromHtml with a String keeps only
                    // its text, so the title is the organization name as plain text.
                    title = title + Html.fromHtml("<small>" + organizationName + "</small>");
                    // theme change for drawer navigation
                    switch (themeId) {
                        case 1:
                            replaceFragment(new MenuHomeFragment1(), title, "Home");
                            break;
                        case 2:
                            home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                            Fragment fr1 = new MenuHomeFragment1();
                            replaceFragment(fr1, title, "Home");
                            break;
                        default:
                            replaceFragment(new MenuHomeFragment1(), title, "Home");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDialogeAlertYes) {
            if (mDialogAlert != null && mDialogAlert.isShowing()) {
                mDialogAlert.dismiss();
                Intent intent = new Intent(this, FeeActivity.class);
                intent.putExtra("IS_FEE_DUE", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Requests the menu list only when the active network is both available and connected.
     * Otherwise a toast is shown and no menu grid or page is loaded.
     */
    private void loadMenuData() {

        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
            getMenus();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the organization, user type, branch and language ids. On a non-null body it stores the
     * modules, builds the grid and opens the first page, in that order. A null body or a failure
     * shows the connectivity alert and leaves the page empty.
     */
    private void getMenus() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiClient.getClient1(context).create(ApiInterface.class).GetMenuList(Integer.parseInt(orgId), Integer.parseInt(userTypeId), Integer.parseInt(branchId), languageId, "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<ModuleModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            // Clear ArrayList
                            modules.clear();
                            // modules now refers to the response list, which createMenus reads on
                            // the next line.
                            modules = response.body();
                            // call the createmenu for passing menu title and icon
                            createMenus();
                            loadPage();
                        } else {
                            // call showAlertDialog() for network connectivity issue
                            Utility.showAlertDialog(mActivityObj);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // call showAlertDialog() for network connectivity issue
                        Utility.showAlertDialog(mActivityObj);
                    }
                });
    }

    /**
     * Same network check as loadMenuData. Without a connection only a toast is shown and the page
     * does not change.
     */
    private void getZoomCredentials(String title, String key) {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
            getZoomUserCredentials(title, key);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first credential record is used. An empty list passes empty key and secret strings
     * to the fragment, which still opens with the given title and key.
     */
    private void getZoomUserCredentials(String title, final String key){
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiClient.getClient1(context).create(ApiInterface.class).GetZoomCredentials(Integer.parseInt(orgId), "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<ZoomCredentialsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ZoomCredentialsModel>> call, Response<ArrayList<ZoomCredentialsModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            ArrayList<ZoomCredentialsModel> result = response.body();
                            String sdkKey = "", sdkSecret = "";
                            if(result.size() > 0){
                                ZoomCredentialsModel model = result.get(0);
                                sdkKey = model.getSdkKey();
                                sdkSecret = model.getSdkSecret();
                                model.getJwtToken();
                            }
                            // The fragment receives the SDK key and secret in its constructor; it
                            // is tagged with the key, so back returns to home.
                            replaceFragment(new OnlineZoomClassesTabsFragment(sdkKey, sdkSecret), title, key);
                        } else {
                            // call showAlertDialog() for network connectivity issue
                            Utility.showAlertDialog(mActivityObj);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ZoomCredentialsModel>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // call showAlertDialog() for network connectivity issue
                        Utility.showAlertDialog(mActivityObj);
                    }
                });
    }

    /**
     * Rebuilds the drawer's module grid from modules. removeAllViews runs first, so a repeated
     * call does not duplicate blocks. Each module becomes a titled block, and each of its menus
     * becomes a tappable item. A tap checks, in order: inactive menu, in-app web page, external
     * link, and finally routing by key.
     */
    private void createMenus() {

        // The home entry in the drawer routes through the string overload with key "home" and the
        // organization name as title.
        View headerView = navigationView.findViewById(R.id.bottomsheet_home2);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationItemSelected("home", organizationName);
            }
        });

        LinearLayout modulesTopLayout = navigationView
                .findViewById(R.id.modules_top_linear);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        modulesTopLayout.removeAllViews();


        for (int i = 0; i < modules.size(); i++) {

            // get the model object
            ModuleModelClass moduleModel = modules.get(i);

            // getting module xml file
            LinearLayout moduleParent = (LinearLayout) inflater.inflate(
                    R.layout.custom_module_layout, null, false);

            TextView moduleTitle = moduleParent
                    .findViewById(R.id.module_title);
            LinearLayout moduleMenusGrid = moduleParent
                    .findViewById(R.id.module_menus_grid);

            // setting the title to the particular module
            moduleTitle.setText(moduleModel.getModule());

            ArrayList<MenuModelClass> menus = moduleModel.getMenus();

            for (int j = 0; j < menus.size(); j++) {

                MenuModelClass menuModel = menus.get(j);

                LinearLayout menuItem = (LinearLayout) inflater.inflate(
                        R.layout.custom_navigation_menu1, null, false);

                TextView title = menuItem
                        .findViewById(R.id.itemTitle);
                ImageView icon = menuItem.findViewById(R.id.iconImage);
                LinearLayout menuGroup = menuItem
                        .findViewById(R.id.menuGroupLinear);

                // The menu model is stored as the view's tag, so the listener reads it from the
                // tapped view rather than from the loop variables.
                menuGroup.setTag(menuModel);

                // setting title to the menu item
                title.setText(menuModel.getMenuTitle());

                // setting icon for the menu item
                String iconURL = menuModel.getIconURL();

                // loading the image from url in to the imageview
                if (iconURL != null && iconURL.length() > 0
                        && !iconURL.equalsIgnoreCase("null")) {
                    Glide.with(context).load(iconURL)
                            .into((icon));
                } else {
                    icon.setImageResource(R.drawable.default_placeholder);
                }

                // regarding click for grid item
                menuGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Model fields are read at tap time from the tagged model, so the listener
                        // reflects the object stored for this view.
                        MenuModelClass model = (MenuModelClass) v.getTag();
                        int menuId = model.getMenuId();
                        boolean isInActive = false;
                        String inActiveMsg = "";
                        // Linear scan of the inactive list; the first matching menu id sets the
                        // message shown to the user.
                        for (StudentInActiveMenusModel modelObj : studentInActiveMenus) {
                            if (menuId == modelObj.getMasterMobileAppMenuId()) {
                                isInActive = true;
                                inActiveMsg = modelObj.getMessage();
                                break;
                            }
                        }

                        if(isInActive){
                            AlertDialog.Builder dialog1 = new AlertDialog.Builder(NavigationActivity.this);
                            // The dialog cannot be cancelled by back or by an outside touch; only
                            // Ok closes it, and the user stays on the current page.
                            dialog1.setMessage(inActiveMsg)
                                    .setCancelable(false)
                                    .setTitle("Alert")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert1 = dialog1.create();
                            // show it
                            alert1.show();
                        }else {
                            String redirectURL = model.getRedirectURL();
                            String webPageURL = model.getWebViewURL();


                            // check if the webpage URL is there in the model object
                            if (webPageURL != null && webPageURL.length() > 0
                                    && !webPageURL.equalsIgnoreCase("null")) {

                                // create a final URL for loading at WebViewActivity
                                String finalURL = Utility.formURL(context,
                                        webPageURL);

                                final Intent intent = new Intent(context,
                                        WebViewActivity.class);
                                intent.putExtra("URL", finalURL);
                                intent.putExtra("Title", model.getMenuTitle());
                                startActivity(intent);
                                finish();
                            } else if (redirectURL != null && redirectURL.length() > 0 && !redirectURL.equalsIgnoreCase("null")) {
                                // create a final URL for loading at device browser
                                String finalURL = Utility.formURL(context,
                                        redirectURL);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(finalURL);
                                intent.setData(uri);
                                Intent chooser = Intent.createChooser(intent,
                                        "Choose");
                                if (chooser.resolveActivity(getPackageManager()) != null) {
                                    startActivity(chooser);
                                }
                            } else {
                                // With no URL, the menu name becomes the routing key and the menu
                                // title becomes the page title.
                                String key = model.getMenuName();
                                String title = model.getMenuTitle();
                                onNavigationItemSelected(key, title);
                            }
                        }
                    }
                });

                // Each item is added to its own module's grid, and each module block is then added
                // to the top layout.
                moduleMenusGrid.addView(menuItem);

            }

            modulesTopLayout.addView(moduleParent);

        }
    }

    /**
     * Same routing as the MenuItem version, but the caller supplies the page title and no menu
     * item is checked. The module grid and drawer header use it. Unknown keys leave newFragment
     * null, so nothing changes.
     */
    public boolean onNavigationItemSelected(String key, String title) {
        if (key.equalsIgnoreCase("designmatecontent")) {
            // check for the Internet connection
            if (Utility.hasNetworkConnection(context)) {
                new GetStudentDetailsLearning().execute();
            } else {
                Toast.makeText(context, "Check your Network Connection",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (key.equalsIgnoreCase("feedetails")) {
            Intent intent = new Intent(this, FeeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(key.equalsIgnoreCase("schoolstore")){
            Intent intent = new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(key.equalsIgnoreCase("zoom_online_classes")){
            getZoomCredentials(title, key);
            return true;
        }

        Fragment newFragment = null;
        switch (key.toLowerCase()) {
            case "home":
                // theme change for drawer navigation
                switch (themeId) {
                    case 1:
                        newFragment = new MenuHomeFragment1();
                        break;
                    case 2:
                        home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                        newFragment = new MenuHomeFragment1();
                        break;
                    default:
                        newFragment = new MenuHomeFragment1();
                }
                break;
            case "announcements":
                newFragment = new AnnouncementsFragment();
                break;
            case "eventcalendar":
                newFragment = new EventCalendarTabsFragment();
                break;
            case "gallery":
                newFragment = new NewGalleryFragment();
                break;
            case "assignments":
                newFragment = new AssignmentTabsFragment();
                break;
            case "feedetails":
                Intent intent = new Intent(this, FeeActivity.class);
                startActivity(intent);
                finish();
                break;
            case "reportcard":
                newFragment = new RepotCardFragment();
                break;
            case "classdiary":
                newFragment = new ClassDiaryFragment();
                break;
            case "timetable":
                newFragment = new TimetableFragment();
                break;
            case "messages":
                newFragment = new MessagesTabsFragment();
                break;
            case "attendance":
                newFragment = new AttendanceTabsFragment();
                break;
            case "conversations":
                newFragment = new ConversationGroupFragment();
                break;
            case "monthlyevents":
                newFragment = new EventsFragment();
                break;
            case "transportinfo":
                newFragment = new TransportInfoFragment();
                break;
            case "lunchmenu":
                newFragment = new LunchMenuFragment();
                break;
            case "library":
                newFragment = new LibraryClassFragment();
                break;
            case "health":
                newFragment = new HealthTabsFragment();
                break;
            case "objectiveexams":
                newFragment = new ObjectiveFragment();
                break;
            case "learning":
                newFragment = new LearningFragment();
                break;
            case "onlineexam":
                newFragment = new OnlineExamsFragment();
                break;
            case "anecdotes":
                newFragment = new AnecdotesFragment();
                break;
            case "chat":
                newFragment = new ParentChatFragment();
                break;
            case "parentconcernform":
                newFragment = new ParentConcernFormFragment();
                break;
            case "schoolstore":
                Intent intent1 = new Intent(NavigationActivity.this, SchoolStoreHomeActivity.class);
                startActivity(intent1);
                finish();
                break;
            case "dynamicforms":
                newFragment = new DynamicFormsFragment();
                break;
            case "feedbackforms":
                newFragment = new FeedbackFormsFragment();
                break;
            case "evaluationreportcard":
                newFragment = new EvaluationReportCardFragment();
                break;
            case "impressaccount":
                newFragment = new ImpressAccountFragment();
                break;
            case "hand_book":
                newFragment = new HandBookFragment();
                break;
            case "ipeexams":
                newFragment = new IPEFragment();
                break;
            case "discipline":
                newFragment = new DisciplineFragment();
                break;
            case "siblingenquiry":
                newFragment = new AdmissionEnquiryFormFragment();
                break;
            case "otherexams":
                newFragment = new OtherExamsReportCardFragment();
                break;
            case "summative_exams":
                newFragment = new SummativeExamsFragment();
                break;
            case "designmatecontent":
                // check for the Internet connection
                if (Utility.hasNetworkConnection(context)) {
                    new GetStudentDetailsLearning().execute();
                } else {
                    Toast.makeText(context, "Check your Network Connection",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "google_class_rooms_announcements":
                newFragment = new GoogleClassRoomsAnnouncementsFragment();
                break;
            case "google_class_rooms_assignments":
                newFragment = new GoogleClassRoomsAssignmentsFragment();
                break;
            case "notifications":
                newFragment = new NotificationsFragment();
                break;
            case "studentdailylogreport":
                newFragment = new StudentDailyLogFragment();
                break;
        }
        replaceFragment(newFragment, title, key);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so other code that checks this reference sees no live
        // instance.
        mActivityObj = null;
        super.onDestroy();
    }

    /*
     * called when the options menu is created
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        manageAccountsMenuItem = menu.findItem(R.id.action_manage_accounts);
        menuItemHome = menu.findItem(R.id.action_home);
        notificationsMenuItem = menu.findItem(R.id.action_notifications);

        // theme change for drawer navigation
        switch (themeId) {
            case 1:
                manageAccountsMenuItem.setVisible(true);
                notificationsMenuItem.setVisible(true);
                menuItemHome.setVisible(true);
                break;
            case 2:
                manageAccountsMenuItem.setVisible(false);
                notificationsMenuItem.setVisible(false);
                menuItemHome.setVisible(false);
                break;
            default:
                manageAccountsMenuItem.setVisible(true);
                notificationsMenuItem.setVisible(true);
                menuItemHome.setVisible(true);
        }

        MenuItem visitorItem = menu.findItem(R.id.visitor_request);
        // The null check lets the menu resource omit the visitor item without a crash.
        if (visitorItem != null) {
            int visitorManagement = mSharedPref.getInt("IsVisitorManagementEnabled", 0);
            if (visitorManagement == 1) {
                visitorItem.setVisible(true);
            } else {
                visitorItem.setVisible(false);
            }
        }


        int siblingCnt = mSharedPref.getInt("siblings_count", 0);
        if (siblingCnt > 1) {
            // theme change for drawer navigation
            switch (themeId) {
                case 1:
                    manageAccountsMenuItem.setVisible(true);
                    break;
                case 2:
                    manageAccountsMenuItem.setVisible(false);
                    break;
                default:
                    manageAccountsMenuItem.setVisible(true);
            }

        } else {
            manageAccountsMenuItem.setVisible(false);
        }
        return true;
    }

    //function to show icons of action menu
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Calls the hidden setOptionalIconsVisible(true) on MenuBuilder through reflection so
            // overflow items show their icons. A missing method is ignored and the menu opens
            // without icons; any other reflection error is rethrown as a RuntimeException.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException ex) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /*
     * called when a menu item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.change_password_menu_item) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.action_home) {
            navigateToHome(item);
        } else if (id == R.id.action_manage_accounts) {
            showManageAccounts(item);
        } else if (id == R.id.action_logout) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            dialog.setMessage("Are you sure you want logout");
            dialog.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            // Update the shared preference variable
                            mEditor.putBoolean("isloggedin", false);
                            mEditor.commit();
                            Intent intent = new Intent(NavigationActivity.this,
                                    LoginActivity.class);
                            intent.putExtra("From", "FromSplash");
                            // Finish the other home activities
                            if (ManageAccountsActivity.mActivityObj != null) {
                                ManageAccountsActivity.mActivityObj.finish();
                            }
                            if (Theme2HomeActivity.mActivityObj != null) {
                                Theme2HomeActivity.mActivityObj.finish();
                            }
                            String username = context.getSharedPreferences(
                                    "", Context.MODE_PRIVATE).getString("usernamekey", "");
                            Bundle params = new Bundle();
                            params.putString("user_name", username);
                            mFirebaseAnalytics.logEvent("EVENT_USER_LOGOUT", params);
                            // Now, we need to start the login activity
                            startActivity(intent);
                            finish();
                        }
                    });
            dialog.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * Called when user tabs ProfileImageView at action bar to show his/her
     * profile information.
     */
    public boolean showProfile(MenuItem item) {
        // Opens the profile screen on top of this activity without finishing it.
        Intent intent = new Intent(this, ProfileTabsActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Finishing returns the user to whatever activity lies below this one in the task.
     */
    public boolean showManageAccounts(MenuItem item) {
        finish();
        return true;
    }

    public boolean requestGatePass(MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), GatePassTabbedActivity.class);
        startActivity(intent);
        return true;
    }

    public boolean addAccount(MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), SiblingsListActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Shows the home page with the organization name as title, the same result as the start path
     * in loadPage; theme 2 also tints the bottom-bar home button.
     */
    public boolean navigateToHome(MenuItem item) {
        // theme change for drawer navigation
        switch (themeId) {
            case 1:
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
                break;
            case 2:
                home_nav.setColorFilter(getResources().getColor(R.color.nav_icon_selected));
                Fragment fr = new MenuHomeFragment1();
                replaceFragment(fr, organizationName, "Home");
                break;
            default:
                replaceFragment(new MenuHomeFragment1(), organizationName, "Home");
        }
        return true;
    }

    public boolean showInfo(MenuItem item) {
        startActivity(new Intent(this, InfoActivity.class));
        return true;
    }

    public boolean rateTheApp(MenuItem item) {
        // The market_url string resource is joined with this app's package name. The intent starts
        // only if an app can handle it; otherwise the tap does nothing.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_url) + this.getPackageName()));
        if (i.resolveActivity(this.getPackageManager()) != null) {
            startActivity(i);
        }
        return true;
    }

    //action bar logout is selected this method is invoked
    public boolean logout(MenuItem item) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        dialog.setMessage("Are you sure you want logout");
        dialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Update the shared preference variable
                        mEditor.putBoolean("isloggedin", false);
                        mEditor.commit();

                        Intent intent = new Intent(NavigationActivity.this,
                                LoginActivity.class);
                        intent.putExtra("From", "FromSplash");
                        intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Now, we need to start the login activity
                        startActivity(intent);
                        finish();
                    }
                });
        dialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        dialog.show();
        return true;
    }

    /*
     * Checks whether the student has subscribed course packs and opens
     * DesignMateContentActivity with the subscribed or the full list.
     */
    private void getCoursePacks() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Uses ApiClient.getClient, while the menu and Zoom requests use getClient1(context).
        ApiClient.getClient().create(ApiInterface.class).getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrolmentId), dbName)
                .enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                        // on user request api call, show progress UI is true and here it disables the UI
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response.body() != null) {
                            int status = response.body().getStatus();
                            Intent intent = new Intent(context,
                                    DesignMateContentActivity.class);
                            if (status == 1) {
                                if (response.body().getResult().size() > 0) {
                                    intent.putExtra("To", "Subscribed");
                                } else {
                                    intent.putExtra("To", "All");
                                }
                            } else {
                                intent.putExtra("To", "All");
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // call showAlertDialog() for network connectivity issue
                            Utility.showAlertDialog(mActivityObj);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                        // on user request api call, show progress UI is true and here it disables the UI
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // call showAlertDialog() for network connectivity issue
                        Utility.showAlertDialog(mActivityObj);
                    }
                });

    }

    /**
     * First step of the course-pack flow. The SOAP request runs off the main thread, and its
     * result is kept in the soapObject field rather than returned. onPostExecute then reads the
     * class id and database name and calls getCoursePacks.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {

        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so showing the shared loader
            // here is allowed.
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Any exception leaves soapObject null, and onPostExecute then shows the connectivity
            // alert.
            try {
                // call GetStudentDetailsLearning() from SoapObjectProvider
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context, Integer.parseInt(studentEnrolmentId), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return value is unused; onPostExecute reads soapObject instead.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try{
                    // The result property holds a JSON array string, and only its first element is
                    // read.
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String result = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        // create json arrray for GetStudentDetails_LearningResult property
                        JSONArray jsonArray = new JSONArray(result);
                        // With an empty array the previous masterClassId and dbName are kept (0
                        // and "" on first use), and getCoursePacks is still called with them.
                        if (jsonArray.length() > 0) {
                            JSONObject j = jsonArray.getJSONObject(0);
                            // get the MasterClassID & DBName
                            masterClassId = j.getInt("MasterClassID");
                            dbName = j.getString("DBName");
                        }
                        // check for the Internet connection
                        if (Utility.hasNetworkConnection(context)) {
                            // call getCoursePacks() for API call
                            getCoursePacks();
                        } else {
                            Toast.makeText(context, "Check your Network Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // call showAlertDialog() for network connectivity issue
                        Utility.showAlertDialog(mActivityObj);
                    }
                }catch (Exception e) {
                    Utility.showAlertDialog(mActivityObj);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(mActivityObj);
            }
        }
    }

    @Override
    protected void onStop() {
        if(mProgressbar != null && mProgressbar.isShowing()){
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
