/*
 * Shows the conversation topics of one chat group as a scrolling list of inflated cards, switching
 * between student posts and staff posts. Group details arrive as intent extras, user identifiers
 * come from shared preferences, and onResume fetches the chosen kind of posts over Retrofit each
 * time the screen returns to the foreground. Each response is kept in two lists, one to restore
 * the full list and one for the search box to filter, and addDataToUI rebuilds every card from
 * whichever list applies. Media attachments of the built cards are collected so that scrolling,
 * pausing and rebuilding can pause or release their players, and toggling a card's switch posts
 * its notification setting to the server.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.model.Doc;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.GroupsConversationModel;
import com.dalbenia.myclassboard.model.ViewGroupConversationModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.RoundedTransformation;
import com.dalbenia.myclassboard.utils.SmartTextView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the search box listener, so typing in the action bar search field filters the
 * already loaded topics locally without a new request.
 */
public class ViewGroupConversationsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Stored as a string from shared preferences and parsed to int only when a request is built.
     */
    private String mStudentEnrollmentID;
    private String mOrgId;
    /**
     * Group whose topics are listed; it supplies the title, the enabled post kinds, the staff post
     * count and the group id sent with every request.
     */
    private GroupsConversationModel groupInfoModel;
    private Activity myActivity;
    private TransparentProgressDialog mProgressbar;
    /**
     * Passed on unchanged to the new-conversation screen.
     */
    private ArrayList<GroupsConversationModel> groupsList;
    private FloatingActionButton mNewConversionFab;
    private LinearLayout mGroupConversationsList;
    private ConnectivityManager conMgr;
    /**
     * lastScrollPosition is the scroll offset at which videos were last paused; it only moves when
     * the list has scrolled more than 150 pixels from it.
     */
    private int academicYearId, lastScrollPosition;
    /**
     * Both lists receive the same topics on every successful load; the second is the source the
     * search filters, the first is what an empty query restores.
     */
    private ArrayList<ViewGroupConversationModel> groupConversationList1, groupConversationListDup;
    private RadioGroup mType;
    private RadioButton mStudentPosts, mStaffPost;
    /**
     * True when staff posts are shown; it picks which request onResume makes and how rows are
     * built and where a tapped row leads.
     */
    private boolean isStaff = false;
    private TextView mNoDataTv;
    private SearchView searchView;
    /**
     * Media attachments of the rows currently on screen, replaced on every rebuild; the scroll
     * listener, onPause and onDestroy walk it to pause or release players.
     */
    private ArrayList<FilePathModelClass> videoOrImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_conversation_list);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        myActivity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i = getIntent();
        // Both extras may be absent; most later steps check groupInfoModel for null before using
        // it.
        groupInfoModel = i.getParcelableExtra("group_info");
        groupsList = i.getParcelableArrayListExtra("groups");
        if (groupInfoModel != null)
            setTitle(groupInfoModel.getGroupName());
        // Only views and listeners are set up here; no data is requested until onResume runs.
        setUpIds();
    }

    private void setUpIds() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // The current field value (null on first run) is the fallback when the key is missing.
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = prefs.getString("orgnizationIdKey", mOrgId);
        // A missing academic year falls back to 0 rather than failing the parse.
        academicYearId = Integer.parseInt(prefs.getString("academicyearIdKey", "0"));
        mProgressbar = new TransparentProgressDialog(ViewGroupConversationsActivity.this, R.drawable.custom_progress);
        mNewConversionFab = (FloatingActionButton) findViewById(R.id.new_conversion_fab);
        mGroupConversationsList = (LinearLayout) findViewById(R.id.group_conversation_list);
        final ScrollView mScroll = (ScrollView) findViewById(R.id.scrollView1);
        // Pause playing videos once the list has scrolled far enough
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // dy_ ends up as the distance between the current offset and lastScrollPosition in
                // either direction, and stays 0 when they are equal.
                int scrollY_ = mScroll.getScrollY();
                int dy_ = 0;
                dy_ = lastScrollPosition > scrollY_ ? lastScrollPosition - scrollY_ : dy_;
                dy_ = scrollY_ > lastScrollPosition ? scrollY_ - lastScrollPosition : dy_;
                // Small movements are ignored. Example: from a recorded 0, scrolling to 200 gives
                // 200 > 150, so videos pause and 200 becomes the new mark; moving on to 300 gives
                // 100 and nothing happens.
                if (dy_ > 150) {
                    lastScrollPosition = scrollY_;
                    resetVideos();
                }
            }
        });
        mNoDataTv = (TextView) findViewById(R.id.no_data_available);
        mStudentPosts = (RadioButton) findViewById(R.id.student_posts);
        mStaffPost = (RadioButton) findViewById(R.id.staff_post);
        mType = (RadioGroup) findViewById(R.id.type);
        if (groupInfoModel != null) {
            // The staff radio label carries the count only when it is positive; otherwise the
            // layout's own text stays.
            if (groupInfoModel.getNoOfStaffPosts() > 0)
                mStaffPost.setText("Staff Posts(" + groupInfoModel.getNoOfStaffPosts() + ")");
        }
        if (groupInfoModel != null) {
            // Chooses the starting mode from the group's flags. With both kinds enabled the user
            // can switch; with one, the switch is hidden and that kind is fixed; with neither, a
            // message replaces the list. The new-conversation button appears only where student
            // posts are shown.
            if (groupInfoModel.isEnableStudentPosts() && groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.VISIBLE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                // These setChecked calls run before the change listener below is attached, so they
                // only set the mode and trigger no request.
                mStudentPosts.setChecked(true);
            } else if (!groupInfoModel.isEnableStudentPosts() && !groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mGroupConversationsList.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);
                mNoDataTv.setText("Student posts and staff posts not enabled");
            } else if (groupInfoModel.isEnableStudentPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                mStudentPosts.setChecked(true);
            } else if (groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.GONE);
                isStaff = true;
                mStaffPost.setChecked(true);
            }
        }


        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button's tag holds the post type: 0 means student posts, anything
                // else staff posts. If no button is found the type stays 0.
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                int type = 0;
                if (button != null)
                    type = Integer.parseInt(button.getTag().toString().trim());
                if (type == 0) {
                    mNewConversionFab.setVisibility(View.VISIBLE);
                    isStaff = false;
                    getConversations();
                } else {
                    mNewConversionFab.setVisibility(View.GONE);
                    isStaff = true;
                    getStaffPosts();
                }
            }
        });

        mNewConversionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New conversations can only be started while a network is available and
                // connected; otherwise a toast is shown and nothing opens.
                conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().isAvailable()
                        && conMgr.getActiveNetworkInfo().isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), NewConversationActivity.class);
                    intent.putParcelableArrayListExtra("groups", groupsList);
                    // The new screen gets the current group id so it can preselect it among the
                    // passed groups.
                    intent.putExtra("group_id", groupInfoModel.getGroupId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the neither-enabled check from setUpIds because this runs on every return to the
        // screen and must not start a request in that case.
        if (groupInfoModel != null && !groupInfoModel.isEnableStudentPosts() && !groupInfoModel.isEnableStaffPosts()) {
            mType.setVisibility(View.GONE);
            mGroupConversationsList.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataTv.setText("Student posts and staff posts not enabled");
        } else {
            // Resets the empty-state text so that an empty result shows this message rather than
            // the disabled one.
            mNoDataTv.setText("Data not available");
            // Reloading on every resume keeps the list current after returning from the
            // new-conversation or detail screens.
            if (isStaff) {
                getStaffPosts();
            } else {
                getConversations();
            }
        }
    }


    private void getStaffPosts() {
        // Same connectivity test as the other callers: an active network must exist, be available
        // and be connected before any request is made.
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationStaffTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolConversationStaffTopics() {
        // The progress dialog is shown only if not already visible, and each callback below
        // dismisses it, so overlapping loads share one dialog.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        // The request identifies the student, academic year, organisation and group; the ids held
        // as strings are parsed to int here.
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).getSchoolConversationStaffTopics(
                Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Integer.parseInt(mOrgId),
                groupInfoModel.getGroupId(),
                "YOUR_API_KEY"
        ).enqueue(new Callback<ArrayList<ViewGroupConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationModel>> call, Response<ArrayList<ViewGroupConversationModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body is treated like a failure and shows the generic alert dialog; an
                // empty list instead shows the no-data message.
                if (response != null && response.body() != null) {
                    ArrayList<ViewGroupConversationModel> groups = new ArrayList<>();
                    groups = response.body();
                    // Fresh lists replace any from a previous load so the search and its reset
                    // only ever see the latest result.
                    groupConversationList1 = new ArrayList<>();
                    groupConversationList1.clear();
                    groupConversationListDup = new ArrayList<>();
                    groupConversationListDup.clear();
                    if (groups.size() > 0) {
                        groupConversationList1.addAll(groups);
                        groupConversationListDup.addAll(groups);
                        addDataToUI(groups, isStaff);
                        mGroupConversationsList.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewGroupConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    private void getConversations() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolConversationTopics() {
        // Without group info there is no group id to ask for, so nothing is requested and no
        // dialog is shown.
        if (groupInfoModel == null)
            return;
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).getSchoolConversationTopics(
                Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Integer.parseInt(mOrgId),
                groupInfoModel.getGroupId(),
                "YOUR_API_KEY"
        ).enqueue(new Callback<ArrayList<ViewGroupConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationModel>> call, Response<ArrayList<ViewGroupConversationModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Handles the response exactly as the staff request does: both lists filled, rows
                // rebuilt, and the empty or missing cases shown the same way.
                if (response != null && response.body() != null) {
                    ArrayList<ViewGroupConversationModel> groups = new ArrayList<>();
                    groups = response.body();
                    groupConversationList1 = new ArrayList<>();
                    groupConversationList1.clear();
                    groupConversationListDup = new ArrayList<>();
                    groupConversationListDup.clear();
                    if (groups.size() > 0) {
                        groupConversationList1.addAll(groups);
                        groupConversationListDup.addAll(groups);
                        addDataToUI(groups, isStaff);
                        mGroupConversationsList.setVisibility(View.VISIBLE);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewGroupConversationModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * The isStaff parameter shadows the field, so each row's click target and hidden controls are
     * fixed by the value passed when the row was built.
     */
    private void addDataToUI(ArrayList<ViewGroupConversationModel> groups, boolean isStaff) {
        // Players of the rows about to be removed are released first, then the list of media rows
        // starts over for the new rows.
        releaseVideos();
        videoOrImgList = new ArrayList<>();
        mGroupConversationsList.removeAllViews();
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (ViewGroupConversationModel model : groups) {
            // One card is inflated per topic and appended in the given order, so the server order
            // or filter order is what the user sees.
            View convertView = li.inflate(R.layout.view_group_conversation_item, null);
            ImageView userImage = (ImageView) convertView.findViewById(R.id.group_user_image);
            TextView mUserName = (TextView) convertView.findViewById(R.id.group_user_name);
            TextView mUserDetails = (TextView) convertView.findViewById(R.id.group_user_details);
            mUserName.setText(model.getName());
            mUserDetails.setText(model.getUserDetails());
            // A non-empty photo URL is loaded as a rounded 40 by 40 image, with the default
            // profile drawable on error; otherwise the default drawable itself is shown with the
            // same treatment.
            if (model.getPhoto() != null && model.getPhoto().length() > 0) {
                Picasso.get()
                        .load(model.getPhoto())
                        .error(R.drawable.user_profile)
                        .transform(new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(userImage);
            } else {
                Picasso.get()
                        .load(R.drawable.user_profile)
                        .error(R.drawable.user_profile)
                        .transform(new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(userImage);
            }
            CardView mainLayout = (CardView) convertView.findViewById(R.id.main_layout);
            TextView mTopicName = (TextView) convertView.findViewById(R.id.group_conversation_topic_name);
            SmartTextView mDescription = (SmartTextView) convertView.findViewById(R.id.group_conversation_description);
            TextView mNumberOfLikes = (TextView) convertView.findViewById(R.id.group_conversation_likes);
            TextView mNumberOfComments = (TextView) convertView.findViewById(R.id.group_conversation_comments);
            Switch notificationCheckBox = (Switch) convertView.findViewById(R.id.notification_check);
            // The switch carries its own topic as a tag so the shared listener knows which topic
            // was toggled.
            notificationCheckBox.setTag(model);
            // The checked state is set before the listener is attached, so building a row never
            // sends a settings request; only user toggles do.
            notificationCheckBox.setChecked(model.isNotificationEnabled());
            notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ViewGroupConversationModel dailyAttendanceModel = (ViewGroupConversationModel) buttonView.getTag();
                    saveSchoolConversationNotificationSettings(dailyAttendanceModel, isChecked);
                }
            });
            TextView mDate = (TextView) convertView.findViewById(R.id.group_conversation_date);
            mDate.setText(model.getCreatedDate());
            // User types 5 and 6 get the primary colour for the topic name; all others get red.
            if (model.getUserTypeID() == 5 || model.getUserTypeID() == 6) {
                mTopicName.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                mTopicName.setTextColor(getResources().getColor(com.folioreader.R.color.red));
            }
            ExpandedListViewCustom expanded_attachments_list = (ExpandedListViewCustom) convertView
                    .findViewById(R.id.expanded_attachments_list);
            ExpandedListViewCustom expanded_attachments_list_media = (ExpandedListViewCustom) convertView
                    .findViewById(R.id.expanded_attachments_list_media);
            // Splits the topic's documents into a file list and a media list shown in two separate
            // lists on the card, and records the media rows for later pausing.
            addMainAttachmentsToUI(model.getDocs(), expanded_attachments_list, expanded_attachments_list_media);
            mTopicName.setText(model.getSchoolConversationTopicName());
            mDescription.setSmartText(model.getTopicDescription());
            mDescription.setDetectMentions(false);
            mDescription.setDetectHashTags(false);
            mNumberOfLikes.setText(model.getNoOfLikes() + " Likes");
            mNumberOfComments.setText(model.getNoOfComments() + " Comments");
            mainLayout.setTag(model);
            mNumberOfLikes.setTag(model);
            mNumberOfComments.setTag(model);
            // Staff post rows hide the like count and the notification switch; the comment count
            // stays visible in both modes.
            if (isStaff) {
                mNumberOfLikes.setVisibility(View.GONE);
                notificationCheckBox.setVisibility(View.GONE);
            } else {
                mNumberOfLikes.setVisibility(View.VISIBLE);
                notificationCheckBox.setVisibility(View.VISIBLE);
            }
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic id comes from the tag on the tapped card, not from the loop
                    // variable.
                    ViewGroupConversationModel groupId = (ViewGroupConversationModel) v.getTag();
                    Intent intent = null;
                    // Staff posts open the staff comments screen; student posts open the detailed
                    // conversation screen. Both get the same extras.
                    if (isStaff) {
                        intent = new Intent(getApplicationContext(), StaffPostToStudentCommentsActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), DetailedConversationActivity.class);
                    }
                    intent.putExtra("topic_id", groupId.getSchoolConversationTopicID());
                    intent.putExtra("group_id", groupInfoModel.getGroupId());
                    intent.putExtra("GroupName",groupInfoModel!=null?groupInfoModel.getGroupName():"");
                    startActivity(intent);
                }
            });

            mGroupConversationsList.addView(convertView);
        }
    }

    private void resetVideos() {
        // Pauses without releasing: players stop playing and each row shows its image and download
        // overlays again with the video view hidden, so playback can resume later. Rows without a
        // player view or attached player are skipped.
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass mcq : videoOrImgList) {
                if (mcq.getPlayerView() != null && mcq.getPlayerView().getPlayer() != null) {
                    mcq.getPlayerView().getPlayer().setPlayWhenReady(false);
                    mcq.getDownloadImage().setVisibility(View.VISIBLE);
                    mcq.getImage().setVisibility(View.VISIBLE);
                    mcq.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same overlay reset as resetVideos but the players are released, so it is only used before
     * rows are discarded or the activity is destroyed.
     */
    private void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass mcq : videoOrImgList) {
                if (mcq.getPlayerView() != null && mcq.getPlayerView().getPlayer() != null) {
                    mcq.getPlayerView().getPlayer().release();
                    mcq.getDownloadImage().setVisibility(View.VISIBLE);
                    mcq.getImage().setVisibility(View.VISIBLE);
                    mcq.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    private void addMainAttachmentsToUI(List<Doc> doc, ExpandedListViewCustom expanded_attachments_list, ExpandedListViewCustom
            expanded_attachments_list_media) {
        /** Files list */
        ArrayList<FilePathModelClass> studentFilesList = new ArrayList<>();
        studentFilesList.clear();
        /** Video or Images */
        ArrayList<FilePathModelClass> mediaList = new ArrayList<>();
        mediaList.clear();
        // Each document becomes a FilePathModelClass whose display name is the plain file name.
        for (Doc docs : doc) {
            FilePathModelClass fpmc = new FilePathModelClass();
            fpmc.setFileName(docs.getFileName());
            fpmc.setFilePath(docs.getFilePath());
            fpmc.setDisplayFileName(docs.getFileName());
            // The extension is read from the file path using '/' and '.' as separators.
            Filename fn = new Filename(docs.getFilePath(), '/', '.');
            final String fileExtention = fn.extension();
            // Matching ignores case, so a path ending in .MP4 or .Jpg counts as media. Example: a
            // path ending in lecture.mp4 goes to the media list, one ending in notes.pdf to the
            // file list.
            if (fileExtention.equalsIgnoreCase("AVI") || fileExtention.equalsIgnoreCase("MP4") || fileExtention.equalsIgnoreCase("M4P")
                    || fileExtention.equalsIgnoreCase("M4V") || fileExtention.equalsIgnoreCase("WMV") || fileExtention.equalsIgnoreCase("MOV")
                    || fileExtention.equalsIgnoreCase("WEBM") || fileExtention.equalsIgnoreCase("MPG") || fileExtention.equalsIgnoreCase("MP2")
                    || fileExtention.equalsIgnoreCase("MPEG") || fileExtention.equalsIgnoreCase("MPE") || fileExtention.equalsIgnoreCase("MPV")
                    || fileExtention.equalsIgnoreCase("OGG") || fileExtention.equalsIgnoreCase("FLV") || fileExtention.equalsIgnoreCase("MKV")
                    || fileExtention.equalsIgnoreCase("png") || fileExtention.equalsIgnoreCase("jpg") || fileExtention.equalsIgnoreCase("jpeg")) {
                mediaList.add(fpmc);
            } else {
                studentFilesList.add(fpmc);
            }

        }
        expanded_attachments_list.setAdapter(new DetailAdapter(getApplicationContext(), this, studentFilesList, "Announcements"));
        expanded_attachments_list_media.setAdapter(new DetailAdapter(getApplicationContext(), this, mediaList, "Announcements"));
        // Appending, rather than replacing, collects the media of every row built in the current
        // pass into the list addDataToUI started.
        videoOrImgList.addAll(mediaList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar back arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchViewItem = menu.findItem(R.id.itemSearch);
        searchViewItem.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        // Finds the search field inside the SearchView so its text, hint and cursor can use the
        // app text colour.
        EditText searchEditText = (EditText) searchView.findViewById(com.folioreader.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(getApplicationContext(), R.color.text_app_color));
        searchEditText.setHintTextColor(Utility.getColor(getApplicationContext(), R.color.text_app_color));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.text_app_color));
        // From here on each change in the search field calls onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra; filtering already happens as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Before the first successful load there is nothing to filter.
        if (groupConversationList1 == null || groupConversationListDup == null)
            return false;
        if (query.length() > 0) {
            ArrayList<ViewGroupConversationModel> mSearchedDetails = new ArrayList<>();
            for (int i = 0; i < groupConversationListDup.size(); i++) {
                ViewGroupConversationModel model = groupConversationListDup.get(i);
                String topicName = model.getSchoolConversationTopicName();
                String description = model.getTopicDescription();
                // A topic matches when its name or description contains the query as a substring,
                // ignoring case. Example: the query exam matches a topic named Mid Exam Schedule.
                if (topicName.toLowerCase().contains(query.toLowerCase())
                        || description.toLowerCase().contains(query.toLowerCase())) {
                    mSearchedDetails.add(model);
                }
            }
            // The search rebuilds the whole card list, which also releases any players of the rows
            // it replaces.
            addDataToUI(mSearchedDetails, isStaff);
        } else {
            // An empty query restores every loaded topic.
            addDataToUI(groupConversationList1, isStaff);
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed so it does not outlive the visible screen, and playing videos
        // are paused rather than released so rows stay usable after resume.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        resetVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Players are released so they do not outlive the activity.
        releaseVideos();
        super.onDestroy();
    }

    private void saveSchoolConversationNotificationSettings(ViewGroupConversationModel dailyAttendanceModel, boolean isChecked) {
        // Same connectivity test as the list requests; without a network a toast is shown and no
        // setting is sent.
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(dailyAttendanceModel, isChecked);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveConversationNotificationSettings(ViewGroupConversationModel model, boolean isChecked) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        // The settings are sent as string form fields; EnableNotifications is 1 when the switch is
        // on and 0 when off.
        HashMap<String, String> mMap=new HashMap<>();
        mMap.put("StudentEnrollmentID",mStudentEnrollmentID);
        mMap.put("AcademicYearID",String.valueOf(academicYearId));
        mMap.put("SchoolChatGroupID",String.valueOf(groupInfoModel.getGroupId()));
        mMap.put("SchoolConversationTopicID",String.valueOf(model.getSchoolConversationTopicID()));
        mMap.put("EnableNotifications",String.valueOf(isChecked?1:0));
        mMap.put("apikey","YOUR_API_KEY");

        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveSchoolConversationNotificationSettings(mMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A non-null body is all that is checked; nothing in the UI changes on success,
                // and a missing body or a failure shows the generic alert dialog.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }


}
