/*
 * Collects a name, mobile number, relationship and remarks and checks them in onClick. It then
 * posts them through savePickupGatePass, together with the student, academic year and user ids
 * read from shared preferences. The server's reply text is shown in a dialog that cannot be
 * dismissed except by OK, and OK closes the screen. A null body or a network failure shows the
 * shared error alert instead and leaves the form filled in so the user can submit again.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Creates today's pickup gate pass: the person who will collect the student gets an entry token at the gate.
public class StudentPickupGatePassActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this Activity so the anonymous Retrofit callback can build dialogs on it.
     */
    private Activity activity;
    private SharedPreferences mSharedPref;
    private EditText mName, mMobile, mRelationship, mRemarks;
    /**
     * Shown while the save request is in flight and dismissed in both the response and failure
     * callbacks.
     */
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_pickup_gate_pass);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pickup Gate Pass");
        activity = this;
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mName = findViewById(R.id.edt_name);
        mMobile = findViewById(R.id.edt_mobile);
        mRelationship = findViewById(R.id.edt_relationship);
        mRemarks = findViewById(R.id.edt_remarks);
        // Only the submit button is registered, so onClick treats every click as a submit.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mName.getText().toString().trim(), mobile = mMobile.getText().toString().trim();
        String relationship = mRelationship.getText().toString().trim(), remarks = mRemarks.getText().toString().trim();
        // Checks run in order and only the first failing one shows a toast. The mobile number only
        // needs at least 10 characters after trimming, and its characters are not checked. Remarks
        // may be empty.
        if (name.length() == 0 || relationship.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter name and relationship", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() < 10) {
            Toast.makeText(getApplicationContext(), "Enter a valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (!Utility.hasNetworkConnection(this)) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Missing preference keys default to "0", and every value is sent as a string.
            map.put("StudentEnrollmentID", mSharedPref.getString("studentEnrollmentIdKey", "0"));
            map.put("AcademicYearID", mSharedPref.getString("academicyearIdKey", "0"));
            map.put("UserID", mSharedPref.getString("UseridKey", "0"));
            map.put("FullName", name);
            map.put("MobileNo", mobile);
            map.put("Relationship", relationship);
            map.put("Remarks", remarks);
            map.put("ApiKey", Utility.getAPIKey(this));
            savePickupGatePass(map);
        }
    }

    private void savePickupGatePass(HashMap<String, String> map) {
        mProgressbar.show();
        // enqueue runs the request asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch dialogs directly.
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveStudentPickupGatePass(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Because the dialog cannot be cancelled, the screen finishes only when the user
                // presses OK after reading the server's message.
                new AlertDialog.Builder(activity).setMessage(response.body()).setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> finish()).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
