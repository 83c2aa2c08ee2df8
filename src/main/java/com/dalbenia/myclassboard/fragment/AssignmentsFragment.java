/*
 * Shows a student's assignments for one academic year in a pull-to-refresh list, with a search box
 * in the options menu. onActivityCreated reads the enrollment id from preferences, wires the views
 * in setUpIds and runs the first fetch. Pulling down asks the server for items past maxId, and
 * pulling up asks for items before minId. Both Retrofit callbacks merge the returned rows into the
 * master list mAssignmentListdup, sort it by descending numeric id, update the id bounds and
 * rebuild the adapter. Typing in the search box filters the master list into mAssignmentList
 * without calling the network.
 */
package com.dalbenia.myclassboard.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.folioreader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.adapter.AssignmentsAdapter;
import com.dalbenia.myclassboard.model.AssignmentModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentsFragment extends Fragment implements SearchView.OnQueryTextListener {

    private static final String TAG = AssignmentsFragment.class.getName();
    private Activity activity;
    private Context context;
    private SearchView searchView;
    private TextView mShowNodataText;
    private ListView mListView;
    /**
     * List currently bound to the adapter. After a fetch it is the same object as
     * mAssignmentListdup; after a non-empty search it is a separate filtered list.
     */
    private ArrayList<AssignmentModelClass> mAssignmentList = new ArrayList<>();
    /**
     * Master list of every assignment fetched so far. Search filters read from it, and each fetch
     * copies it before adding new rows.
     */
    private ArrayList<AssignmentModelClass> mAssignmentListdup = new ArrayList<>();
    private AssignmentsAdapter mAssignmentAdapter;
    private String mUserId, mStudentEnrollmentId;
    private ConnectivityManager conMgr;
    /**
     * Id bounds taken from the sorted list: maxId is the highest loaded id and minId the lowest,
     * sent to the server to page newer and older rows.
     */
    private long minId = 0, maxId = 0;
    private TransparentProgressDialog mProgressbar;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * True only until the first fetch gets a response with a body. While set, getAssignments shows
     * the spinner and the response also records minId.
     */
    private boolean isFirstHit = false;
    private Typeface fontMuseo;
    /**
     * Year filter from the fragment arguments; it stays 0 when there are no arguments or no such
     * key.
     */
    int mAcademicYearId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assignment_list,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            mAcademicYearId = bundle.getInt("academic_year_id", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        // The application context is kept for preferences, assets, toasts and adapters, while
        // dialogs take the activity.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(),"museo_sans_500.ttf");
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The current field value is the fallback, so a missing key leaves the id null on first
        // run. getAssignments parses mStudentEnrollmentId as an int, so it must hold a numeric
        // string.
        mUserId = prefs.getString("UseridKey", mUserId);
        mStudentEnrollmentId = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentId);
        setUpIds();
        isFirstHit = true;
        // Both lists and maxId are reset before the first request, so a re-created view doesn't
        // merge into data from an earlier one.
        mAssignmentList.clear();
        mAssignmentListdup.clear();
        maxId = 0;
        loadAssignmentData();
    }

    /**
     * Must run after the view exists: it finds the pull list through the activity and the no-data
     * text through getView().
     */
    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner);
        mPullRefreshListView = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Stamps the pull header with the current date and time as its last-updated label.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing and collapsing the search first shows the refreshed list unfiltered.
                // searchView is assigned in onCreateOptionsMenu, so that callback must run before
                // any pull.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadAssignmentData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadOldAssignmentData();
            }
        });
        // BOTH enables pull-down for newer items and pull-up for older ones.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullRefreshListView.getRefreshableView();
        mShowNodataText = (TextView) getView().findViewById(R.id.textviewNodata);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        mShowNodataText.setTypeface(fontMuseo);
    }

    /**
     * Fetches newer items only with an active, connected network. Otherwise it shows a toast and
     * ends the refresh animation, so the list doesn't stay in its loading state.
     */
    private void loadAssignmentData() {

        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    private void getAssignments() {
        if (isFirstHit) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Passes zero as the second id argument and maxId as the third; getOldAssignments passes
        // minId and zero instead.
        Call<ArrayList<AssignmentModelClass>> call = apiService.GetAssignmentDetailsBasedOnAcademicYearId(Integer.parseInt(mStudentEnrollmentId), 0L, maxId, mAcademicYearId, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AssignmentModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AssignmentModelClass>> call, Response<ArrayList<AssignmentModelClass>> response1) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The refresh header is closed on every response, whether or not it carries data.
                mPullRefreshListView.onRefreshComplete();
                if (response1 != null && response1.body() != null) {
                    ArrayList<AssignmentModelClass> response = response1.body();
                    if (response != null && response.size() > 0) {

                        // Builds a new list from the master copy plus the new rows instead of
                        // appending to the list the current adapter holds.
                        mAssignmentList = null;
                        mAssignmentList = new ArrayList<>();
                        for (AssignmentModelClass m : mAssignmentListdup) {
                            mAssignmentList.add(m);
                        }
                        for (AssignmentModelClass res : response) {
                            // Only rows whose question bank question id is 0 are kept; all others
                            // are dropped before merging.
                            if (res.getQuestionBankQuestionId() == 0) {
                                mAssignmentList.add(res);
                            }
                        }
                    }
                    // After an empty response this checks the existing mAssignmentList, so an
                    // empty refresh still redraws the current data. If nothing was ever loaded, it
                    // shows the no-data text instead.
                    if (mAssignmentList.size() > 0) {
                        // From here the master list and the displayed list are one object, so the
                        // sort below orders both.
                        mAssignmentListdup = mAssignmentList;
                        Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                            @Override
                            public int compare(AssignmentModelClass lhs, AssignmentModelClass rhs) {
                                // Sorts by descending numeric id; for example, ids "12", "7", "30"
                                // become 30, 12, 7. Every id must parse as an int.
                                return Integer.parseInt(rhs.getIds()) - Integer.parseInt(lhs.getIds());
                            }
                        });
                        // With that order maxId becomes 30, and on the first hit minId becomes 7.
                        maxId = Integer.parseInt(mAssignmentList.get(0).getIds());
                        if (isFirstHit) {
                            minId = Integer.parseInt(mAssignmentList.get(mAssignmentList.size() - 1).getIds());
                        }

                        mAssignmentAdapter = new AssignmentsAdapter(context, mAssignmentList);
                        mListView.setAdapter(mAssignmentAdapter);
                        // Scrolls back to the newest item at the top.
                        mListView.setSelection(0);
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                    // A failed or bodyless first response leaves the flag set, so the next
                    // pull-down shows the spinner again.
                    if (isFirstHit) {
                        isFirstHit = false;
                    }
                } else {
                    // A missing body is treated like a failure and shows the shared alert dialog.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentModelClass>> call, Throwable t) {
                mPullRefreshListView.onRefreshComplete();
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void loadOldAssignmentData() {
        mShowNodataText.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getOldAssignments();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    private void getOldAssignments() {

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // Asks for items older than the lowest loaded id. No spinner is shown for this request,
        // only the pull-up footer.
        Call<ArrayList<AssignmentModelClass>> call = apiService.GetAssignmentDetailsBasedOnAcademicYearId(Integer.parseInt(mStudentEnrollmentId), minId, 0L, mAcademicYearId, "YOUR_API_KEY");
        call.enqueue(new Callback<ArrayList<AssignmentModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AssignmentModelClass>> call, Response<ArrayList<AssignmentModelClass>> response1) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                if (response1 != null && response1.body() != null) {
                    ArrayList<AssignmentModelClass> response = response1.body();

                    if (response != null && response.size() > 0) {
                        mAssignmentList = null;
                        mAssignmentList = new ArrayList<>();
                        for (AssignmentModelClass m : mAssignmentListdup) {
                            mAssignmentList.add(m);
                        }
                        for (AssignmentModelClass res : response) {
                            if (res.getQuestionBankQuestionId() == 0) {
                                mAssignmentList.add(res);
                            }
                        }
                    }
                    if (mAssignmentList.size() > 0) {
                        mAssignmentListdup = mAssignmentList;
                        Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                            @Override
                            public int compare(AssignmentModelClass lhs, AssignmentModelClass rhs) {
                                return Integer.parseInt(rhs.getIds()) - Integer.parseInt(lhs.getIds());
                            }
                        });

                        // Only minId moves after a page of older items; maxId keeps the value from
                        // the newest fetch.
                        minId = Integer.parseInt(mAssignmentList.get(mAssignmentList.size() - 1).getIds());
                        mAssignmentAdapter = new AssignmentsAdapter(context, mAssignmentList);
                        mListView.setAdapter(mAssignmentAdapter);
                        if (response != null && response.size() > 0) {
                            // Positions the list at the start of the added rows. For example, 10
                            // loaded plus 5 new rows gives 15 - 5 = 10, the first new row when all
                            // 5 passed the filter.
                            mListView.setSelection(mAssignmentList.size() - response.size());
                        }
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentModelClass>> call, Throwable t) {
                mPullRefreshListView.onRefreshComplete();
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * mProgressbar is created in setUpIds, so this expects onActivityCreated to have run.
     * Dismissing it here stops the spinner from staying up after the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Returning false leaves the submit action to the SearchView's default handling; filtering
     * already happens as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Does a case-insensitive substring match against the heading, description, subject and
        // start date of each master-list row. For example, the query "math" keeps any row whose
        // subject contains "Math". All four fields must be non-null.
        if (query.length() > 0) {
            ArrayList<AssignmentModelClass> list = new ArrayList<>();
            for (int i = 0; i < mAssignmentListdup.size(); i++) {
                AssignmentModelClass bean = mAssignmentListdup.get(i);
                String heading = bean.getHeading();
                String desc = bean.getDescription();
                String subject = bean.getSubject();
                String assignDate = bean.getAssgnmentStart();
                if ((heading.toLowerCase()).contains(query.toLowerCase())
                        || (desc.toLowerCase()).contains(query.toLowerCase())
                        || (subject.toLowerCase()).contains(query.toLowerCase())
                        || (assignDate.toLowerCase()).contains(query.toLowerCase())) {

                    list.add(bean);
                }
            }
            mAssignmentList = list;
        } else {
            // An empty query restores the full master list object, so the list is again shared
            // with mAssignmentListdup.
            mAssignmentList = mAssignmentListdup;
        }
        addAssignmentsToView();
        return false;
    }

    /**
     * Re-sorts the current list and binds a new adapter. An empty result hides only the ListView,
     * not the pull container, and doesn't show the no-data text that fetches use.
     */
    private void addAssignmentsToView() {
        if (mAssignmentList.size() > 0) {
            Collections.sort(mAssignmentList, new Comparator<AssignmentModelClass>() {
                @Override
                public int compare(AssignmentModelClass lhs, AssignmentModelClass rhs) {
                    return Integer.parseInt(rhs.getIds()) - Integer.parseInt(lhs.getIds());
                }
            });
            mListView.setVisibility(View.VISIBLE);
            mAssignmentAdapter = new AssignmentsAdapter(context, mAssignmentList);
            mAssignmentAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAssignmentAdapter);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view analytics event on every resume, tagged with the stored user name or an
        // empty string if none is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_ASSIGNMENTS", bundle);
    }


    /**
     * setHasOptionsMenu(true) in onActivityCreated triggers this callback. findItem expects
     * action_search to be in the menu already. This method shows the search action, colours its
     * text, hint and cursor with the header colour, and routes query changes to this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context, R.color.colorHeader));
        searchEditText.setHintTextColor(Utility.getColor(context, R.color.colorHeader));
        int color = getResources().getColor(R.color.colorHeader);
        Utility.setCursorColor(searchEditText, color);
        searchView.setOnQueryTextListener(this);
    }
}
