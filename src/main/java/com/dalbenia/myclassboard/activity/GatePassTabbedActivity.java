/*
 * Hosts the gate pass screens in three fixed tabs, "PreApproved", "Pending" and "History", backed
 * by a ViewPager whose pages come from GatePassViewPagerAdapter. Tabs and pager are kept in step
 * in both directions. Swipes update the selected tab through TabLayoutOnPageChangeListener, and
 * tab taps move the pager in onTabSelected. The plus menu's apply item opens
 * RequestNewGatePassActivity with "multiple_dates" set to true. init also loads the enrollment id,
 * academic year id and theme id from shared preferences.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.GatePassViewPagerAdapter;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

public class GatePassTabbedActivity extends AppCompatActivity {

    TransparentProgressDialog mProgressbar;

    /**
     * Static, so every instance shares them, and each init overwrites them.
     */
    static SharedPreferences mSharedPref;
    static SharedPreferences.Editor mEditor;
    /**
     * The "0" defaults stay in place when the preference keys are missing.
     */
    String mStudentEnrollmentIDStr = "0", mAcademicYearIDStr = "0";
    private int themeId = 1;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Gate Pass");

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // R.id.apply belongs to the menu_plus resource inflated in onCreateOptionsMenu.
            case R.id.apply:
                Intent intent = new Intent(getApplicationContext(), RequestNewGatePassActivity.class);
                intent.putExtra("multiple_dates", true);
                startActivity(intent);
                break;
        }
        // Both handled cases still fall through to the superclass, so its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void init() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progressbar);

        mSharedPref = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mStudentEnrollmentIDStr = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentIDStr);
        mAcademicYearIDStr = mSharedPref.getString("academicyearIdKey", mAcademicYearIDStr);
        // themeId defaults to 1 when no theme has been stored.
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        TabLayout tabLayout = findViewById(R.id.tab_layout);

        tabLayout.addTab(tabLayout.newTab().setText("PreApproved"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // All four branches, including default, set the same colorSelectedTab, so the indicator
        // colour does not vary with themeId.
        switch (themeId) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorSelectedTab));
                break;
            case 2:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorSelectedTab));

                break;
            case 3:

                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorSelectedTab));
                break;

            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorSelectedTab));

                break;
        }

        final ViewPager viewPager = findViewById(R.id.pager);
        // The adapter is given the tab count, which is 3 here, so the page count matches the tabs.
        // The tabs must therefore be added before this line.
        GatePassViewPagerAdapter adapter = new GatePassViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Only selection moves the pager; unselect and reselect do nothing.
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
}
