/*
 * Shows the student's profile header (photo, name, branch, class and section) above a two-tab
 * pager of personal and parent details. onCreate runs setUpIDs, which loads preferences, binds the
 * views and links the tabs to the pager; onResume depends on that. On each resume the theme
 * colours are reapplied, a page event is logged, and the profile is refreshed. When online, the
 * first returned record is written into SharedPreferences, the pager adapter is attached and the
 * header is read back from those preferences. When offline or when the body is null, the same
 * display runs on whatever the preferences already hold. onStop cancels the pending request, and
 * the failure callback ignores that cancellation.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ProfileViewPagerAdapter;
import com.dalbenia.myclassboard.model.StudentInfoModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.settings.SettingsActivity;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTabsActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    Context context;
    ImageView imgIcon;
    String path = "";
    String name = "";
    private Typeface fontMuseo;
    /**
     * Used as the owner of the alert dialogs shown from the network callbacks.
     */
    private  AppCompatActivity myActivity ;
    String className = "", enrolmentCode = "", branchStr = "";
    TextView txtName, txtClassText, txtBranch;
    /**
     * The database helper is created in setUpIDs.
     */
    MyClassBoardDB db = null;
    private static final String TAG = "com.dalbenia.myclassboard.activity.ProfileTabsActivity";
    SharedPreferences mSharedPref;
    private ConnectivityManager conMgr;
    int primaryColor;
    private TransparentProgressDialog mProgressbar;
    /**
     * Read from preferences as strings; userId is parsed to an int only when the request is built.
     */
    String userId = "", studentEnrolmentId = "";
    SharedPreferences.Editor mEditor;
    /**
     * Default used whenever "ThemeIdKey" has not been stored.
     */
    private int themeId = 1;
    /**
     * Holds the most recent request so onStop can cancel it.
     */
    private Call<ArrayList<StudentInfoModel>> profileCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tabs);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = this.getApplicationContext();
        myActivity = ProfileTabsActivity.this;
        fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        // Enabling the up arrow makes taps on it arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        // Must run before onResume, which reads mSharedPref, txtName and tabLayout that are set
        // only here.
        setUpIDs();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume so theme changes made in settings are visible on return.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        switch (themeId) {
            case 1:
                primaryColor = getResources().getColor(R.color.colorPrimaryDark);
                break;
            case 2:
                primaryColor = getResources().getColor(R.color.colorPrimaryDark);
                break;
            default:
                primaryColor = getResources().getColor(R.color.colorPrimaryDark);
        }
        // The resolved colour tints the name text, the tab indicator and the selected tab's text;
        // unselected tab text is black.
        txtName.setTextColor(primaryColor);
        tabLayout.setSelectedTabIndicatorColor(primaryColor);
        tabLayout.setTabTextColors(Color.BLACK, primaryColor);

        // The stored user name is attached to the PAGE_PROFILE analytics event; it is "" when
        // nothing is stored.
        String username = mSharedPref.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(ProfileTabsActivity.this).logEvent("PAGE_PROFILE", bundle);

        // Runs on every resume, so coming back from the QR or settings screens starts a fresh
        // request.
        getStudentProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile_activity, menu);
        return true;
    }

    private void setUpIDs() {
        imgIcon = (ImageView) findViewById(R.id.icon);
        db = new MyClassBoardDB(context);

        // The editor is kept as a field so the network callback can write the fetched profile
        // through it.
        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // The current field values act as the defaults, so a missing key leaves "".
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);

        themeId = mSharedPref.getInt("ThemeIdKey", themeId);

        txtName = (TextView) findViewById(R.id.title);
        txtClassText = (TextView) findViewById(R.id.txt_class);
        txtBranch = (TextView) findViewById(R.id.txt_branch);

        txtClassText.setTypeface(fontMuseo);
        txtBranch.setTypeface(fontMuseo);

        tabLayout = findViewById(R.id.tabLayout);
        // The tab count, two here, is what each ProfileViewPagerAdapter is built with.
        tabLayout.addTab(tabLayout.newTab().setText("Personal Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Parent Details"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.viewPager);
        // Keeps the tabs in step when the pager is swiped; the tab listener below does the
        // reverse, moving the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        switch (themeId) {
            case 1:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 2:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            default:
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimaryDark));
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The QR item and the settings item open their screens; the up arrow acts like the back
        // button.
        switch (item.getItemId()) {
            case R.id.action_qr_code:
                Intent qrCode = new Intent(getApplicationContext(), StudentQRAndBarCodeActivity.class);
                startActivity(qrCode);
                return true;
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.setting_action:
                Intent setting = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(setting);
                return true;
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void getStudentProfile() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, a toast is shown and showProfile displays the profile from stored preferences
        // without a request.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().
                isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            showProfile();
        }
    }

    /**
     * Builds a new adapter on every call and keeps the currently selected tab, then fills the
     * header from preferences.
     */
    private void showProfile() {
        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        getProfileData();
    }

    //Api call
    private void getStudentDetails() {

        // Shown only if not already visible; it is dismissed in both callbacks and in onStop.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // userId comes from preferences as a string and is parsed here for the integer parameter.
        Call<ArrayList<StudentInfoModel>> call = apiService.GetStudentProfile(Integer.parseInt(userId), "YOUR_API_KEY");
        profileCall = call;

        call.enqueue(new Callback<ArrayList<StudentInfoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // With no body, the stored profile is still shown before the alert.
                if (response == null || response.body() == null) {
                    showProfile();
                    Utility.showAlertDialog(myActivity);
                    return;
                }

                ArrayList<StudentInfoModel> studentsProfileDetails = response.body();

                // Only the first record is used. An empty list writes nothing, but the pager and
                // header are still shown from the existing stored values.
                if (studentsProfileDetails.size() > 0) {
                    StudentInfoModel studentsProfileDetailsObj = studentsProfileDetails.get(0);
                    // Name and ProfilePicPath feed the header in getProfileData; the remaining
                    // keys hold the record's other fields under fixed names.
                    mEditor.putString("Name", studentsProfileDetailsObj.getFullName());
                    mEditor.putString("ProfilePicPath", studentsProfileDetailsObj.getPhotoUpload());
                    mEditor.putString("ParentEmailIdKey", studentsProfileDetailsObj.getEmail());
                    mEditor.putString("ParentMobileKey", studentsProfileDetailsObj.getMobileNumber());
                    mEditor.putString("Parent_address", studentsProfileDetailsObj.getAddress());
                    mEditor.putString("Father_name", studentsProfileDetailsObj.getFatherName());
                    mEditor.putString("Mother_name", studentsProfileDetailsObj.getMotherName());
                    mEditor.putString("Father_phone", studentsProfileDetailsObj.getFatherPhone());
                    mEditor.putString("Mother_phone", studentsProfileDetailsObj.getMotherPhone());
                    mEditor.putString("Father_email_id", studentsProfileDetailsObj.getFatherEmailID());
                    mEditor.putString("Mother_email_id", studentsProfileDetailsObj.getMotherEmailID());
                    mEditor.putString("Admission_number", studentsProfileDetailsObj.getStudentReferencesCode());
                    mEditor.putString("Aadhar_Number", studentsProfileDetailsObj.getAadhaarNumber());
                    mEditor.putString("Date_of_birth", studentsProfileDetailsObj.getDateOfBirth());
                    mEditor.putString("Class_group", studentsProfileDetailsObj.getClassGroupName());
                    mEditor.putString("Blood_Group", studentsProfileDetailsObj.getBloodGroup());
                    // commit writes synchronously, so the values are in place before
                    // getProfileData reads them below.
                    mEditor.commit();
                }

                // Same display steps as showProfile, run after the fetched values are stored.
                ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());

                getProfileData();
            }

            @Override
            public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A call cancelled in onStop also arrives here; returning early avoids showing an
                // alert for a screen that is no longer visible.
                if (call.isCanceled()) {
                    return;
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    private void getProfileData() {
        path = mSharedPref.getString("ProfilePicPath", "");
        // An empty stored path loads the placeholder directly. A failed remote load falls back to
        // the same drawable, and both are cropped to 100×100 with rounded corners.
        if (path.length() > 0)
            Picasso.get().load(path)
                    .error(R.drawable.profle_icon)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100).centerCrop()
                    .into(imgIcon);
        else
            Picasso.get().load(R.drawable.profle_icon)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(100, 100).centerCrop()
                    .into(imgIcon);

        name = mSharedPref.getString("Name", "");
        txtName.setText(name);

        // Branch, class and section keys are not written by this activity. Missing ones show as
        // "", so the class line can read just ">>"; Class "5" with section "A" gives "5>>A".
        branchStr = mSharedPref.getString("branchnameKey", "");
        txtBranch.setText(branchStr);

        txtClassText.setText(mSharedPref.getString("Class", "") + ">>" + mSharedPref.getString("SectionNameKey", ""));

    }

    @Override
    protected void onStop() {
        // Cancelling stops the callback from updating views or showing dialogs after the activity
        // stops; the failure callback returns silently for this case.
        if (profileCall != null) {
            profileCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

}
