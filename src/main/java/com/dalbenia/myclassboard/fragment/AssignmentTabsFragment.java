/*
 * Shows a spinner of academic years fetched from the server and, beneath it, a two-tab pager of
 * assignments for the year chosen. Startup in onActivityCreated reads the saved year id,
 * enrollment id and theme from shared preferences, wires the spinner listener, then checks
 * connectivity and requests the year list. When the response arrives the spinner is filled and
 * preselected on the saved year; each selection rebuilds the tabs, re-links tabs and pager, and
 * installs a new pager adapter built with the selected year id. mAcademicYearId is shared state:
 * loaded from preferences, used to find the initial spinner position, then overwritten by every
 * selection.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.AssignmentsViewPagerAdapter;
import com.dalbenia.myclassboard.model.AcademicYearWithGradeModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentTabsFragment extends Fragment {
    /**
     * Set in onActivityCreated; context is the application context, used for preferences, the
     * connectivity service, toasts and the spinner adapter.
     */
    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;

    //Academic Year Details
    private Spinner mAcademicYearsSp;
    /**
     * Replaced outright by each successful response body, so spinner positions passed to
     * onItemSelected index straight into this list.
     */
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    /**
     * Parsed from the stored string in initializations; a non-numeric stored value makes
     * Integer.parseInt throw and aborts setup.
     */
    private int mAcademicYearId;
    private String mStudentEnrollmentID = "0";
    private int themeId = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the spinner, tab layout and view pager that initializations and the
        // selection listener look up by id.
        return inflater.inflate(R.layout.nav_assignment_tabs, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Runs here rather than in onCreateView because it calls getView(), which only returns the
        // inflated layout after onCreateView has finished.
        initializations();
    }

    @SuppressLint("NewApi")
    private void initializations() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentID);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        mAcademicYearsSp = getView().findViewById(R.id.spinnerAcademicYearNames);
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With an empty list the id read from preferences is kept; otherwise, for ids [5,
                // 7] and position 1, the year id becomes 7.
                if(academicYearList.size() > 0)
                    mAcademicYearId = academicYearList.get(position).getAcademicYearId();
                TabLayout tabLayout = getView().findViewById(R.id.assignmentTabs);
                // Tabs are rebuilt on every selection, so the tab count is always two and that
                // count sizes the pager adapter.
                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText("Online Assignments"));
                tabLayout.addTab(tabLayout.newTab().setText("Offline Assignments"));
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                switch (themeId){
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                        break;
                    default:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                        break;
                }
                final ViewPager viewPager = getView().findViewById(R.id.assignmentViewpager);
                // Listeners from earlier selections are cleared first; without this each new
                // selection would stack another pair, and one swipe or tab click would fire them
                // all.
                viewPager.clearOnPageChangeListeners();
                tabLayout.clearOnTabSelectedListeners();
                // Swipes move the selected tab, while onTabSelected below moves the pager on a tab
                // click, keeping the two in step both ways.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
                // A fresh adapter per selection makes the child pages load assignments for the
                // newly selected year id.
                AssignmentsViewPagerAdapter adapter = new AssignmentsViewPagerAdapter
                        (getChildFragmentManager(), tabLayout.getTabCount(),mAcademicYearId);
                viewPager.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadAcademicYearClasses();

    }

    private void loadAcademicYearClasses() {
        //check network connection
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When offline only a toast appears and the spinner stays empty, so the selection listener
        // never runs and no tabs are built.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()){
            getAcademicYears();
        }else{
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        //Create Api Interface
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id falls back to "0" when none was saved, and is parsed to an int only
        // here.
        Call<ArrayList<AcademicYearWithGradeModel>> call = apiService.GetAcademicYearsWithGrades(Integer.parseInt(mStudentEnrollmentID),
                "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call,
                                   Response<ArrayList<AcademicYearWithGradeModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // The field now refers to the response list itself, which the spinner adapter
                    // below also wraps.
                    academicYearList = response.body();

                    ArrayAdapter<AcademicYearWithGradeModel> adapter = new ArrayAdapter<>(context,
                            R.layout.custom_spinner_items, academicYearList);
                    mAcademicYearsSp.setAdapter(adapter);
                    if (academicYearList.size() > 0) {
                        // Selecting the saved year's position triggers onItemSelected, which
                        // builds the tabs for that year.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
                    // A null response body shows the same alert as a network failure, and the
                    // spinner keeps its previous contents.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Linear scan returning the first index whose year id equals mAcademicYearId, else 0; for
     * saved id 7 and ids [5, 7] it returns 1, and for an unmatched id it returns 0, the first
     * entry.
     */
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> academicYearList) {
        int pos = 0;
        for (int i = 0; i < academicYearList.size(); i++) {
            if (mAcademicYearId == academicYearList.get(i).getAcademicYearId())
                return i;
        }
        return pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume carrying the stored username, or the default
        // when the key is missing.
        String username = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HEALTH", bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Declares that this fragment contributes to the options menu, so onCreateOptionsMenu
        // below is called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host's menu must contain action_sort; findItem would otherwise return null and
        // setVisible would throw.
        MenuItem item = menu.findItem(R.id.action_sort);
        item.setVisible(false);
    }

}
