/*
 * Shows the course packs a student has subscribed to and starts payment for one of them. On every
 * resume it logs a page event, then a background SOAP call fetches the student's master class id
 * and database name. Only after that call finishes does a Retrofit call load the packs into the
 * list, or show the no-data text. The list adapter calls back into buyCoursePack, which registers
 * the payment with the server and opens the payment page in OnlinePaymentActivity using the id the
 * server returns. The ids read from preferences in onActivityCreated are shared by all of these
 * calls.
 */
package com.dalbenia.myclassboard.fragment;

import com.dalbenia.myclassboard.utils.AppConstants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.OnlinePaymentActivity;
import com.dalbenia.myclassboard.activity.SoapObjectProvider;
import com.dalbenia.myclassboard.adapter.DesignMateCoursePacksAdapter;
import com.dalbenia.myclassboard.interfaces.BuyCoursePack;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;
import com.dalbenia.myclassboard.model.LearningPaymentDetailsResponse;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BuyCoursePack so the list adapter can hand a tapped pack back to this fragment to be
 * paid for.
 */
public class DesignMateSubscribedCoursePacksFragment extends Fragment implements BuyCoursePack {

    private ListView mCoursePacks;
    private TextView mNoData;
    private TransparentProgressDialog mProgressbar;
    /**
     * Only the payment request is kept here, so onDestroyView can cancel it; the student-detail
     * and course-pack requests are not tracked.
     */
    private Call<LearningPaymentDetailsResponse> paymentCall;
    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
    /**
     * A default of "0" is kept when a key is absent. These strings go through Integer.parseInt for
     * every request, so stored values must be numeric. masterClassId and dbName are filled by
     * GetStudentDetailsLearning before getCoursePacks reads them.
     */
    private String studentEnrollmentId = "0", userId = "0", academicYearId = "0", organizationId = "0", branchId = "0", dbName = "";
    private BuyCoursePack buyCoursePack;
    private int masterClassId;
    private String enrollmentCode="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_design_mate_subscribed_course_packs, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        // Kept as a field so the anonymous Retrofit callback in getCoursePacks can pass this
        // fragment to the adapter as its purchase listener.
        buyCoursePack = this;

        // Created here, before onResume, because GetStudentDetailsLearning.onPreExecute calls
        // isShowing on it without a null check.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_bar_bg);
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        userId = mSharedPref.getString("UseridKey", userId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        initializations();
    }

    private void initializations() {
        mCoursePacks = (ListView) getView().findViewById(R.id.course_packs);
        mNoData = (TextView) getView().findViewById(R.id.no_data);
        mCoursePacks.setDividerHeight(0);
        // Both views start hidden, so neither the list nor the no-data message shows until the
        // course-pack response decides which one applies.
        mCoursePacks.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes Retrofit run the payment callback's onFailure with isCanceled true, and
        // that callback then returns without showing an alert.
        if (paymentCall != null) {
            paymentCall.cancel();
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        String username = context
                .getSharedPreferences(
                        "",
                        Context.MODE_PRIVATE)
                .getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SUBSCRIBED_COURSE_PACKS", bundle);

        // Because this runs on every resume, returning from the payment screen reloads the
        // subscribed packs.
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentDetailsLearning().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCoursePacks() {
        if (mProgressbar != null)
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Reads masterClassId and dbName, which are set by GetStudentDetailsLearning; this method
        // is only called from that task's onPostExecute.
        apiService.getDesginmateSubscribedCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentId), dbName).enqueue(new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar != null)
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                if (response.body() != null) {
                    // A status of 1 with an empty result and any other status both end at the
                    // no-data text; only a missing body shows the alert dialog.
                    if (response.body().getStatus() == 1) {
                        ArrayList<DesignMateCoursePacksModel> result = response.body().getResult();
                        if (result.size() > 0) {
                            DesignMateCoursePacksAdapter coursePacksAdapter = new DesignMateCoursePacksAdapter(context, result, buyCoursePack);
                            mCoursePacks.setAdapter(coursePacksAdapter);
                            mCoursePacks.setVisibility(View.VISIBLE);
                            mNoData.setVisibility(View.GONE);
                        } else {
                            mCoursePacks.setVisibility(View.GONE);
                            mNoData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        mCoursePacks.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar != null)
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Builds the contact address sent with the payment from the stored enrollment code and a fixed
     * domain part.
     */
    private String getEmailId() {
        return enrollmentCode+"@school-portal.example";
    }

    @Override
    public void buyCoursePack(DesignMateCoursePacksModel designMateCoursePacksModel) {
        if (Utility.hasNetworkConnection(context)) {
            // The charged total is the amount plus GST; for example, 1000 and 180 give 1180.0,
            // which is later sent as the string "1180.0".
            saveOnlinePaymentDetailsLearning(designMateCoursePacksModel.getCoursePackId(), designMateCoursePacksModel.getMasterClassId(), designMateCoursePacksModel.getAmount() + designMateCoursePacksModel.getGst());
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void saveOnlinePaymentDetailsLearning(int coursePackId, int masterClassID, double totalAmount) {
        String emailId = getEmailId();

        if(emailId!=null&&emailId.length()>0){
            if (mProgressbar != null)
                if (!mProgressbar.isShowing())
                    mProgressbar.show();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            // Stored in paymentCall before enqueue so that a later onDestroyView can cancel it.
            paymentCall = apiService.saveOnlinePaymentDetailsLearning(Integer.parseInt(studentEnrollmentId),
                    Integer.parseInt(academicYearId),
                    masterClassID,
                    Integer.parseInt(branchId),
                    Integer.parseInt(organizationId),
                    coursePackId,
                    dbName,
                    String.valueOf(totalAmount),emailId);
            paymentCall.enqueue(new Callback<LearningPaymentDetailsResponse>() {
                        @Override
                        public void onResponse(Call<LearningPaymentDetailsResponse> call, Response<LearningPaymentDetailsResponse> response) {
                            if (mProgressbar != null)
                                if (mProgressbar.isShowing())
                                    mProgressbar.dismiss();
                            if (response.body() != null) {
                                if (response.body().getStatus() == 1) {
                                    // The integer result becomes the postData query value on the
                                    // portal payment page; for example, a result of 42 gives a URL
                                    // ending in postData=42.
                                    int result = response.body().getResult();
                                    Intent intent = new Intent(context, OnlinePaymentActivity.class);
                                    intent.putExtra("PayOnlineUrl", AppConstants.getPortalUrl() + "/OnlinePayment_Web.aspx?postData=" + result);
                                    startActivity(intent);
                                } else {
                                    Utility.showAlertDialog(activity);
                                }
                            } else {
                                Utility.showAlertDialog(activity);
                            }
                        }

                        @Override
                        public void onFailure(Call<LearningPaymentDetailsResponse> call, Throwable t) {
                            if (mProgressbar != null)
                                if (mProgressbar.isShowing())
                                    mProgressbar.dismiss();
                            // In the shown code a cancelled call only comes from onDestroyView, so
                            // no alert is shown for it.
                            if (call.isCanceled()) {
                                return;
                            }
                            Utility.showAlertDialog(activity);
                        }
                    });
        }else{
            Toast.makeText(context, "Please add email id", Toast.LENGTH_SHORT).show();
        }

    }

    // Loads the student's master class and database name, then fetches the subscribed course packs.
    public class GetStudentDetailsLearning extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread in doInBackground and read in onPostExecute on the main
         * thread; it stays null if the SOAP call throws.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            if (!mProgressbar.isShowing())
                mProgressbar.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context,
                        Integer.parseInt(studentEnrollmentId),
                        Integer.parseInt(academicYearId));

            } catch (Exception ex) {
                // Any failure, including a NumberFormatException from the stored ids, is only
                // logged here; onPostExecute then sees a null soapObject and shows the alert.
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("GetStudentDetails_LearningResult") != null) {
                        String soapResult = soapObject.getProperty("GetStudentDetails_LearningResult").toString();
                        JSONArray jsonArray = new JSONArray(soapResult);
                        // Only the first array element is read. If the array is empty,
                        // masterClassId and dbName keep their current values (0 and empty on the
                        // first load), and the packs request is still sent.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            masterClassId = jsonObject.getInt("MasterClassID");
                            dbName = jsonObject.getString("DBName");
                        }

                        // Network state is checked again because the SOAP call has finished in
                        // between and getCoursePacks does not check it itself.
                        if (Utility.hasNetworkConnection(context)) {
                            getCoursePacks();
                        } else {
                            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Utility.showAlertDialog(activity);
                    }

                } catch (Exception e) {
                    // Catches JSON errors, such as a result that is not an array or a first
                    // element without MasterClassID or DBName.
                    Utility.showAlertDialog(activity);
                    e.printStackTrace();
                }
            } else {
                Utility.showAlertDialog(activity);
            }

        }
    }

}
