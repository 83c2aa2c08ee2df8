/*
 * Shows the settings screen: notification switches, a theme colour picker, the app version, a
 * privacy link, help, feedback email and an optional review row. onCreate calls init, which reads
 * stored values into fields and views, wires every click and check listener to this activity,
 * builds the feedback text and then fetches parent-app settings. The click handler routes to the
 * picker, the browser, a mail app or other activities. Switch changes and picked colours are
 * written back to the same shared preferences file. The settings response only decides whether the
 * review row is shown.
 */
package com.dalbenia.myclassboard.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.WebViewActivity;
import com.dalbenia.myclassboard.activity.ReviewAndRatingActivity;
import com.dalbenia.myclassboard.model.ParentAppSettingsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.dalbenia.myclassboard.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends FragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        ColorPickerDialogListener {

    /**
     * Passed to the colour picker; the dialog returns it to onColorSelected and onDialogDismissed.
     */
    private int DIALOG_ID = 9;

    private Switch mNotificationsSw, mNotificationSoundSw;
    private ImageView mSelectedIconColorIv;
    private TextView mAppVersionTv, mNotificationHelp;
    private RelativeLayout mPrivacyRl, mThemeRl, mTopRL;
    private TextView mNotificationSettings;
    ImageView mBackArrowIv;
    private RelativeLayout mSendFeedback;
    /**
     * Opened with the name "", the same file ApiClient reads the school key from.
     */
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    String mAppVersionStr;
    private Context context;
    private TextView mReviewAndRating;
    private LinearLayout mReviewAndRatingLL;

    String mSubjectStr;
    String mContentStr;
    private TransparentProgressDialog mProgressbar;

    String branchName;
    private boolean isNotificationEnabled;
    private boolean isNotificationSoundEnabled;
    private boolean isCalenderSyncEnabled;

    String orgName;

    /**
     * Kept so that the anonymous Retrofit callback can pass the activity, not the callback, to the
     * dialog helpers.
     */
    private SettingsActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        Toolbar toolbar = findViewById(R.id.Main_Toolbar);
        // The application context is used for the network check, the API client and package
        // lookups.
        context = getApplicationContext();
        activity = this;

        // Applies the stored theme colours to the window before the views are set up.
        Constants.setAppTheme(getApplicationContext(), getWindow(), null);
        init();
    }

    private void init() {

        // All keys read below come from this file; the editor is reused by the switch and colour
        // handlers.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_new_mcb);

        // Both notification flags default to off when never saved.
        isNotificationEnabled = mSharedPref.getBoolean("notification", false);
         isNotificationSoundEnabled = mSharedPref.getBoolean("notification_sound", false);

        isCalenderSyncEnabled = mSharedPref.getBoolean("calender_sync", false);
        // The branch default is the field's current value, which is still null here. A missing
        // organisation key gives "", so the feedback text does not show "null".
        branchName = mSharedPref.getString("branchnameKey", branchName);
        orgName = mSharedPref.getString("OrganisationNameKey", "");

        String enrollmentNo = mSharedPref.getString("EnrollmentCode", "");
        String className = mSharedPref.getString("Class", "");
        String sectionName = mSharedPref.getString("SectionNameKey", "");

        mNotificationsSw = findViewById(R.id.notification_switch);
        mNotificationSoundSw = findViewById(R.id.notification_sound_switch);
        mNotificationHelp = findViewById(R.id.note_tv_help);
        mNotificationSettings = findViewById(R.id.notification_settings_tv);
        mReviewAndRatingLL = findViewById(R.id.review_and_ratingll);
        mReviewAndRating = findViewById(R.id.review_and_rating);
        mReviewAndRatingLL.setOnClickListener(this);
        mReviewAndRating.setOnClickListener(this);
        mNotificationHelp = findViewById(R.id.note_tv_help);
        mSendFeedback = findViewById(R.id.send_feedback_rl);
        mNotificationSettings.setOnClickListener(this);
        mSendFeedback.setOnClickListener(this);
        mNotificationHelp.setOnClickListener(this);
        mNotificationHelp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSelectedIconColorIv = findViewById(R.id.circle_color_iv);
        mAppVersionTv = findViewById(R.id.app_version_tv);
        mPrivacyRl = findViewById(R.id.privacy_policy_rl);
        mTopRL = findViewById(R.id.main_layout);
        mBackArrowIv = findViewById(R.id.back_arrow_iv);
        mThemeRl = findViewById(R.id.theme_selection_rl);
        mSendFeedback = findViewById(R.id.send_feedback_rl);
        mNotificationsSw.setOnCheckedChangeListener(this);
        mNotificationSoundSw.setOnCheckedChangeListener(this);

        mBackArrowIv.setOnClickListener(this);
        mThemeRl.setOnClickListener(this);
        mSendFeedback.setOnClickListener(this);

        // The check listeners are already registered, so a state change here runs
        // onCheckedChanged, which writes the same stored value back.
        mNotificationsSw.setChecked(isNotificationEnabled);
        mNotificationSoundSw.setChecked(isNotificationSoundEnabled);


        mSelectedIconColorIv.setOnClickListener(this);
        mPrivacyRl.setOnClickListener(this);
        // For a current version of 2.1 the label reads "V 2.1", and the same string goes into the
        // feedback text.
        mAppVersionStr = "V " + Constants.getAppCurrentVersion(getApplicationContext());
        mAppVersionTv.setText(mAppVersionStr);
        // Without a saved colour, the swatch and header fall back to the primary colour from
        // resources.
        mSelectedIconColorIv.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
        mTopRL.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary)));
        mSubjectStr = "MCB PARENT APP FEEDBACK";
        String deviceModel = android.os.Build.MODEL;
        String deviceManufacturer = android.os.Build.MANUFACTURER;
        // The leading blank lines leave room for the user's message above the separator, followed
        // by school, enrolment, class-section, version and device details.
        mContentStr = "\n\n\n -------------------------------------------\n" +
                "School Name : " + orgName + "\n" +
                enrollmentNo + "" + "\n" +
                className + " - " + sectionName +
                "\nAndroid App Version : " + mAppVersionStr +
                "\n Model : " + deviceModel +
                "\n Manufacturer : " + deviceManufacturer;

        // Runs last because its callback changes the review row found above.
        getParentAppSettings();



    }

    private void loadPrivacy() {
        Uri uri = Uri.parse(getResources().getString(R.string.privacy_policy_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without the resolveActivity check, a device with no handler for the link would throw
        // from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch commits its own key synchronously, storing exactly the new checked state.
        switch (buttonView.getId()) {
            case R.id.notification_switch:
                if (isChecked) {
                    mEditor.putBoolean("notification", true).commit();
                } else {
                    mEditor.putBoolean("notification", false).commit();
                }
                break;
            case R.id.notification_sound_switch:
                if (isChecked) {
                    mEditor.putBoolean("notification_sound", true).commit();
                } else {
                    mEditor.putBoolean("notification_sound", false).commit();
                }
                break;
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The dark variant is derived from the picked colour so that both theme keys stay in step.
        mEditor.putInt("primary_color", color);
        mEditor.putInt("dark_color", Constants.getDarkColor(color));
        mEditor.commit();
        // Read back after commit, so the views show what was actually stored.
        int primaryColor = mSharedPref.getInt("primary_color", Color.BLACK);

        mSelectedIconColorIv.setBackgroundColor(primaryColor);
        mTopRL.setBackgroundColor(primaryColor);

        // Re-applies the theme at once, so the window changes without reopening the screen.
        Constants.setAppTheme(getApplicationContext(), getWindow(), null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_settings_tv) {
            Intent intent = new Intent();
            // The package and uid extras are sent under both key names that different Android
            // versions read for the app notification settings screen.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        } else if (v.getId() == R.id.privacy_policy_rl) {
            loadPrivacy();
        } else if (v.getId() == R.id.circle_color_iv) {
            // The swatch and the theme row both open the same picker.
            showColorSelectingDialog();
        } else if (v.getId() == R.id.theme_selection_rl) {
            showColorSelectingDialog();
        } else if (v.getId() == R.id.back_arrow_iv) {
            finish();
        } else if (v.getId() == R.id.send_feedback_rl) {
            sendFeedback(new String[]{"support@schoolapp.example"}, mSubjectStr, mContentStr);
        } else if (v.getId() == R.id.note_tv_help) {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            // The help page opens inside the app's WebView screen rather than an external browser.
            intent.putExtra("URL",AppConstants.getWebUrl("kb.schoolapp.example") + "/notifications/notifications/");
            startActivity(intent);
        } else if (v.getId() == R.id.review_and_ratingll || v.getId() == R.id.review_and_rating ) {
            startActivity(new Intent(getApplicationContext(), ReviewAndRatingActivity.class));
        }
    }

    private void showColorSelectingDialog() {
        try {
            // Opens a custom picker with no presets and an alpha slider, starting from the saved
            // or default primary colour; the result arrives in onColorSelected because this
            // activity is the listener. Exceptions are only printed, so a failure just leaves the
            // dialog unopened.
            ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setDialogId(DIALOG_ID)
                    .setColor(mSharedPref.getInt("primary_color",getResources().getColor(R.color.colorPrimary)))
                    .setShowAlphaSlider(true)
                    .show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendFeedback(String[] toEmail, String subject, String emailText) {
        // Stays null when no matching mail app is found, leaving the send intent implicit for the
        // system to resolve.
        ResolveInfo bestMatchCopy = null;
        final Intent emailIntentCopy = new Intent(Intent.ACTION_SEND);
        emailIntentCopy.putExtra(Intent.EXTRA_EMAIL, toEmail);
        emailIntentCopy.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntentCopy.setType("text/plain");
        emailIntentCopy.putExtra(Intent.EXTRA_TEXT, emailText);
        final PackageManager pm = getApplicationContext().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntentCopy, 0);
        // Prefer the Gmail app when it is installed
        for (final ResolveInfo ri : matches) {
            if (ri.activityInfo.packageName.endsWith(".gm") ||
                    ri.activityInfo.name.toLowerCase().contains("gmail"))
                bestMatchCopy = ri;
        }
        if (bestMatchCopy != null)
            emailIntentCopy.setClassName(bestMatchCopy.activityInfo.packageName,
                    bestMatchCopy.activityInfo.name);
        startActivity(emailIntentCopy);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen name on every resume, including returns from the picker or other
        // activities.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "PAGE_SETTINGS", null);
    }


    private void getParentAppSettings() {
        // When offline only an info dialog appears and no request is made, so the review row keeps
        // its layout visibility.
        boolean isNetworkStatus = Utility.hasNetworkConnection(context);
        if (isNetworkStatus) {
            getAppSettings();
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    private void getAppSettings() {
        // The show is skipped if the spinner is already up, so repeated calls do not stack
        // dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        SharedPreferences sharedPreferences = Utility.getSharedPrefs(context);
        // Missing ids default to "0"; a stored value that is not numeric makes parseInt throw
        // before the request is sent.
        String organisationIdStr = sharedPreferences.getString("orgnizationIdKey", "0");
        String branchIdStr = sharedPreferences.getString("BranchIdKey", "0");
        String userIdStr = sharedPreferences.getString("UseridKey", "0");
        String studentIdStr = sharedPreferences.getString("studentEnrollmentIdKey", "0");
        // Goes to the /api/ base from getClient1; enqueue runs the call off the main thread, and
        // Retrofit delivers the callbacks on the Android main thread, so views can be changed
        // directly.
        ApiClient.getClient1(context).create(ApiInterface.class).GetParentAppSettings(Integer.parseInt(organisationIdStr), Integer.parseInt(branchIdStr), Integer.parseInt(userIdStr), Integer.parseInt(studentIdStr), "YOUR_API_KEY").enqueue(new Callback<ArrayList<ParentAppSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentAppSettingsModel>> call, Response<ArrayList<ParentAppSettingsModel>> response) {
                // The spinner is dismissed on both the success and failure paths before anything
                // else happens.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-2xx responses, so those end in the generic
                // alert as well.
                if (response != null && response.body() != null) {
                    ArrayList<ParentAppSettingsModel> parentAppSettingsModels = response.body();
                    // Only the first element's visibility flag is used; an empty list leaves the
                    // row as it was.
                    if (parentAppSettingsModels.size() > 0) {
                        if (parentAppSettingsModels.get(0).isVisibility()) {
                            mReviewAndRatingLL.setVisibility(View.VISIBLE);
                        } else {
                            mReviewAndRatingLL.setVisibility(View.GONE);
                        }
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentAppSettingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network errors and conversion failures both end in the same generic alert.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
