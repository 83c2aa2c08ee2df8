/*
 * Shows a student's weekly timetable as one tab and one pager page per day returned by the server.
 * onActivityCreated reads the theme colour and ids from shared preferences, lets SetUpUI wire the
 * TabLayout and ViewPager to follow each other, then fetches once if a network is connected. The
 * response fills the class teacher label, saves the timetable list as JSON under TimeTableKey,
 * rebuilds the tabs from the day list and hands those days to TimetableViewPagerAdapter, opening
 * on the page whose name matches today's weekday. onResume only logs an analytics page event and
 * does not refetch.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.TimetableViewPagerAdapter;
import com.dalbenia.myclassboard.model.TimeTableDataModel;
import com.dalbenia.myclassboard.model.TimeTableDayModelClass;
import com.dalbenia.myclassboard.model.TimeTableModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimetableFragment extends Fragment {

    public static final String TAG = TimetableFragment.class.getName();
    private static final String API_KEY = "YOUR_API_KEY";
    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Typeface timesFontMuseo;
    private ConnectivityManager conMgr;
    private TextView clsTEacherTxt;
    /**
     * Editor on the preferences file, kept so the response handler can save the timetable JSON.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * The "0" values act as defaults when the preference keys are absent, and are what
     * Integer.parseInt receives in that case.
     */
    private String studentEnrollmentId = "0", BranchSectionID = "0", academicYearId = "0";
    private int primaryColor;

    public TimetableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timetable_frag_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.menu_share).setVisible(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        // Font loaded from the app's assets and applied only to the class teacher label.
        timesFontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences settings = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = settings.edit();
        // Falls back to the app_primary_color resource when no primary_color is stored; it colours
        // the tab indicator and the selected tab's text.
        primaryColor = settings.getInt("primary_color", getActivity().getResources().getColor(R.color.app_primary_color));
        studentEnrollmentId = settings.getString("studentEnrollmentIdKey", studentEnrollmentId);
        BranchSectionID = settings.getString("BranchSectionIDKey", BranchSectionID);
        academicYearId = settings.getString("academicyearIdKey", academicYearId);
        // SetUpUI has to run first because the response handler uses the dialog, tabs, pager and
        // teacher label it creates.
        SetUpUI();
        loadTimeTableData();
    }

    private void SetUpUI() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        clsTEacherTxt = (TextView) getView().findViewById(R.id.teacherNameTv);
        clsTEacherTxt.setTypeface(timesFontMuseo);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(primaryColor);
        tabLayout.setTabTextColors(Color.BLACK,primaryColor);
        viewPager = (ViewPager) getView().findViewById(R.id.timetable_fragment_pager);
        // Swiping pages selects the matching tab, and the listener below moves the pager when a
        // tab is tapped, keeping both in step either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void loadTimeTableData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fetched only from onActivityCreated; without a connection a toast is shown and the tabs
        // stay empty.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getTimeTableData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTimeTableData() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if a stored id is not numeric.
        Call<TimeTableDataModel> call = apiInterface.Timetable(Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId),API_KEY);
        call.enqueue(new Callback<TimeTableDataModel>() {
            @Override
            public void onResponse(Call<TimeTableDataModel> call, Response<TimeTableDataModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    TimeTableDataModel timeTableDataModel = response.body();
                    ArrayList<TimeTableDayModelClass> days = timeTableDataModel.getDays();
                    ArrayList<TimeTableModelClass> timetable = timeTableDataModel.getTimetable();
                    clsTEacherTxt.setText("Class Teacher  : "+timeTableDataModel.getClassTeacherName());
                    Gson gson = new Gson();
                    // Gson serialises the whole timetable list, and commit() writes it to
                    // preferences synchronously before the tabs are built.
                    String jsonText = gson.toJson(timetable);
                    mEditor.putString("TimeTableKey", jsonText);
                    mEditor.commit();
                    // Preselect the tab matching today's weekday name
                    String mToday = new SimpleDateFormat("EEEE", Locale.US).format(new Date());
                    // Clears any tabs left from an earlier response before adding the new days.
                    tabLayout.removeAllTabs();
                    // Stays 0, the first tab, when no day matches today. With Monday listed first
                    // and today Wednesday, the match gives 2; on a day not in the list it stays 0.
                    int datePosition = 0;
                    for (TimeTableDayModelClass ttdmc : days) {
                        String day = ttdmc.getDay();
                        // mToday is formatted with Locale.US and compared case-insensitively, so
                        // it matches English day names whatever the device language.
                        if (mToday.equalsIgnoreCase(day)) {
                            datePosition = days.indexOf(ttdmc);
                        }
                        tabLayout.addTab(tabLayout.newTab().setText(day));
                    }

                    // Scrollable mode lets every day tab keep its width instead of squeezing them
                    // to fit.
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                    // The child fragment manager is used because the day pages are fragments
                    // nested inside this one.
                    final TimetableViewPagerAdapter adapter = new TimetableViewPagerAdapter(getChildFragmentManager(), days);
                    viewPager.setAdapter(adapter);
                    // Set after the adapter so the position is in range; the page listener then
                    // selects the matching tab.
                    viewPager.setCurrentItem(datePosition);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<TimeTableDataModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, logging the page event with the stored user name.
        super.onResume();
        SharedPreferences studentdetails = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = studentdetails.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("PAGE_TIMETABLE",params);
    }
}
