/*
 * Shows the message thread between the signed-in user and one staff member (the UserID extra),
 * loading it on create and on each pull-down. The ids for the user, organisation, branch, class
 * and section come from shared preferences and are parsed to ints for the request. Each reply
 * becomes a ReplyModelClass, with the attachment name and path split out of a comma-joined path.
 * The replies are sorted oldest first by created date and shown through ReplyMessageAdapter,
 * scrolled to the end. Through BaseActivity, the storage permissions are requested on open on
 * Android 6.0 and later.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.ReplyMessageAdapter;
import com.dalbenia.myclassboard.model.InboxMessagesModelClass;
import com.dalbenia.myclassboard.model.ReplyModelClass;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailReplyMessageActivity extends BaseActivity {

    private TransparentProgressDialog mProgressbar;
    private PullToRefreshListView mPullRefreshListView;
    private TextView mShowNodataText;
    /**
     * Replaced with a new list on every load.
     */
    private ArrayList<ReplyModelClass> mReplyList = new ArrayList<>();
    /**
     * Each pref read uses the field's own current value as the default, which is still null then,
     * so a missing key leaves the field null; getMessages needs all five to be numeric text.
     */
    private String mUserID, orgId, branchId, classId, sectionId;
    private int staffUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_reply_message);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle(getIntent().getStringExtra("StaffName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The staff member's id, default 0, sent with the request and stamped on every reply.
        staffUserId = getIntent().getIntExtra("UserID", 0);
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        mUserID = prefs.getString("UseridKey", mUserID);
        orgId = prefs.getString("orgnizationIdKey", orgId);
        branchId = prefs.getString("BranchIdKey", branchId);
        classId = prefs.getString("ClassidKey", classId);
        sectionId = prefs.getString("BranchSectionIDKey", sectionId);

        TextView subject = findViewById(R.id.staff_subject_tv);
        subject.setText(getIntent().getStringExtra("SubjectName"));
        mShowNodataText = findViewById(R.id.no_messages_tv);
        mShowNodataText.setVisibility(View.GONE);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loadingicon);
        mPullRefreshListView = findViewById(R.id.reply_messages_list);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh does nothing.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getInBoxMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        getInBoxMessages();
        // Runtime permission requests apply only from API 23 (Marshmallow).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
    }

    private void getInBoxMessages() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that reports itself both available and connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            getMessages();
        } else {
            // Ends the pull gesture's refreshing state even though no request is made.
            mPullRefreshListView.onRefreshComplete();
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMessages() {
        // Shows the spinner only if it is not already visible, since a pull-down can start a load
        // while one is running.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).GetInBoxMessages(Integer.parseInt(mUserID), staffUserId,
                Integer.parseInt(branchId), Integer.parseInt(orgId), Integer.parseInt(classId), Integer.parseInt(sectionId), "YOUR_API_KEY")
                .enqueue(new Callback<ArrayList<InboxMessagesModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        // The refresh state ends on every reply, including the error path below.
                        mPullRefreshListView.onRefreshComplete();
                        if (response == null || response.body() == null) {
                            Utility.showAlertDialog(DetailReplyMessageActivity.this);
                            return;
                        }
                        // A fresh list on each load, so a pull-down does not append duplicates.
                        mReplyList = new ArrayList<>();
                        for (InboxMessagesModelClass model : response.body()) {
                            String heading = model.getFileName();
                            String path = model.getFilePath();
                            // A path such as "Report.pdf,Uploads/Report.pdf" gives the heading
                            // "Report.pdf" and the path "Uploads/Report.pdf"; a path without a
                            // comma keeps getFileName and the whole path, and parts after the
                            // second are ignored.
                            String fileArray[] = path.split(",");
                            if (fileArray.length >= 2) {
                                heading = fileArray[0];
                                path = fileArray[1];
                            }
                            ReplyModelClass replyModel = new ReplyModelClass();
                            replyModel.setFrom(model.getFrom());
                            replyModel.setIsReply(model.getIsReply());
                            replyModel.setMessage(model.getMessage());
                            replyModel.setMessageFrom(model.getMessageFrom());
                            replyModel.setMessageID(model.getMessageID());
                            replyModel.setReplyOrForwardedMessageID(model.getReplyOrForwardedMessageID());
                            replyModel.setSubject(model.getSubject());
                            replyModel.setTo(model.getTo());
                            replyModel.setCreatedDate(model.getCreatedDate());
                            replyModel.setFromId(model.getFromId());
                            replyModel.setReplyMessage(model.getReplyMessage());
                            // The staff id comes from the intent, not from the server's data.
                            replyModel.setStaffUserId(staffUserId);
                            replyModel.setFileName(heading);
                            replyModel.setFilePath(path);
                            mReplyList.add(replyModel);
                        }
                        // Sorts ascending by created date, so the newest reply ends up last.
                        Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
                            // Pattern: two-digit day, short English month name, four-digit year
                            // and 24-hour time; one formatter serves the whole sort.
                            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

                            @Override
                            public int compare(ReplyModelClass o1, ReplyModelClass o2) {
                                // A reply whose date is null or unparseable goes after all
                                // dated replies.
                                Date l = Utility.parseOrNull(f, o1.getCreatedDate()), r = Utility.parseOrNull(f, o2.getCreatedDate());
                                if (l == null || r == null) {
                                    // Two undated replies compare as equal, and Collections.sort
                                    // is stable, so they keep the order the server sent.
                                    return l == null ? (r == null ? 0 : 1) : -1;
                                }
                                return l.compareTo(r);
                            }
                        });
                        // A new adapter is built on each load, using the freshly sorted list.
                        mPullRefreshListView.setAdapter(new ReplyMessageAdapter(getApplicationContext(), DetailReplyMessageActivity.this,
                                mReplyList, mPullRefreshListView));
                        if (mReplyList.size() > 0) {
                            // Selecting position size scrolls to the bottom, where the newest
                            // reply sits after the sort.
                            mPullRefreshListView.getRefreshableView().setSelection(mReplyList.size());
                            mShowNodataText.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                        } else {
                            mShowNodataText.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        mPullRefreshListView.onRefreshComplete();
                        Utility.showAlertDialog(DetailReplyMessageActivity.this);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, control still falls through to super, whose result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Hides the spinner when leaving the foreground, matching the isShowing checks in the
        // callbacks.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }
}
