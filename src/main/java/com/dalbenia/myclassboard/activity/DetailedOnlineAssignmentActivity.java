/*
 * Shows one submitted online assignment: the question, the student's answer, marks, teacher
 * remarks and two file lists. onCreate only binds the views and, if online, starts a single
 * request keyed by intent extras and stored ids. The content layout stays hidden until
 * showAssignment fills it from the first element of the reply. Both HTML bodies are rendered as
 * base64 WebView data, and each file path is turned into a FilePathModelClass for
 * DetailOnlineAssignmentAdapter.
 */
package com.dalbenia.myclassboard.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.adapter.DetailOnlineAssignmentAdapter;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.OnlineAssignmentFilesModel;
import com.dalbenia.myclassboard.model.OnlineAssignmentSubmittedFilesModel;
import com.dalbenia.myclassboard.model.StudentOnlineAssignmentsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.NonScrollListView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.net.URLDecoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedOnlineAssignmentActivity extends AppCompatActivity {
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mMainLL;
    private TextView mHeading, mDetails, mMarks, mRemarks;
    private WebView mQuestion, mAnswer;
    private NonScrollListView mAssignmentFiles, mSubmittedFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_online_assignment);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("View Answer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loading);
        mMainLL = findViewById(R.id.doa_main_ll);
        mHeading = findViewById(R.id.doa_heading_tv);
        mDetails = findViewById(R.id.doa_details_tv);
        mMarks = findViewById(R.id.doa_marks_tv);
        mRemarks = findViewById(R.id.doa_remarks_tv);
        mQuestion = findViewById(R.id.doa_question_wv);
        mAnswer = findViewById(R.id.doa_answer_wv);
        mAssignmentFiles = findViewById(R.id.doa_assignment_files_lv);
        mSubmittedFiles = findViewById(R.id.doa_submitted_files_lv);
        // The content stays hidden until a reply fills it; offline it is never shown.
        mMainLL.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            getOnlineAssignmentsDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOnlineAssignmentsDetails() {
        Bundle mBundle = getIntent().getExtras();
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mProgressbar.show();
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The enrollment id is sent as stored text, while the organisation and branch ids are
        // parsed to ints, each defaulting to "0".
        apiInterface.GetOnlineAssignmentsDetails(mSharedPref.getString("studentEnrollmentIdKey", "0"), mBundle.getInt("AssignmentId", 0),
                mBundle.getInt("QuestionBankQuestionId", 0), mBundle.getInt("AcademicYearId", 0),
                Integer.parseInt(mSharedPref.getString("orgnizationIdKey", "0")), Integer.parseInt(mSharedPref.getString("BranchIdKey", "0")), "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<StudentOnlineAssignmentsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StudentOnlineAssignmentsModel>> call, Response<ArrayList<StudentOnlineAssignmentsModel>> response) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        // An empty list is treated like a null body and shows an alert.
                        if (response.body() != null && response.body().size() > 0) {
                            // Only the first record is shown.
                            showAssignment(response.body().get(0));
                        } else {
                            Utility.showAlertDialog(DetailedOnlineAssignmentActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StudentOnlineAssignmentsModel>> call, Throwable t) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(DetailedOnlineAssignmentActivity.this);
                    }
                });
    }

    private void showAssignment(StudentOnlineAssignmentsModel m) {
        // Passed through Html.fromHtml, so markup in the subject or title is rendered as
        // formatting.
        mHeading.setText(Html.fromHtml(m.getSubjectName() + " : " + m.getTitle()));
        mDetails.setText("Assigned: " + m.getAssignmentDate() + "\nDeadline: " + m.getDeadlineDate() + "\nSubmitted: " + m.getSubmissionDate());
        // Null marks show as "-": with marks null, max marks 20 and grades null, the line reads
        // "Marks: - / 20".
        mMarks.setText("Marks: " + (m.getMarks() == null ? "-" : m.getMarks()) + " / " + m.getMaxMarks()
                + (m.getGrades() == null ? "" : "  Grade: " + m.getGrades()));
        String remarks = m.getTeacherRemarks();
        // Null or empty remarks show "No remarks yet" instead of the author and date.
        mRemarks.setText(remarks == null || remarks.length() == 0 ? "No remarks yet"
                : remarks + "\n- " + m.getRemarksGivenBy() + ", " + m.getRemarksGivenDate());
        loadHtml(mQuestion, m.getDescription());
        // SubmitOnlineAssignmentActivity sends the answer URL-encoded.
        String answer = m.getAnswer();
        // URLDecoder turns "+" into a space; a null answer or a malformed "%" escape throws, is
        // caught, and leaves the answer as received.
        try {
            answer = URLDecoder.decode(answer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadHtml(mAnswer, answer);

        // Assignment files use the directory path plus the file name as the display name.
        ArrayList<FilePathModelClass> assignmentFiles = new ArrayList<>();
        if (m.getAssignmentfiles() != null)
            for (OnlineAssignmentFilesModel f : m.getAssignmentfiles())
                assignmentFiles.add(file(f.getDirectoryPath(), f.getFileName()));
        ArrayList<FilePathModelClass> submittedFiles = new ArrayList<>();
        if (m.getSubmittedFiles() != null)
            for (OnlineAssignmentSubmittedFilesModel f : m.getSubmittedFiles()) {
                // Each submitted entry can add up to two files, the student's and the staff's
                // path, skipping any that are null or empty; these get no display name.
                for (String path : new String[]{f.getSubmittedFilePath(), f.getStaffUploadedFilePath()})
                    if (path != null && path.length() > 0)
                        submittedFiles.add(file(path, null));
            }
        mAssignmentFiles.setAdapter(new DetailOnlineAssignmentAdapter(getApplicationContext(), this, assignmentFiles, "Assignments"));
        mSubmittedFiles.setAdapter(new DetailOnlineAssignmentAdapter(getApplicationContext(), this, submittedFiles, "Assignments"));
        mMainLL.setVisibility(View.VISIBLE);
    }

    private FilePathModelClass file(String path, String displayName) {
        // Backslashes become slashes and spaces become %20: "Uploads\My File.pdf" becomes
        // "Uploads/My%20File.pdf", with the file name "My%20File.pdf".
        String filePath = path.replace("\\", "/").replace(" ", "%20");
        FilePathModelClass f = new FilePathModelClass();
        f.setFilePath(filePath);
        // With no slash, lastIndexOf returns -1, so the whole path becomes the file name.
        f.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        f.setDisplayFileName(displayName);
        return f;
    }

    private void loadHtml(WebView webView, String html) {
        // Base64 keeps characters such as "#" and "%" in the HTML from being read as URL syntax;
        // String.valueOf turns a null body into the text "null".
        webView.loadData(Base64.encodeToString(String.valueOf(html).getBytes(), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
