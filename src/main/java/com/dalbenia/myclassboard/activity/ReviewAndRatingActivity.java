/*
 * Collects a text review and a star rating for the user's organisation and posts them to a server.
 * Setup attaches a rating listener that labels and colours the current star count. The submit
 * click runs validation, then a network check, then the request. The request reads organisation,
 * branch and contact details from shared preferences and sends them with the review through a
 * Retrofit call whose callback shows the server's message and closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class ReviewAndRatingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Dialogs are built on this activity reference, while the application context below is used
     * for resources, preferences and network checks.
     */
    private Activity activity;
    private Context context;

    private TransparentProgressDialog mProgressbar;
    private EditText mReview;
    private RatingBar mRating;
    private TextView mRatingStatus;
    private Button mSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_rating);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Rating And Review");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity     = this;
        context      = getApplicationContext();
        initialisations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialisations() {
        // The progress dialog is created once here and reused across submits; the null and
        // isShowing guards elsewhere rely on that.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.relavian_progressbar);
        mReview      = findViewById(R.id.review);
        mRating      = findViewById(R.id.rating);
        mRatingStatus= findViewById(R.id.txt_rating_status);

        mSubmit = findViewById(R.id.btn_save);

        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 4.5 stars shows "Very Good"; a value below 1
                // matches no branch and leaves the previous label and colour in place.
                int ratingInt = (int) rating;
                if(ratingInt == 5) {
                    mRatingStatus.setText("Excellent");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.review_grn));
                }
                else if(ratingInt == 4) {
                    mRatingStatus.setText("Very Good");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.review_blue));
                }
                else if(ratingInt == 3) {
                    mRatingStatus.setText("Good");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.review_prpl));
                }
                else if(ratingInt == 2) {
                    mRatingStatus.setText("Average");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.review_orng));
                }
                else if(ratingInt == 1) {
                    mRatingStatus.setText("Bad");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.WhatsPink));
                }
            }

        });

        // The listener is attached first, so this change of rating reaches it and fills in the
        // label for five stars.
        mRating.setRating(5);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any non-empty text passes, including text that is only spaces.
        String review = mReview.getText().toString();
        // Truncation means a half-star rating becomes 0 here and is rejected with the rating
        // prompt rather than being sent.
        int rating = (int) mRating.getRating();
        // The review is checked before the rating, so with both missing only the review prompt
        // appears.
        if (review.length() >0 ) {
            if (rating > 0) {
                saveReviewAndRating(review, rating);
            } else {
                Utility.showInfoDialog(activity, "Please select rating");
            }
        }
        else {
            Utility.showInfoDialog(activity, "Please enter review");
        }
    }

    private void saveReviewAndRating(String review, int rating) {
        // Without a connection nothing is sent and no progress dialog is shown.
        if(Utility.hasNetworkConnection(context)){
            saveStudentReviewRatings(review, rating);
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    private void saveStudentReviewRatings(String review, int rating) {
        // The isShowing check keeps a second submit from calling show on a dialog that is already
        // visible.
        if(mProgressbar!=null && !mProgressbar.isShowing()) mProgressbar.show();
        SharedPreferences sp = Utility.getSharedPrefs(context);
        // Missing organisation or branch IDs are sent as "0" rather than left out.
        String OrgID = sp.getString("orgnizationIdKey", "0");
        String BranchID = sp.getString("BranchIdKey", "0");
        String name = sp.getString("Name", "");
        String fPhone = sp.getString("Father_phone", "");
        String mPhone = sp.getString("Mother_phone", "");
        String fEmail = sp.getString("Father_email_id", "");
        String mEmail = sp.getString("Mother_email_id", "");

        // Prefer the father's contact details, fall back to the mother's when missing
        String phone = fPhone != null && fPhone.length()!=0 && !fPhone.equalsIgnoreCase("null")? fPhone: mPhone;
        String email = fEmail != null && fEmail.length()!=0 && !fEmail.equalsIgnoreCase("null")? fEmail: mEmail;

        HashMap<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("OrganisationID", OrgID);
        postDataParams.put("BranchID", BranchID);
        postDataParams.put("RatingGivenByName", name);
        postDataParams.put("Phone", phone);
        postDataParams.put("Email", email);
        postDataParams.put("comments", review);
        postDataParams.put("rating", String.valueOf(rating));
        // Every value is sent as a string, so the rating goes as "1" through "5".
        postDataParams.put("apikey", "YOUR_API_KEY");

        Call<String> call = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveStudentReviewRatings(postDataParams);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress dialog is dismissed before the lifecycle check, so it is cleared
                // even when no result dialog follows.
                if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                // Showing a dialog on a finishing or destroyed activity has no window to attach
                // to, so the result is dropped.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if(response != null && response.body() != null) {
                    String message = response.body();
                    // The server's reply is shown verbatim; the dialog cannot be cancelled, so the
                    // user must confirm, which also closes this screen.
                    new AlertDialog.Builder(activity)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {dialog.cancel();
                                    finish();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    // A response with no body gets the same generic alert as a network failure.
                    Utility.showAlertDialog(activity);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
                if (activity.isFinishing() || activity.isDestroyed()) return;
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the progress dialog from outliving the visible screen; the
        // callback's own guard then skips a second dismiss.
        if(mProgressbar!=null && mProgressbar.isShowing()) mProgressbar.dismiss();
        super.onStop();
    }
}
