/*
 * Reads the exam name, date, time, duration, marks and maximum marks from intent extras and shows
 * them as given. It then fetches the answer files for the exam id and the student enrollment id
 * stored in preferences. Each returned record adds up to three rows to a vertical list through
 * addLink: the submitted sheet, the evaluated sheet if one exists and the remarks if any. Rows
 * with a URL open in an external viewer. The no-data message appears only when the server returns
 * an empty list.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SummativeExamAnswerFilesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The marks of an evaluated summative exam, with the uploaded answer sheets, the sheets the teacher
 * corrected and the teacher's remarks.
 */
public class SummativeExamResultsActivity extends AppCompatActivity {

    private TransparentProgressDialog mProgressbar;
    private LinearLayout mAnswerFilesLl;
    private TextView mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summative_exam_results);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        // Missing extras fall back to defaults: the title becomes "Results", the other fields are
        // empty, so marks can read "Marks:  / ", and the exam id becomes 0.
        getSupportActionBar().setTitle(b.getString("ExamName", "Results"));
        ((TextView) findViewById(R.id.tv_exam_details)).setText("Date: " + b.getString("ExamDate", "") + "\nTime: " + b.getString("ExamTime", "")
                + "\nDuration: " + b.getString("ExamDuration", ""));
        ((TextView) findViewById(R.id.tv_marks)).setText("Marks: " + b.getString("Marks", "") + " / " + b.getString("MaxMarks", ""));
        mAnswerFilesLl = findViewById(R.id.ll_answer_files);
        mNoData = findViewById(R.id.tv_no_data);
        // The no-data message stays hidden until a response arrives, so it does not appear while
        // loading or after an error.
        mNoData.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);

        // Without a network nothing is fetched, so the list stays empty and the no-data message
        // stays hidden.
        if (Utility.hasNetworkConnection(this)) {
            getAnswerFiles(b.getInt("ExamId", 0), getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0"));
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one padded TextView row and appends it to mAnswerFilesLl. Only a non-empty url gets
     * the primary colour and a click listener; otherwise the row is plain text, which is how
     * remarks are shown.
     */
    private void addLink(String text, final String url) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(16, 16, 16, 16);
        if (url != null && url.length() > 0) {
            tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the parsed URL lets the system pick an app to open the
                    // file.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
        mAnswerFilesLl.addView(tv);
    }

    private void getAnswerFiles(int examId, String studentEnrollmentId) {
        mProgressbar.show();
        // The enrollment id is stored as a string and parsed to an int for the request.
        ApiClient.getClient1(this).create(ApiInterface.class).GetSummativeExamAnswerFiles(examId, Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<SummativeExamAnswerFilesModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Response<ArrayList<SummativeExamAnswerFilesModel>> response) {
                        mProgressbar.dismiss();
                        if (response.body() == null) {
                            Utility.showAlertDialog(SummativeExamResultsActivity.this);
                            return;
                        }
                        // Rows are appended, not replaced; the list is filled once per onCreate.
                        for (SummativeExamAnswerFilesModel f : response.body()) {
                            // A submitted-sheet row is added for every record, even when its path
                            // is empty, in which case it is not clickable.
                            addLink("Answer sheet: " + f.getSubmittedFileName(), f.getSubmittedFilePath());
                            if (f.getStaffUploadedFilePath() != null && f.getStaffUploadedFilePath().length() > 0) {
                                addLink("Evaluated answer sheet", f.getStaffUploadedFilePath());
                            }
                            if (f.getTeacherRemarks() != null && f.getTeacherRemarks().length() > 0) {
                                addLink("Remarks: " + f.getTeacherRemarks(), null);
                            }
                        }
                        // A non-null but empty list shows the no-data message; a null body was
                        // already handled above.
                        mNoData.setVisibility(response.body().size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(SummativeExamResultsActivity.this);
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
