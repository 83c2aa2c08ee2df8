/*
 * Shows the header of one learning topic: it reads the topic id, topic name and subject name from
 * the launching intent, shows the topic name in a collapsing toolbar and picks a subject picture
 * by keyword. onCreate must set up the toolbar and read the extras before calling
 * initializations(), because that method reads the subject field. Two footer areas either close
 * the screen or open the profile tabs. onResume logs a page-view event to Firebase Analytics with
 * the stored user name.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dalbenia.myclassboard.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.model.LearningTopicContentModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.MyGridView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

import java.util.ArrayList;

public class LearningTopicWiseContentActivity extends BaseActivity {

    private static final String TAG = LearningTopicWiseContentActivity.class.getName();

    Context context;
    Activity activity;
    /**
     * Built in onCreate. onStop dismisses it if it is still showing, so the dialog never outlives
     * the visible screen.
     */
    private TransparentProgressDialog mProgressbar;

    LinearLayout mExploreLL, mProfileLL;
    TextView mSubject;
    ImageView mSubjectImage;
    MyGridView mTopicContent;

    /**
     * Filled from the "SubjectName" extra, with "" as the default. This keeps the toLowerCase()
     * keyword checks in initializations() from running on null.
     */
    String subject;
    int topicId;

    ArrayList<LearningTopicContentModelClass> topicContents = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_wise_content);
        Constants.setAppTheme(getApplicationContext(), getWindow(), null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;
        context = activity.getApplicationContext();

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spin_loader);

        // Runtime permission requests only exist from API 23 (M), so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }

        // getExtras() must not be null; starting this screen without extras throws a
        // NullPointerException here. The default passed for "TopicId" is the field's own value,
        // which is 0 on a fresh instance.
        topicId = getIntent().getExtras().getInt("TopicId", topicId);
        String topicName = getIntent().getExtras().getString("TopicName", getResources().getString(R.string.app_name));
        subject = getIntent().getExtras().getString("SubjectName", "");

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Trimmed so leading or trailing spaces in the topic name don't shift the collapsing
        // title.
        collapsingToolbar.setTitle(topicName.trim());
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        initializations();
    }

    private void initializations() {
        mSubject = (TextView) findViewById(R.id.tv_subject);
        mSubjectImage = (ImageView) findViewById(R.id.iv_subject_image);
        mTopicContent = (MyGridView) findViewById(R.id.gv_topics);

        mExploreLL = (LinearLayout) findViewById(R.id.ll_explore);
        mProfileLL = (LinearLayout) findViewById(R.id.ll_profile);

        mSubject.setText(subject);

        // The first matching keyword wins, so the order of the checks matters. For example,
        // "Social Science" contains "social" and gets the social image before the science check is
        // reached, and "English Language" gets the english image. A subject that matches no
        // keyword, including "", falls through to the science_and_technology picture.
        if (subject.toLowerCase().contains("english")) {
            mSubjectImage.setImageResource(R.drawable.english);
        } else if (subject.toLowerCase().contains("social")) {
            mSubjectImage.setImageResource(R.drawable.social);
        } else if (subject.toLowerCase().contains("language")) {
            mSubjectImage.setImageResource(R.drawable.language);
        } else if (subject.toLowerCase().contains("math")) {
            mSubjectImage.setImageResource(R.drawable.math);
        } else if (subject.toLowerCase().contains("science")) {
            mSubjectImage.setImageResource(R.drawable.science);
        } else if (subject.toLowerCase().contains("computer")) {
            mSubjectImage.setImageResource(R.drawable.computers);
        } else {
            mSubjectImage.setImageResource(R.drawable.science_and_technology);
        }

        mExploreLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing this screen returns to whatever screen opened it.
                finish();
            }
        });

        mProfileLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LearningTopicWiseContentActivity.this, ProfileTabsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The user name defaults to "" if it was never saved. The event is logged on every resume,
        // so coming back to this screen logs another page view.
        String userName = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(LearningTopicWiseContentActivity.this).logEvent("PAGE_LEARNING_TOPIC_CONTENT", bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the Back button.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before super.onStop() so a visible dialog isn't left attached to
        // a stopped activity.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }

        super.onStop();
    }
}
