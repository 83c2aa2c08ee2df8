/*
 * Shows exam analysis as two swipeable tabs, "Over All" and "Subject Wise", backed by
 * ExamAnalysisPagerAdapter and linked to a SlidingTabLayout strip. onCreate reads the month, year,
 * exam type, month name and type id from the launch extras and shows the month name as the action
 * bar subtitle. Each resume logs a page-view analytics event tagged with the stored user name. A
 * static field holds the running instance, and onDestroy clears it only while it still points at
 * that instance.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ExamAnalysisPagerAdapter;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.SlidingTabLayout;

public class ExamAnalysisActivity extends AppCompatActivity {

    private static final String TAG = ExamAnalysisActivity.class.getCanonicalName();

    /**
     * Handed to the pager adapter as the tab titles, so the array's order and length decide the
     * tabs shown.
     */
    CharSequence Titles[] = {"Over All", "Subject Wise"};
    ViewPager pager;
    SlidingTabLayout tabs;
    Typeface fontMuseo;
    public static AppCompatActivity myActivity;

    public static SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    int year, month;
    String monthName = "";
    int typeId = 0, examType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_analysis);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // API 16 and later get Museo Sans; older devices fall back to Roboto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        }

        // A static reference to this instance, replaced each time onCreate runs and cleared on destroy.
        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Exam Analysis");

        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        Bundle extras = getIntent().getExtras();

        // Each getInt falls back to the field's current value, which is 0 on a fresh create, when
        // the key is absent; MonthName falls back to an empty subtitle.
        month = extras.getInt("Month", month);
        year = extras.getInt("Year", year);
        examType = extras.getInt("ExamType", examType);
        monthName = extras.getString("MonthName", "");
        typeId = extras.getInt("TypeId", typeId);

        getSupportActionBar().setSubtitle(monthName);

        // Must run after setContentView, because it looks up the tab strip and pager in the
        // inflated layout.
        setUpIds();
    }

    private void setUpIds() {

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ExamAnalysisPagerAdapter(getSupportFragmentManager(), Titles));

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Ignores position, so every tab uses the same indicator colour.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Runs last, so the pager already has its adapter and the strip already has its even
        // spacing and colorizer when the two are bound.
        tabs.setViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty name is sent when no user name is stored; the event fires on every resume,
        // including returns from other screens.
        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_EXAM_ANALYSIS", params);

    }

    @Override
    protected void onDestroy() {
        // Without this check, destroying an older instance after a newer one has replaced the
        // reference would null out the live one.
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }
}
