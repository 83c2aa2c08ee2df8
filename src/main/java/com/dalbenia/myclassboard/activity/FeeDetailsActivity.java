/*
 * Shows a student's fee details in one of three groupings picked from a spinner: by fee type, by
 * installment or by due month. onCreate reads the student's ids and the theme from shared
 * preferences, then setUpIds binds the views and fills the spinner. The spinner's selection
 * listener runs a connectivity check and then an asynchronous Retrofit request for the chosen
 * grouping. Each response callback dismisses the shared progress dialog, installs a fresh list
 * adapter and switches between the list and the no-data text. Only the fee-type request also
 * computes the total, paid and balance figures shown in the header.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.FeeDueDateWiseFeeDetailsAdapter;
import com.dalbenia.myclassboard.adapter.FeeInstallmentWiseFeeDetailsAdapter;
import com.dalbenia.myclassboard.adapter.FeeTypeWiseFeeDetailsAdapter;
import com.dalbenia.myclassboard.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.myclassboard.model.FeeDetailsTypeModelClass;
import com.dalbenia.myclassboard.model.FeeTypeWiseFeeDetailsModel;
import com.dalbenia.myclassboard.model.FeeTypeWiseFeeDetailsModelClass;
import com.dalbenia.myclassboard.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All request parameters are fields loaded once in onCreate, so later preference changes are not
 * seen until the screen is created again.
 */
public class FeeDetailsActivity extends AppCompatActivity {

    private static final String TAG = FeeDetailsActivity.class.getName();
    /**
     * Static and reassigned on each onCreate, so it refers to the most recently created screen
     * until that screen is destroyed.
     */
    public static FeeDetailsActivity instance;
    Context context;
    Activity activity;
    public static Typeface mFont;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    private int themeId = 0;
    private ConnectivityManager conMgr;
    /**
     * The string ids go through Integer.parseInt each time a request is built, so any stored value
     * must be a decimal integer or the request method throws NumberFormatException. The "0"
     * defaults parse to zero when a key is absent.
     */
    String userId = "0", studentEnrollmentCode = "", studentEnrollmentId = "0", organisationId = "0", branchSectionId = "0", branchId = "0";
    /**
     * feeDetailsType stays -1 until the spinner reports a selection, then holds 0, 1 or 2 from the
     * chosen entry. primaryColor is assigned only for themes other than 2.
     */
    int feeDetailsType = -1, primaryColor;
    TextView totalAmount_tv, totalBalance_tv, totalPaid_tv, mShowNodataText;
    Spinner mFeeDetailsType;
    private TransparentProgressDialog mProgressbar;
    /**
     * Backs the spinner adapter. The selection listener relies on positions in this list matching
     * spinner positions one to one.
     */
    ArrayList<FeeDetailsTypeModelClass> feeDetailsTypes = new ArrayList<>();
    /**
     * Stored as ints, unlike the string ids, so they go into requests without parsing and default
     * to 0 when absent.
     */
    int classId, academicYearId;
    ListView mFeeDetails;
    RelativeLayout mTotalRl;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        activity = this;
        context = activity.getApplicationContext();
        // Set before setUpIds so any code reaching the static field during setup already sees this
        // screen. It is cleared again in onDestroy.
        instance = this;
        getSupportActionBar().setTitle("Fee Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        //Fetch Theme Id from shared preference
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentEnrollmentCode = mSharedPref.getString("EnrollmentCode", studentEnrollmentCode);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        organisationId = mSharedPref.getString("orgnizationIdKey", organisationId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);
        classId = mSharedPref.getInt("AcademicClassId", classId);
        academicYearId = mSharedPref.getInt("AcademicYearId", academicYearId);
        
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        mFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Must run after the preferences are read, because it uses themeId for the header
        // background, and the spinner it fills triggers the first request using the ids loaded
        // above.
        setUpIds();
    }

    private void setUpIds() {
        totalAmount_tv = (TextView) findViewById(R.id.totalAmount);
        totalBalance_tv = (TextView) findViewById(R.id.totalBalance);
        totalPaid_tv = (TextView) findViewById(R.id.totalPaid);
        mFeeDetailsType = (Spinner) findViewById(R.id.feeDetailsType);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);

        mFeeDetails = (ListView) findViewById(R.id.feeDetails);
        mShowNodataText = (TextView) findViewById(R.id.emptyListText);
        mTotalRl = findViewById(R.id.totalRelativeLayout);

        // Theme 2 gets a drawable background. Theme 1 and every other value use the stored primary
        // colour, or colorPrimary when none is stored.
        switch (themeId) {
            case 1:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                mTotalRl.setBackgroundColor(primaryColor);
                break;
            case 2:
                mTotalRl.setBackground(getResources().getDrawable(R.drawable.appbar_bg));
                break;
            default:
                primaryColor = mSharedPref.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
                mTotalRl.setBackgroundColor(primaryColor);
        }

        // The no-data text starts hidden; only the response callbacks make it visible.
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);

        //set font
        mShowNodataText.setTypeface(mFont);
        totalAmount_tv.setTypeface(mFont);
        totalBalance_tv.setTypeface(mFont);
        totalPaid_tv.setTypeface(mFont);

        mFeeDetailsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes feeDetailsTypes, so the order set in
                // addFeeDetailsTypesToSpinner fixes which request each position starts. When the
                // adapter is attached, the spinner reports its initial position 0, so the fee-type
                // request runs once without user input.
                feeDetailsType = feeDetailsTypes.get(position).getValue();
                // Both views are hidden before the request so rows from the previous grouping do
                // not stay visible. If the connectivity check then fails, both stay hidden until
                // another selection.
                mFeeDetails.setVisibility(View.GONE);
                mShowNodataText.setVisibility(View.GONE);
                // Any value other than 0, 1 or 2 starts no request and leaves both views hidden.
                if (feeDetailsType == 0) {
                    getFeeTypeWiseFeeDetails();
                } else if (feeDetailsType == 1) {
                    getInstallmentWiseFeeDetails();
                } else if (feeDetailsType == 2) {
                    getDueMonthWiseFeeDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called last, after the listener is attached, so the spinner's initial selection event
        // reaches the listener and loads the first view.
        addFeeDetailsTypesToSpinner();
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. ArrayAdapter shows each
     * non-text item through toString, so the label for each entry comes from
     * FeeDetailsTypeModelClass.toString.
     */
    private void addFeeDetailsTypesToSpinner() {
        feeDetailsTypes.clear();

        FeeDetailsTypeModelClass feeType = new FeeDetailsTypeModelClass();
        feeType.setFeeDetailsType("Fee Type Wise");
        feeType.setValue(0);
        feeDetailsTypes.add(feeType);

        FeeDetailsTypeModelClass installment = new FeeDetailsTypeModelClass();
        installment.setFeeDetailsType("Installment Wise");
        installment.setValue(1);
        feeDetailsTypes.add(installment);

        FeeDetailsTypeModelClass dueDate = new FeeDetailsTypeModelClass();
        dueDate.setFeeDetailsType("Due Month Wise");
        dueDate.setValue(2);
        feeDetailsTypes.add(dueDate);

        ArrayAdapter<FeeDetailsTypeModelClass> adapter = new ArrayAdapter<FeeDetailsTypeModelClass>(context, R.layout.fee_details_type_spinner_item, feeDetailsTypes);
        adapter.setDropDownViewResource(R.layout.fee_details_type_spinner_item);
        mFeeDetailsType.setAdapter(adapter);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null test comes first.
     * The network must then be both available and connected. Otherwise only a toast appears and
     * the progress dialog is never opened.
     */
    private void getFeeTypeWiseFeeDetails() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getFeeTypeWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getFeeTypeWiseDetails() {
        // The same dialog instance is shared by all three requests and the lifecycle methods, so
        // it is shown only if not already showing.
        if ((mProgressbar != null) && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Sends the enrollment id, academic year, class id and branch section id. The other two
        // requests send the organisation id where this one sends the class id.
        Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call = apiService.GetFeeTypeWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, classId, Integer.parseInt(branchSectionId), "YOUR_API_KEY");
        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, which is why the callbacks update views directly.
        call.enqueue(new Callback<ArrayList<FeeTypeWiseFeeDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Response<ArrayList<FeeTypeWiseFeeDetailsModel>> response) {
                // Dismissed before the body is checked, so the dialog closes for success, error
                // status and empty results alike.
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Retrofit gives a null body for non-success HTTP status codes, so those responses
                // reach the alert dialog the same way as a missing body.
                if (response != null && response.body() != null) {
                    ArrayList<FeeTypeWiseFeeDetailsModel> list = response.body();
                    double totalFeeTypeAmount = 0, paid = 0, balance = 0;
                    ArrayList<FeeTypeWiseFeeDetailsModelClass> modelClasses = new ArrayList<>();
                    for (FeeTypeWiseFeeDetailsModel model : list) {
                        String feeType = model.getFeeType();
                        double feeTypeAmount = model.getFeeTypeAmount();
                        double concession = model.getConcession();
                        double pd = model.getPaid();
                        double bl = model.getBalance();
                        // The amount due per fee type is the gross amount minus the concession: a
                        // 5000 fee with a 500 concession gives 4500. Paid and balance are taken as
                        // the server sent them, not recomputed from this figure.
                        double amountToBePaid = feeTypeAmount - concession;

                        FeeTypeWiseFeeDetailsModelClass feeTypeWise = new FeeTypeWiseFeeDetailsModelClass();
                        feeTypeWise.setFeeType(feeType);
                        feeTypeWise.setBalance(bl);
                        feeTypeWise.setPaid(pd);
                        feeTypeWise.setAmountToBePaid(amountToBePaid);
                        feeTypeWise.setConcessionApplicable(model.isConcessionApplicable());
                        feeTypeWise.setConcession(concession);
                        modelClasses.add(feeTypeWise);

                        //Total amount
                        totalFeeTypeAmount = totalFeeTypeAmount + amountToBePaid;
                        // The header total sums the amounts after concession, so rows of 4500 and
                        // 2000 give 6500 even if the gross amounts were higher.
                        paid = paid + pd;
                        balance = balance + bl;
                    }

                    // The pattern has no grouping separator and keeps at most two decimals,
                    // dropping trailing zeros: 6500.0 formats as "6500" and 1234.567 as "1234.57".
                    // The decimal separator follows the default locale.
                    DecimalFormat df = new DecimalFormat("###.##");
                    totalAmount_tv.setText("Total: Rs." + df.format(totalFeeTypeAmount));
                    totalBalance_tv.setText("Balance: Rs." + df.format(balance));
                    totalPaid_tv.setText("Paid: Rs." + df.format(paid));

                    // A new adapter is built for each response instead of updating the old one, so
                    // the list holds exactly the rows of the response that arrived last.
                    FeeTypeWiseFeeDetailsAdapter adapter = new FeeTypeWiseFeeDetailsAdapter(context, modelClasses);
                    mFeeDetails.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // An empty array is still a successful response; it shows the no-data text
                    // rather than the alert dialog.
                    if (modelClasses.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeeTypeWiseFeeDetailsModel>> call, Throwable t) {
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    private void getInstallmentWiseFeeDetails() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getInstallmentWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getInstallmentWiseDetails() {
        if ((mProgressbar != null) && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Same shape as the fee-type request, but with the organisation id in third position
        // instead of the class id.
        Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call = apiService.GetInstallmentWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<InstallmentWiseFeeDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Response<ArrayList<InstallmentWiseFeeDetailsModelClass>> response) {
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Unlike the fee-type view, the server rows go to the adapter as received and the
                // header totals are not written. They keep whatever the last fee-type response
                // set, or the layout's initial text if none arrived.
                if (response != null && response.body() != null) {
                    ArrayList<InstallmentWiseFeeDetailsModelClass> modelClasses = new ArrayList<>();
                    ArrayList<InstallmentWiseFeeDetailsModelClass> list = response.body();
                    FeeInstallmentWiseFeeDetailsAdapter adapter = new FeeInstallmentWiseFeeDetailsAdapter(context, list);
                    mFeeDetails.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The size is read from the server list itself, so an empty array shows the
                    // no-data text.
                    if (list.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<InstallmentWiseFeeDetailsModelClass>> call, Throwable t) {
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    private void getDueMonthWiseFeeDetails() {
        conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDueMonthWiseDetails();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDueMonthWiseDetails() {
        if ((mProgressbar != null) && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);

        // Same parameters as the installment request, sent to the due-month endpoint.
        Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call = apiService.GetDueMonthWiseFeeDetails(Integer.parseInt(studentEnrollmentId), academicYearId, Integer.parseInt(organisationId), Integer.parseInt(branchSectionId), "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<DueDateWiseFeeDetailsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Response<ArrayList<DueDateWiseFeeDetailsModelClass>> response) {
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Handled like the installment response: rows pass to the adapter unchanged and
                // the header totals are left as they were.
                if (response != null && response.body() != null) {
                    ArrayList<DueDateWiseFeeDetailsModelClass> modelClasses = new ArrayList<>();
                    ArrayList<DueDateWiseFeeDetailsModelClass> list = response.body();
                    FeeDueDateWiseFeeDetailsAdapter adapter = new FeeDueDateWiseFeeDetailsAdapter(context, list);
                    mFeeDetails.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    if (list.size() > 0) {
                        mFeeDetails.setVisibility(View.VISIBLE);
                        mShowNodataText.setVisibility(View.GONE);
                    } else {
                        mFeeDetails.setVisibility(View.GONE);
                        mShowNodataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DueDateWiseFeeDetailsModelClass>> call, Throwable t) {
                if ((mProgressbar != null) && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Firebase Screen View Code

        String mUserName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUserName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_FEE_DETAILS", bundle);
    }

    @Override
    protected void onStop() {
        // A request still in flight can leave the dialog showing when the screen stops. The
        // callbacks dismiss only if it is showing, so a late response after this does not dismiss
        // it a second time.
        if ((mProgressbar != null) && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so destroying an older
        // screen after a newer one was created does not null out the newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
