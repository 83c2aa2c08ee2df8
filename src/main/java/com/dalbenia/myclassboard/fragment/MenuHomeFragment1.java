/*
 * Builds a student home screen: a grid of favourite menu shortcuts plus four summary cards for the
 * latest announcement, today's class diary, today's attendance and pending fee dues. Saved login
 * values are read from SharedPreferences when the activity is created. Each resume re-finds the
 * views, rebuilds the action-bar header and then starts a chain of Retrofit calls in a fixed
 * order: favourites, announcements, diary, attendance, fees. Each call starts the next one only
 * from its success branch, so a failure or a null body leaves the later cards unfilled. Grid taps
 * come back through moveToMenu, which blocks inactive menus or routes to a web view, an external
 * link, a native screen, or a SOAP-plus-Retrofit lookup for the course-pack menu.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.DesignMateContentActivity;
import com.dalbenia.myclassboard.activity.DetailAnnouncementActivity;
import com.dalbenia.myclassboard.activity.FeeActivity;
import com.dalbenia.myclassboard.activity.NavigationActivity;
import com.dalbenia.myclassboard.activity.SchoolStoreHomeActivity;
import com.dalbenia.myclassboard.activity.SoapObjectProvider;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.adapter.favoriteGridAdapter;
import com.dalbenia.myclassboard.interfaces.MoveToMenu;
import com.dalbenia.myclassboard.model.AnnouncementModelClass;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;
import com.dalbenia.myclassboard.model.DiaryDataModelClass;
import com.dalbenia.myclassboard.model.DiaryModelClass;
import com.dalbenia.myclassboard.model.FeeAccountsModelClass;
import com.dalbenia.myclassboard.model.HomePageAttendanceModel;
import com.dalbenia.myclassboard.model.MenuModelClass;
import com.dalbenia.myclassboard.model.ModuleModelClass;
import com.dalbenia.myclassboard.model.StudentInActiveMenusModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MoveToMenu so the favourites grid adapter can call back into moveToMenu with the
 * tapped item; the fragment passes itself as that callback.
 */
public class MenuHomeFragment1 extends Fragment implements MoveToMenu {
    public static final String TAG = com.dalbenia.myclassboard.fragment.MenuHomeFragment1.class.getCanonicalName();
    private Context context;
    private Activity myActivity;
    private MyGridView mMenus;
    private ScrollView mScrl;
    private MoveToMenu moveToMenu;
    private MenuItem gatePassMenuItem;
    /**
     * Compared with 1 in onCreateOptionsMenu to decide whether the visitor gate-pass action is
     * visible; any other value hides it.
     */
    private int isVisitorManagementEnabled;

    // Shared Preferences
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private String organizationName;
    /**
     * These ids are kept as strings with "0" as the fallback and are converted with
     * Integer.parseInt only when a request is built, so a stored value that is not a plain integer
     * throws NumberFormatException at that call.
     */
    private String userID = "0";
    private String studentEnrollmentID = "0";
    private String orgId = "0";
    private String userTypeId = "0";
    private String branchId = "0";
    private String academicYearId = "0";
    /**
     * Has no fallback value, so if the preference is absent it stays null and Integer.parseInt in
     * the fee request throws.
     */
    private String classId;
    /**
     * Both are filled from the first row of the SOAP learning-details result and are then sent to
     * the course-pack request.
     */
    private String dbName = "";
    private int masterClassId;
    private int languageId;

    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private RelativeLayout mMainLL, mFavouritesRL;
    private LinearLayout rel_fav;

    private TextView mSubject;
    private TextView subject_tx;

    private LinearLayout mHomeWork_tx;
    private LinearLayout mClassWork_tx;
    private TextView mTotalBalance;
    private RelativeLayout favourite_bg;
    private TextView mClasswork, mHomework, mAssignment, mProjectWork;

    private CardView mCV1, mCV2, mCV3, mCV4;

    private LinearLayout assignment_l1;
    private LinearLayout project_l1;

    /**
     * These fields hold the most recent announcement title and diary texts, so values from an
     * earlier response stay in place until a later response overwrites them.
     */
    private String heading = "";
    private String classwork = "";
    private String homework = "";
    private String assignment = "";
    private String project_work = "";
    private String mdate = "";
    private TextView AttendanceStatus;
    private String mdate1 = "";
    private String mAttendanceStatus = "";
    private String subject = "";
    /**
     * Both stay 0 in this class and are sent unchanged as the range bounds of the announcements
     * request.
     */
    private long minId = 0;
    private long maxId = 0;
    /**
     * Integer form of the academic year; the announcement, diary, attendance and fee requests use
     * this value rather than the string academicYearId.
     */
    private int academicYearId_announcement;
    private boolean isHoliday;

    private View favouritesDivider;
    /**
     * Each list/Dup pair separates the full server result from the part that is displayed; for
     * favourites, the Dup list holds everything returned and favouriteMenus holds only what the
     * grid shows.
     */
    private ArrayList<ModuleModelClass> modules = new ArrayList<>();
    private ArrayList<MenuModelClass> favouriteMenus = new ArrayList<>();
    private ArrayList<MenuModelClass> favouriteMenusDup = new ArrayList<>();
    private ArrayList<StudentInActiveMenusModel> studentInActiveMenus = new ArrayList<>();

    /**
     * Captured once when the fragment object is created, so every refresh formats this same
     * instant as the diary date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private ArrayList<AnnouncementModelClass> mAnnounsmentsList = new ArrayList<>();
    private ArrayList<AnnouncementModelClass> mAnnounsmentsListDup = new ArrayList<>();

    public ArrayList<DiaryModelClass> mDairyList = new ArrayList<>();
    public ArrayList<DiaryModelClass> mDairyListDup = new ArrayList<>();
    private ArrayList<HomePageAttendanceModel> mAttendanceDetailsList = new ArrayList<>();
    private ArrayList<HomePageAttendanceModel> mAttendanceDetailsListDup = new ArrayList<>();

    private ArrayList<FeeAccountsModelClass> feeAccountsModelClasses = new ArrayList<>();
    private ArrayList<FeeAccountsModelClass> feeAccountsModelClassesDup = new ArrayList<>();


    /**
     * Only inflates the layout; view lookups wait until initializations, which needs getView() to
     * be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menuhome1, container, false);
    }

    /**
     * Reads the saved session values once per activity creation; the later lifecycle methods
     * depend on context, myActivity and mSharedPref being set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and can hide the dashboard item.
        setHasOptionsMenu(true);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        // The fragment itself is the callback that each new favouriteGridAdapter receives.
        moveToMenu = this;

        // Shared Preferences
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);
        userID = mSharedPref.getString("UseridKey", userID);
        studentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        // Parsed right away, so a non-numeric stored academic year throws here and the fragment
        // fails to start.
        academicYearId_announcement = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);
        classId = mSharedPref.getString("ClassidKey", classId);
        // Stored as a JSON array; the "[]" fallback makes Gson return an empty list, so no menu is
        // treated as inactive when nothing was saved.
        String jsonString = mSharedPref.getString("InActiveMenus", "[]");
        studentInActiveMenus = new Gson().fromJson(jsonString, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
        }.getType());
    }

    /**
     * Called from every onResume: it binds the views again, creates a new progress dialog,
     * replaces the action-bar custom view, wires the "more favourites" row and starts the request
     * chain.
     */
    private void initializations() {
        //Progress dailog
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.ic_progress_dialog);
        // A new dialog is created on each resume; all later show and dismiss calls go through this
        // field.
        mSubject = (TextView) getView().findViewById(R.id.subject_tx);
        mTotalBalance = (TextView) getView().findViewById(R.id.totaldues_tx_);
        subject_tx = (TextView) getView().findViewById(R.id.subject);

        mClassWork_tx = (LinearLayout) getView().findViewById(R.id.classwork_tx);
        mHomeWork_tx = (LinearLayout) getView().findViewById(R.id.homework_tx);
        mClasswork = (TextView) getView().findViewById(R.id.classwork);
        mHomework = (TextView) getView().findViewById(R.id.homework);
        mAssignment = (TextView) getView().findViewById(R.id.assignment);
        mProjectWork = (TextView) getView().findViewById(R.id.project_work);
        AttendanceStatus = (TextView) getView().findViewById(R.id.attendaceStatus_tx);
        favourite_bg = (RelativeLayout) getView().findViewById(R.id.favourite_bg);

        mCV1 = (CardView) getView().findViewById(R.id.announc_cardview);
        mCV2 = (CardView) getView().findViewById(R.id.classdiary_cardview);
        mCV3 = (CardView) getView().findViewById(R.id.attendace_cardview);
        mCV4 = (CardView) getView().findViewById(R.id.fee_cardview);

        assignment_l1 = (LinearLayout) getView().findViewById(R.id.assignment_l1);
        // The assignment and project rows start hidden; getDairyData only makes them visible when
        // the diary has non-empty text for them.
        assignment_l1.setVisibility(View.GONE);

        project_l1 = (LinearLayout) getView().findViewById(R.id.project_l1);
        project_l1.setVisibility(View.GONE);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.app_theme_gradient_blue_color));
        // The custom header fills the whole action bar and is aligned horizontally centred and to
        // the left.
        ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.LEFT);
        LayoutInflater mInflater10 = myActivity.getLayoutInflater();
        final View mCustomView1 = mInflater10.inflate(R.layout.custom_text_layout, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView1, p);
        final ImageView iv = (ImageView) mCustomView1.findViewById(R.id.icon);
        TextView titleTV = (TextView) mCustomView1.findViewById(R.id.title);
        TextView enrollmentTV = (TextView) mCustomView1.findViewById(R.id.enrollment);
        TextView classTV = (TextView) mCustomView1.findViewById(R.id.classname);
        TextView orgnameTV = (TextView) mCustomView1.findViewById(R.id.orgname);
        String imageStr = mSharedPref.getString("ProfilePicPath", "");
        String name = mSharedPref.getString("Name", "");
        String classname = mSharedPref.getString("Class", "");
        String enrollment = mSharedPref.getString("EnrollmentCode", "");

        // An empty saved path loads the bundled placeholder instead; both branches crop to a
        // 100x100 rounded image so the header looks the same either way.
        if (imageStr.length() > 0) {
            Picasso.get().load(imageStr)
                    .error(R.drawable.user_placeholder)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(iv);
        } else {
            Picasso.get().load(R.drawable.user_placeholder)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100)
                    .centerCrop()
                    .into(iv);
        }
        titleTV.setText(name);
        enrollmentTV.setText(enrollment);
        // Shows the class and section joined by " >> "; a missing section leaves just the class
        // followed by the separator.
        classTV.setText(classname + " >> " + mSharedPref.getString("SectionNameKey", ""));
        orgnameTV.setText(organizationName);

        rel_fav = (LinearLayout) getView().findViewById(R.id.rel_fav);
        mMainLL = (RelativeLayout) getView().findViewById(R.id.menu_ll);
        mFavouritesRL = (RelativeLayout) getView().findViewById(R.id.menu_fav);
        favouritesDivider = getView().findViewById(R.id.view);
        mScrl = (ScrollView) getView().findViewById(R.id.scroll);
        mMenus = (MyGridView) getView().findViewById(R.id.gridview_favourite);


        // Tapping "more" swaps the three-item preview for the full favourites list and hides the
        // row and divider, since everything is now shown.
        rel_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_fav.setVisibility(View.GONE);
                favouritesDivider.setVisibility(View.GONE);
                favouriteMenus.clear();
                favouriteMenus.addAll(favouriteMenusDup);
                favoriteGridAdapter modulesAdapter1 = new favoriteGridAdapter(context, myActivity, favouriteMenus, moveToMenu);
                mMenus.setAdapter(modulesAdapter1);
            }
        });

        // Starts the chain; the announcement, diary, attendance and fee cards are loaded only
        // after the favourites response succeeds.
        getFavouriteMenuList();

    }

    /**
     * Fixes the diary date and then continues the chain; the pattern puts month first, two digits
     * each for month and day and four for the year, and Locale.US keeps the digits ASCII for the
     * server.
     */
    private void loadData() {

        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        mdate = format1.format(myCalendar.getTime());

        loadDairyData();

    }

    /**
     * Each step of the chain uses this same check: with no active connected network it shows a
     * toast and does not call the server, which also stops every later step.
     */
    private void getFavouriteMenuList() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getFavouriteMenus();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getFavouriteMenus() {

        // Favourites are requested per organisation, user type, branch and chosen language; the
        // ids are parsed from the stored strings here.
        Call<ArrayList<MenuModelClass>> call1 = ApiClient.getClient1(context).create(ApiInterface.class).GetFavouriteMenuList(Integer.parseInt(orgId), Integer.parseInt(userTypeId),
                Integer.parseInt(branchId), languageId, "YOUR_API_KEY");
        call1.enqueue(new Callback<ArrayList<MenuModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MenuModelClass>> call, Response<ArrayList<MenuModelClass>> response) {

                // A null body dismisses any dialog and stops here, so announcements and the later
                // cards are not requested.
                if (response != null && response.body() != null) {
                    favouriteMenus.clear();
                    favouriteMenusDup.clear();
                    // The field is replaced by the response list itself, so the clear() just
                    // before only empties the previous list.
                    favouriteMenusDup = response.body();
                    // With more than three favourites, only the first three are shown and the
                    // "more" row appears. With three or fewer, the whole list is shown and "more"
                    // stays hidden.
                    if (favouriteMenusDup.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            favouriteMenus.add(favouriteMenusDup.get(i));
                        }

                        rel_fav.setVisibility(View.VISIBLE);
                        favouritesDivider.setVisibility(View.VISIBLE);

                    } else {
                        favouriteMenus.addAll(favouriteMenusDup);
                        rel_fav.setVisibility(View.GONE);
                        favouritesDivider.setVisibility(View.GONE);

                    }

                    // A new adapter is built on every response rather than updating the existing
                    // one.
                    favoriteGridAdapter modulesAdapter1 = new favoriteGridAdapter(context, myActivity, favouriteMenus, moveToMenu);
                    mMenus.setAdapter(modulesAdapter1);
                    // The whole favourites block is hidden when the server returns an empty list.
                    if (favouriteMenus.size() > 0) {
                        mMainLL.setVisibility(View.VISIBLE);
                    } else {
                        mMainLL.setVisibility(View.GONE);
                    }

                    // Moves on to announcements only after the favourites grid has been filled.
                    loadAlertsData();

                } else {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MenuModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        });
    }

    /**
     * Same connectivity gate as the other steps; the value is stored in the conMgr field, while
     * the other steps use a local variable.
     */
    private void loadAlertsData() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAnnouncements();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the progress dialog that later steps dismiss; show is skipped if it is already
     * visible, so nested steps do not stack dialogs.
     */
    private void getAnnouncements() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Announcements are requested by user id and the integer academic year, with minId and
        // maxId as the range bounds.
        Call<ArrayList<AnnouncementModelClass>> call = ApiClient.getClient1(context).create(ApiInterface.class).GetStudentAnnouncements(
                Integer.parseInt(userID), minId, maxId, academicYearId_announcement, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AnnouncementModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnnouncementModelClass>> call, Response<ArrayList<AnnouncementModelClass>> response) {
                // The dialog is dismissed before the body is checked, so it closes on both the
                // success and the error branch.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    // Rebuilds the cached list from scratch on each response so entries from an
                    // earlier refresh are not repeated.
                    mAnnounsmentsList.clear();

                    while (mAnnounsmentsListDup.size() > 0) {

                        AnnouncementModelClass amc = new AnnouncementModelClass();
                        amc.setAnnouncementId(mAnnounsmentsListDup.get(0).getAnnouncementId());
                        amc.setTitle(mAnnounsmentsListDup.get(0).getTitle());
                        amc.setsDate(mAnnounsmentsListDup.get(0).getsDate());
                        mAnnounsmentsList.add(amc);
                    }
                    // Only the first announcement's title is shown on the card; all of them are
                    // appended to mAnnounsmentsList.
                    ArrayList<AnnouncementModelClass> announcements = response.body();
                    if (response.body() != null && announcements.size() > 0) {
                        heading = announcements.get(0).getTitle();
                        // Titles may carry HTML markup, so they are rendered through Html.fromHtml
                        // instead of being shown as raw text.
                        mSubject.setText(Html.fromHtml(heading));
                        if (announcements != null && announcements.size() > 0) {
                            for (AnnouncementModelClass amc : announcements) {
                                mAnnounsmentsList.add(amc);
                            }
                        }
                    }

                    // heading is a field that is set only when the response is non-empty; a
                    // non-empty heading makes the card clickable, otherwise the card shows the
                    // empty message.
                    if (heading != null && heading.length() > 0) {
                        mCV1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, DetailAnnouncementActivity.class);
                                // The intent is started from the application context rather than
                                // an activity, which requires FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The detail screen gets the id, date and title of the first
                                // announcement, which is the same one shown on the card.
                                intent.putExtra("AnnouncementId", announcements.get(0).getAnnouncementId());
                                intent.putExtra("Date", announcements.get(0).getsDate());
                                intent.putExtra("Heading", announcements.get(0).getTitle());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        mSubject.setText("There are no announcements.");
                    }
                    // The diary step runs only when the announcement response had a body; the
                    // alert branch below ends the chain.
                    loadData();

                } else {
                    Utility.showAlertDialog(myActivity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<AnnouncementModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Log.e("Announcements Response:", String.valueOf(t));
                Utility.showAlertDialog(myActivity);

            }
        });


    }

    /**
     * Diary gate: with no network the diary, attendance and fee cards keep whatever text they
     * already had.
     */
    private void loadDairyData() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getDairyData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the dialog again in case the announcements response already dismissed it.
     */
    private void getDairyData() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // The diary is fetched for the date held in mdate, formatted by loadData just before this
        // call.
        Call<ArrayList<DiaryDataModelClass>> call = ApiClient.getClient1(context).create(ApiInterface.class).GetDairyByDate(Integer.parseInt(userID), academicYearId_announcement, mdate, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<DiaryDataModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DiaryDataModelClass>> call, Response<ArrayList<DiaryDataModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Each record overwrites the same fields, so with several records only the
                    // last one's subject and texts are displayed; an empty list leaves the values
                    // from the previous load.
                    for (DiaryDataModelClass ddmc : response.body()) {
                        // Missing values become null and present ones are trimmed, so
                        // whitespace-only text later counts as empty.
                        subject = ddmc.getSubjectName() != null ? ddmc.getSubjectName().trim() : null;
                        classwork = ddmc.getClassWork() != null ? ddmc.getClassWork().trim() : null;
                        homework = ddmc.getHomeWork() != null ? ddmc.getHomeWork().trim() : null;
                        assignment = ddmc.getAssignment() != null ? ddmc.getAssignment().trim() : null;
                        project_work = ddmc.getProjectWork() != null ? ddmc.getProjectWork().trim() : null;
                    }

                    // This branch needs every value to be null; with an empty list on first load
                    // the fields still hold their initial empty strings, so this branch is skipped
                    // and the checks below hide the class-work and home-work rows.
                    if (subject == null && classwork == null && homework == null && assignment == null && project_work == null) {
                        mClassWork_tx.setVisibility(View.VISIBLE);
                        mHomeWork_tx.setVisibility(View.VISIBLE);
                        mClasswork.setText("Not Assigned");
                        mHomework.setText("Not Assigned");

                    } else {
                        if (subject != null && subject.length() > 0) {
                            subject_tx.setText(Html.fromHtml(subject));
                        }
                        if (classwork != null && classwork.length() > 0) {
                            mClassWork_tx.setVisibility(View.VISIBLE);
                            mClasswork.setText(Html.fromHtml(classwork));
                        } else {
                            mClassWork_tx.setVisibility(View.GONE);
                        }
                        if (homework != null && homework.length() > 0) {
                            mHomeWork_tx.setVisibility(View.VISIBLE);
                            mHomework.setText(Html.fromHtml(homework));
                        } else {
                            mHomeWork_tx.setVisibility(View.GONE);
                        }
                        // The assignment and project rows are only ever made visible here; nothing
                        // in this method hides them again on a later refresh.
                        if (assignment != null && assignment.length() > 0) {
                            assignment_l1.setVisibility(View.VISIBLE);
                            mAssignment.setText(Html.fromHtml(assignment));
                        }
                        if (project_work != null && project_work.length() > 0) {
                            project_l1.setVisibility(View.VISIBLE);
                            mProjectWork.setText(Html.fromHtml(project_work));
                        }
                    }
                    // Any one non-empty entry makes the card open the class diary screen; if all
                    // are empty the four texts fall back to "Not Assigned".
                    if (classwork != null && classwork.length() > 0 || homework != null && homework.length() > 0 || assignment != null && assignment.length() > 0 || project_work != null && project_work.length() > 0) {
                        mCV2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // NavigationActivity receives the key of the target screen in
                                // "ToActivity" and the title to show in "MenuTitle".
                                Intent intent = new Intent(context, NavigationActivity.class);
                                intent.putExtra("ToActivity", "classdiary");
                                intent.putExtra("MenuTitle", "Class Diary");
                                startActivity(intent);
                            }
                        });
                    } else {
                        mClasswork.setText("Not Assigned");
                        mHomework.setText("Not Assigned");
                        mAssignment.setText("Not Assigned");
                        mProjectWork.setText("Not Assigned");
                    }

                    // Attendance is requested only after a diary response with a body; a null body
                    // or a failure stops the chain here.
                    getAttendanceDetails();


                }
            }

            @Override
            public void onFailure(Call<ArrayList<DiaryDataModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Log.e("Diary Response:", String.valueOf(t));
            }
        });


    }

    private void getAttendanceDetails() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAttendance() {
        // Today's attendance is requested by organisation, academic year, branch and enrollment
        // id.
        Call<ArrayList<HomePageAttendanceModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).GET_StudentAttendance_Home(Integer.parseInt(orgId), academicYearId_announcement,
                Integer.parseInt(branchId), Integer.parseInt(studentEnrollmentID), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<HomePageAttendanceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HomePageAttendanceModel>> call, Response<ArrayList<HomePageAttendanceModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {

                    mAttendanceDetailsList.clear();
                    mAttendanceDetailsListDup.clear();
                    // Only the first record is used; an empty list leaves mAttendanceStatus and
                    // isHoliday as they were after the previous load.
                    mAttendanceDetailsList = response.body();
                    if (mAttendanceDetailsList.size() > 0) {
                        mAttendanceStatus = mAttendanceDetailsList.get(0).getAttendenceStatus();
                        isHoliday = mAttendanceDetailsList.get(0).getIsHoliday();
                    }
                    // A holiday takes precedence over the status text.
                    if (isHoliday) {
                        AttendanceStatus.setText("Today is Holiday");
                    } else if (mAttendanceStatus != null) {
                        AttendanceStatus.setText(Html.fromHtml(mAttendanceStatus));
                    }
                    // The card opens the attendance screen only for a real, non-empty status other
                    // than "Not Given", compared case-insensitively.
                    if (mAttendanceStatus != null && mAttendanceStatus.length() > 0 && !mAttendanceStatus.equalsIgnoreCase("Not Given")) {
                        mCV3.setVisibility(View.VISIBLE);
                        mCV3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, NavigationActivity.class);
                                intent.putExtra("ToActivity", "attendance");
                                intent.putExtra("MenuTitle", "Attendance");
                                startActivity(intent);
                            }
                        });
                    } else {

                        // This runs after the holiday text is set, so on a holiday with an empty
                        // or "Not Given" status this message replaces "Today is Holiday".
                        AttendanceStatus.setText("No Attendance Posted");
                    }
                    // Fees are the last step of the chain and run only after a successful
                    // attendance response.
                    getFeeDuesDetails();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<HomePageAttendanceModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Log.e("Attenda Response:", String.valueOf(t));


            }
        });


    }

    private void getFeeDuesDetails() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentFeeDueDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentFeeDueDetails() {
        // The fee request is the only step that needs classId, so a missing class preference fails
        // only here.
        Call<ArrayList<FeeAccountsModelClass>> call = ApiClient.getClient1(context).create(ApiInterface.class).GetStudentFeeDueDetails(
                Integer.parseInt(studentEnrollmentID), academicYearId_announcement, Integer.parseInt(classId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<FeeAccountsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeAccountsModelClass>> call, Response<ArrayList<FeeAccountsModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    feeAccountsModelClasses.clear();
                    feeAccountsModelClassesDup.clear();
                    feeAccountsModelClasses = response.body();
                    double totalBalance = 0.0;
                    if (feeAccountsModelClasses.size() > 0) {
                        // Only the first record's overall balance is shown; an empty list shows a
                        // balance of zero.
                        totalBalance = feeAccountsModelClasses.get(0).getOverAllBalance();
                    }
                    // Up to two decimals with no padding: 1250.5 gives "Rs.1250.5", 1250.456 gives
                    // "Rs.1250.46", 0 gives "Rs.0".
                    DecimalFormat df = new DecimalFormat("###.##");
                    mTotalBalance.setText("Rs." + df.format(totalBalance));
                    // A zero balance replaces the amount with the no-dues message and leaves the
                    // card without a click handler; any other value, negative included, makes the
                    // card open the fee screen.
                    if (totalBalance != 0.0) {

                        mCV4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, FeeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        mTotalBalance.setText("No Fee Dues Pending");
                    }

                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeAccountsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Log.e("Fee Response:", String.valueOf(t));
            }
        });
    }

    /**
     * initializations must run first because it binds the views and creates the dialog that the
     * request callbacks use; the analytics event records the stored username each time the page is
     * shown.
     */
    @Override
    public void onResume() {

        initializations();
        String user_Name = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", user_Name);
        FirebaseAnalytics.getInstance(myActivity).logEvent("PAGE_MENU_HOME", params);
        getFavouriteMenuList();
        super.onResume();

    }

    @Override
    public void onPause() {

        // mProgressbar is created in initializations during onResume, so it exists by the time the
        // fragment is paused; dismissing here keeps the dialog from outliving the visible page.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Does not inflate a menu; it only changes items that the host activity has already added,
     * skipping any that are not found.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_dashboard);
            if (item != null) {
                item.setVisible(false);
            }
            gatePassMenuItem = menu.findItem(R.id.action_vistorGatePass);
            if (gatePassMenuItem != null) {
                if (isVisitorManagementEnabled == 1) {
                    gatePassMenuItem.setVisible(true);
                } else {
                    gatePassMenuItem.setVisible(false);
                }
            }
        }
    }

    /**
     * Entry point for a tapped favourite; an inactive menu shows its alert and goes no further,
     * and an active one is routed by name first and by URL after that.
     */
    @Override
    public void moveToMenu(MenuModelClass mmc) {

        String menuName = "";
        String redirectURL = "";
        String webViewURL = "";
        int menuId = mmc.getMenuId();
        boolean isInactive = false;
        String message = "";
        // Inactive menus are matched by master menu id and the first match supplies the alert
        // message.
        for (StudentInActiveMenusModel simm : studentInActiveMenus) {
            if (menuId == simm.getMasterMobileAppMenuId()) {
                isInactive = true;
                message = simm.getMessage();
                break;
            }
        }
        if (isInactive) {
            //send message
            new AlertDialog.Builder(myActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            redirectURL = mmc.getRedirectURL();
            webViewURL = mmc.getWebViewURL();
            menuName = mmc.getMenuName();
            // Names are compared case-insensitively; these three names go to dedicated screens and
            // every other name falls through to the URL checks.
            if (menuName != null && menuName.equalsIgnoreCase("designmatecontent")) {
                if (Utility.hasNetworkConnection(context)) {
                    // The course-pack menu first needs the class id and database name from a SOAP
                    // call, which runs in the background task below.
                    new com.dalbenia.myclassboard.fragment.MenuHomeFragment1.GetStudentDetailsLearning().execute();
                } else {
                    Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (menuName != null && menuName.equalsIgnoreCase("feedetails")) {

                startActivity(new Intent(context, FeeActivity.class));

            } else if (menuName != null && menuName.equalsIgnoreCase("schoolstore")) {

                startActivity(new Intent(context, SchoolStoreHomeActivity.class));

            } else {
                // The literal string "null" is treated the same as a missing URL; a web-view URL
                // takes precedence over a redirect URL.
                if (webViewURL != null && webViewURL.length() > 0 && !webViewURL.equalsIgnoreCase("null")) {
                    // Both URL kinds pass through Utility.formURL before use.
                    webViewURL = Utility.formURL(context, webViewURL);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("URL", webViewURL);
                    intent.putExtra("Title", mmc.getMenuTitle());
                    startActivity(intent);
                } else {
                    if (redirectURL != null && redirectURL.length() > 0 && !redirectURL.equalsIgnoreCase("null")) {
                        redirectURL = Utility.formURL(context, redirectURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(redirectURL));
                        Intent chooser = Intent.createChooser(intent, "Choose");
                        // If no installed app can handle the link, the tap does nothing.
                        if (chooser.resolveActivity(context.getPackageManager()) != null) {
                            startActivity(chooser);
                        }
                    } else {
                        // With neither URL, the menu name itself is the screen key for
                        // NavigationActivity, and the host activity is finished after the launch.
                        Intent intent = new Intent(context, NavigationActivity.class);
                        intent.putExtra("ToActivity", menuName);
                        intent.putExtra("MenuTitle", mmc.getMenuTitle());
                        startActivity(intent);
                        myActivity.finish();
                    }

                }
            }
        }
    }

    /**
     * Runs the SOAP lookup off the main thread and then continues to getCoursePacks on the main
     * thread; the result travels in the soapObject field rather than the return value.
     */
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                // Any exception is only printed, so soapObject stays null and onPostExecute shows
                // the generic alert.
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context, Integer.parseInt(studentEnrollmentID), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (soapObject != null) {
                try {
                    // The result property holds a JSON array string; only the first element's
                    // MasterClassID and DBName are used.
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String result = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObject;
                        // An empty array keeps the earlier masterClassId and dbName and still goes
                        // on to the course-pack request.
                        if (jsonArray.length() > 0) {
                            jsonObject = jsonArray.getJSONObject(0);
                            masterClassId = jsonObject.getInt("MasterClassID");
                            dbName = jsonObject.getString("DBName");

                        }
                        if (Utility.hasNetworkConnection(context)) {
                            getCoursePacks();
                        } else {
                            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utility.showAlertDialog(myActivity);
                    }

                } catch (Exception ex) {
                    Utility.showAlertDialog(myActivity);
                    ex.printStackTrace();
                }
            } else {

                Utility.showAlertDialog(myActivity);
            }

        }
    }


    /**
     * Uses ApiClient.getClient() without a context, unlike the home-screen requests, and sends no
     * key argument.
     */
    private void getCoursePacks() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<ApiResponse<DesignMateCoursePacksModel>> call = ApiClient.getClient().create(ApiInterface.class).getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentID), dbName);
        call.enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.body() != null) {
                    int status = response.body().getStatus();
                    Intent intent = new Intent(context, DesignMateContentActivity.class);
                    // The content screen opens on "Subscribed" only when the status is 1 and at
                    // least one pack is returned; every other status or an empty result opens
                    // "All".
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
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);

            }
        });
    }
}
