/*
 * Fetches one student's answers for an online exam over SOAP and lays them out as tables. onCreate
 * reads the exam id and titles from the intent extras and, when a network is available, starts
 * GetResult with the enrollment id saved in shared preferences. GetResult shows the spinner and
 * makes the blocking call off the main thread. On the main thread it then parses the reply's JSON
 * string into a list of result models and passes the first one to showResult. showResult fills the
 * totals text and appends rows to the subject and question tables through addRow.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.OnlineExamQuestionWiseResultModelClass;
import com.dalbenia.myclassboard.model.OnlineExamResultModelClass;
import com.dalbenia.myclassboard.model.OnlineExamSubjectWiseResultModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.ksoap2.serialization.SoapObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The published result of one online exam: totals, rank, subject-wise marks and the answer given
 * to each question.
 */
public class OnlineExamResultActivity extends AppCompatActivity {

    private TransparentProgressDialog mProgressbar;
    private TextView mTotalTv, mNoData;
    private TableLayout mSubjectsTl, mQuestionsTl;
    private int onlineExaminationId;
    /**
     * Prints at most two decimals and drops trailing zeros: 72.456 becomes "72.46" and 40.0
     * becomes "40".
     */
    private final DecimalFormat df = new DecimalFormat("##.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_result);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        // Without this extra the id stays 0 and is sent to the service as is.
        onlineExaminationId = b.getInt("OnlineExaminationId", 0);
        getSupportActionBar().setTitle(b.getString("ExamName", "Result"));
        getSupportActionBar().setSubtitle(b.getString("ExamDate", ""));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mTotalTv = findViewById(R.id.tv_total);
        mNoData = findViewById(R.id.tv_no_data);
        mSubjectsTl = findViewById(R.id.tl_subjects);
        mQuestionsTl = findViewById(R.id.tl_questions);
        mNoData.setVisibility(View.GONE);

        if (Utility.hasNetworkConnection(this)) {
            // The enrollment id is stored as a string and is parsed to an int inside
            // doInBackground; a missing key sends 0.
            new GetResult().execute(getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0"));
        } else {
            // Offline, nothing is loaded: both tables stay empty and the no-data text stays
            // hidden.
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one row with one bordered cell per argument. Each cell has zero width and weight 1,
     * so all columns share the row width equally; four cells get a quarter each.
     */
    private void addRow(TableLayout table, String... cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            TextView tv = new TextView(this);
            tv.setText(cell);
            tv.setPadding(8, 8, 8, 8);
            tv.setBackgroundResource(R.drawable.border);
            row.addView(tv, new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
        }
        table.addView(row);
    }

    private void showResult(OnlineExamResultModelClass result) {
        mTotalTv.setText("Marks: " + df.format(result.getTotalMarks()) + " / " + df.format(result.getToalMax())
                + "\nPercentage: " + df.format(result.getTotalPercentage()) + "%\nRank: " + result.getRank());
        // Header row first, then one row per subject in the order the service returned them.
        addRow(mSubjectsTl, "Subject", "Marks", "Percentage", "Rank");
        for (OnlineExamSubjectWiseResultModelClass s : result.getOnlineSubjectResults()) {
            addRow(mSubjectsTl, s.getSubjectName(), df.format(s.getSubjectTotalMarks()) + "/" + df.format(s.getSubjectTotalMax()),
                    df.format(s.getSubjectPercentage()) + "%", String.valueOf(s.getSubjectRank()));
        }
        addRow(mQuestionsTl, "Q.No", "Your Answer", "Correct Answer", "Result");
        ArrayList<OnlineExamQuestionWiseResultModelClass> questions = result.getOnlineQuestionResults();
        for (int i = 0; i < questions.size(); i++) {
            OnlineExamQuestionWiseResultModelClass q = questions.get(i);
            // A null answer or "0" counts as unanswered and shows "-".
            String given = q.getGivenAnswer() == null || q.getGivenAnswer().equals("0") ? "-" : q.getGivenAnswer();
            // Question numbers are the 1-based list position, not an id from the response; any
            // flag other than 1 shows Wrong.
            addRow(mQuestionsTl, String.valueOf(i + 1), given, q.getAnswerNo(), q.getIsCurrecrAnswer() == 1 ? "Correct" : "Wrong");
        }
    }

    public class GetResult extends AsyncTask<String, String, String> {
        /**
         * Written by doInBackground and read by onPostExecute; AsyncTask runs them in that order,
         * so the read sees the reply.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the String result is always null and unused, since the
            // reply travels in soapObject.
            soapObject = SoapObjectProvider.GetStudentOnlineExaminationsAnswers(getApplicationContext(), Integer.parseInt(params[0]), onlineExaminationId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressbar.dismiss();
            // A null reply or JSON that does not parse into the model throws here and ends in the
            // generic alert dialog.
            try {
                ArrayList<OnlineExamResultModelClass> results = new Gson().fromJson(soapObject.getProperty("GET_StudentOnlineExaminations_AnswersResult").toString(),
                        new TypeToken<ArrayList<OnlineExamResultModelClass>>() { }.getType());
                if (results.size() > 0) {
                    // Only the first result is shown; any further entries are ignored.
                    showResult(results.get(0));
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Utility.showAlertDialog(OnlineExamResultActivity.this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
