/*
 * Loads the teachers of the stored section and academic year into a spinner, then sends the typed
 * text to the chosen teacher. The ids come from shared preferences as strings and are parsed to
 * integers only for the teacher request. The spinner labels and mStaffList share one order, so the
 * selected spinner position indexes the staff record directly. A reply body of "1" closes the
 * screen. Any other reply keeps it open so the user can try again.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.StaffModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a new message to one of the student's class and subject teachers. The message is sent
 * as the chat's reply box sends a reply, without a message to reply to, and then shows in that
 * teacher's thread.
 */
public class ComposeMessageActivity extends AppCompatActivity {

    private TransparentProgressDialog mProgressbar;
    private Spinner mTeacherSp;
    private EditText mMessageEt;
    /**
     * Starts empty, so pressing send before the teachers load fails the position check with
     * "Select Teacher".
     */
    private ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    /**
     * Each must be stored as integer text; if a key is absent the value stays null and
     * Integer.parseInt throws when the teacher request is built.
     */
    private String mUserID, orgId, academicYearId, mSectionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Compose Message");
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = prefs.getString("UseridKey", mUserID);
        orgId = prefs.getString("orgnizationIdKey", orgId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        mSectionid = prefs.getString("BranchSectionIDKey", mSectionid);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loadingicon);
        mTeacherSp = findViewById(R.id.compose_teacher_sp);
        mMessageEt = findViewById(R.id.compose_message_et);
        Button send = findViewById(R.id.compose_send_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces counts as empty.
                if (mMessageEt.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                } else if (Utility.hasNetworkConnection(getApplicationContext())) {
                    sendMessage();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // If offline at start the teacher list is never loaded, and the screen has no retry, so a
        // later send stops at the "Select Teacher" check.
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            getClassAndSubjectTeachers();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getClassAndSubjectTeachers() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).GetClassTeacherAndSubjectTeachers(Integer.parseInt(mSectionid),
                Integer.parseInt(academicYearId), Integer.parseInt(mUserID), "YOUR_AUTHORIZATION_KEY")
                .enqueue(new Callback<ArrayList<StaffModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (response == null || response.body() == null) {
                            Utility.showAlertDialog(ComposeMessageActivity.this);
                            return;
                        }
                        // The whole list is replaced by the server's list, and labels are built in
                        // the same order to keep positions aligned.
                        mStaffList = response.body();
                        ArrayList<String> names = new ArrayList<>();
                        for (StaffModelClass staff : mStaffList) {
                            // Label format is "name (subject)", e.g. a teacher named Asha for
                            // Maths shows as "Asha (Maths)".
                            names.add(staff.getStaffname() + " (" + staff.getSubjectName() + ")");
                        }
                        mTeacherSp.setAdapter(new ArrayAdapter<>(ComposeMessageActivity.this, R.layout.spinner_item, names));
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(ComposeMessageActivity.this);
                    }
                });
    }

    private void sendMessage() {
        int position = mTeacherSp.getSelectedItemPosition();
        // Spinner reports -1 when nothing is selected, which this range check also rejects.
        if (position < 0 || position >= mStaffList.size()) {
            Toast.makeText(getApplicationContext(), "Select Teacher", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        StaffModelClass staff = mStaffList.get(position);
        // A new message replies to no message (MessageID 0) and carries the teacher's subject.
        HashMap<String, String> params = new HashMap<>();
        params.put("MessageID", "0");
        params.put("UserId", String.valueOf(mUserID));
        params.put("Subject", staff.getSubjectName());
        // The trimmed text is sent, matching the emptiness check in the click handler.
        params.put("Message", mMessageEt.getText().toString().trim());
        // The teacher's user id is the recipient, and the subject name from the same record fills
        // Subject.
        params.put("ToID", String.valueOf(staff.getUserID()));
        params.put("OrganisationID", String.valueOf(orgId));
        params.put("apikey", "YOUR_API_KEY");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).ReplyMessage(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // "1" means sent and closes the screen; any other non-null body is a retryable
                // error; a missing body gets the generic alert.
                if (response != null && response.body() != null && response.body().equals("1")) {
                    finish();
                } else if (response != null && response.body() != null) {
                    Utility.showInfoDialog(ComposeMessageActivity.this, "Message sending error.Try again !!");
                } else {
                    Utility.showAlertDialog(ComposeMessageActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(ComposeMessageActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity and then still passes the event to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Dismissed on pause so the progress dialog does not outlive the visible screen.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }
}
