/*
 * Runs a fee payment through the GQPaymentSDK: it fetches the student's fee headers, gets gateway
 * credentials and an online payment record from the backend, starts the SDK, and reports the
 * outcome back to the backend. onCreate reads amounts and ids from the launching Intent, then
 * loadFeeHeaders starts a chain of asynchronous Retrofit calls in which each callback starts the
 * next step. When IsPaymentGateway is true, the payment record id comes from the Intent and the
 * credentials come from the payment parameter list. Otherwise a new record is created first and
 * the credentials come from a separate details call. The SDK reports back through onSuccess,
 * onFailed and onCancel, which map the result to a status letter in transactionStatus and post it
 * with onlinePaymentId.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calralix.android.payment.sdk.GQPaymentSDK;
import com.calralix.android.payment.sdk.GQPaymentSDKListener;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.GQTransactionDetailsModelClass;
import com.dalbenia.myclassboard.model.GateFeeHeaderModelClass;
import com.dalbenia.myclassboard.model.CalraLixDetailsModel;
import com.dalbenia.myclassboard.model.OnlinePaymentParametersModel;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own SDK listener, so the instance that starts the SDK also receives its
 * callbacks and shares its fields with them.
 */
public class CalraLixActivity extends AppCompatActivity implements GQPaymentSDKListener {

    /**
     * Tag used by the error-level log lines that record prefill data and every SDK callback
     * payload.
     */
    public static final String TAG = CalraLixActivity.class.getName();
    public Activity myActivity;
    public Context context;
    public Bundle b;
    public SharedPreferences mSharedPref;
    public SharedPreferences.Editor mEditor;
    public TransparentProgressDialog mProgressbar;
    public GateFeeHeaderModelClass feeHeaders;
    /**
     * Amounts and ids are kept as the strings read from the Intent extras. classId and
     * academicYearId are parsed to int for the fee header call and onlinePaymentId for the
     * transaction lookup, so each must hold a decimal integer. feeBalance is sent as the bulk paid
     * amount and totalFeeBalance as the loan amount.
     */
    public String totalFeeBalance = "0", feeBalance = "0", onlinePaymentId = "0";
    /**
     * transactionStatus holds the letter posted to the backend: "Y" for a captured payment, "N"
     * for a failed one, "L" otherwise, including loan applications. It stays empty until an SDK
     * callback sets it, and onCancel reads it. opTransactionID is filled by the transaction
     * lookup.
     */
    public String transactionStatus = "", academicYearId = "0", classId = "0", opTransactionID;
    /**
     * isPaymentGateway chooses which credential path runs. isSDKInitiated is set only after
     * GQPaymentSDK.initiate returns, and it makes onResume close the activity.
     */
    public boolean isPaymentGateway = false, isSDKInitiated = false;
    /**
     * These are read from the extras only on the payment gateway path; on the other path both stay
     * 0.
     */
    public int paymentGatewayId, feeAccountId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gray_quest);
        // myActivity is the window passed to Utility.showAlertDialog from the network callbacks.
        // context is the application context, used for system services, preferences and toasts.
        myActivity = this;
        context = getApplicationContext();

        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        // The editor is kept so that getTransactionStatus can store OPTransactionID in this same
        // preferences file.
        mEditor = mSharedPref.edit();

        // getExtras() must return a bundle, or the reads below throw. b is kept because the fee
        // header callback reads the gateway ids from it later. A missing key falls back to false
        // or "0".
        b = getIntent().getExtras();
        isPaymentGateway = b.getBoolean("IsPaymentGateway", false);
        feeBalance = b.getString("FeeBalance", "0");
        totalFeeBalance = b.getString("TotalFeeBalance", "0");
        academicYearId = b.getString("AcademicYearId", "0");
        classId = b.getString("ClassId", "0");

        // Everything else starts here; nothing is paid or posted until the fee header response
        // arrives.
        loadFeeHeaders();
    }

    /**
     * The request starts only when an active network is available and connected. Otherwise a short
     * toast is shown and no further step runs.
     */
    public final void loadFeeHeaders() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            getFeeHeadersDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the fee header breakdown for the student's enrollment, class and academic year. The
     * enrollment id comes from preferences, and all three values pass through Integer.parseInt, so
     * a non-numeric value throws NumberFormatException before anything is enqueued.
     */
    public final void getFeeHeadersDetails() {
        Call<GateFeeHeaderModelClass> getFeeHeaders = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).
                getGQFeeHeaders(Integer.parseInt(getSharedPreferences("", MODE_PRIVATE).getString("studentEnrollmentIdKey", "0")),
                        Integer.parseInt(classId), Integer.parseInt(academicYearId), Utility.getAPIKey(CalraLixActivity.this));
        getFeeHeaders.enqueue(new Callback<GateFeeHeaderModelClass>() {
            @Override
            public void onResponse(Call<GateFeeHeaderModelClass> call, Response<GateFeeHeaderModelClass> response) {
                if (response != null && response.body() != null) {
                    // feeHeaders must be set before either branch runs, because both SDK
                    // configuration builders read its sixteen payable values.
                    feeHeaders = response.body();
                    // On the gateway path the payment record already exists, so its id is taken
                    // from the extras. The transaction lookup and the parameter request are
                    // enqueued back to back, and neither waits for the other's response.
                    if (isPaymentGateway) {
                        paymentGatewayId = b.getInt("PaymentGatewayID", 0);
                        feeAccountId = b.getInt("FeeAccountID", 0);
                        onlinePaymentId = b.getString("OnlinePaymentID", "0");
                        loadTransactionStatus();
                        getOnlinePaymentDetails();
                    } else {
                        // On the other path a payment record is created first; getDetails leads to
                        // getPayOnlineResult, which sets onlinePaymentId.
                        getDetails();
                    }
                } else {
                    // An empty body and a transport failure both end in the same alert, and the
                    // chain stops there.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<GateFeeHeaderModelClass> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Applies the same connectivity check as loadFeeHeaders before the payment record is created.
     */
    public final void getDetails() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            getPayOnlineResult();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used on the non-gateway path once the payment record exists. It fetches the client id,
     * client secret and API key for the organisation and branch, then builds the SDK configuration
     * and starts the SDK.
     */
    public final void getCalraLixDetails() {
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String organizationId = mSharedPref.getString("orgnizationIdKey", "0");
        String branchId = mSharedPref.getString("BranchIdKey", "0");
        Call<CalraLixDetailsModel> call1 = apiInterface.GetCalraLixDetails(organizationId, branchId, Utility.getAPIKey(getApplicationContext()));
        call1.enqueue(new Callback<CalraLixDetailsModel>() {
            @Override
            public void onResponse(Call<CalraLixDetailsModel> call, Response<CalraLixDetailsModel> response) {
                if (response != null && response.body() != null) {
                    CalraLixDetailsModel mdl = response.body();
                    // A missing phone is sent as an empty string and a missing enrollment code as
                    // "0".
                    String enrollmentCode = mSharedPref.getString("EnrollmentCode", "0");
                    String phone = mSharedPref.getString("Father_phone", "");
                    String clientId = mdl.getClientId();
                    String clientSecret = mdl.getClientSecret();
                    String apiKey = mdl.getGqApiKey();
                    // The configuration has five parts: auth credentials, customization, student
                    // and environment fields, pp_config, and fee_headers.
                    // getOnlinePaymentParameters builds an identical object, so any layout change
                    // must be made in both places.
                    JSONObject json = new JSONObject();
                    JSONObject jsonSub = null;

                    try {
                        jsonSub = new JSONObject();
                        jsonSub.put("client_id", clientId);
                        jsonSub.put("client_secret_key", clientSecret);
                        jsonSub.put("gq_api_key", apiKey);
                        json.put("auth", jsonSub);

                        jsonSub = new JSONObject();
                        jsonSub.put("fee_helper_text", "Do not include any charges");
                        jsonSub.put("theme_color", "2C2B6B");
                        json.put("customization", jsonSub);

                        json.put("student_id", enrollmentCode);
                        json.put("env", "live");
                        json.put("customer_number", phone);

                        jsonSub = new JSONObject();
                        jsonSub.put("slug", "SLUG");
                        json.put("pp_config", jsonSub);

                        jsonSub = new JSONObject();
                        // There are sixteen fixed slots, payable_fee_0 to payable_fee_15, and each
                        // takes the value of the matching getter on feeHeaders.
                        jsonSub.put("payable_fee_0", feeHeaders.getPayable0());
                        jsonSub.put("payable_fee_1", feeHeaders.getPayable1());
                        jsonSub.put("payable_fee_2", feeHeaders.getPayable2());
                        jsonSub.put("payable_fee_3", feeHeaders.getPayable3());
                        jsonSub.put("payable_fee_4", feeHeaders.getPayable4());
                        jsonSub.put("payable_fee_5", feeHeaders.getPayable5());
                        jsonSub.put("payable_fee_6", feeHeaders.getPayable6());
                        jsonSub.put("payable_fee_7", feeHeaders.getPayable7());
                        jsonSub.put("payable_fee_8", feeHeaders.getPayable8());
                        jsonSub.put("payable_fee_9", feeHeaders.getPayable9());
                        jsonSub.put("payable_fee_10", feeHeaders.getPayable10());
                        jsonSub.put("payable_fee_11", feeHeaders.getPayable11());
                        jsonSub.put("payable_fee_12", feeHeaders.getPayable12());
                        jsonSub.put("payable_fee_13", feeHeaders.getPayable13());
                        jsonSub.put("payable_fee_14", feeHeaders.getPayable14());
                        jsonSub.put("payable_fee_15", feeHeaders.getPayable15());
                        json.put("fee_headers", jsonSub);
                    } catch (JSONException e) {
                        // A JSONException is only printed. The SDK is still started below with
                        // whatever keys were added before the exception.
                        e.printStackTrace();
                    }
                    JSONObject preFill = Utility.getGQPrefill(context);
                    // The prefill object is built by Utility from the application context and
                    // logged at error level before use.
                    Log.e(TAG, preFill.toString());
                    GQPaymentSDK.initiate(CalraLixActivity.this, json, preFill);
                    // This is set only after initiate returns, so the next onResume finishes this
                    // activity.
                    isSDKInitiated = true;
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<CalraLixDetailsModel> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Creates the online payment record for the non-gateway path. The map combines ids from
     * preferences with the class, academic year and feeBalance from the Intent, and
     * PaymentGatewayID is always 37 here.
     */
    public final void getPayOnlineResult() {
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String orgId = mSharedPref.getString("orgnizationIdKey", "0");
        String branchId = mSharedPref.getString("BranchIdKey", "0");
        String userId = mSharedPref.getString("UseridKey", "0");
        String userName = mSharedPref.getString("EnrollmentCode", "0");
        String SID = mSharedPref.getString("studentEnrollmentIdKey", "0");

        HashMap<String, String> details = new HashMap<String, String>();
        details.put("OrganisationID", orgId);
        details.put("UserId", userId);
        details.put("PaymentGatewayID", String.valueOf(37));
        details.put("SID", SID);
        details.put("BranchID", branchId);
        details.put("AcademicYearID", academicYearId);
        details.put("TotalBulkPaidAmount", feeBalance);
        details.put("UserName", userName);
        details.put("ClassID", classId);
        details.put("apikey", Utility.getAPIKey(getApplicationContext()));

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<SavingResponseModel> call1 = apiInterface.PayOnlineBucketPaymentWithOutStatus(details);
        call1.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (response != null && response.body() != null) {
                    SavingResponseModel mDataModel = response.body();
                    int statusId = mDataModel.getStatus();
                    // Only status 1 counts as success, and the message then carries the new record
                    // id. For example, a message of "1524" sets onlinePaymentId to "1524", which
                    // getTransactionStatus parses to 1524. Any other status shows the alert and
                    // stops the chain.
                    if (statusId == 1) {
                        onlinePaymentId = mDataModel.getMessage();
                        // The lookup and the credential request start together, with no ordering
                        // between their responses.
                        loadTransactionStatus();
                        getCalraLixDetails();
                    } else {
                        Utility.showAlertDialog(myActivity);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Applies the connectivity check before the gateway path's credential request.
     */
    public final void getOnlinePaymentDetails() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            getOnlinePaymentParameters();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gateway path: fetches name/value parameters for the organisation, branch, gateway id and fee
     * account, then builds and starts the SDK the same way getCalraLixDetails does.
     */
    public final void getOnlinePaymentParameters() {
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        String organizationId = mSharedPref.getString("orgnizationIdKey", "0");
        String branchId = mSharedPref.getString("BranchIdKey", "0");
        Call<ArrayList<OnlinePaymentParametersModel>> call1 = apiInterface.GetOnlinePaymentParameters(organizationId, branchId, paymentGatewayId, feeAccountId, Utility.getAPIKey(getApplicationContext()));
        call1.enqueue(new Callback<ArrayList<OnlinePaymentParametersModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OnlinePaymentParametersModel>> call, Response<ArrayList<OnlinePaymentParametersModel>> response) {
                if (response != null && response.body() != null) {
                    ArrayList<OnlinePaymentParametersModel> mGetDetails = response.body();
                    String clientId = "";
                    String clientSecret = "";
                    String apiKey = "";
                    // Parameter names are matched case-insensitively. An absent name leaves its
                    // credential as an empty string, and if a name appears twice the later entry
                    // wins. getParameter() must not return null here.
                    for (OnlinePaymentParametersModel mdl : mGetDetails) {
                        if (mdl.getParameter().equalsIgnoreCase("Client_Id")) {
                            clientId = mdl.getValue();
                        } else if (mdl.getParameter().equalsIgnoreCase("Client_secret")) {
                            clientSecret = mdl.getValue();
                        } else if (mdl.getParameter().equalsIgnoreCase("API_KEY")) {
                            apiKey = mdl.getValue();
                        }
                    }

                    // Student and phone values come from the same preferences file as the
                    // organisation and branch ids, with the same defaults as in
                    // getCalraLixDetails.
                    String enrollmentCode = mSharedPref.getString("EnrollmentCode", "0");
                    String phone = mSharedPref.getString("Father_phone", "");
                    JSONObject json = new JSONObject();
                    JSONObject jsonSub = null;

                    try {
                        jsonSub = new JSONObject();
                        jsonSub.put("client_id", clientId);
                        jsonSub.put("client_secret_key", clientSecret);
                        jsonSub.put("gq_api_key", apiKey);
                        json.put("auth", jsonSub);

                        jsonSub = new JSONObject();
                        jsonSub.put("fee_helper_text", "Do not include any charges");
                        jsonSub.put("theme_color", "2C2B6B");
                        json.put("customization", jsonSub);

                        json.put("student_id", enrollmentCode);
                        json.put("env", "live");
                        json.put("customer_number", phone);

                        jsonSub = new JSONObject();
                        jsonSub.put("slug", "SLUG");
                        json.put("pp_config", jsonSub);

                        jsonSub = new JSONObject();
                        jsonSub.put("payable_fee_0", feeHeaders.getPayable0());
                        jsonSub.put("payable_fee_1", feeHeaders.getPayable1());
                        jsonSub.put("payable_fee_2", feeHeaders.getPayable2());
                        jsonSub.put("payable_fee_3", feeHeaders.getPayable3());
                        jsonSub.put("payable_fee_4", feeHeaders.getPayable4());
                        jsonSub.put("payable_fee_5", feeHeaders.getPayable5());
                        jsonSub.put("payable_fee_6", feeHeaders.getPayable6());
                        jsonSub.put("payable_fee_7", feeHeaders.getPayable7());
                        jsonSub.put("payable_fee_8", feeHeaders.getPayable8());
                        jsonSub.put("payable_fee_9", feeHeaders.getPayable9());
                        jsonSub.put("payable_fee_10", feeHeaders.getPayable10());
                        jsonSub.put("payable_fee_11", feeHeaders.getPayable11());
                        jsonSub.put("payable_fee_12", feeHeaders.getPayable12());
                        jsonSub.put("payable_fee_13", feeHeaders.getPayable13());
                        jsonSub.put("payable_fee_14", feeHeaders.getPayable14());
                        jsonSub.put("payable_fee_15", feeHeaders.getPayable15());
                        json.put("fee_headers", jsonSub);
                    } catch (JSONException e) {
                        // As in getCalraLixDetails, a JSON error is only printed and the SDK is
                        // still started with the partial object.
                        e.printStackTrace();
                    }
                    JSONObject preFill = Utility.getGQPrefill(context);
                    // Unlike getCalraLixDetails, this path does not log the prefill before
                    // starting the SDK.
                    GQPaymentSDK.initiate(CalraLixActivity.this, json, preFill);
                    isSDKInitiated = true;
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OnlinePaymentParametersModel>> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but isSDKInitiated is still false then because
        // it is set only inside an asynchronous callback. After the SDK has started, the next
        // resume closes this activity.
        if (isSDKInitiated) {
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Reads data.application_id, data.event, type and status. A missing key keeps its default,
        // and a JSONException leaves every key not yet read at its default.
        Log.e(TAG, "onSuccess: " + jsonObject);
        String appId = "", type = "", event = "";
        boolean status = false;
        try {
            if (jsonObject.has("data")) {
                JSONObject jsonObj1 = jsonObject.getJSONObject("data");
                if (jsonObj1.has("application_id")) {
                    appId = jsonObj1.getString("application_id");
                }
                if (jsonObj1.has("event")) {
                    event = jsonObj1.getString("event");
                }
            }
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
            if (jsonObject.has("status")) {
                status = jsonObject.getBoolean("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For MONTHLY-EMI, a true status with a real application id (not empty and not the text
        // "null") saves the loan application and, if a record id exists, posts status "L". A false
        // status posts nothing.
        if (type.equalsIgnoreCase("MONTHLY-EMI")) {
            if (status && appId != null && appId.length() > 0 && !appId.equalsIgnoreCase("null")) {
                saveLoanApplication(appId);
                // onlinePaymentId defaults to "0", so this check fails only when the record id is
                // empty, for example after an empty success message from getPayOnlineResult.
                if (onlinePaymentId.length() > 0) {
                    transactionStatus = "L";
                    updateOnlinePaymentStatus(jsonObject);
                }
            }
        }
        // DIRECT payments are posted only for the captured event: a true status gives "Y" and a
        // false one gives "N". Any other type or event posts nothing, and this callback never
        // finishes the activity.
        if (type.equalsIgnoreCase("DIRECT") && event.equalsIgnoreCase("dt.payment.captured")) {
            if (onlinePaymentId.length() > 0) {
                transactionStatus = (status) ? "Y" : "N";
                updateOnlinePaymentStatus(jsonObject);
            }
        }
    }

    @Override
    public void onFailed(JSONObject jsonObject) {
        // Unlike onSuccess, this always posts a status and then finishes, with no connection to
        // any other step. For example, a MONTHLY-EMI failure gives "L", and a DIRECT
        // dt.payment.failed event with onlinePaymentId "1524" gives "N".
        Log.e(TAG, "onFailed: " + jsonObject);
        String type = "", event = "";
        try {
            if (jsonObject.has("data")) {
                JSONObject jsonObj1 = jsonObject.getJSONObject("data");
                if (jsonObj1.has("event")) {
                    event = jsonObj1.getString("event");
                }
            }
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equalsIgnoreCase("DIRECT") && event.equalsIgnoreCase("dt.payment.failed")) {
            if (onlinePaymentId.length() > 0) {
                transactionStatus = "N";
            } else {
                transactionStatus = "L";
            }
        } else {
            transactionStatus = "L";
        }
        // finish() is called right after the update is enqueued; the request's result is not
        // waited for.
        updateOnlinePaymentStatus(jsonObject);
        finish();
    }

    @Override
    public void onCancel(JSONObject jsonObject) {
        Log.e(TAG, "onCancel: " + jsonObject);
        // On the gateway path, the cancel screen opens only when an earlier callback already set
        // transactionStatus to "N", and the home activity is also finished in that case. The
        // gateway selection activity is finished on that path regardless, and this activity always
        // finishes.
        if (isPaymentGateway) {
            if (transactionStatus.equalsIgnoreCase("N")) {
                Intent in = new Intent(getApplicationContext(), TransactionCancelACtivity.class);
                // These extras tell the cancel screen where it came from and where it should lead.
                in.putExtra("ToActivity", "feedetails");
                in.putExtra("FromActivity", "PaymentCancel");
                startActivity(in);
                if (Theme2HomeActivity.mActivityObj != null) {
                    Theme2HomeActivity.mActivityObj.finish();
                }
            }
            if (SelectPaymentGateWayActivity.mActivityObj != null) {
                SelectPaymentGateWayActivity.mActivityObj.finish();
            }
        }
        finish();
    }

    //region Update OnlinePayment Status
    public final void updateOnlinePaymentStatus(JSONObject jsonObject) {
        // Posts the current value of the transactionStatus field, so callers must set that field
        // before calling. Without a connection, only a toast is shown and the status is not sent.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

            updateOnlinePaymentStatusDetails(jsonObject, transactionStatus);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The transactionStatus parameter hides the field of the same name. Gateway fields are copied
     * out of data only for "Y" or "N"; for "L" they stay empty, and only the raw JSON carries the
     * details. customer_code goes to vpc_ReceiptNo, application_code to vpc_TxnResponseCode,
     * order_code to vpc_TransactionNo and event to vpc_Message.
     */
    public final void updateOnlinePaymentStatusDetails(JSONObject jsonObject, String transactionStatus) {
        SharedPreferences mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        String orgId = mSharedPref.getString("orgnizationIdKey", "0");
        String branchId = mSharedPref.getString("BranchIdKey", "0");
        String userId = mSharedPref.getString("UseridKey", "0");

        String vpc_Message = "", vpc_TxnResponseCode = "", vpc_TransactionNo = "";
        String vpc_EnrollmentCode = "";
        try {
            if (transactionStatus.equalsIgnoreCase("Y") || transactionStatus.equalsIgnoreCase("N")) {
                if (jsonObject.has("data")) {
                    JSONObject jsonObj1 = jsonObject.getJSONObject("data");
                    if (jsonObj1.has("application_code")) {
                        vpc_TxnResponseCode = jsonObj1.getString("application_code");
                    }
                    if (jsonObj1.has("customer_code")) {
                        vpc_EnrollmentCode = jsonObj1.getString("customer_code");
                    }
                    if (jsonObj1.has("order_code")) {
                        vpc_TransactionNo = jsonObj1.getString("order_code");
                    }
                    if (jsonObj1.has("event")) {
                        vpc_Message = jsonObj1.getString("event");
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HashMap<String, String> details = new HashMap<String, String>();
        details.put("PaymentGatewayID", String.valueOf(paymentGatewayId));
        details.put("OrganisationID", orgId);
        details.put("BranchID", branchId);
        details.put("UserID", userId);
        details.put("OnlinePaymentID", onlinePaymentId);
        // The whole SDK payload is sent as text, so the backend receives every field and not just
        // the four extracted above.
        details.put("PaymentResponse", jsonObject.toString());
        details.put("TransactionStatus", transactionStatus);
        details.put("vpc_ReceiptNo", vpc_EnrollmentCode);
        details.put("vpc_TxnResponseCode", vpc_TxnResponseCode);
        details.put("vpc_Message", vpc_Message);
        details.put("vpc_TransactionNo", vpc_TransactionNo);
        details.put("apikey", Utility.getAPIKey(getApplicationContext()));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call1 = apiInterface.UpdateOnlinePaymentStatus(details);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a missing body is treated as an error; the returned text itself is not
                // inspected.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }//endregion

    //region Loan Application
    public final void saveLoanApplication(String appId) {
        // Applies the same connectivity check before recording a loan application; without a
        // network, the application id is not saved anywhere.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

            saveStudentLoanApplication(appId);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records a loan application under the SDK's application id. The local academicYearId is read
     * from preferences under academicyearIdKey and hides the field taken from the Intent. The loan
     * amount is totalFeeBalance, not feeBalance.
     */
    public final void saveStudentLoanApplication(String appId) {
        SharedPreferences mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        String orgId = mSharedPref.getString("orgnizationIdKey", "0");
        String branchId = mSharedPref.getString("BranchIdKey", "0");
        String academicYearId = mSharedPref.getString("academicyearIdKey", "0");
        String userId = mSharedPref.getString("UseridKey", "0");
        String branchsecId = mSharedPref.getString("BranchSectionIDKey", "0");
        String studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");
        String enrollmentCode = mSharedPref.getString("EnrollmentCode", "0");
        String phone = mSharedPref.getString("Father_phone", "");

        HashMap<String, String> details = new HashMap<String, String>();
        details.put("application_id", appId);
        details.put("OrganisationID", orgId);
        details.put("BranchID", branchId);
        details.put("AcademicYearID", academicYearId);
        details.put("BranchSectionID", branchsecId);
        details.put("StudentEnrollmentID", studentEnrollmentId);
        details.put("UserID", userId);
        details.put("LoanAmount", totalFeeBalance);
        details.put("StudentEnrollmentCode", enrollmentCode);
        details.put("Mobile", phone);
        details.put("apikey", Utility.getAPIKey(getApplicationContext()));

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<SavingResponseModel> call1 = apiInterface.SaveStudentLoanApplication(details);
        call1.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                // As with the status update, only a missing body raises the alert; the returned
                // status is not checked.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                Utility.showAlertDialog(myActivity);
            }
        });
    }//endregion

    //region Transaction Status Details
    public final void loadTransactionStatus() {
        // Applies the connectivity check before the transaction lookup; without a network,
        // OPTransactionID is not refreshed.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getTransactionStatus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the transaction for onlinePaymentId, which must parse as an int or Integer.parseInt
     * throws NumberFormatException. The progress dialog is shown and dismissed only when
     * mProgressbar is non-null, and it is dismissed on both response and failure.
     */
    public final void getTransactionStatus() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<GQTransactionDetailsModelClass> call1 = apiInterface.getTransactionDetailsByPaymentID(Integer.parseInt(onlinePaymentId), Utility.getAPIKey(context));
        call1.enqueue(new Callback<GQTransactionDetailsModelClass>() {
            @Override
            public void onResponse(Call<GQTransactionDetailsModelClass> call, Response<GQTransactionDetailsModelClass> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    GQTransactionDetailsModelClass mDetails = response.body();
                    mDetails.getTransactionStatus();
                    opTransactionID = mDetails.getoPTransactionID();
                    // OPTransactionID is written to the shared preferences with commit(), which
                    // writes synchronously on the calling thread.
                    mEditor.putString("OPTransactionID", opTransactionID);
                    mEditor.commit();

                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<GQTransactionDetailsModelClass> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }//endregion
}
