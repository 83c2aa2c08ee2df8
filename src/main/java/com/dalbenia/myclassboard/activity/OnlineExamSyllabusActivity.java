/*
 * Loads the syllabus of one online exam over SOAP and draws it as an indented list of text lines.
 * onCreate reads the exam id and titles from the extras and starts GetOnlineExaminationSyllabus
 * when a network is available. The task's background step stores the SOAP reply. onPostExecute
 * parses the JSON property into subjects and walks subjects, chapters and topics depth first. It
 * calls addLine for each, with a deeper indent and a different type style per level.
 */
package com.dalbenia.myclassboard.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SyllabusChaptersModelClass;
import com.dalbenia.myclassboard.model.SyllabusSubjectsModelClass;
import com.dalbenia.myclassboard.model.SyllabusTopicsModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

/**
 * The syllabus of one online exam: subjects, their chapters and the chapters' topics.
 */
public class OnlineExamSyllabusActivity extends AppCompatActivity {

    private TransparentProgressDialog mProgressbar;
    private LinearLayout mSyllabusLl;
    private TextView mNoData;
    /**
     * Read from the extras in onCreate and used by the background call; defaults to 0.
     */
    private int onlineExaminationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_syllabus);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        onlineExaminationId = b.getInt("OnlineExaminationId", 0);
        getSupportActionBar().setTitle(b.getString("ExamName", "Syllabus"));
        getSupportActionBar().setSubtitle(b.getString("ExamDate", ""));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mSyllabusLl = findViewById(R.id.syllabus_ll);
        mNoData = findViewById(R.id.tv_no_data);
        mNoData.setVisibility(View.GONE);

        if (Utility.hasNetworkConnection(this)) {
            new GetOnlineExaminationSyllabus().execute();
        } else {
            // Offline, no lines are added and the no-data text stays hidden.
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends one TextView to the syllabus layout. Left padding grows by 24 per level on top of
     * 16: subjects (level 0) get 16, chapters (1) get 40 and topics (2) get 64. setPadding takes
     * raw pixels, not dp.
     */
    private void addLine(String text, int indent, int style) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTypeface(null, style);
        tv.setPadding(indent * 24 + 16, 8, 16, 8);
        mSyllabusLl.addView(tv);
    }

    public class GetOnlineExaminationSyllabus extends AsyncTask<String, String, String> {
        /**
         * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Blocking call made off the main thread; the task's String result is always null and
            // unused.
            soapObject = SoapObjectProvider.GetOnlineExaminationSyllabus(getApplicationContext(), onlineExaminationId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressbar.dismiss();
            // Any exception while parsing or drawing, such as from a null reply, shows the generic
            // alert; lines already added stay on screen.
            try {
                ArrayList<SyllabusSubjectsModelClass> subjects = new Gson().fromJson(soapObject.getProperty("GET_OnlineExaminationSyllabusResult").toString(),
                        new TypeToken<ArrayList<SyllabusSubjectsModelClass>>() { }.getType());
                for (SyllabusSubjectsModelClass subject : subjects) {
                    addLine(subject.getSubjectName(), 0, Typeface.BOLD);
                    // A subject without a chapter list still shows its own name line.
                    if (subject.getOnlineSyllabusChapters() == null) continue;
                    for (SyllabusChaptersModelClass chapter : subject.getOnlineSyllabusChapters()) {
                        addLine(chapter.getChapter(), 1, Typeface.NORMAL);
                        if (chapter.getOnlineSyllabusTopics() != null) {
                            for (SyllabusTopicsModelClass topic : chapter.getOnlineSyllabusTopics()) {
                                addLine("- " + topic.getTopicName(), 2, Typeface.ITALIC);
                            }
                        }
                    }
                }
                // Set after the loop: an empty list shows the no-data text and any subject hides
                // it.
                mNoData.setVisibility(subjects.size() > 0 ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                Utility.showAlertDialog(OnlineExamSyllabusActivity.this);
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
