/*
 * Shows a student's anecdote records in a list fetched from a remote API. When the host activity
 * is created, it reads the user, enrollment, branch-section and academic-year ids from shared
 * preferences and binds the list and no-data views. It then checks connectivity before sending an
 * asynchronous request. The response callback takes the returned list, relabels blank student
 * names, and shows either the list or the no-data message; failures raise an alert dialog. Each
 * resume logs a page-view analytics event with the stored user name, and the options menu hides
 * its add item.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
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
import com.dalbenia.myclassboard.DB.MyClassBoardDB;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.AnecdotalDetailsAdapter;
import com.dalbenia.myclassboard.model.AnecdotalDetailModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnecdotesFragment extends Fragment {

    Context context;
    Activity activity;
    MyClassBoardDB db = null;
    /**
     * Ids default to "0" so that when a preference key is missing, the Integer.parseInt calls in
     * the request still get a number and send 0.
     */
    String mUserId = "0", mStudentEnrollmentID = "0", branchSectionId = "0", mAcadamicYearId = "0";
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    public static final String TAG = AnecdotesFragment.class.getCanonicalName();
    private ListView mListView;
    private TextView mShowNodataText;
    private Typeface fontMuseo;
    /**
     * The response replaces this list rather than filling it in place, so the adapter always wraps
     * the latest fetched list.
     */
    ArrayList<AnecdotalDetailModelClass> mAnecdotalDetailsList = new ArrayList<>();
    AnecdotalDetailsAdapter anecdotalDetailsAdapter = null;

    public AnecdotesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_class_fragment, container, false);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = getActivity().getApplicationContext();

        // Devices at Jelly Bean or later get the museo font asset, and older ones get the Roboto
        // asset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        }
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        branchSectionId = mSharedPref.getString("BranchSectionIDKey", branchSectionId);

        // setUpIds must run before the request because the callback writes to the list and no-data
        // views it looks up. It relies on getView(), which is non-null only after onCreateView has
        // returned the inflated layout.
        setUpIds();
        db = new MyClassBoardDB(context);

        getStudentAnecdotesDetails();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Declaring options-menu participation makes the system call onCreateOptionsMenu below for
        // this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(getActivity(), R.drawable.icons8_spinner_240);
        mListView = (ListView) getView().findViewById(R.id.listview);
        mListView.setDividerHeight(0);

        mShowNodataText = (TextView) getView().findViewById(R.id.txtNoitemfound);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);
        // Both views start hidden, so nothing shows until the response decides which one to
        // reveal.
        mShowNodataText.setVisibility(View.GONE);

        mListView.setVisibility(View.GONE);
    }

    private void getStudentAnecdotesDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass. When offline, only a toast is shown, no request is made, and
        // both views stay hidden.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentAnecdotes();
        } else {
            Toast.makeText(context, "Check your Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void getStudentAnecdotes() {
        // The isShowing check avoids showing the dialog a second time if it is already visible.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // enqueue runs the call in the background and later delivers onResponse or onFailure, so
        // this method returns at once.
        ApiClient.getClient1(context).create(ApiInterface.class).GetStudentAnecdotes(Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(branchSectionId), Integer.parseInt(mAcadamicYearId), "YOUR_API_KEY").enqueue(new Callback<ArrayList<AnecdotalDetailModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnecdotalDetailModelClass>> call, Response<ArrayList<AnecdotalDetailModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body gets the same alert dialog as onFailure.
                if (response != null && response.body()!=null) {

                    mAnecdotalDetailsList.clear();
                    mAnecdotalDetailsList = response.body();
                    if (mAnecdotalDetailsList != null) {
                        for (AnecdotalDetailModelClass admc : mAnecdotalDetailsList) {
                            String studentname = admc.getStudentName();
                            // An empty student name is relabelled "whole class" before the adapter
                            // renders it. For example, "" becomes "whole class", while any
                            // non-empty name is kept unchanged.
                            if (studentname.length() == 0) {
                                studentname = "whole class";
                            }
                            admc.setStudentName(studentname);
                        }
                    }

                    // A new adapter is built on each response because the list field now points to
                    // a different list object.
                    anecdotalDetailsAdapter = new AnecdotalDetailsAdapter(context, activity, mAnecdotalDetailsList);
                    mListView.setAdapter(anecdotalDetailsAdapter);
                    // An empty list still installs the adapter, but the no-data text is shown
                    // instead of the list.
                    if (mAnecdotalDetailsList
                            .size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {

                        mShowNodataText.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnecdotalDetailModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from outliving the visible screen. The callbacks
        // check isShowing before their own dismiss, so they do not dismiss it twice.
        if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This reads the same preferences file as onActivityCreated. If the key is absent, the
        // user_name parameter is sent empty.
        SharedPreferences prefUserDetails = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = prefUserDetails.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        //Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The event is logged on every resume, so each return to this screen counts as another
        // page view.
        mFirebaseAnalytics.logEvent("PAGE_ANECDOTES", bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns the add_box item already in the menu. Hiding it removes the add action
        // on this screen.
        MenuItem myActionMenuItem = menu.findItem(R.id.add_box);
        myActionMenuItem.setVisible(false);

    }

}
