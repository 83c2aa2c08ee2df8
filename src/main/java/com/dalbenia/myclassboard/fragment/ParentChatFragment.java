/*
 * Lists the class teacher and subject teachers for the logged-in parent's section in a
 * pull-to-refresh list, using IDs stored in shared preferences. GeClassTeacherAndSubjectTeachers
 * checks connectivity and then getClassAndSubjectTeachers enqueues the API call, whose response
 * replaces mStaffList and installs a new StaffAdapter. Tapping a teacher opens
 * DetailReplyMessageActivity with that teacher's fields as extras, and the floating button opens
 * ComposeMessageActivity. onResume logs an analytics page event, empties the list and reloads it,
 * so the data refreshes each time the fragment returns to the foreground.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.ComposeMessageActivity;
import com.dalbenia.myclassboard.activity.DetailReplyMessageActivity;
import com.dalbenia.myclassboard.adapter.StaffAdapter;
import com.dalbenia.myclassboard.model.StaffModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentChatFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "com.dalbenia.myclassboard.fragment.ParentChatFragment";
    private Activity activity;
    private String academicYearId;
    private String orgId;
    private String locId;
    private String branchId;
    private String mClassId;
    private String mSectionid;
    private String mUserID;
    private ConnectivityManager conMgr;
    private Context context;
    private Typeface mMuseoSlab500;
    private FloatingActionButton compose_fab;
    private TextView mShowNodataText;
    private TransparentProgressDialog mProgressbar;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    /**
     * Holds the current result; it is replaced by the response list, so the adapter and click
     * lookups must use the same reference.
     */
    private ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    /**
     * Copy of the last loaded result, rebuilt on each response and cleared on resume.
     */
    private ArrayList<StaffModelClass> mStaffListDup = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_chat, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem menuItem = menu.findItem(R.id.action_edit);
        menuItem.setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Loaded once per activity creation and applied only to the no-data text.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each default is the field's current value, which is null on first creation if a key was
        // never stored.
        mUserID = prefs.getString("UseridKey", mUserID);
        mClassId = prefs.getString("ClassidKey", mClassId);
        mSectionid = prefs.getString("BranchSectionIDKey", mSectionid);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        orgId = prefs.getString("orgnizationIdKey", orgId);
        locId = prefs.getString("LocationIDKey", locId);
        branchId = prefs.getString("BranchIdKey", branchId);
        setUpId();
        GeClassTeacherAndSubjectTeachers();
    }

    private void setUpId() {
        compose_fab = getView().findViewById(R.id.compose_fab);
        compose_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent composeMessageIntent = new Intent(context, ComposeMessageActivity.class);
                startActivity(composeMessageIntent);
            }
        });
        mShowNodataText = getView().findViewById(R.id.show_no_data);
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mMuseoSlab500);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_icon);
        mPullRefreshListView = getView().findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Label shows date and time in abbreviated form as the last-updated text under the
                // pull header.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                GeClassTeacherAndSubjectTeachers();
                // The request is asynchronous, so the pull spinner stops here before the response
                // arrives; the progress dialog covers the wait instead.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });
        // Only pull-down is enabled, so onPullUpToRefresh above has nothing to handle.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView = mPullRefreshListView.getRefreshableView();
        // Listener is set on the pull-to-refresh wrapper, whose positions count the header row.
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The pull-to-refresh header occupies position 0
        int pos = position - 1;
        // Example: tapping the first teacher gives position 1, so pos 0 reads mStaffList's first
        // element.
        StaffModelClass staffModelClass = mStaffList.get(pos);
        String StaffName = staffModelClass.getStaffname();
        String StaffCode1 = staffModelClass.getStaffCode1();
        String StaffCode = staffModelClass.getStaffCode();
        String SubjectName = staffModelClass.getSubjectName();
        String type = staffModelClass.getType();
        // UserID and BranchSectionID go out as int extras, so the receiving activity must read
        // them as ints.
        int UserID = staffModelClass.getUserID();
        int branchSectionID = staffModelClass.getBranchSectionID();
        Intent mIntent = new Intent(activity, DetailReplyMessageActivity.class);
        mIntent.putExtra("StaffName", StaffName);
        mIntent.putExtra("StaffCode", StaffCode);
        mIntent.putExtra("StaffCode1", StaffCode1);
        mIntent.putExtra("SubjectName", SubjectName);
        mIntent.putExtra("BranchSectionID", branchSectionID);
        mIntent.putExtra("UserID", UserID);
        mIntent.putExtra("Type", type);
        startActivity(mIntent);
    }

    private void GeClassTeacherAndSubjectTeachers() {
        conMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        // When offline only a toast is shown and the list keeps whatever it last displayed.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getClassAndSubjectTeachers();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getClassAndSubjectTeachers() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Precondition: section, academic year and user IDs must be numeric strings, or parseInt
        // throws before the request is sent.
        Call<ArrayList<StaffModelClass>> Result = apiService.GetClassTeacherAndSubjectTeachers(Integer.parseInt(mSectionid), Integer.parseInt(academicYearId), Integer.parseInt(mUserID), "YOUR_AUTHORIZATION_KEY");
        Result.enqueue(new Callback<ArrayList<StaffModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response != null && response.body() != null) {
                    // Clears the list object the current adapter holds, then points mStaffList at
                    // the response's own list.
                    mStaffList.clear();
                    mStaffList = response.body();
                    mStaffListDup.clear();
                    mStaffListDup.addAll(mStaffList);
                    // A new adapter per response keeps the adapter bound to the same list that
                    // onItemClick indexes.
                    StaffAdapter staffAdapter = new StaffAdapter(context, mStaffList);
                    mPullRefreshListView.setAdapter(staffAdapter);
                    staffAdapter.notifyDataSetChanged();
                    // An empty result hides the list and shows the no-data text; a non-empty one
                    // does the reverse.
                    if (mStaffList != null && mStaffList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else {
                    // A null body is handled like a failure and shows the generic alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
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
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The user name defaults to empty and is sent as the user_name parameter of the PAGE_CHAT
        // event.
        String userName = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_CHAT", bundle);
        // Empties both lists and installs an empty adapter so earlier rows disappear before the
        // reload finishes.
        mStaffList.clear();
        mStaffListDup.clear();
        mPullRefreshListView.setAdapter(new StaffAdapter(context, mStaffList));
        GeClassTeacherAndSubjectTeachers();
    }
}
