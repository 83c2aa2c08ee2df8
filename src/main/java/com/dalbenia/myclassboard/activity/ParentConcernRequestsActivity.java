/*
 * Shows parents' concerns split into one tab per ticket status. onCreate loads the font, sets up
 * the toolbar and spinner, and calls setUpIds, which links the TabLayout and ViewPager in both
 * directions. getServiceStatus then checks connectivity and, when online, getServiceTicketStatus
 * fetches the status list through Retrofit. The response gets an All entry at the front and then
 * drives both the tab titles and ParentConcernsPagerAdapter, so tab and page positions line up.
 * The lifecycle methods log an analytics event on resume, dismiss the spinner on stop and clear
 * the static myActivity on destroy.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ParentConcernsPagerAdapter;
import com.dalbenia.myclassboard.model.ParentConcernStatusModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentConcernRequestsActivity extends AppCompatActivity {

    private static final String TAG = ParentConcernRequestsActivity.class.getName();
    /**
     * Static handle to the live instance, used as the context for the spinner and the error
     * dialogs; onDestroy clears it.
     */
    public static AppCompatActivity myActivity = null;

    /**
     * Static, and first assigned in setUpIds, which runs from onCreate before onResume reads it.
     */
    public static SharedPreferences mSharedPref;
    public static Typeface fontMuseo;
    Context context;
    /**
     * Defaults to 1 and is replaced by ThemeIdKey when that key is stored.
     */
    private int themeId = 1;
    SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;

    TabLayout tabLayout;
    ViewPager viewPager;
    ArrayList<ParentConcernStatusModelClass> concernStatus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_concern_requests);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        myActivity = this;
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("    Concerns");

        setUpIds();
    }

    private void setUpIds() {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        tabLayout = findViewById(R.id.parent_concerns_tabs);
        viewPager = findViewById(R.id.concern_viewpager);

        // This pager-to-tab listener, together with the tab-to-pager listener set below, keeps
        // both views in step whichever one the user moves.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Every branch, the default included, sets the same red indicator colour.
        switch (themeId) {
            case 1: {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
                break;
            }
            case 2: {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
                break;
            }
            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
                break;

        }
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

        getServiceStatus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void getServiceStatus() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // All three checks must pass; with no active network the request is skipped and only a
        // toast is shown, so the tabs stay empty.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getServiceTicketStatus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getServiceTicketStatus() {
        // Guarded so that a repeated call does not show the spinner twice.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ParentConcernStatusModelClass>> call = apiService.GetServiceTicketStatus("YOUR_API_ACCOUNT_KEY");

        call.enqueue(new Callback<ArrayList<ParentConcernStatusModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentConcernStatusModelClass>> call, Response<ArrayList<ParentConcernStatusModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A missing body counts as an error: the shared alert is shown and the tabs are
                // left unchanged.
                if (response != null && response.body() != null) {
                    // clear() empties the previous list before the field is replaced by the
                    // server's list.
                    concernStatus.clear();
                    concernStatus = response.body();
                    ParentConcernStatusModelClass parentConcernStatusModelClass = new ParentConcernStatusModelClass();
                    parentConcernStatusModelClass.setStatus("All");
                    parentConcernStatusModelClass.setStatusId(0);
                    // The added All entry with status id 0 goes to index 0, so a response of Open
                    // and Closed gives tabs All, Open, Closed at positions 0 to 2, matching the
                    // adapter's pages built from the same list.
                    concernStatus.add(0, parentConcernStatusModelClass);

                    // Old tabs are removed first, so a repeated fetch does not append duplicates.
                    tabLayout.removeAllTabs();
                    for (ParentConcernStatusModelClass status : concernStatus) {
                        tabLayout.addTab(tabLayout.newTab().setText(status.getStatus()));
                    }

                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                    ParentConcernsPagerAdapter concernsNavigationAdapter = new ParentConcernsPagerAdapter(getSupportFragmentManager(), concernStatus);

                    viewPager.setAdapter(concernsNavigationAdapter);
                    // The limit equals the number of tabs, so with three statuses each page stays
                    // alive once it has been created.
                    viewPager.setOffscreenPageLimit(concernStatus.size());
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentConcernStatusModelClass>> call, Throwable t) {
                // Network failures dismiss the spinner and show the same alert as a missing body.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = mSharedPref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics.getInstance(ParentConcernRequestsActivity.this).logEvent("PAGE_PARENT_CONCERN_REQUESTS", params);
    }

    @Override
    protected void onStop() {
        // Dismissed here so the dialog does not outlive the visible activity while a request is
        // still running.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so a newer instance's reference
        // survives this one being destroyed.
        if (myActivity == this) {
            myActivity = null;
        }
        super.onDestroy();
    }
}
