/*
 * Takes the school code typed by the user, downloads the full list of schools and looks for an
 * entry whose web URL field equals the code, ignoring case. onClick checks the input and
 * connectivity before getSchool starts the asynchronous Retrofit call. Its callbacks close the
 * spinner. On a match they save the school to shared preferences and move on; otherwise they show
 * a dialog. ReportCardActivity later reads the saved web name to build its URL.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SchoolUrlsModel;
import com.dalbenia.myclassboard.model.SchoolUrlsResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First screen of a new sign-in: the parent enters the school's code, which is looked up in the
 * school list (getSchoolUrls). The school's web name and API key are saved, then LoginActivity opens.
 */
public class SchoolSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mSchoolCode;
    private Button mNext;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences.Editor mEditor;
    /**
     * Holds this activity so the Retrofit callbacks can show dialogs against it.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_selection);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Select School");
        activity = this;
        // One editor kept for the screen's life; values put through it are stored only when commit
        // runs.
        mEditor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loading);
        mSchoolCode = (EditText) findViewById(R.id.et_school_code);
        mNext = (Button) findViewById(R.id.btn_school_next);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed, so an entry of only spaces is rejected as empty.
        String code = mSchoolCode.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter School Code", Toast.LENGTH_SHORT).show();
        } else if (Utility.hasNetworkConnection(getApplicationContext())) {
            getSchool(code);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchool(final String code) {
        mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The reply lists every school; matching the code happens on the device.
        Call<SchoolUrlsResponseModel> call = apiService.getSchoolUrls();
        call.enqueue(new Callback<SchoolUrlsResponseModel>() {
            @Override
            public void onResponse(Call<SchoolUrlsResponseModel> call, Response<SchoolUrlsResponseModel> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // An empty body, a status other than 1 or a missing data list all count as a
                // failure.
                if (response.body() == null || response.body().getStatus() != 1 || response.body().getData() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                for (SchoolUrlsModel school : response.body().getData()) {
                    // The first school whose web URL matches wins; "abc" matches "ABC" and is
                    // saved under schoolNameKey as "ABC".
                    if (code.equalsIgnoreCase(school.getWebUrl())) {
                        mEditor.putString("schoolNameKey", code.toUpperCase());
                        mEditor.putString("schoolNameURLkey", school.getWebUrl());
                        mEditor.putString("schoolApiUrlKey", school.getApiUrl());
                        // commit writes synchronously, so the values are stored before
                        // LoginActivity starts.
                        mEditor.commit();
                        startActivity(new Intent(SchoolSelectionActivity.this, LoginActivity.class));
                        // Finishing removes this screen from the back stack.
                        finish();
                        return;
                    }
                }
                // Reached only when no entry matched the code.
                Utility.showInfoDialog(activity, "Invalid School Code");
            }

            @Override
            public void onFailure(Call<SchoolUrlsResponseModel> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Network and response conversion errors end here.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
