/*
 * Shows a student's dynamic forms as a list that is fetched from the server each time the fragment
 * resumes. onActivityCreated reads the user, enrollment, academic-year and organisation ids from
 * shared preferences and finds the list and no-data views, both hidden at first. onResume logs an
 * analytics page event and starts the fetch when a network is connected. The Retrofit call is kept
 * in a field so onPause can cancel it and close the progress dialog, and both callbacks ignore a
 * cancelled call. A response shows either the list or the no-data text, while a missing body or a
 * failure shows an alert.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DynamicFormsAdapter;
import com.dalbenia.myclassboard.model.DynamicFormsModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicFormsFragment extends Fragment{


    ListView mDynamicForms;
    TextView mNoData;
    private Context context;
    private Activity activity;

    private TransparentProgressDialog mProgressbar;

    /**
     * Set by each fetch and cleared by onPause after cancelling it; the callbacks themselves never
     * clear it.
     */
    private Call<ArrayList<DynamicFormsModelClass>> mDynamicFormsCall;

    /**
     * A default of "0" stays when a preference key is absent, so Integer.parseInt in the request
     * still receives a number.
     */
    private String userId = "0";
    private String studentEnrollmentId = "0";
    private String academicYearId = "0";
    private String organisationId = "0";

    private Typeface font;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dynamic_forms_fragment, container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user name is read again on each resume rather than cached, so the logged value
        // follows the current preference.
        SharedPreferences sharedPreferences=context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userNameKey=sharedPreferences.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name", userNameKey);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_DYNAMIC_FORMS", params);
        // Runs on every resume, so coming back to this screen always reloads the list; context is
        // already set because onActivityCreated runs before onResume.
        getDynamicForms();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The list is fetched again in onResume.
        if (mDynamicFormsCall != null) {
            mDynamicFormsCall.cancel();
            mDynamicFormsCall = null;
        }
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Opts this fragment into the options menu so that onCreateOptionsMenu is called and can
        // hide an item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host menu must already contain actionbar_reports, because findItem returns null for
        // an unknown id and setVisible would then throw.
        MenuItem item = menu.findItem(R.id.actionbar_reports);
        item.setVisible(false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity=getActivity();
        // The application context is used for preferences, assets, system services and the
        // adapter; the activity itself is kept for dialogs and analytics.
        context=activity.getApplicationContext();
        setHasOptionsMenu(true);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.loading);

        font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences sharedPreferences=context.getSharedPreferences("", Context.MODE_PRIVATE);

        // Each lookup falls back to the field's current value, so an absent key keeps "0".
        userId=sharedPreferences.getString("UseridKey",userId);
        studentEnrollmentId=sharedPreferences.getString("studentEnrollmentIdKey",studentEnrollmentId);
        academicYearId=sharedPreferences.getString("academicyearIdKey",academicYearId);
        organisationId=sharedPreferences.getString("orgnizationIdKey",organisationId);

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initializations();

    }

    // initializing views
    private void initializations() {

        mDynamicForms=(ListView)getView().findViewById(R.id.lv_dynamic_forms);
        mNoData=(TextView)getView().findViewById(R.id.tv_no_data);
        mNoData.setTypeface(font);

        // Both views stay hidden until the first response decides which one to show.
        mDynamicForms.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        mDynamicForms.setDividerHeight(0);
    }

    // Checking Network Connection
    private void getDynamicForms() {

        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The fetch starts only when an active network is both available and connected; otherwise
        // only a toast appears and the views keep their last state.
        if(connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
        {
            getStudentDynamicForms();
        }
        else
        {
            Toast.makeText(context,"Check your Network Connection",Toast.LENGTH_SHORT).show();
        }
    }


    // Getting Student Dynamic Forms list
    private void getStudentDynamicForms() {

        // The dialog is shown only if it is not already showing, so repeated fetches do not stack
        // dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface= ApiClient.getClient1(context).create(ApiInterface.class);
        // Integer.parseInt throws NumberFormatException if either stored id is not a decimal
        // integer.
        Call<ArrayList<DynamicFormsModelClass>> call=apiInterface.GetStudentDynamicForms(Integer.parseInt(studentEnrollmentId),Integer.parseInt(organisationId), "YOUR_API_AUTH_KEY");
        mDynamicFormsCall = call;

        call.enqueue(new Callback<ArrayList<DynamicFormsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DynamicFormsModelClass>> call, Response<ArrayList<DynamicFormsModelClass>> response) {

                // A call that onPause cancelled can still report back; returning early keeps a
                // paused fragment from touching its dialog or views.
                if (call.isCanceled()) {
                    return;
                }

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }


                if(response!=null && response.body()!=null)
                {

                    ArrayList<DynamicFormsModelClass> dynamicForms=response.body();

                    // A fresh adapter replaces the previous one on every response, even when the
                    // list is empty.
                    DynamicFormsAdapter dynamicFormsAdapter=new DynamicFormsAdapter(context,dynamicForms);
                    mDynamicForms.setAdapter(dynamicFormsAdapter);

                    // For example, three forms show the list and hide the text, while zero forms
                    // hide the list and show the no-data text.
                    if(dynamicForms.size()>0)
                    {
                        mDynamicForms.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mDynamicForms.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }


                }
                else {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so a server
                    // error also ends in this alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DynamicFormsModelClass>> call, Throwable t) {

                // Cancelling from onPause normally ends up here, and it is not treated as an
                // error, so no alert is shown.
                if (call.isCanceled()) {
                    return;
                }

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }
        });
    }




}
