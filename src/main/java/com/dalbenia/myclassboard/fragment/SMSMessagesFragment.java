/*
 * Shows the SMS messages for the student enrollment held in preferences in a pull-to-refresh list,
 * with a search box that filters them by message text or date. onActivityCreated reads the ids,
 * setUpIds binds the list and its pull-down handler, and loadMessagesData checks the network
 * before getSMSMessages calls the server. The response fills two lists: mMessagesListDup keeps the
 * full result, while mMessagesList is what the adapter shows and is swapped for filtered results
 * as the query changes. addDataToView sorts the shown list by id and rebinds it, and each ended or
 * skipped request calls onRefreshComplete so the refresh header closes.
 */
package com.dalbenia.myclassboard.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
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

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.SMSMessagesAdapter;
import com.dalbenia.myclassboard.model.SMSMessagesModel;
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

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SMSMessagesFragment extends Fragment implements
        SearchView.OnQueryTextListener {

    public static final String TAG = SMSMessagesFragment.class.getName();
    private Context context;
    private Activity activity;
    private Typeface fontMuseo;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private String mUserId, mStudentEnrollmentID;
    private PullToRefreshListView mPullRefreshListView;
    private TextView mShowNodataText;
    private ListView mListView;
    private SearchView searchView;
    /**
     * mMessagesList is the list on screen and may be a filtered subset; mMessagesListDup is a
     * separate list holding every message from the last response and is the source for each
     * search.
     */
    private ArrayList<SMSMessagesModel> mMessagesList = new ArrayList<>(), mMessagesListDup = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sms_messages_fragment, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // Kept in a field; the enrollment id read here must be numeric text because the request
        // parses it with Integer.parseInt.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);

        setUpIds();
        loadMessagesData();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.earthzen_loading_logo);
        mShowNodataText = getView().findViewById(R.id.no_message_tv);
        mPullRefreshListView = getView().findViewById(R.id.sms_list);
        // One fixed text serves both an empty response and a search with no matches.
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The refresh header's last-updated label gets the current date and time
                        // in abbreviated form before the reload starts.
                        String label = DateUtils.formatDateTime(context,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        // Reload the messages from the server
                        loadMessagesData();
                    }

                    // Only pull-down is enabled below, so this handler does nothing.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }
                });

        mPullRefreshListView
                .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Adapters go on the inner ListView that the pull-to-refresh wrapper hosts.
        mListView = mPullRefreshListView.getRefreshableView();

        // The list and the empty text stay hidden until the first response picks one.
        mPullRefreshListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);
    }

    private void loadMessagesData() {

        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is made only when an active network is available and connected. Otherwise a
        // toast is shown, the refresh header is closed, and the progress dialog is not opened.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSMSMessages();
        } else {
            // show error message
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    private void getSMSMessages() {

        if (mProgressbar != null) {
            // Shown only if not already visible, so a pull-down during a request does not stack a
            // second dialog; both callbacks dismiss it.
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id read from preferences is parsed to int for the request.
        final Call<ArrayList<SMSMessagesModel>> call = apiService.getSMSMessages(Integer.parseInt(mStudentEnrollmentID), "YOUR_API_AUTH_KEY");
        call.enqueue(new Callback<ArrayList<SMSMessagesModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SMSMessagesModel>> call, Response<ArrayList<SMSMessagesModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Closes the refresh header on every response, with or without a body.
                mPullRefreshListView.onRefreshComplete();

                if (response != null && response.body() != null) {
                    mMessagesList.clear();
                    // The shown list is replaced by the body, then the backup list receives the
                    // same elements. They must stay distinct lists, because clearing the shown
                    // list when the query empties would otherwise also wipe the source it is
                    // refilled from.
                    mMessagesList = response.body();
                    mMessagesListDup.clear();
                    mMessagesListDup.addAll(mMessagesList);
                    // The server order is shown as received; sorting by id happens only in
                    // addDataToView once the query changes.
                    SMSMessagesAdapter mSmsMessagesAdapter = new SMSMessagesAdapter(
                            context, mMessagesList);
                    mListView.setAdapter(mSmsMessagesAdapter);

                    // An empty body list shows the no-data text in place of the list.
                    if (mMessagesList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else {

                    // A missing response or body shows the shared alert dialog, and the previous
                    // list stays as it was.
                    Utility.showAlertDialog(activity);


                }

            }

            @Override
            public void onFailure(Call<ArrayList<SMSMessagesModel>> call, Throwable t) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                mPullRefreshListView.onRefreshComplete();

                Utility.showAlertDialog(activity);

            }
        });

    }

    @Override
    public void onPause() {

        // Closes any visible progress dialog on pause; later callbacks only dismiss it if it is
        // still showing.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // This screen shows the search action that the report card screen hides.
        searchMenuItem.setVisible(true);

        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // The search field's inner text box is found by id so its text, hint and cursor can take
        // the edit-text color.
        EditText searchEditText = (EditText) searchView.findViewById(com.folioreader.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(context,R.color.uni_edittext_color));
        searchEditText.setHintTextColor(Utility.getColor(context,R.color.uni_edittext_color));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.uni_edittext_color));

        // Each change to the search text reaches onQueryTextChange, which filters the list.
        searchView.setOnQueryTextListener(this);


    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // A non-empty query keeps messages whose text or date contains it, ignoring case. For
        // example, a query of Exam matches a message reading exam tomorrow because both sides are
        // lowercased.
        if (query.length() > 0) {
            ArrayList<SMSMessagesModel> searchList = new ArrayList<SMSMessagesModel>();
            SMSMessagesModel smsMessagesModel;
            for (int i = 0; i < mMessagesListDup.size(); i++) {
                smsMessagesModel = mMessagesListDup.get(i);
                String message = smsMessagesModel.getMessage();
                String date = smsMessagesModel.getDate();

                if (message.toLowerCase().contains(query.toLowerCase()) || date.toLowerCase().contains(query.toLowerCase()))
                    searchList.add(smsMessagesModel);

            }

            // The shown list now points at the new filtered list, while mMessagesListDup keeps
            // every message.
            mMessagesList = searchList;
        } else {
            // An empty query restores the full set by refilling the shown list from the backup
            // copy.
            mMessagesList.clear();
            mMessagesList.addAll(mMessagesListDup);
        }
        addDataToView();
        // Returning false lets the SearchView run its own default handling as well.
        return false;
    }

    private void addDataToView() {

        if (mMessagesList.size() > 0) {
            // Newest messages (highest SMS id) first
            Collections.sort(mMessagesList, new Comparator<SMSMessagesModel>() {
                @Override
                public int compare(SMSMessagesModel first, SMSMessagesModel second) {
                    // Ids are parsed as ints, so a non-numeric id throws. For ids 5 and 9 the
                    // result is 9 - 5 = 4, which puts the message with id 9 ahead of the one with
                    // id 5.
                    int secondId = Integer.parseInt(second.getSmsId());
                    int firstId = Integer.parseInt(first.getSmsId());
                    return secondId - firstId;
                }
            });

            // A new adapter is built on the sorted list and set on the ListView each time the
            // query changes.
            SMSMessagesAdapter smsMessagesAdapter = new SMSMessagesAdapter(
                    context, mMessagesList);
            smsMessagesAdapter.notifyDataSetChanged();
            mListView.setAdapter(smsMessagesAdapter);
            mShowNodataText.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);

        }
        else {
            // No matches, for example a query found in no message or date, hides the list and
            // shows No Data Available.
            mShowNodataText.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Every resume logs a page event tagged with the stored user name, or with an empty name
        // when none is stored.
        SharedPreferences mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String username = mSharedPref.getString("usernamekey","");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        FirebaseAnalytics mFIrebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFIrebaseAnalytics.logEvent("PAGE_SMS_MESSAGE", bundle);

    }

}
