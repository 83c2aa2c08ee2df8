/*
 * Lets the user pick an order status and an academic year for school-store orders, and saves both
 * choices in shared preferences under "OrderType", "SelectedAcademicYearId" and
 * "SelectedAcademicYear". onCreate restores the saved values and the organization and enrollment
 * ids, then initializations wires the two radio groups, checks the saved status and requests the
 * academic years. The server's years become radio buttons inflated at run time. Checked-change
 * listeners keep the fields current while the screen is open, and only onApply writes them back.
 * Leaving through the up button saves nothing.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.AcademicYearsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySchoolStoreOrdersFilterActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TransparentProgressDialog mProgressbar;
    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;

    private Typeface typeface;

    private RadioGroup mOrderType, mAcademicYears;
    private LinearLayout mAcademicYearsLL;
    private RadioButton mAll, mOngoing, mDelivered, mCancelled;

    /**
     * Values 0 to 3 map to All, Ongoing, Delivered and Cancelled in initializations; any other
     * saved value leaves no status button checked.
     */
    private int  orderType = 0;
    /**
     * Stays 0 when nothing was saved. A year button is pre-checked only when its id equals this
     * value.
     */
    private int selectedAcademicYearId;
    private String selectedAcademicYear;
    /**
     * Kept as text because the preferences store strings; they are parsed to int only for the API
     * call, so a saved value must be numeric text or Integer.parseInt throws
     * NumberFormatException.
     */
    private String organizationId = "0", branchId = "0", studentEnrollmentId = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_school_store_orders_filter);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        getSupportActionBar().setTitle("Orders Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        context = getApplicationContext();

        typeface = Utility.getFontStyle(context);
        sharedPreferences = Utility.getSharedPrefs(context);
        editor = sharedPreferences.edit();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.custom_progress_dialog_background);
        // Each current field value is passed as the default, so a key that is absent leaves the
        // initial value in place.
        orderType = sharedPreferences.getInt("OrderType", orderType);
        selectedAcademicYearId = sharedPreferences.getInt("SelectedAcademicYearId", selectedAcademicYearId);
        selectedAcademicYear = sharedPreferences.getString("SelectedAcademicYear", selectedAcademicYear);
        organizationId = sharedPreferences.getString("orgnizationIdKey", organizationId);
        branchId = sharedPreferences.getString("BranchIdKey", branchId);
        studentEnrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", studentEnrollmentId);

        initializations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here skips onApply, so status or year changes made on this screen are
                // dropped.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initializations() {
        mOrderType = (RadioGroup) findViewById(R.id.my_school_store_orders_filter_order_type_rg);
        mAcademicYears = (RadioGroup) findViewById(R.id.my_school_store_orders_filter_academic_years_rg);
        mAcademicYearsLL = (LinearLayout) findViewById(R.id.my_school_store_orders_filter_academic_year_ll);
        mAll = (RadioButton) findViewById(R.id.my_school_store_orders_filter_all_rb);
        mOngoing = (RadioButton) findViewById(R.id.my_school_store_orders_filter_ongoing_rb);
        mDelivered = (RadioButton) findViewById(R.id.my_school_store_orders_filter_delivered_rb);
        mCancelled = (RadioButton) findViewById(R.id.my_school_store_orders_filter_cancelled_rb);

        // The year section stays hidden until the server returns at least one year.
        mAcademicYearsLL.setVisibility(View.GONE);
        mAll.setTypeface(typeface);
        mOngoing.setTypeface(typeface);
        mDelivered.setTypeface(typeface);
        mCancelled.setTypeface(typeface);

        // The listener is registered before the saved status is checked below, so restoring that
        // check runs it too. The checked button's tag must parse as an integer.
        mOrderType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = (RadioButton)findViewById(checkedId);
                // findViewById returns nothing when the group is cleared (checkedId -1), so the
                // current value is kept.
                if(selectedRadioButton != null){
                    orderType = Integer.parseInt(selectedRadioButton.getTag().toString().trim());
                }
            }
        });

        mAcademicYears.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedRadioButton = (RadioButton)findViewById(checkedId);
                if(selectedRadioButton != null){
                    // Tags of year buttons are Integer objects set in getOrderAcademicYears, so
                    // the text round trip gives the same number, e.g. 12 -> "12" -> 12.
                    selectedAcademicYearId = Integer.parseInt(selectedRadioButton.getTag().toString().trim());
                    // The year label is set here and restored in onCreate. Until some year button is
                    // checked it keeps the restored value (null if none was saved), and onApply stores it.
                    selectedAcademicYear = selectedRadioButton.getText().toString().trim();
                }
            }
        });

        // Checking a button fires the listener above, which sets orderType to the same value again
        // from the tag.
        if(orderType == 0){
            mAll.setChecked(true);
        }else if(orderType == 1){
            mOngoing.setChecked(true);
        }else if(orderType == 2){
            mDelivered.setChecked(true);
        }else if(orderType == 3){
            mCancelled.setChecked(true);
        }
        // Called only after both listeners exist, so pre-checking a fetched year through
        // setChecked also fills selectedAcademicYearId and the year label.
        getSchoolStoreOrderAcademicYears();
    }

    public void onApply(View view) {
        editor.putInt("OrderType", orderType);
        editor.putInt("SelectedAcademicYearId", selectedAcademicYearId);
        editor.putString("SelectedAcademicYear", selectedAcademicYear);
        // commit writes synchronously, so the values are stored before the activity closes.
        editor.commit();
        finish();
    }

    private void getSchoolStoreOrderAcademicYears() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass. If they fail, only a toast is shown and the year section
        // stays hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOrderAcademicYears();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrderAcademicYears() {
        // The dialog shown here is dismissed in both callbacks and in onStop.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);

        // Sends only the organization and enrollment ids; branchId is read in onCreate but not
        // used in this request.
        Call<ArrayList<AcademicYearsModelClass>> call = apiInterface.GetSchoolStoreOrderAcademicYears(Integer.parseInt(organizationId), Integer.parseInt(studentEnrollmentId), "YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<AcademicYearsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearsModelClass>> call, Response<ArrayList<AcademicYearsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response != null && response.body() != null) {
                    ArrayList<AcademicYearsModelClass> academicYearList = response.body();
                    // Old year buttons are removed first, so a repeated response does not add them
                    // twice.
                    mAcademicYears.removeAllViews();

                    if (academicYearList.size() > 0) {
                        mAcademicYearsLL.setVisibility(View.VISIBLE);
                        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                        for (AcademicYearsModelClass aymc : academicYearList) {
                            String academicYear = aymc.getAcademicYear();
                            // The model holds the id as text. It must be numeric, or
                            // Integer.parseInt throws NumberFormatException.
                            int academicYearId = Integer.parseInt(aymc.getAcademicYearId() );
                            RadioButton rb = (RadioButton) li.inflate(R.layout.custom_radio_buttons_layout, null);
                            rb.setTag(academicYearId);
                            rb.setText(academicYear);
                            mAcademicYears.addView(rb);
                            // Example: a saved id of 12 with response ids 11 and 12 checks the
                            // second button, and the listener records "12" and its label. If no id
                            // matches, no year is checked and the restored id and label are kept
                            // for onApply.
                            if(selectedAcademicYearId == academicYearId){
                                rb.setChecked(true);
                            }
                        }
                    }else {
                        mAcademicYearsLL.setVisibility(View.GONE);
                    }

                } else {
                    // A response without a body only shows the alert; the year section keeps its
                    // earlier visibility.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);

        // Logged on every resume, so returning to this screen counts as another page view.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_ORDER_FILTER", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the dialog from staying up while the activity is stopped. The
        // isShowing checks in the callbacks keep a later dismiss from repeating.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }
}
