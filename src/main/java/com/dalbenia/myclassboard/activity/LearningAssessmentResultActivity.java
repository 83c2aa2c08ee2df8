/*
 * Shows a student's graded result for the exercise of one topic. onCreate reads the student and
 * school ids from shared preferences and the chapter, topic and subject from the intent extras.
 * initializations then binds the views and, when a network is connected, getTopicExerciseAnswers
 * requests the question-wise answers. Its callback scores the list, fills the score and percentage
 * lines, and passes the same list, now flagged correct or wrong, to createAnswersUI, which builds
 * one row per question. The main and empty-state views start hidden, and only the response decides
 * which of them is shown.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.LearningAssessmentQuestionWiseResultModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningAssessmentResultActivity extends AppCompatActivity {

    private static final String TAG = LearningAssessmentResultActivity.class.getName();
    private Context context;
    private Activity activity;

    private LinearLayout mMainLL, mAnswersLL;
    private TextView mNoData, mScore, mPercentage;

    private TransparentProgressDialog mProgressbar;

    /**
     * The ids are kept as strings and default to "0", so a missing preference key still parses to
     * a number when the request is built.
     */
    private String studentEnrollmentId = "0";
    private String academicYearId = "0";
    private String userId = "0";
    private String organizationId = "0";
    private String classId = "0";
    private int chapterId;
    private int topicId;
    private String topicName = "";
    private String subject = "";
    private String subjectGUID = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_assessment_result);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = LearningAssessmentResultActivity.this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.ic_progress_drawable);

        // The preference values are strings; they are turned into ints only when
        // getTopicExerciseAnswers builds the call.
        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sharedpreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = sharedpreferences.getString("UseridKey", userId);
        academicYearId = sharedpreferences.getString("academicyearIdKey", academicYearId);
        organizationId = sharedpreferences.getString("orgnizationIdKey", "0");
        classId = sharedpreferences.getString("ClassidKey", "0");

        // The launching intent must carry extras; a missing chapter or topic id falls back to 0.
        Bundle bundle = this.getIntent().getExtras();
        chapterId = bundle.getInt("ChapterId", 0);
        subject = bundle.getString("SubjectName", "");
        subjectGUID = bundle.getString("SubjectGUID", "");
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", "");

        getSupportActionBar().setTitle(topicName);
        getSupportActionBar().setSubtitle("Results");

        initializations();
    }

    private void initializations() {

        mMainLL = (LinearLayout) findViewById(R.id.main_ll);
        mNoData = (TextView) findViewById(R.id.no_data);
        mScore = (TextView) findViewById(R.id.score);
        mPercentage = (TextView) findViewById(R.id.percentage);
        mAnswersLL = (LinearLayout) findViewById(R.id.answers_ll);

        // Both containers stay hidden until the answer request returns, so nothing half-filled
        // shows while loading.
        mMainLL.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        getStudentOnlineExaminationsAnswers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // finish() closes the screen, but the item is still handed to super, so the method returns
        // whatever the parent returns.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getStudentOnlineExaminationsAnswers() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A network must be both available and connected; otherwise only a toast appears and the
        // screen stays blank, because both containers are still hidden.
        if (networkInfo != null && networkInfo.isAvailable() &&
                networkInfo.isConnected())
        {
            getTopicExerciseAnswers();
        }
        else
        {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getTopicExerciseAnswers() {

        // The check avoids calling show() on a dialog that is already visible.
        if (mProgressbar!=null && !mProgressbar.isShowing())
        {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        // Integer.parseInt throws NumberFormatException before any request is sent if a stored id
        // is not a whole number.
        Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call =
                apiInterface.GetTopicExerciseAnswers(Integer.parseInt(organizationId),
                        Integer.parseInt(classId), chapterId, topicId, subjectGUID,
                        Integer.parseInt(studentEnrollmentId), "YOUR_API_PASSPHRASE");
        call.enqueue(new Callback<ArrayList<LearningAssessmentQuestionWiseResultModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call, Response<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> response) {

                // The dialog is dismissed first so that it closes on every response branch.
                if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

                // A null body, such as one from an error status, shows the generic alert instead
                // of the result.
                if (response!=null && response.body()!=null)
                {
                    ArrayList<LearningAssessmentQuestionWiseResultModelClass> subjectCharpterHomeworkList = new ArrayList<>();

                    subjectCharpterHomeworkList = response.body();

                    // An empty list shows the no-data text, and the score lines are never filled.
                    if (subjectCharpterHomeworkList!=null && subjectCharpterHomeworkList.size()>0)
                    {
                        int totalQuestions = subjectCharpterHomeworkList.size();
                        double score = 0;
                        for (LearningAssessmentQuestionWiseResultModelClass questionWiseModelClass : subjectCharpterHomeworkList) {

                            // An answer counts only if it is non-empty, is not the literal text
                            // "null", and matches the answer number ignoring case, so "b" matches
                            // "B". The question's marks are added, and the correct flag it sets is
                            // later read by createAnswersUI to pick the icon.
                            if (questionWiseModelClass.getGivenAnswer()!=null && questionWiseModelClass.getGivenAnswer().length()>0 &&
                                    !questionWiseModelClass.getGivenAnswer().equalsIgnoreCase("null") &&
                                    questionWiseModelClass.getGivenAnswer().equalsIgnoreCase(questionWiseModelClass.getAnswerNo()))
                            {
                                score += questionWiseModelClass.getMarks();
                                questionWiseModelClass.setCorrectAnswer(true);
                            }
                        }

                        // The denominator is the number of questions, not the sum of marks. For
                        // example, 3 correct one-mark answers out of 4 give "Your Score: 3/4",
                        // since "##.##" drops a zero fraction (3.0 → "3") and keeps at most two
                        // decimals (2.5 → "2.5").
                        mScore.setText("Your Score: " + new DecimalFormat("##.##").format(score) + "/" + totalQuestions);

                        // totalQuestions is at least 1 because of the size check above, so this
                        // never divides by zero. For example, 2 out of 3 gives 66.666…, shown as
                        // "66.67%".
                        double percentage = (score/totalQuestions) * 100;
                        mPercentage.setText("Percentage: " + new DecimalFormat("##.##").format(percentage) + "%");

                        // This must run after the scoring loop, because each row's icon depends on
                        // the correct flags set there.
                        createAnswersUI(subjectCharpterHomeworkList);

                        mMainLL.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }else
                    {
                        mMainLL.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<ArrayList<LearningAssessmentQuestionWiseResultModelClass>> call, Throwable t) {
                if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    private void createAnswersUI(final ArrayList<LearningAssessmentQuestionWiseResultModelClass> subjectCharpterHomeworkList) {

        // Clearing first means a second call replaces the rows instead of appending duplicates.
        mAnswersLL.removeAllViews();

        int position = 1;
        for (LearningAssessmentQuestionWiseResultModelClass questionWiseModelClass : subjectCharpterHomeworkList) {
            // A fresh row is inflated for every question and attached only at the end of the loop.
            LinearLayout answersRootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subject_chapter_homework_answers, null);

            ImageView questionImg = (ImageView) answersRootLayout.findViewById(R.id.qusImg);
            TextView mQuestionNo = (TextView) answersRootLayout.findViewById(R.id.questionNo);
            WebView mQuestion = (WebView) answersRootLayout.findViewById(R.id.question);
            TextView mGivenAns = (TextView) answersRootLayout.findViewById(R.id.givenAns);
            TextView mCorrectAns = (TextView) answersRootLayout.findViewById(R.id.correctAns);
            TextView mExplaination = (TextView) answersRootLayout.findViewById(R.id.explanation);

            mQuestion.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mQuestion.setScrollbarFadingEnabled(false);
            mQuestion.setVerticalScrollBarEnabled(true);
            mQuestion.setHorizontalScrollBarEnabled(true);

            // Question numbers start at 1 and follow the list order.
            mQuestionNo.setText(position + ".");

            // An image, when present, is shown instead of the question text; an empty value or the
            // literal text "null" counts as no image.
            if (questionWiseModelClass.getQuestionImage()!=null && questionWiseModelClass.getQuestionImage().length()>0 &&
                    !questionWiseModelClass.getQuestionImage().equalsIgnoreCase("null"))
            {
                questionImg.setVisibility(View.VISIBLE);
                Picasso.get().load(questionWiseModelClass.getQuestionImage()).into(questionImg);
            }else
            {
                String questionText = questionWiseModelClass.getQuestionText();
                try {
                    byte[] data1 = questionText.getBytes("UTF-8");
                    // UTF-8 is always supported, so the catch only satisfies the checked
                    // exception. Base64 keeps characters such as '#' or '%' in the HTML from being
                    // misread by loadData.
                    String base64_1 = Base64.encodeToString(data1, Base64.DEFAULT);

                    mQuestion.loadData(base64_1, "text/html; charset=utf-8", "base64");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                mQuestion.setVisibility(View.VISIBLE);
            }

            // The flag comes from the scoring loop, so unanswered questions also get the
            // wrong-answer icon.
            if (questionWiseModelClass.isCorrectAnswer())
                mGivenAns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ans_correct_24dp, 0, 0, 0);
            else
                mGivenAns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ans_wrong_24dp, 0, 0, 0);
            // An empty or literal "null" given answer is shown as "Not Given".
            mGivenAns.setText("Given Answer : " + (
                    (questionWiseModelClass.getGivenAnswer()!=null && questionWiseModelClass.getGivenAnswer().length()>0 &&
                            !questionWiseModelClass.getGivenAnswer().equalsIgnoreCase("null"))?
                            questionWiseModelClass.getGivenAnswer() : "Not Given"));
            mCorrectAns.setText("Correct Answer : " + questionWiseModelClass.getAnswerNo());
            if (questionWiseModelClass.getExplanation()!=null && questionWiseModelClass.getExplanation().length()>0 &&
                    !questionWiseModelClass.getExplanation().equalsIgnoreCase("null"))
            {
                // Html.fromHtml removes the tags and decodes entities; joining the result into a
                // string keeps only its plain text.
                mExplaination.setText("Explanation : " + Html.fromHtml(questionWiseModelClass.getExplanation()));
                mExplaination.setVisibility(View.VISIBLE);
            }else
            {
                mExplaination.setVisibility(View.GONE);
            }

            mAnswersLL.addView(answersRootLayout);

            position++;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume logs one page-view event tagged with the stored user name.
        SharedPreferences sharedpreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String username = sharedpreferences.getString("usernamekey", "");

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("user_name", username);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("PAGE_LEARNING_EXAM_RESULT", analyticsBundle);
    }

    @Override
    protected void onStop() {

        // Dismissing the dialog here keeps it from staying up after the screen stops, for example
        // when a response is still pending.
        if (mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();

        super.onStop();
    }

}
