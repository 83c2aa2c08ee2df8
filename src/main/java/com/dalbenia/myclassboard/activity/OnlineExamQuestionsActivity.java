/*
 * Reads the user and enrollment ids from the shared preferences and the exam's id, name, date,
 * duration and timing flag from the extras. GetQuestions fetches the questions over SOAP and
 * parses their JSON into questionsList. It shows the first question and, for a time-based exam,
 * starts a countdown. loadQuestion draws the question at position, and each option's radio id is
 * its option number, which the listener stores on that question model. Previous and Next move
 * position. Submit, or the countdown ending, goes through submitAnswers, which scores each answer
 * into a JSON array for SaveAnswers. A reply of "1" closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.OnlineExamQuestionModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Takes an online exam one question at a time. Submitting (or the end of the time of a time-based
 * exam) saves every answer with its marks and finishes the exam.
 */
public class OnlineExamQuestionsActivity extends AppCompatActivity implements View.OnClickListener {

    private TransparentProgressDialog mProgressbar;
    private TextView mTimerTv, mQuestionNoTv, mQuestionTv;
    private ImageView mQuestionImg;
    private RadioGroup mOptionsRg;
    private Button mPreviousBtn, mNextBtn, mSubmitBtn;
    private CountDownTimer mTimer;
    /**
     * Replaced wholesale by GetQuestions. position is a zero-based index into it.
     */
    private ArrayList<OnlineExamQuestionModelClass> questionsList = new ArrayList<>();
    private int position = 0, onlineExaminationId, durationInMinutes;
    private boolean isTimeBased;
    private String userId, studentEnrollmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_questions);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sp = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = sp.getString("UseridKey", "0");
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", "0");

        Bundle b = getIntent().getExtras();
        onlineExaminationId = b.getInt("OnlineExaminationId", 0);
        durationInMinutes = b.getInt("ExamDurationInMinutes", 0);
        isTimeBased = b.getBoolean("IsTimeBased", false);
        getSupportActionBar().setTitle(b.getString("ExamName", "Online Exam"));
        getSupportActionBar().setSubtitle(b.getString("ExamDate", ""));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mTimerTv = findViewById(R.id.tv_timer);
        mQuestionNoTv = findViewById(R.id.tv_question_no);
        mQuestionTv = findViewById(R.id.tv_question);
        mQuestionImg = findViewById(R.id.iv_question);
        mOptionsRg = findViewById(R.id.rg_options);
        mPreviousBtn = findViewById(R.id.btn_previous);
        mNextBtn = findViewById(R.id.btn_next);
        mSubmitBtn = findViewById(R.id.btn_submit);
        mPreviousBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // The timer stays hidden until questions arrive, and is shown only for a time-based exam.
        mTimerTv.setVisibility(View.GONE);

        if (Utility.hasNetworkConnection(this)) {
            // Without a network the questions are never requested and the screen stays empty.
            new GetQuestions().execute();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadQuestion() {
        final OnlineExamQuestionModelClass q = questionsList.get(position);
        mQuestionNoTv.setText("Question " + (position + 1) + " of " + questionsList.size() + " (" + q.getSubjectName() + ")");
        mQuestionTv.setText(Utility.fromHtml(q.getQuestionText()));
        if (q.getQuestionImage() != null && q.getQuestionImage().length() > 0) {
            mQuestionImg.setVisibility(View.VISIBLE);
            Picasso.get().load(q.getQuestionImage()).into(mQuestionImg);
        } else {
            mQuestionImg.setVisibility(View.GONE);
        }
        // The listener is removed before rebuilding. Otherwise the check() call below would fire
        // it and overwrite a saved answer with the reset value.
        mOptionsRg.setOnCheckedChangeListener(null);
        mOptionsRg.removeAllViews();
        // Option n gets view id n, so the checked id is the option number itself. For example,
        // four options give ids 1 to 4.
        for (int i = 1; i <= q.getNoOfOptions(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(i);
            rb.setText(String.valueOf(i));
            mOptionsRg.addView(rb);
        }
        // 0 means unanswered, and -1 clears the group so no option is shown as chosen.
        mOptionsRg.check(q.getSelectedAnswerNo() > 0 ? q.getSelectedAnswerNo() : -1);
        mOptionsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                q.setSelectedAnswerNo(checkedId);
            }
        });
        // Previous is hidden on the first question, Next on the last, and Submit is shown only on
        // the last. With five questions, position 4 shows Previous and Submit. With one question,
        // only Submit appears.
        mPreviousBtn.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        mNextBtn.setVisibility(position < questionsList.size() - 1 ? View.VISIBLE : View.GONE);
        mSubmitBtn.setVisibility(position == questionsList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mPreviousBtn) {
            position--;
            loadQuestion();
        } else if (v == mNextBtn) {
            position++;
            loadQuestion();
        } else if (v == mSubmitBtn) {
            // The first question that is flagged attempt-all and still at 0 blocks submission and
            // is shown to the user. Other unanswered questions are allowed.
            for (int i = 0; i < questionsList.size(); i++) {
                if (questionsList.get(i).isAttemptAllQuestions() && questionsList.get(i).getSelectedAnswerNo() == 0) {
                    Toast.makeText(this, "Please answer all the questions", Toast.LENGTH_SHORT).show();
                    position = i;
                    loadQuestion();
                    return;
                }
            }
            submitAnswers();
        }
    }

    private void submitAnswers() {
        // Cancelling here stops the countdown from submitting a second time after a manual submit.
        if (mTimer != null) {
            mTimer.cancel();
        }
        JSONArray answers = new JSONArray();
        try {
            for (OnlineExamQuestionModelClass q : questionsList) {
                String given = String.valueOf(q.getSelectedAnswerNo());
                // An unanswered question scores 0. An answer equal to the stored answer number,
                // compared as text, scores the correct-answer carry. Any other answer scores minus
                // the wrong-answer carry. For example, answer 3 against "3" with carry 2 gives 2,
                // and answer 2 with wrong carry 0.5 gives -0.5.
                double marks = q.getSelectedAnswerNo() == 0 ? 0 : given.equals(q.getAnswerNo()) ? q.getCorrectAnsCarries() : -q.getWrongAnsCarries();
                answers.put(new JSONObject().put("OnlineExaminationQuestionID", q.getOnlineExaminationQuestionId())
                        .put("OnlineExaminationSegementID", q.getOnlineExaminationSegementId())
                        .put("QuestionBankQuestionID", q.getQuestionBankQuestionId())
                        .put("GivenAnswer", given).put("Marks", marks));
            }
        } catch (Exception e) {
            // An exception ends the loop, and the answers built before it are still sent.
            e.printStackTrace();
        }
        new SaveAnswers().execute(answers.toString());
    }

    /**
     * Fetches the questions off the main thread. Parsing and drawing happen in onPostExecute on
     * the main thread.
     */
    public class GetQuestions extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The ids stored as strings default to "0", which parse to 0.
            soapObject = SoapObjectProvider.GetStudentOnlineExaminationsQuestions(getApplicationContext(), Integer.parseInt(userId),
                    Integer.parseInt(studentEnrollmentId), onlineExaminationId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressbar.dismiss();
            try {
                // The reply property holds JSON text that Gson turns into the question list. A
                // missing reply, a missing property or bad JSON shows the generic alert.
                questionsList = new Gson().fromJson(soapObject.getProperty("GET_StudentOnlineExaminations_Questions_NewResult").toString(),
                        new TypeToken<ArrayList<OnlineExamQuestionModelClass>>() { }.getType());
            } catch (Exception e) {
                Utility.showAlertDialog(OnlineExamQuestionsActivity.this);
                return;
            }
            if (questionsList.size() == 0) {
                Utility.showInfoDialog(OnlineExamQuestionsActivity.this, "No questions available for this exam.");
                return;
            }
            position = 0;
            loadQuestion();
            if (isTimeBased) {
                mTimerTv.setVisibility(View.VISIBLE);
                // Minutes become milliseconds in long arithmetic, for example 30 minutes gives
                // 1,800,000 ms. It ticks once a second, so 90 seconds left reads Time left 01:30.
                mTimer = new CountDownTimer(durationInMinutes * 60000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long sec = millisUntilFinished / 1000;
                        mTimerTv.setText(String.format(Locale.US, "Time left %02d:%02d", sec / 60, sec % 60));
                    }

                    @Override
                    public void onFinish() {
                        Toast.makeText(getApplicationContext(), "Time is up. Your answers are being submitted.", Toast.LENGTH_SHORT).show();
                        // When time runs out, the answers go in without the attempt-all check.
                        submitAnswers();
                    }
                }.start();
            }
        }
    }

    /**
     * Sends the scored answers as one JSON string off the main thread.
     */
    public class SaveAnswers extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            soapObject = SoapObjectProvider.SaveOnlineExaminationAnswers(getApplicationContext(), Integer.parseInt(userId), params[0],
                    onlineExaminationId, Integer.parseInt(studentEnrollmentId), 1);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressbar.dismiss();
            // Only a result whose text is "1" counts as saved. Anything else, or no reply, shows
            // the alert and keeps the screen open so Submit can be tried again.
            if (soapObject != null && "1".equals(soapObject.getProperty("Save_OnlineExaminationAnswers_NewResult").toString())) {
                Toast.makeText(getApplicationContext(), "Your answers have been submitted.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Utility.showAlertDialog(OnlineExamQuestionsActivity.this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same path as the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy stops the countdown from submitting after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
