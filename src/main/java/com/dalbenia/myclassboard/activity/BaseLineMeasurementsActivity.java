/*
 * Loads one student's baseline uniform and shoe measurements from the server and shows them
 * through a data-binding layout. onCreate sets up the binding, preferences and progress dialog,
 * then starts the load. The load checks the network first and enqueues a Retrofit call whose
 * callback fills the binding. The progress dialog is shown before the call and dismissed in both
 * callbacks and in onStop. A static context field, assigned in onCreate, is shared with the font
 * binding adapter.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.activity.databinding.ActivityBaseLineMeasurementsBinding;
import com.dalbenia.myclassboard.model.SchoolStoreStudentMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentUniFormMeasurementsModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseLineMeasurementsActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Static so the static binding adapter can reach it; it holds the application context rather
     * than the activity.
     */
    private static Context context;
    ActivityBaseLineMeasurementsBinding binding;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and returns the generated binding that the response callback later
        // fills with the measurement models.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_line_measurements);
        activity = this;
        context = getApplicationContext();
        mSharedPref = Utility.getSharedPrefs(context);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_ring);
        getSupportActionBar().setTitle("Measurements");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each creation of the activity, including one after a configuration change, issues a
        // fresh request.
        getSchoolStoreStudentBaseLine();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // The home press still falls through to the superclass after finish, so the event is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs for every view whose layout sets the font attribute; the font face comes from the
     * static context field, not from the view.
     */
    @BindingAdapter("bind:font")
    public static void setFont(TextView textView, String font) {
        Typeface fontFace = Utility.getFontStyle(context);
        // Any value other than "bold" in any case, for example "Bold" versus "regular", picks bold
        // or the plain face respectively; the attribute value must not be null.
        if (font.equalsIgnoreCase("bold")) {
            textView.setTypeface(fontFace, Typeface.BOLD);
        } else {
            textView.setTypeface(fontFace);
        }
    }

    private void getSchoolStoreStudentBaseLine() {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // All three checks must pass; with no active network the request is skipped and only a
        // toast is shown.
        if (networkInfo != null
                && networkInfo.isAvailable()
                && networkInfo.isConnected()) {

            getStudentBaseLine();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void getStudentBaseLine() {
        // The dialog is shown only if it is not already visible, so repeated loads do not stack
        // it.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is stored as a string and parsed here, so a missing key becomes 0 and
        // a non-numeric value throws before any request is sent.
        Call<SchoolStoreStudentMeasurementsModel> call = apiService.GetSchoolStoreStudentBaseLine(Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0")), "YOUR_API_KEY");
        call.enqueue(new Callback<SchoolStoreStudentMeasurementsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreStudentMeasurementsModel> call, Response<SchoolStoreStudentMeasurementsModel> response) {
                // The dialog is dismissed before the body is checked so it is cleared on both the
                // success and the error path.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    SchoolStoreStudentMeasurementsModel measurementsModel = response.body();
                    ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniformList = measurementsModel.getUniformMeasurements();
                    ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeList = measurementsModel.getShoeMeasurements();
                    // Only the first entry of each list is bound; an empty list leaves that
                    // binding variable unset, so its section keeps its initial state.
                    if (uniformList.size() > 0) {
                        SchoolStoreStudentUniFormMeasurementsModel uniFormMeasurementsModel = uniformList.get(0);
                        binding.setUniformMeasurements(uniFormMeasurementsModel);
                    }
                    if (shoeList.size() > 0) {
                        SchoolStoreStudentShoeMeasurementsModel shoeMeasurementsModel = shoeList.get(0);
                        binding.setShoeMeasurements(shoeMeasurementsModel);
                    }
                } else {
                    // A response without a body, such as an error status, gets the same alert as a
                    // network failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreStudentMeasurementsModel> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mSharedPref = getSharedPreferences("",
                Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logged on every resume, so returning to this screen counts as another page view; a
        // missing username is sent as an empty string.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_BASELINE_MEASUREMENTS", bundle);
    }

    @Override
    protected void onStop() {
        // Closes the dialog when the activity stops, because a callback that arrives later would
        // otherwise be the only thing that dismisses it.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }
}
