/*
 * Shows the details of one webinar program and lets the user register for it. onCreate reads the
 * subscriber, program, registration status and student details from the launching intent's extras.
 * initializations binds the views, sets how the interest label looks from the status, and starts
 * loading. Details are fetched over Retrofit only when a network is connected, and the first
 * returned item fills the text views, the speaker image and two WebViews. Tapping the interest
 * label while the status is 0 posts the stored details as a registration, and a success status
 * returns result code 100 to the caller and closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.model.WebinarProgramDataModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class McbLiveWebinorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * activity is the window-bound host needed to show dialogs. context is the application
     * context, used for toasts, system services, Glide and ApiClient.
     */
    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    /**
     * These values come from intent extras and are never changed here. registrationStatus 1 shows
     * the confirmed text, link and password; 0 makes the interest label a tappable underlined
     * link; any other value hides the label.
     */
    private int subscriberId, programId, registrationStatus;
    /**
     * The student fields are sent unchanged as registration parameters. url is filled from the
     * details response and opened by onClick.
     */
    private String mobile = "", studentName = "", emailAddress = "", fatherName = "", schoolName = "", url = "";
    private RelativeLayout mMainRL;
    private TextView mTitle, mCaption, mDateTime, mSpeaker, mDesignation, mInfo, mInterested, mUrl, mPassword;
    private WebView mShortNote, mAboutProgramPoints;
    private ImageView mSpeakerImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_live_webinor_deatils);

        //Set App Themes
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        String mHeaderTitle = "MCB Live";
        getSupportActionBar().setTitle(mHeaderTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;
        context = getApplicationContext();

        Bundle mBumdle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a missing RegisterStatus is treated as status 0,
        // which allows registering.
        subscriberId = mBumdle.getInt("SubscriberId");
        programId = mBumdle.getInt("ProgramId");
        registrationStatus = mBumdle.getInt("RegisterStatus");

        // A missing key falls back to an empty string, and that empty string is then sent as-is in
        // the registration request.
        mobile = mBumdle.getString("Mobile", "");
        studentName = mBumdle.getString("StudentName", "");
        emailAddress = mBumdle.getString("EmailAddress", "");
        fatherName = mBumdle.getString("FatherName", "");
        schoolName = mBumdle.getString("SchoolName", "");

        context.getSharedPreferences("", MODE_PRIVATE);

        initializations();
    }

    private void initializations() {

        // One progress dialog is shared by the details request and the registration request.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_dialog_icon);

        mMainRL = findViewById(R.id.m_prog_data_rl);
        mTitle = findViewById(R.id.m_prog_title_txt);
        mCaption = findViewById(R.id.m_prog_caption_txt);
        mDateTime = findViewById(R.id.m_event_date_txt);
        mInterested = findViewById(R.id.m_prog_interested_txt);

        mShortNote = findViewById(R.id.m_prog_short_note_wv);
        mAboutProgramPoints = findViewById(R.id.m_prog_points_wv);

        mSpeaker = findViewById(R.id.m_speaker_name_txt);
        mDesignation = findViewById(R.id.m_speaker_designation_txt);
        mInfo = findViewById(R.id.m_speaker_info_txt);
        mSpeakerImg = findViewById(R.id.m_speaker_img);

        mUrl = findViewById(R.id.m_prog_url_txt);
        mPassword = findViewById(R.id.m_prog_pwd_txt);

        // The content stays hidden until a non-empty response fills it, so a failed or empty load
        // never shows a partly filled layout.
        mMainRL.setVisibility(View.GONE);

        // Both views share this activity's onClick, which tells them apart by reference.
        mInterested.setOnClickListener(this);
        mUrl.setOnClickListener(this);

        if (registrationStatus == 1) {

            mInterested.setText("Congratulations!! your seat is confirmed.");
            mInterested.setVisibility(View.VISIBLE);

        } else if (registrationStatus == 0) {

            mInterested.setText("I am Interested");
            mInterested.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

            mInterested.setVisibility(View.VISIBLE);

        } else {

            mInterested.setVisibility(View.GONE);
        }

        loadWebinarProgramDetails();

    }

    private void loadWebinarProgramDetails() {

        // Without an active connected network the request is skipped and only a toast appears, so
        // the content stays hidden.
        conMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getMcbLiveWebinarProgramData();

        } else {

            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }


    private void getMcbLiveWebinarProgramData() {

        // The isShowing guard prevents a second show call on an already visible spinner.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<WebinarProgramDataModel>> call = apiService.GetWebinarProgramData(programId, "YOUR_API_KEY");

        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so views are updated directly inside them.
        call.enqueue(new Callback<ArrayList<WebinarProgramDataModel>>() {
            @Override
            public void onResponse(Call<ArrayList<WebinarProgramDataModel>> call, Response<ArrayList<WebinarProgramDataModel>> response) {

                // Each callback dismisses the spinner first, so the spinner never outlives the
                // request.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    ArrayList<WebinarProgramDataModel> mDataList = new ArrayList<>();
                    mDataList = response.body();

                    // An empty list dismisses the spinner but keeps the content hidden and shows
                    // no alert, unlike a null body.
                    if (mDataList != null && mDataList.size() > 0) {

                        // Only the first item is used. The text values are trimmed, so values made
                        // only of whitespace count as empty in the checks below.
                        WebinarProgramDataModel mModel = mDataList.get(0);

                        String name = mModel.getSpeakerName().trim();
                        String image = mModel.getProfilePic().trim();

                        String title = mModel.getTitle().trim();

                        String time = mModel.getDay().trim();
                        String caption = mModel.getCaption().trim();

                        String points = mModel.getOutcomeOfProgram().trim();
                        String shortNote = mModel.getShortNote().trim();

                        String designation = mModel.getDesignation().trim();
                        String info = mModel.getInformationAboutSpeaker().trim();

                        // url and pwd are not trimmed. Each is checked for null, empty and the
                        // literal text null before it is displayed.
                        url = mModel.getMeetingUrl();
                        String pwd = mModel.getMeetingPwd();

                        // Each text view is set only when its value is non-empty, otherwise it
                        // keeps its layout text. Html.fromHtml renders any markup in the server
                        // strings.
                        if (title.length() > 0) {
                            mTitle.setText(Html.fromHtml(title));
                        }

                        if (caption.length() > 0) {
                            mCaption.setText(Html.fromHtml(caption));
                        }

                        if (time.length() > 0) {
                            mDateTime.setText(Html.fromHtml(time));
                        }

                        if (image.length() > 0) {

                            // Glide loads the speaker image asynchronously and crops it to a
                            // circle.
                            Glide.with(context)
                                    .load(image)
                                    .apply(new RequestOptions().circleCrop())
                                    .into(mSpeakerImg);

                        }

                        if (name.length() > 0) {
                            mSpeaker.setText(Html.fromHtml(name));
                        }

                        if (designation.length() > 0) {
                            mDesignation.setText(Html.fromHtml(designation));
                        }

                        if (info.length() > 0) {
                            mInfo.setText(Html.fromHtml(info));
                        }

                        // The meeting link and password appear only for status 1, and any other
                        // status hides both.
                        if (registrationStatus == 1) {

                            if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {

                                mUrl.setText(url);
                                mUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                mUrl.setVisibility(View.VISIBLE);

                            } else {

                                mUrl.setVisibility(View.GONE);
                            }

                            if (pwd != null && pwd.length() > 0 && !pwd.equalsIgnoreCase("null")) {

                                // For example, a pwd of abc is displayed as Password : abc.
                                pwd = "Password : " + pwd;

                                mPassword.setText(pwd);
                                mPassword.setVisibility(View.VISIBLE);

                            } else {

                                mPassword.setVisibility(View.GONE);
                            }


                        } else {

                            mUrl.setVisibility(View.GONE);
                            mPassword.setVisibility(View.GONE);

                        }

                        // The HTML is base64-encoded before loadData so that characters such as #
                        // or % are not read as URL syntax. The declared UTF-8 charset matches the
                        // getBytes encoding.
                        try {
                            // UTF-8 support is guaranteed on the Java platform, so this catch is
                            // not expected to run.
                            byte[] data1 = shortNote.getBytes("UTF-8");
                            String base64_1 = Base64.encodeToString(data1, Base64.DEFAULT);
                            mShortNote.loadData(base64_1, "text/html; charset=utf-8", "base64");

                        } catch (UnsupportedEncodingException uee) {
                            uee.printStackTrace();
                        }

                        try {
                            byte[] data2 = points.getBytes("UTF-8");
                            String base64_2 = Base64.encodeToString(data2, Base64.DEFAULT);
                            mAboutProgramPoints.loadData(base64_2, "text/html; charset=utf-8", "base64");

                        } catch (UnsupportedEncodingException uee) {
                            uee.printStackTrace();
                        }

                        // The content is revealed only after every view above has been filled.
                        mMainRL.setVisibility(View.VISIBLE);

                    }

                } else {

                    // A null body, which Retrofit returns for a non-success HTTP status, shows the
                    // shared alert instead of content.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WebinarProgramDataModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void saveWebinarProgramRegistrationDetails() {

        // The same connectivity check as the details load; without a network no request is sent.
        ConnectivityManager mCon = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        if (mCon.getActiveNetworkInfo() != null && mCon.getActiveNetworkInfo().isAvailable()
                && mCon.getActiveNetworkInfo().isConnected()) {

            saveWebinarProgramRegistration();

        } else {

            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveWebinarProgramRegistration() {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Keys are the server's field names. The ids are sent as decimal strings, so a programId
        // of 42 is sent as 42.
        HashMap<String, String> params = new HashMap<>();
        params.put("LiveClassSubscribersDetailID", String.valueOf(subscriberId));
        params.put("WebinarProgramID", String.valueOf(programId));
        params.put("Mobile", mobile);
        params.put("StudentName", studentName);
        params.put("EmailAddress", emailAddress);
        params.put("FatherName", fatherName);
        params.put("SchoolName", schoolName);
        params.put("apikey", "YOUR_API_KEY");

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<SavingResponseModel> call = apiService.SaveWebinarProgramRegistration(params);

        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {

                    SavingResponseModel mResponse = response.body();

                    // Status and message are captured as finals for the OK handler. The message is
                    // shown whatever the status is.
                    final int status = mResponse.getStatus();
                    final String message = mResponse.getMessage();

                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                    mBuilder.setMessage(message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    // Only status 1 closes the screen, handing result code 100 and
                                    // an empty intent back to the launching activity. Any other
                                    // status only closes the dialog and leaves the user on this
                                    // screen.
                                    if (status == 1) {
                                        Intent mIntent = new Intent();
                                        setResult(100, mIntent);
                                        finish();
                                    }

                                }
                            }).setCancelable(false);

                    AlertDialog mDialog = mBuilder.create();
                    mDialog.show();

                } else {

                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both clickable views share this listener and are matched by identity.
        if (v == mInterested) {

            // Taps do nothing unless the status passed in was 0. A successful save closes the
            // screen instead of updating the status.
            if (registrationStatus == 0) {
                saveWebinarProgramRegistrationDetails();
            }

        } else if (v == mUrl) {

            // If no installed app can handle the URL, resolveActivity returns null and the tap
            // does nothing.
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (mIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mIntent);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate. onBackPressed is not overridden here, so
            // this closes the screen.
            case android.R.id.home:
                // app icon in action bar clicked
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
