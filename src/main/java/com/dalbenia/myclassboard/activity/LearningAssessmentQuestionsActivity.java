/*
 * Leads a student through a topic's exercise questions one at a time, then opens a result screen.
 * On create it reads ids from shared preferences and topic data from the intent extras, then
 * fetches the question list with Retrofit if a network is connected. loadQuestion draws the
 * question at position as an image or as HTML, with numbered radio buttons in rows of four, and
 * each button writes the chosen option back into that question's list entry. The save menu item
 * posts only the current question's answer and mark. On success it advances position and redraws,
 * and after the last question it opens LearningAssessmentResultActivity and finishes.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LearningAssessmentQuestionModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ToggleButtonGroupTableLayout;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningAssessmentQuestionsActivity extends AppCompatActivity {

    private static final String TAG = LearningAssessmentQuestionsActivity.class.getName();
    private Context context;
    private Activity activity;
    /**
     * Cleared and rebuilt for every question, with one TableRow per group of up to four options.
     */
    private ToggleButtonGroupTableLayout mOptionsTL;
    private ImageView mQuestionImg;
    /**
     * Shows the question text as HTML when the question has no usable image.
     */
    private WebView mQuestionTxv;
    private TextView mQuestionNoTxv;
    // index of the current question
    private int position = 0;


    private String studentEnrollmentId = "0";
    private String academicYearId = "0";
    private String userId = "0";
    /**
     * organizationId and classId must hold integer text, because the fetch passes them through
     * Integer.parseInt.
     */
    private String organizationId = "0";
    private String classId = "0";

    private TransparentProgressDialog mProgressbar;
    private String topicName = "", subject = "", subjectGUID = "";
    private int topicId, chapterId;


    /**
     * The whole list is replaced by the response body. Between redraws, each entry keeps the
     * student's selected answer.
     */
    private ArrayList<LearningAssessmentQuestionModelClass> questionsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_assessemnt_questions);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        activity = this;

        mProgressbar = new TransparentProgressDialog(LearningAssessmentQuestionsActivity.this, R.drawable.custom_progressbar);

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sharedPreferences.getString("UseridKey", userId);
        academicYearId = sharedPreferences.getString("academicyearIdKey", academicYearId);
        organizationId = sharedPreferences.getString("orgnizationIdKey", "0");
        classId = sharedPreferences.getString("ClassidKey", "0");

        // The activity expects to be started with extras. Missing individual keys fall back to 0
        // or to an empty string.
        Bundle bundle = getIntent().getExtras();
        chapterId = bundle.getInt("ChapterId", 0);
        subject = bundle.getString("SubjectName", "");
        subjectGUID = bundle.getString("SubjectGUID", "");
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", "");

        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle("Questions");
        initializations();

    }

    private void initializations() {
        mQuestionImg = findViewById(R.id.exam_question_img);
        mQuestionNoTxv = findViewById(R.id.exam_questionno_txt);
        mQuestionTxv = findViewById(R.id.exam_question_txt);
        mQuestionTxv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mQuestionTxv.setScrollbarFadingEnabled(false);
        mQuestionTxv.setVerticalScrollBarEnabled(true);
        mQuestionTxv.setHorizontalScrollBarEnabled(true);
        mOptionsTL = findViewById(R.id.exam_options_tl);
        getExamsQuestions();
    }

    /**
     * Inflates one option button whose layout weight is width, so the buttons in a row split its
     * width. The tag stores the question index and the option text as "pos_text", so the listener
     * can find the question to update without relying on the position field.
     */
    RadioButton getElementRadioButton(String text, float width, int pos) {
        RadioButton btn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.custom_radio_button, null);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                width);
        lp.gravity = Gravity.CENTER;
        btn.setLayoutParams(lp);
        btn.setText(text);
        // For example, option 2 of the fourth question gets the tag "3_2".
        btn.setTag(pos + "_" + text);

        // set selected
        if (questionsList.get(pos).getSelectedAnswer() != null && questionsList.get(pos).getSelectedAnswer().equalsIgnoreCase(text)) {
            btn.setChecked(true);
        }

        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check event writes. Unchecking a button leaves the stored answer as it
                // is.
                if (isChecked) {
                    String tag = btn.getTag().toString().trim();
                    // This local position, parsed from the text before the underscore, shadows the
                    // field, so the answer goes to the question the button was built for.
                    int position = Integer.parseInt(tag.substring(0, tag.indexOf("_")).trim());
                    String value = tag.substring(tag.indexOf("_") + 1).trim();

                    questionsList.get(position).setSelectedAnswer(value);

                }
            }
        });
        return btn;
    }

    /******************************get questions*********************************************************************************/
    private void getExamsQuestions() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fetch runs only when an active network is both available and connected. Otherwise a
        // toast is shown and nothing is requested.
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected()) {

            getTopicExerciseQuestionsForLearning();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTopicExerciseQuestionsForLearning() {

        if (mProgressbar != null) {
            // Guarded so that a dialog already on screen is not shown a second time.
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        // The question set is chosen by organisation, class, chapter, topic and subject GUID.
        // chapterId and topicId are 0 when the extras lacked them.
        Call<ArrayList<LearningAssessmentQuestionModelClass>> getExamsQuestionsCall = ApiClient.getClient1(context)
                .create(ApiInterface.class).GetTopicExerciseQuestionsForLearning(Integer.parseInt(organizationId), Integer.parseInt(classId),
                        chapterId, topicId, subjectGUID, "YOUR_API_KEY");

        getExamsQuestionsCall.enqueue(new Callback<ArrayList<LearningAssessmentQuestionModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningAssessmentQuestionModelClass>> call, Response<ArrayList<LearningAssessmentQuestionModelClass>> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }

                // A missing body shows the alert and leaves the current list and screen unchanged.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                questionsList.clear();
                questionsList = response.body();
                // Each fetch restarts at the first question. An empty list leaves the screen as it
                // is, because loadQuestion would fail on index 0.
                position = 0;
                if (!questionsList.isEmpty())
                    loadQuestion();
            }

            @Override
            public void onFailure(Call<ArrayList<LearningAssessmentQuestionModelClass>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    private void loadQuestion() {
        // Both views are hidden first, and then exactly one of them is shown, depending on whether
        // the question has an image.
        mQuestionImg.setVisibility(View.GONE);
        mQuestionTxv.setVisibility(View.GONE);

        LearningAssessmentQuestionModelClass mCurrentQuestion = questionsList.get(position);
        // Numbering is 1-based, so position 0 is shown as "1.".
        mQuestionNoTxv.setText(position + 1 + ".");

        // An image is used only when its URL is non-null, non-empty and not the literal text
        // "null". Otherwise the question text is shown.
        if (mCurrentQuestion.getQuestionImage() != null
                && mCurrentQuestion.getQuestionImage().length() > 0
                && !mCurrentQuestion.getQuestionImage().equalsIgnoreCase("null")) {
            mQuestionImg.setVisibility(View.VISIBLE);
            Picasso.get().load(mCurrentQuestion.getQuestionImage()).into(mQuestionImg);
        } else {
            String html = null;
            try {
                // Base64-encoding the UTF-8 bytes lets loadData take the markup with the "base64"
                // encoding, so characters such as '#' or '%' are not read as URL syntax.
                html = Base64.encodeToString(mCurrentQuestion.getQuestionText().getBytes("UTF-8"), Base64.DEFAULT);
                mQuestionTxv.loadData(html, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            mQuestionTxv.setVisibility(View.VISIBLE);
        }

        // option buttons, up to four per row
        mOptionsTL.removeAllViews();

        // With more than four options, the row count is the ceiling of options divided by four.
        // For example, 6 options give 6/4 = 1 plus 1 for the remainder 2, so 2 rows, and 8 options
        // give exactly 2. Four or fewer options give one row, and zero options give one empty row.
        int noOfOptions = mCurrentQuestion.getNoOfOptions();
        int mNoOfRows = 1;
        if (noOfOptions > 4) {
            mNoOfRows = noOfOptions / 4;
            int remRows = noOfOptions % 4;
            mNoOfRows = mNoOfRows + (remRows > 0 ? 1 : 0);
        }

        // iNo runs from 1 to noOfOptions across all rows. The option labels are therefore "1",
        // "2", and so on, which is the text stored as the selected answer and compared with
        // getAnswerNo when saving.
        int iNo = 1;
        for (int index = 0; index < mNoOfRows; index++) {

            TableRow tr = new TableRow(context);
            // Every button gets the same weight of 1, so the buttons in a row share its width
            // equally.
            float width = 1;
            if (iNo <= noOfOptions) {
                tr.addView(getElementRadioButton(String.valueOf(iNo), width, position));
                iNo++;
            }

            if (iNo <= noOfOptions) {
                tr.addView(getElementRadioButton(String.valueOf(iNo), width, position));
                iNo++;
            }

            if (iNo <= noOfOptions) {
                tr.addView(getElementRadioButton(String.valueOf(iNo), width, position));
                iNo++;
            }

            if (iNo <= noOfOptions) {
                tr.addView(getElementRadioButton(String.valueOf(iNo), width, position));
                iNo++;
            }
            mOptionsTL.addView(tr);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation finishes this screen directly instead of going through a back press.
            case android.R.id.home:
                finish();
                break;
            // The save action's id comes from com.chinalwb.are.R, not from this app's R class.
            case com.chinalwb.are.R.id.action_save:
                saveOnlineExaminationAnswers();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /******************************save answer*********************************************************************************/
    private void saveOnlineExaminationAnswers() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This applies the same connectivity rule as the fetch, so an answer is posted only while
        // a network is connected.
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected()) {
            saveTopicExerciseAnswers();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void saveTopicExerciseAnswers() {

        // If no questions have loaded, this returns before the progress dialog is shown, so no
        // dialog is left open.
        if (questionsList.isEmpty())
            return;

        if (mProgressbar != null) {
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        // Each save posts only the question currently on screen. The earlier questions were posted
        // by their own saves.
        LearningAssessmentQuestionModelClass mBean = questionsList.get(position);
        // When nothing has been selected, the answer and the marks are both sent as "0". A
        // selection scores "1" only if it matches getAnswerNo ignoring case; for example, a
        // selected "3" against an answer number of "3" gives a mark of 1.
        String answer = "0", marks = "0";
        if (mBean.getSelectedAnswer() != null && mBean.getSelectedAnswer().length() > 0 && !mBean.getSelectedAnswer().equalsIgnoreCase("null")) {
            answer = mBean.getSelectedAnswer();

            if (answer.equalsIgnoreCase(mBean.getAnswerNo())) {
                marks = "1";
            }
        }

        // The server receives the ids from preferences and extras plus this question's exercise,
        // question bank and difficulty data, together with the correct answer, the given answer
        // and the mark.
        HashMap<String, String> params = new HashMap<>();
        params.put("OrganisationID", organizationId); // organisation id
        params.put("ClassID", classId); // class id
        params.put("SubjectSyllabusID", String.valueOf(chapterId)); // chapter id
        params.put("TopicID", String.valueOf(topicId)); // topic id
        params.put("SubjectGUID", subjectGUID); // subject guid
        params.put("StudentEnrollmentID", studentEnrollmentId); // student enrollment id
        params.put("ExerciseNo", String.valueOf(mBean.getExerciseNo())); // exercise no
        params.put("TopicExerciseID", String.valueOf(mBean.getExerciseId())); // exerciseid
        params.put("QuestionBankQuestionID", String.valueOf(mBean.getQuestionBankQuestionId())); // question bank question id
        params.put("DifficultyLevel", String.valueOf(mBean.getDifficultyLevel())); // difficulty level
        params.put("CorrectAnswerNo", mBean.getAnswerNo()); // answer no
        params.put("GivenAnswer", answer); // given answer
        params.put("Marks", marks); // marks
        params.put("UserID", userId); // userid
        params.put("apikey", "YOUR_API_KEY");


        Call<String> saveTopicExerciseAnswers = ApiClient.getClient1(getApplicationContext())
                .create(ApiInterface.class).SaveTopicExerciseAnswers(params);

        saveTopicExerciseAnswers.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }

                // A missing body shows the alert and does not advance, so saving again re-sends
                // the same question.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }

                String resultString = response.body();
                // Moves on unless this was the last question. For example, with 5 questions, the
                // save at position 4 opens the result screen.
                if (position < questionsList.size() - 1) {
                    position++;
                    loadQuestion();
                } else {

                    // The topic, subject and chapter extras are forwarded so the result screen can
                    // identify the exercise. finish keeps back navigation from returning to the
                    // questions.
                    Intent intent = new Intent(context, LearningAssessmentResultActivity.class);
                    intent.putExtra("TopicId", topicId);
                    intent.putExtra("TopicName", topicName);
                    intent.putExtra("SubjectName", subject);
                    intent.putExtra("SubjectGUID", subjectGUID);
                    intent.putExtra("ChapterId", chapterId);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                }
                // On failure, position stays where it is, so the same question remains on screen
                // for another attempt.
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", username);
        // The page-view event is logged on every resume, with an empty user name when none is
        // stored.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_EXAM_QUESTIONS", params);
    }

    @Override
    protected void onStop() {
        // Dismissing the dialog before the activity stops keeps it from staying attached while the
        // screen is not visible.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
        }

        super.onStop();
    }
}
