/*
 * Lists the course packs a student can subscribe to and starts the online payment for a chosen
 * pack. onViewCreated reads the student's ids from shared preferences. Each onResume, when online,
 * runs GetStudentDetailsLearning, which fetches the master class id and database name over SOAP
 * and only then calls getCoursePacks. That request needs those two values. Its result is shown
 * through coursePacksCallback, which subclasses reuse with a different request. The pack adapter
 * calls buyCoursePack, which saves the payment details and opens the payment page with the
 * server's result. One progress dialog spans all of these steps.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.OnlinePaymentActivity;
import com.dalbenia.myclassboard.activity.SoapObjectProvider;
import com.dalbenia.myclassboard.adapter.DesignMateCoursePacksAdapter;
import com.dalbenia.myclassboard.adapter.DesignMatePaymentsAdapter;
import com.dalbenia.myclassboard.interfaces.BuyCoursePack;
import com.dalbenia.myclassboard.model.ApiResponse;
import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;
import com.dalbenia.myclassboard.model.LearningPaymentDetailsResponse;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignMateCoursePacksFragment extends Fragment implements BuyCoursePack {
    private ListView mCoursePacks;
    private TextView mNoData;
    private Context context;
    private Activity activity;
    /**
     * These ids are kept as strings and passed through Integer.parseInt before each request. The
     * "0" defaults keep a missing preference parseable.
     */
    private String academicYearId = "0", organizationId = "0", branchId = "0", enrollmentCode = "";
    /**
     * Both are 0 and "" until the SOAP step fills them, so getCoursePacks must not run before it.
     * Protected members let the payments subclass reuse them.
     */
    private int masterClassId;
    protected TransparentProgressDialog mProgressbar;
    /**
     * Kept so onDestroyView can cancel a payment request still in flight.
     */
    private Call<LearningPaymentDetailsResponse> paymentCall;
    protected String studentEnrollmentId = "0", dbName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_design_mate_subscribed_course_packs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.progress_bar_bg);
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        organizationId = mSharedPref.getString("orgnizationIdKey", organizationId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        mCoursePacks = view.findViewById(R.id.course_packs);
        mNoData = view.findViewById(R.id.no_data);
        mCoursePacks.setDividerHeight(0);
        mCoursePacks.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes the callback's onFailure see isCanceled() and return without showing an
        // alert for a view that is gone.
        if (paymentCall != null) {
            paymentCall.cancel();
        }
        // Dismissing here stops the dialog window from outliving the view.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means coming back from the payment screen reloads the list, so a
        // completed purchase shows up.
        if (Utility.hasNetworkConnection(context)) {
            new GetStudentDetailsLearning().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected void getCoursePacks() {
        if (!mProgressbar.isShowing())
            mProgressbar.show();
        ApiClient.getClient().create(ApiInterface.class)
                .getDesginmateCoursePacks(masterClassId, Integer.parseInt(studentEnrollmentId), dbName).enqueue(coursePacksCallback(false));
    }

    /**
     * Shared by both the course-pack and payment requests. payments only chooses the adapter, and
     * only the pack adapter gets this fragment as its buy listener. Rows appear only when status
     * is 1 and the result is non-empty; otherwise the no-data text shows. A null body shows an
     * alert instead.
     */
    protected Callback<ApiResponse<DesignMateCoursePacksModel>> coursePacksCallback(final boolean payments) {
        return new Callback<ApiResponse<DesignMateCoursePacksModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<DesignMateCoursePacksModel>> call, Response<ApiResponse<DesignMateCoursePacksModel>> response) {
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response.body() != null) {
                    ArrayList<DesignMateCoursePacksModel> result = response.body().getResult();
                    boolean any = response.body().getStatus() == 1 && result != null && result.size() > 0;
                    if (any)
                        mCoursePacks.setAdapter(payments ? new DesignMatePaymentsAdapter(context, result)
                                : new DesignMateCoursePacksAdapter(context, result, DesignMateCoursePacksFragment.this));
                    mCoursePacks.setVisibility(any ? View.VISIBLE : View.GONE);
                    mNoData.setVisibility(any ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<DesignMateCoursePacksModel>> call, Throwable t) {
                if (mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        };
    }

    @Override
    public void buyCoursePack(DesignMateCoursePacksModel coursePack) {
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mProgressbar.isShowing())
            mProgressbar.show();
        // All four stored ids must parse as integers. The amount is the pack's amount plus its
        // GST, turned into text with String.valueOf. The last argument is built from the
        // enrollment code.
        paymentCall = ApiClient.getClient().create(ApiInterface.class).saveOnlinePaymentDetailsLearning(Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId), coursePack.getMasterClassId(), Integer.parseInt(branchId), Integer.parseInt(organizationId),
                coursePack.getCoursePackId(), dbName, String.valueOf(coursePack.getAmount() + coursePack.getGst()), enrollmentCode + "@school-portal.example");
        paymentCall.enqueue(new Callback<LearningPaymentDetailsResponse>() {
                    @Override
                    public void onResponse(Call<LearningPaymentDetailsResponse> call, Response<LearningPaymentDetailsResponse> response) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        // Status 1 means the server returned post data. That data is appended to
                        // the portal's payment page address and opened in the payment activity;
                        // any other outcome shows an alert.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            Intent intent = new Intent(context, OnlinePaymentActivity.class);
                            intent.putExtra("PayOnlineUrl", AppConstants.getPortalUrl() + "/OnlinePayment_Web.aspx?postData=" + response.body().getResult());
                            startActivity(intent);
                        } else {
                            Utility.showAlertDialog(activity);
                        }
                    }

                    @Override
                    public void onFailure(Call<LearningPaymentDetailsResponse> call, Throwable t) {
                        if (mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        if (call.isCanceled()) {
                            return;
                        }
                        Utility.showAlertDialog(activity);
                    }
                });
    }

    /**
     * Resolves the student's master class id and database name, then calls getCoursePacks.
     */
    private class GetStudentDetailsLearning extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            if (!mProgressbar.isShowing())
                mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Exceptions are only logged here, which leaves soapObject null.
                soapObject = SoapObjectProvider.GetStudentDetailsLearning(context, Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mProgressbar.isShowing())
                mProgressbar.dismiss();
            try {
                // The SOAP property holds a JSON array as text, and only its first element is
                // read. A null soapObject or malformed JSON throws into the catch, which shows an
                // alert. An empty array skips the assignments, so getCoursePacks still runs with
                // the values held before.
                JSONArray jsonArray = new JSONArray(soapObject.getProperty("GetStudentDetails_LearningResult").toString());
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    masterClassId = jsonObject.getInt("MasterClassID");
                    dbName = jsonObject.getString("DBName");
                }
                getCoursePacks();
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showAlertDialog(activity);
            }
        }
    }
}
