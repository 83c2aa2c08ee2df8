/*
 * Shows one school conversation topic with its author, description, attachments and comments. The
 * student can post a comment with an optional file, like the topic or single comments, see who
 * liked or commented, and switch notifications for the topic. onResume fetches the topic through
 * Retrofit, and updateUI fills the header and rebuilds the comment list from the first returned
 * model, so a successful post or comment like leads back through that same fetch. The picked file
 * stays in filePart until a comment post returns 200 or the attachment dialog is cancelled.
 * Players created by the attachment adapters are tracked in two lists, so scrolling and onPause
 * can pause them and onDestroy can release them.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.adapter.StudentCommentsListAdapter;
import com.dalbenia.myclassboard.adapter.StudentLikesListAdapter;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.Commdatum;
import com.dalbenia.myclassboard.model.ConversationLikesStudentModel;
import com.dalbenia.myclassboard.model.DetailedConversionModel;
import com.dalbenia.myclassboard.model.Doc;
import com.dalbenia.myclassboard.model.FilePathModelClass;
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

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnImageCapturedInterface so the file upload dialog can hand the chosen paths back
 * through onFileCaptured. The single onClick serves the send button, the attachment icon and the
 * topic like label.
 */
public class DetailedConversationActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {
    private Context context;
    /**
     * The organisation and enrollment ids stay strings because they go into form fields unchanged;
     * only the topic fetch parses them to int.
     */
    private String mOrgId;
    /**
     * topicId and groupId come from the launching Intent and are 0 when the extras are absent;
     * academicYearId is parsed from preferences in setUpIds.
     */
    private int groupId, topicId, academicYearId;
    private String mUserId;
    private String mStudentEnrollmentID;
    private Activity myActivity;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private ApiInterface apiService;
    /**
     * First topic from the latest successful fetch. Topic likes update its like flag and count in
     * place. It stays null until a fetch succeeds, which is why saveConversationLikes returns
     * early on null.
     */
    private DetailedConversionModel mainModel;
    private TextView mTopicTv, mLikesCountTv, mCommentsCountTv, mLikeTv;
    private SmartTextView mDescTv;
    private ScrollView mScrollView;
    private LinearLayout mCommentsListLl;
    private EditText mCommentEt;
    private ImageButton mSendIb;
    private ImageView mAttachmentsIv;

    /**
     * Path of the most recently picked file; when the picker returns several paths, only the first
     * is kept.
     */
    private String filePath = "";
    private OnImageCapturedInterface onImageCaptured;
    private Dialog mAttachmentDialog;
    private ImageView mDialogAttachmentIv;
    private EditText messageEt;
    /**
     * Multipart file part sent with each comment post; null when nothing is attached.
     */
    private MultipartBody.Part filePart = null;
    /**
     * Set after a comment post returns 200, so the updateUI that follows scrolls to the bottom
     * where the new comment appears; updateUI clears it again after one use.
     */
    private boolean isComment = false;
    private Switch notiSwitch;

    /**
     * videoOrImgList holds the topic's images and videos and videoOrImgList1 holds those of all
     * comments; each rebuild replaces the list, so only the items on screen are paused or
     * released.
     */
    private ArrayList<FilePathModelClass> videoOrImgList, videoOrImgList1;
    /**
     * Scroll offset at the last point where videos were paused; the scroll listener measures
     * distance from here, not from the previous frame.
     */
    private int lastScrollPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_conversation);
        Constants.setAppTheme(getApplicationContext(), this.getWindow(), getSupportActionBar());
        // Passed to FileUploadFragmentDialog in onClick, which reports picked files back through
        // onFileCaptured.
        onImageCaptured = this;
        // Must be set before setUpIds, which builds apiService from this context.
        context = getApplicationContext();
        myActivity = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Comments");

        // Runs after setContentView because it looks up the views of that layout.
        setUpIds();
    }


    private void setUpIds() {
        Intent intent = getIntent();
        // Missing extras give 0, and the fetch and like calls then send topic 0.
        topicId = intent.getIntExtra("topic_id", 0);
        groupId = intent.getIntExtra("group_id", 0);


        // Session values come from shared preferences. UseridKey falls back to "0", while the
        // enrollment and organisation ids fall back to the fields' current values, which are null
        // on a fresh activity.
        SharedPreferences customerPref = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // apiService is used only for comment posts; every other call builds its own client
        // through ApiClient.getClient1.
        this.apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        this.mUserId = customerPref.getString("UseridKey", "0");
        this.mStudentEnrollmentID = customerPref.getString("studentEnrollmentIdKey", this.mStudentEnrollmentID);
        this.mOrgId = customerPref.getString("orgnizationIdKey", this.mOrgId);
        // The academic year is stored as a string and must be numeric; a missing key parses the
        // default "0" to 0, and any other non-numeric value throws here.
        this.academicYearId = Integer.parseInt(customerPref.getString("academicyearIdKey", "0"));

        // One progress dialog is shared by every request; each callback dismisses it only when it
        // is showing.
        this.mProgressbar = new TransparentProgressDialog(this, R.drawable.transparent_progressdialog_custom);

        this.mScrollView = (ScrollView) findViewById(R.id.sv_detailed_conversation);
        this.mTopicTv = (TextView) findViewById(R.id.tv_detailedTopic);
        this.mDescTv = findViewById(R.id.tv_description);
        this.mLikesCountTv = (TextView) findViewById(R.id.tv_likesCount);
        this.mCommentsCountTv = (TextView) findViewById(R.id.tv_commentsCount);
        this.mLikeTv = findViewById(R.id.tv_like);
        mLikeTv.setOnClickListener(this);

        // Fires on every scroll step of the whole page, which holds both topic and comment
        // attachments.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Pause playing videos once the scroll has moved more than 150px
                int scrollY = mScrollView.getScrollY();

                // scrollDiff becomes the absolute distance from lastScrollPosition. Example: last
                // 200, now 40 gives 160; last 0, now 120 gives 120.
                int scrollDiff = 0;
                if ((lastScrollPosition > scrollY)) {
                    scrollDiff = (lastScrollPosition - scrollY);
                }

                if ((scrollY > lastScrollPosition)) {
                    scrollDiff = (scrollY - lastScrollPosition);
                }

                // lastScrollPosition moves only when the threshold is crossed, so slow scrolling
                // still adds up. Frames at 0, 100 and 200 give diffs of 100 (nothing happens) and
                // then 200: videos pause and lastScrollPosition becomes 200.
                if (scrollDiff > 150) {
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }

        });

        this.mCommentsListLl = (LinearLayout) findViewById(R.id.llayout_commentsList);
        this.notiSwitch = findViewById(R.id.switch_pref);
        this.mCommentEt = findViewById(R.id.et_comment);
        this.mAttachmentsIv = findViewById(R.id.iv_attachments);
        this.mAttachmentsIv.setOnClickListener(this);

        this.mSendIb = findViewById(R.id.ibtn_send);
        this.mSendIb.setOnClickListener(this);

        // Android also calls this listener when setChecked changes the state, so updateUI's
        // setChecked posts the loaded value back when it differs from the switch's current state.
        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveSchoolConversationNotificationSettings(isChecked);
            }
        });
        // The attachment dialog is built once here and reused by getFileNameByPath for every
        // picked file.
        createAttachmentDialog();
    }

    /**
     * Pauses players without releasing them, so they can play again. For each paused item it shows
     * the thumbnail and download overlay again and hides the video surface. Entries with no player
     * yet are skipped.
     */
    private void resetVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass fpmc : videoOrImgList) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }

        // Same treatment for the comment attachments gathered in addCommentsToUI.
        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass fpmc : videoOrImgList1) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Frees each player's resources and restores the same thumbnail state as resetVideos. Within
     * this class it is called only from onDestroy, after which the players must not be used.
     */
    private void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass fpmc : videoOrImgList) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().release();
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }

        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass fpmc : videoOrImgList1) {
                if (fpmc.getPlayerView() != null && fpmc.getPlayerView().getPlayer() != null) {
                    fpmc.getPlayerView().getPlayer().release();
                    fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                    fpmc.getImage().setVisibility(View.VISIBLE);
                    fpmc.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Players are released before the activity finishes tearing down its views.
        releaseVideos();
        super.onDestroy();
    }

    private void createAttachmentDialog() {
        // A bare themed Dialog with a transparent background, centred, and with its title removed.
        this.mAttachmentDialog = new Dialog(this, android.R.style.Theme_Dialog);
        this.mAttachmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.mAttachmentDialog.getWindow().setGravity(Gravity.CENTER);
        // requestWindowFeature must come before setContentView, or Android rejects the feature
        // request.
        this.mAttachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mAttachmentDialog.setContentView(R.layout.layout_attachnments);
        // Back or a touch outside drops the chosen file; the dismiss after a send keeps it for a retry.
        this.mAttachmentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                filePart = null;
            }
        });
        this.mDialogAttachmentIv = (ImageView) this.mAttachmentDialog.findViewById(R.id.iv_dialogAttachment);
        // Starts with no preview; getFileNameByPath fills it each time a file is picked.
        mDialogAttachmentIv.setImageBitmap(null);
        this.messageEt = (EditText) this.mAttachmentDialog.findViewById(R.id.et_message);

        ImageButton sendButton = (ImageButton) this.mAttachmentDialog.findViewById(R.id.ibtn_send_touser);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's text is trimmed before sending, unlike the main send button, which
                // sends the untrimmed text.
                String reason = messageEt.getText().toString().trim();
                if (reason.length() > 0) {
                    if (Utility.hasNetworkConnection(getApplicationContext())) {
                        Constants.hideKeyboard(DetailedConversationActivity.this);
                        // The main box is emptied because getFileNameByPath copied its text into
                        // this dialog; otherwise the same text would stay ready for a second send.
                        mCommentEt.setText("");
                        // Posts this text together with whatever filePart holds from the last
                        // pick.
                        saveSchoolConversationComment(reason);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Text is required even when a file is attached; neither send path posts a
                    // file alone.
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled, and it simply closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_send:
                // The emptiness check trims, but the untrimmed text is sent: "  hi " passes and
                // goes out with its spaces, while "   " is rejected.
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    String msg = mCommentEt.getText().toString();
                    // The box is cleared and the keyboard hidden before the request; a failed post
                    // writes the text back in its onFailure.
                    mCommentEt.setText("");
                    Constants.hideKeyboard(this);

                    conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A network counts only when an active one exists, is available and is
                    // connected; the same three-part test guards every request here.
                    if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                        saveSchoolConversationComment(msg);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_attachments:
                // Cleared so that a file chosen earlier is not sent with the next comment.
                // filePart goes out with every comment post, including one from the plain send
                // button, until a post returns 200, the attachment dialog is cancelled or this icon
                // is tapped again.
                this.filePart = null;
                ArrayList<String> pathList = new ArrayList<>();
                // The new empty list and the false flag go to the upload dialog unchanged; the
                // chosen paths come back through onImageCaptured, not through this list.
                FileUploadFragmentDialog commentFileUploadDialog = new FileUploadFragmentDialog(pathList, false, onImageCaptured);
                commentFileUploadDialog.show(getSupportFragmentManager(), commentFileUploadDialog.getTag());
                break;
            case R.id.tv_like:
                saveSchoolConversationLikes();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 that carries data is handled; the paths are read from the
        // "FilePaths" extra.
        if (resultCode == 100 && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("FilePaths");
            if (list.size() > 0) {
                // When the list is empty, filePath keeps its earlier value, so a file picked
                // before is attached and previewed again.
                filePath = list.get(0);
            }

            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    @Override
    public void onFileCaptured(ArrayList<String> paths) {
        // The picker callback: only the first non-empty path is used, and it replaces the previous
        // pick.
        if (paths != null && paths.size() > 0) {
            this.filePath = paths.get(0);
            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    /**
     * Turns filePath into the multipart part, chooses a preview for the attachment dialog and
     * opens it. The part is named "file", carries the file's own name and uses a wildcard media
     * type, so the server receives any kind of file unchanged.
     */
    private void getFileNameByPath() {
        File file = new File(filePath);
        filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));

        Filename filename = new Filename(filePath, '/', '.');
        filename.filename();
        // The extension comes from the Filename helper and decides between a fixed icon and a real
        // preview.
        String extension = filename.extension();
        // The old bitmap is cleared first so the preview of an earlier pick does not cover the
        // icon set as background below.
        mDialogAttachmentIv.setImageBitmap(null);
        if (extension.equalsIgnoreCase("pdf")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.pdf_img);
        } else if ((extension.equalsIgnoreCase("xls")) || (extension.equalsIgnoreCase("xlsx"))) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.xls_img);
        } else if ((extension.equalsIgnoreCase("doc")) || (extension.equalsIgnoreCase("docx"))) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.ic_doc);
        } else if ((extension.equalsIgnoreCase("ppt")) || (extension.equalsIgnoreCase("pptx"))) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.ppt_img);
        } else {
            // Any extension not listed above, images included, is loaded from the local file by
            // Glide as the preview.
            Glide.with(this).load(new File(filePath)).into(mDialogAttachmentIv);
        }
        try {
            // The dialog is filled and shown only when it is not already open, so picking again
            // while it shows just swaps filePart and the preview.
            if (this.mAttachmentDialog != null && !this.mAttachmentDialog.isShowing()) {
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    // Text already typed in the main box moves into the dialog, with the cursor at
                    // its end, so it goes out with the file.
                    messageEt.setText("" + mCommentEt.getText().toString());
                    messageEt.setSelection(messageEt.getText().length());
                } else {
                    messageEt.setText("");
                }
                this.mAttachmentDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file at full size in 32-bit ARGB_8888; it returns null when decoding fails or an
     * exception is caught.
     */
    public Bitmap getBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The topic is fetched on every resume, so returning to this screen always redraws it from
        // the server.
        getSchoolConversationTopicsView();
    }

    private void getSchoolConversationTopicsView() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            // Without a network only a toast appears, and the screen keeps whatever it last
            // showed.
            getSchoolConversationTopicsDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolConversationTopicsDetails() {
        // The progress dialog is shown only if hidden, so overlapping calls do not stack it.
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        ApiClient.getClient1(getApplicationContext())
                .create(ApiInterface.class)
                .getSchoolConversationTopicsView(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), topicId, "API_KEY_PLACEHOLDER")
                .enqueue(new Callback<ArrayList<DetailedConversionModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DetailedConversionModel>> call, Response<ArrayList<DetailedConversionModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        // A null body raises the alert; an empty list changes nothing on screen.
                        if (response != null && response.body() != null) {
                            ArrayList<DetailedConversionModel> listModel = new ArrayList<>();
                            listModel = response.body();
                            if (listModel.size() > 0) {
                                // Only the first returned topic is used; it becomes mainModel,
                                // which the like toggle relies on.
                                mainModel = listModel.get(0);

                                updateUI(mainModel);
                            }
                        } else {
                            Utility.showAlertDialog(myActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DetailedConversionModel>> call, Throwable throwable) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        Utility.showAlertDialog(myActivity);
                    }
                });
    }

    /**
     * Rebinds the whole screen from one model. The click listeners are replaced on each call, so
     * they always use the latest model's counts and comments.
     */
    private void updateUI(final DetailedConversionModel model) {
        if (model != null) {
            ImageView profileImage = (ImageView) this.findViewById(R.id.iv_profile_pic);
            TextView nameTv = (TextView) this.findViewById(R.id.tv_name);
            TextView userTv = (TextView) this.findViewById(R.id.tv_user_id);
            TextView postedTimeTv = (TextView) this.findViewById(R.id.tv_posted_time);

            // Can fire the switch listener and post the setting back when the value differs from
            // the switch's state.
            notiSwitch.setChecked(model.isNotificationEnabled());
            nameTv.setText(model.getName());
            userTv.setText(model.getUserDetails());
            postedTimeTv.setText(model.getCreatedDate());

            if ((model.getPhoto() != null) && (model.getPhoto().length() > 0)) {
                // Both branches draw a rounded 40 by 40 picture; a missing or failed photo falls
                // back to the default profile image.
                Picasso.get().load(model.getPhoto()).error(R.drawable.profile).transform(new RoundedTransformation(100, 2)).resize(40, 40).centerCrop().into(profileImage);
            } else {
                Picasso.get().load(R.drawable.profile).error(R.drawable.profile).transform(new RoundedTransformation(100, 2)).resize(40, 40).centerCrop().into(profileImage);
            }

            this.mTopicTv.setText(model.getSchoolConversationTopicName());
            // Mention and hashtag detection are turned off for the topic text.
            this.mDescTv.setSmartText(model.getTopicDescription());
            mDescTv.setDetectMentions(false);
            mDescTv.setDetectHashTags(false);
            this.mLikesCountTv.setText(model.getNoOfLikes() + " Likes");
            this.mCommentsCountTv.setText(model.getNoOfComments() + " Comments");

            // Comment names come from the data already loaded, while likes need a separate fetch;
            // a count of zero ignores the tap.
            mCommentsCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getNoOfComments() > 0) {
                        showConversationCommentStudentDialog(model.getCommdata());
                    }
                }
            });
            mLikesCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getNoOfLikes() > 0) {
                        getConversionLikesStudents();
                    }
                }
            });

            // Not liked shows like_after and liked shows like; saveConversationLikes and the
            // comment rows use the same mapping.
            if (!model.getIsStudentLiked()) {
                this.mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_after, 0, 0, 0);
            } else {
                this.mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            }

            addMainAttachmentsToUI(model.getDocs());

            addCommentsToUI(model.getCommdata());
            // The scroll is posted so it runs after layout, when the newly added comment views
            // have their height and FOCUS_DOWN reaches the true bottom.
            if (isComment) {
                try {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isComment = false;
            }
        }
    }

    /**
     * Splits the topic's documents into two lists: images and videos go to one list view, every
     * other file to the other. videoOrImgList is replaced so that resetVideos reaches only the
     * current items.
     */
    private void addMainAttachmentsToUI(List<Doc> docs) {
        ArrayList<FilePathModelClass> filePathList = null;

        ExpandedListViewCustom lv = (ExpandedListViewCustom) findViewById(R.id.lv_image);
        ExpandedListViewCustom vv = (ExpandedListViewCustom) findViewById(R.id.lv_video);

        filePathList = new ArrayList<>();
        filePathList.clear();

        videoOrImgList = new ArrayList<>();
        videoOrImgList.clear();

        // A document with no path is skipped entirely.
        for (Doc doc : docs) {
            String filePath = doc.getFilePath();
            if (filePath != null) {
                filePath = filePath.trim();
            } else {
                continue;
            }

            // Backslashes become slashes and spaces become %20, so "up\\my file.pdf" becomes
            // "up/my%20file.pdf" with the file name "my%20file.pdf".
            filePath = filePath.replace("\\", "/");
            filePath = filePath.replace(" ", "%20");
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            FilePathModelClass model = new FilePathModelClass();
            model.setFileName(fileName);
            model.setFilePath(filePath);
            model.setDisplayFileName(doc.getFileName());

            // The extension is read from the raw server path, not the normalised one built above.
            Filename filename = new Filename(doc.getFilePath(), '/', '.');
            String extension = filename.extension();
            // A case-insensitive match on these video and image extensions sends the item to the
            // media list; anything else, such as pdf or docx, goes to the file list.
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
                    extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                    extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") ||
                    extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                    extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") ||
                    extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                    extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                videoOrImgList.add(model);
            } else {
                filePathList.add(model);
            }
        }

        // lv shows the plain files and vv the media, both through DetailAdapter with the same
        // label string.
        lv.setAdapter(new DetailAdapter(getApplicationContext(), this, filePathList, "Announcements"));
        vv.setAdapter(new DetailAdapter(getApplicationContext(), this, videoOrImgList, "Announcements"));
    }

    private void saveSchoolConversationLikes() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationLikes();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the student's like on the topic and, once the server answers, updates mainModel and
     * the label without refetching the topic.
     */
    private void saveConversationLikes() {
        if (mainModel == null) {
            return;
        }
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        final int finalIsLike;
        // IsLike is the opposite of the current state: 1 to like, 0 to unlike.
        if (!mainModel.getIsStudentLiked()) {
            finalIsLike = 1;
        } else {
            finalIsLike = 0;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mStudentEnrollmentID);
        params.put("UserID", mUserId);
        params.put("OrganisationID", mOrgId);
        params.put("SchoolConversationTopicID", String.valueOf(mainModel.getSchoolConversationTopicID()));
        params.put("IsLike", String.valueOf(finalIsLike));
        params.put("apikey", "API_KEY_PLACEHOLDER");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).saveSchoolConversationLikes(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Any non-null body counts as success. Example: 4 likes and not yet liked sends
                // IsLike 1, and the label becomes "5 Likes" with the liked icon.
                if (response != null && response.body() != null) {
                    if (finalIsLike == 1) {
                        mainModel.setIsStudentLiked(true);
                        mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        mainModel.setNoOfLikes(mainModel.getNoOfLikes() + 1);
                    } else {
                        mainModel.setIsStudentLiked(false);
                        mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_after, 0, 0, 0);
                        mainModel.setNoOfLikes(mainModel.getNoOfLikes() - 1);
                    }
                    mLikesCountTv.setText(mainModel.getNoOfLikes() + " Likes");
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Posts a comment as text/plain parts plus the optional filePart, and on a 200 refetches the
     * topic so the new comment shows.
     */
    private void saveSchoolConversationComment(final String reason) {
        try {
            // The dialog is dismissed rather than cancelled, so its cancel listener does not clear
            // filePart before the request uses it.
            if (this.mAttachmentDialog != null && this.mAttachmentDialog.isShowing()) {
                this.mAttachmentDialog.dismiss();
            }

            // Each value is joined to "" first, so a null id is sent as the text "null".
            RequestBody schoolConversationTopicID = RequestBody.create(MediaType.parse("text/plain"), ("" + mainModel.getSchoolConversationTopicID()).toString());
            RequestBody message = RequestBody.create(MediaType.parse("text/plain"), reason);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), ("" + mUserId).toString());
            RequestBody currentOrgID = RequestBody.create(MediaType.parse("text/plain"), ("" + mOrgId).toString());
            RequestBody studentEnrollmentID = RequestBody.create(MediaType.parse("text/plain"), ("" + mStudentEnrollmentID).toString());
            RequestBody apikey = RequestBody.create(MediaType.parse("text/plain"), "API_KEY_PLACEHOLDER");

            // Unlike the other requests, this one shows the progress dialog without first checking
            // that it is hidden.
            if (this.mProgressbar != null) {
                this.mProgressbar.show();
            }

            apiService.saveSchoolConversationComment(filePart, userID, currentOrgID, schoolConversationTopicID,
                    studentEnrollmentID, message, apikey)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (mProgressbar != null && mProgressbar.isShowing()) {
                                mProgressbar.dismiss();
                            }
                            try {
                                // Only status 200 counts as success; then the attachment is
                                // dropped and the screen reloads with isComment set, so it scrolls
                                // to the new comment.
                                if (response.code() == 200) {
                                    mCommentEt.setText("");
                                    filePart = null;
                                    isComment = true;
                                    getSchoolConversationTopicsView();

                                } else {
                                    // Other status codes show the HTTP reason phrase, and filePart
                                    // stays set for a retry.
                                    Toast.makeText(getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (mProgressbar != null && mProgressbar.isShowing()) {
                                mProgressbar.dismiss();
                            }
                            // A transport failure puts the text back in the main box so the
                            // student can send it again.
                            mCommentEt.setText(reason);
                            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            mCommentEt.setText(reason);
            Toast.makeText(getApplicationContext(), "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the comment rows from scratch and collects every comment's images and videos into
     * videoOrImgList1.
     */
    private void addCommentsToUI(List<Commdatum> comments) {
        // Old rows are removed first so each refetch replaces the list instead of appending to it.
        this.mCommentsListLl.removeAllViews();
        videoOrImgList1 = new ArrayList<>();
        for (final Commdatum model : comments) {
            // Rows are inflated without a parent and then added to the LinearLayout one after
            // another.
            View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.schoolconversations_comments, null);

            ImageView profileImage = (ImageView) convertView.findViewById(R.id.iv_profile_pic);
            if ((model.getPhotoUpload() != null) && (model.getPhotoUpload().length() > 0)) {
                Picasso.get().load(model.getPhotoUpload()).error(R.drawable.profile).transform(new RoundedTransformation(100, 2)).resize(40, 40).centerCrop().into(profileImage);
            } else {
                Picasso.get().load(R.drawable.profile).error(R.drawable.profile).transform(new RoundedTransformation(100, 2)).resize(40, 40).centerCrop().into(profileImage);
            }

            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            nameTv.setText("" + model.getStudentName());

            TextView postedTimeTv = (TextView) convertView.findViewById(R.id.tv_posted_time);
            postedTimeTv.setText("" + model.getCommentCreatedDate());

            TextView classSecTv = (TextView) convertView.findViewById(R.id.tv_class_sec);
            // Class and section are joined by two spaces.
            classSecTv.setText(model.getClassName() + "  " + model.getSection());

            SmartTextView commentTv = convertView.findViewById(R.id.tv_description);
            commentTv.setSmartText("" + model.getComments());
            commentTv.setDetectMentions(false);
            commentTv.setDetectHashTags(false);

            ExpandedListViewCustom lv = (ExpandedListViewCustom) convertView.findViewById(R.id.lv_image);
            ExpandedListViewCustom vv = (ExpandedListViewCustom) convertView.findViewById(R.id.lv_video);

            ArrayList<FilePathModelClass> filePathList = new ArrayList<>();
            filePathList.clear();

            // videoOrImgList1 collects the media of every comment, so resetVideos and
            // releaseVideos reach all their players.
            ArrayList<FilePathModelClass> mediaList = new ArrayList<>();

            // A null path becomes "", which gives an empty file name, so the row gets no
            // attachment.
            String filePath = model.getFilePath();
            if (filePath != null) {
                filePath = filePath.trim();
            } else {
                filePath = "";
            }

            filePath = filePath.replace("\\", "/");
            filePath = filePath.replace(" ", "%20");
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            // The literal text "null" is also treated as no file.
            if ((fileName != null) && (!fileName.equalsIgnoreCase("null")) && (fileName.length() > 0)) {
                FilePathModelClass fpModel = new FilePathModelClass();
                fpModel.setFileName(fileName);
                fpModel.setFilePath(filePath);
                fpModel.setDisplayFileName(model.getFileName());

                Filename filename = new Filename(model.getFilePath(), '/', '.');
                String extension = filename.extension();
                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                        extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") ||
                        extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                        extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") ||
                        extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                        extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                    mediaList.add(fpModel);
                    videoOrImgList1.add(fpModel);
                } else {
                    filePathList.add(fpModel);
                }
                // The adapters are set only for a comment that has a file; other rows keep empty
                // list views.
                lv.setAdapter(new DetailAdapter(getApplicationContext(), this, filePathList, "Announcements"));
                vv.setAdapter(new DetailAdapter(getApplicationContext(), this, mediaList, "Announcements"));
            }

            final TextView mIsLikeTv = (TextView) convertView.findViewById(R.id.tv_like);
            if (!model.getIsStudentLikedComment()) {
                mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_after, 0, 0, 0);
            } else {
                mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            }
            final TextView mCommentLikesCountTv = (TextView) convertView.findViewById(R.id.tv_likesCount);
            mCommentLikesCountTv.setText(model.getNoOfCommentLikes() + " Likes");
            // The Commdatum rides on the view tag so the listener reads the row's own comment.
            mCommentLikesCountTv.setTag(model);

            mCommentLikesCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Commdatum cModel = (Commdatum) v.getTag();
                    if (cModel.getNoOfCommentLikes() > 0) {
                        getConversionCommentLikesStudents(cModel.getSchoolConversationCommentID());
                    }
                }
            });

            mIsLikeTv.setTag(model);
            mIsLikeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Commdatum cModel = (Commdatum) v.getTag();
                    int isLike;
                    // The icon and count change at once, before the request. With 3 likes and not
                    // yet liked, the label shows "4 Likes" and IsLike 1 is sent. The model itself
                    // is not changed; the refetch after the server's answer rebuilds the row.
                    if (!cModel.getIsStudentLikedComment()) {
                        isLike = 1;
                        mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        mCommentLikesCountTv.setText((model.getNoOfCommentLikes() + 1) + " Likes");
                    } else {
                        isLike = 0;
                        mIsLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_after, 0, 0, 0);
                        mCommentLikesCountTv.setText((model.getNoOfCommentLikes() - 1) + " Likes");
                    }
                    // When there is no network, only a toast appears and the icon and count stay
                    // as set above until the next fetch.
                    saveSchoolConversationCommentLikes(isLike, cModel.getSchoolConversationCommentID());
                }
            });

            this.mCommentsListLl.addView(convertView);
        }
    }

    /**
     * Connectivity gate for a comment like; the work happens in saveConversationCommentLikes.
     */
    private void saveSchoolConversationCommentLikes(int isLike, int commentId) {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationCommentLikes(isLike, commentId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a comment like or unlike. Unlike the topic like, success reloads the whole topic
     * instead of adjusting counts locally.
     */
    private void saveConversationCommentLikes(int isLike, int commentId) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mStudentEnrollmentID);
        params.put("UserID", mUserId);
        params.put("OrganisationID", mOrgId);
        // The topic id here comes from the Intent, while the topic like takes it from mainModel.
        params.put("SchoolConversationTopicID", String.valueOf(topicId));
        params.put("SchoolConversationCommentID", String.valueOf(commentId));
        params.put("IsLike", String.valueOf(isLike));
        params.put("apikey", "API_KEY_PLACEHOLDER");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).saveSchoolConversationCommentLikes(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // A reload is needed because the tapped row showed a local count that the
                    // model never stored.
                    getSchoolConversationTopicsView();
                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Connectivity gate for the topic's likers list.
     */
    private void getConversionLikesStudents() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationLikes();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the students who liked the topic, using the academic year and topic id, and shows
     * them in the shared likes dialog.
     */
    private void getSchoolConversationLikes() {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        ApiClient.getClient1(getApplicationContext())
                .create(ApiInterface.class)
                .getSchoolConversationLikes(academicYearId, topicId, "API_KEY_PLACEHOLDER")
                .enqueue(new Callback<ArrayList<ConversationLikesStudentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ConversationLikesStudentModel>> call, Response<ArrayList<ConversationLikesStudentModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            ArrayList<ConversationLikesStudentModel> listModel = new ArrayList<>();
                            listModel = response.body();
                            // The list is shown as returned, even when it is empty.
                            showConversationLikeStudentDialog(listModel);
                        } else {
                            Utility.showAlertDialog(myActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ConversationLikesStudentModel>> call, Throwable throwable) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        Utility.showAlertDialog(myActivity);
                    }
                });
    }

    /**
     * Connectivity gate for one comment's likers; it takes the id from the tapped row's tag.
     */
    private void getConversionCommentLikesStudents(int commentId) {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationCommentLikes(commentId);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as getSchoolConversationLikes, but it asks for the likers of one comment.
     */
    private void getSchoolConversationCommentLikes(int commentId) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }
        ApiClient.getClient1(getApplicationContext())
                .create(ApiInterface.class)
                .getSchoolConversationCommentLikes(academicYearId, commentId, "API_KEY_PLACEHOLDER")
                .enqueue(new Callback<ArrayList<ConversationLikesStudentModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ConversationLikesStudentModel>> call, Response<ArrayList<ConversationLikesStudentModel>> response) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            ArrayList<ConversationLikesStudentModel> listModel = new ArrayList<>();
                            listModel = response.body();
                            showConversationLikeStudentDialog(listModel);
                        } else {
                            Utility.showAlertDialog(myActivity);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ConversationLikesStudentModel>> call, Throwable throwable) {
                        if (mProgressbar != null && mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                        Utility.showAlertDialog(myActivity);
                    }
                });
    }

    /**
     * Builds a new plain dialog for each call from the shared likes layout, titled "Likes".
     */
    private void showConversationLikeStudentDialog(ArrayList<ConversationLikesStudentModel> listModel) {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_likes_students_dialog, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_dialog_title);
        titleTv.setText("Likes");
        ListView lv = (ListView) view.findViewById(R.id.lv_liked_students);
        StudentLikesListAdapter likeAdapter = new StudentLikesListAdapter(getApplicationContext(), listModel);
        lv.setAdapter(likeAdapter);
        dialog.setContentView(view);
        try {
            // Showing can throw when the activity has gone away before a late response; the error
            // is only logged.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the likes layout with a comments adapter, titled "Comments", to list the already
     * loaded comments.
     */
    private void showConversationCommentStudentDialog(List<Commdatum> listModel) {
        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_likes_students_dialog, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_dialog_title);
        titleTv.setText("Comments");
        ListView lv = (ListView) view.findViewById(R.id.lv_liked_students);
        StudentCommentsListAdapter commentsAdapter = new StudentCommentsListAdapter(getApplicationContext(), listModel);
        lv.setAdapter(commentsAdapter);
        dialog.setContentView(view);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The progress dialog is hidden when leaving the screen so it is not left open over a
        // paused activity.
        if (this.mProgressbar != null && mProgressbar.isShowing()) {
            this.mProgressbar.dismiss();
        }

        // Playback stops on pause but players are kept; onDestroy releases them.
        resetVideos();
        super.onPause();
    }

    // ------------------------------Notifications Settings----------------------------------------------------------------------
    private void saveSchoolConversationNotificationSettings(boolean isEnable) {
        // Called from the switch listener, including changes that setChecked makes in updateUI.
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(isEnable);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the notification choice for this student, year, group and topic. Success is silent and
     * leaves the switch as the user set it.
     */
    private void saveConversationNotificationSettings(boolean isEnable) {
        if (this.mProgressbar != null && !this.mProgressbar.isShowing()) {
            this.mProgressbar.show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mStudentEnrollmentID);
        params.put("AcademicYearID", String.valueOf(academicYearId));
        params.put("SchoolChatGroupID", String.valueOf(groupId));
        params.put("SchoolConversationTopicID", String.valueOf(topicId));
        // The boolean is sent as 1 for on and 0 for off.
        params.put("EnableNotifications", String.valueOf((isEnable) ? 1 : 0));
        params.put("apikey", "API_KEY_PLACEHOLDER");
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).SaveSchoolConversationNotificationSettings(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only a missing body raises the alert; there is no success message.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}
