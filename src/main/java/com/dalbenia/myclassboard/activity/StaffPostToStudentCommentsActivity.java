/*
 * Shows one conversation topic with its attachments and the comments under it, and lets the user
 * post a comment with an optional file. onResume asks the server for the topic, keeps the first
 * result in mainModel and passes it to updateUI, which fills the header, lists the topic's
 * attachments and inflates one row per comment. A comment is sent through
 * saveSchoolConversationComment, either from the comment box or from the attachment dialog that
 * opens once a file is picked. A 200 reply sets isComment and reloads the topic, so the view
 * scrolls down to the newest comment. filePart holds the picked file from the pick until the post,
 * and the video and image items of the topic and its comments are kept in two lists so scrolling,
 * pausing and destroying can stop playback.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.DetailAdapter;
import com.dalbenia.myclassboard.adapter.StudentCommentsListAdapter;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.Commdatum;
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

public class StaffPostToStudentCommentsActivity extends AppCompatActivity implements View.OnClickListener, OnImageCapturedInterface {


    /**
     * Path of the last picked file. It keeps its value across picks, so it is only read right
     * after a pick sets it.
     */
    private String filePath = "";
    /**
     * Multipart part for the picked file, sent with the next comment. It is null unless a file was
     * picked, it is cleared when a new pick starts, and it is cleared again after a 200 reply to a
     * post.
     */
    private MultipartBody.Part filePart = null;
    private Dialog mAttachmentDialog;
    private EditText mCommentEt, messageEt;
    private ImageView mAttachmentsIv, mDialogAttachmentIv;
    private ImageButton mSendIb;
    private String mUserId, mStudentEnrollmentID, mOrgId;
    private Activity myActivity;
    private Context context;
    private ApiInterface apiService;
    private ConnectivityManager conMgr;
    private int academicYearId;
    private int topicId;
    private int groupId;
    private TextView mTopicTv, mCommentsCountTv;
    private SmartTextView mDescTv;
    private LinearLayout mCommentsListLl;
    private TransparentProgressDialog mProgressbar;
    private ScrollView mScrollView;
    /**
     * videoOrImgList1 collects the video and image items of every comment row, and videoOrImgList
     * holds those of the topic itself. Both lists are rebuilt on each refresh, so resetVideos and
     * releaseVideos reach only the items on screen.
     */
    private ArrayList<FilePathModelClass> videoOrImgList1, videoOrImgList;
    /**
     * First topic returned by the last successful load. The comment request reads its topic id and
     * creator from it.
     */
    private DetailedConversionModel mainModel;
    /**
     * Holds this activity, so the file picker dialog can call back into onFileCaptured.
     */
    private OnImageCapturedInterface onImageCaptured;
    /**
     * Set after a successful post, so that the next updateUI scrolls to the bottom. updateUI
     * clears it again, so later refreshes keep the scroll position.
     */
    private boolean isComment = false;
    /**
     * Scroll offset at the last video reset. The scroll listener compares the current offset
     * against it.
     */
    private int lastScrollPosition;
    private Switch notiSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_post_to_students_comments_layout);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        onImageCaptured = this;
        context = getApplicationContext();
        myActivity = StaffPostToStudentCommentsActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setUpIds replaces this title with the group name from the intent.
        setTitle("Staff Post");
        setUpIds();
    }

    private void setUpIds() {

        Intent mIntent = getIntent();
        // Missing extras fall back to 0. topicId is sent with the load request, and topicId and
        // groupId are both sent with the notification setting.
        topicId = mIntent.getIntExtra("topic_id", 0);
        groupId = mIntent.getIntExtra("group_id", 0);

        setTitle(mIntent.getStringExtra("GroupName"));

        SharedPreferences myPrefs = getApplicationContext().getSharedPreferences(
                "", 0);

        apiService = ApiClient
                .getClient1(context).create(ApiInterface.class);

        mUserId = (myPrefs.getString("UseridKey", "0"));
        // When the key is absent, the default is the field's current value, which is still null on
        // the first call.
        mStudentEnrollmentID = (myPrefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID));
        mOrgId = (myPrefs.getString("orgnizationIdKey", mOrgId));
        // The academic year is stored as a string, so it is parsed here. A missing key gives 0.
        academicYearId = (Integer.parseInt(myPrefs.getString("academicyearIdKey", "0")));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress);

        mScrollView = findViewById(R.id.scrollview);
        mTopicTv = findViewById(R.id.topictitle);
        mDescTv = findViewById(R.id.descView);
        mCommentsCountTv = findViewById(R.id.commentsCount);
        mCommentsListLl = findViewById(R.id.commentsll);
        notiSwitch = findViewById(R.id.notification);
        mCommentEt = (EditText) findViewById(R.id.comment);
        mAttachmentsIv = findViewById(R.id.attachments);
        mAttachmentsIv.setOnClickListener(this);
        mSendIb = (ImageButton) findViewById(R.id.send);
        mSendIb.setOnClickListener(this);
        // The notification switch is hidden, but updateUI still sets its state and its listener.
        notiSwitch.setVisibility(View.GONE);

        // Pauses playing videos once the view has scrolled more than 150 pixels in either
        // direction since the last reset. Example: starting at 0, scrolling to 200 gives upSpace
        // 200, which resets the videos and stores 200; scrolling back to 100 gives downSpace 100,
        // which does nothing.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY();
                int downSpace = 0, upSpace = 0;
                if (lastScrollPosition > scrollY) {
                    downSpace = lastScrollPosition - scrollY;
                }
                if (scrollY > lastScrollPosition) {
                    upSpace = scrollY - lastScrollPosition;
                }
                // The larger of the two distances is used; at most one of them is non-zero.
                int totalSpace = upSpace > downSpace ? upSpace : downSpace;
                if (totalSpace > 150) {
                    lastScrollPosition = scrollY;
                    resetVideos();
                }
            }
        });

        createAttachmentDialog();

    }

    /**
     * Builds the dialog for the attachment preview once, with a transparent window and no title
     * bar. getFileNameByPath only fills its preview and message box and shows it.
     */
    private void createAttachmentDialog() {

        mAttachmentDialog = new Dialog(StaffPostToStudentCommentsActivity.this, android.R.style.Theme_Dialog);
        mAttachmentDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mAttachmentDialog.getWindow().setGravity(Gravity.CENTER);
        mAttachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAttachmentDialog.setContentView(R.layout.file_attachments_dialog_box);

        mDialogAttachmentIv = mAttachmentDialog
                .findViewById(R.id.dialog_image_iv);

        mDialogAttachmentIv.setImageBitmap(null);

        messageEt = mAttachmentDialog.findViewById(R.id.feedbackmessageET);

        ImageButton sendMsgImgBtn = mAttachmentDialog
                .findViewById(R.id.dialog_send_chat_ib);
        sendMsgImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog sends its own message box, not the comment box. The comment box is
                // emptied below because getFileNameByPath copied its text into the dialog.
                String messageString = messageEt.getText().toString().trim();
                if (messageString.length() > 0) {
                    if (Utility
                            .hasNetworkConnection(getApplicationContext())) {
                        Constants.hideKeyboard(StaffPostToStudentCommentsActivity.this);
                        mCommentEt.setText("");
                        // filePart is not passed in; saveSchoolConversationComment reads it from
                        // the field and sends it with the text.
                        saveSchoolConversationComment(messageString);

                    } else {
                        // Do Task if network is not available
                        Toast toast = Toast
                                .makeText(
                                        getApplicationContext(),
                                        "Please check your internet connection",
                                        Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Enter Message", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attachments:
                // The old file is dropped before the picker opens, so a cancelled pick sends the
                // next comment without a file.
                filePart = null;
                ArrayList<String> paths = new ArrayList<>();
                // The empty path list and this activity, as the capture callback, are passed to
                // the picker dialog, which reports the picked files through onFileCaptured.
                FileUploadFragmentDialog fileUpload = new FileUploadFragmentDialog(paths, false, onImageCaptured);
                fileUpload.show(getSupportFragmentManager(), fileUpload.getTag());
                break;

            case R.id.send:
                String messageStr = mCommentEt.getText().toString().trim();
                // The emptiness check uses the trimmed text, but the untrimmed text is what gets
                // sent.
                if (messageStr.length() > 0) {
                    String messageString = mCommentEt.getText().toString();
                    mCommentEt.setText("");
                    Constants.hideKeyboard(StaffPostToStudentCommentsActivity.this);
                    conMgr = (ConnectivityManager) getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Sends only when an active network exists and reports itself both available
                    // and connected.
                    if (conMgr.getActiveNetworkInfo() != null
                            && conMgr.getActiveNetworkInfo().isAvailable()
                            && conMgr.getActiveNetworkInfo().isConnected()) {
                        // Any file picked earlier and still held in filePart goes out with this
                        // text.
                        saveSchoolConversationComment(messageString);
                    } else {
                        // Do Task if network is not available
                        Toast.makeText(getApplicationContext(),
                                "Check your Network Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Message",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data counts as a pick. The first path in "FilePaths" becomes
        // filePath.
        if (resultCode == 100 && data != null) {
            ArrayList<String> paths = data
                    .getStringArrayListExtra("FilePaths");
            // An empty list leaves filePath at its earlier value, and the check below then sees
            // that value.
            if (paths.size() > 0) {
                filePath = paths.get(0);
            }
            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }

    }

    @Override
    public void onFileCaptured(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            filePath = paths.get(0);
            if (filePath != null && filePath.length() > 0) {
                getFileNameByPath();
            }
        }
    }

    /**
     * Turns filePath into the multipart part that is sent with the comment, shows a preview chosen
     * by the file extension, and opens the attachment dialog with the current comment text copied
     * in. Example: "/sdcard/notes.docx" gets a part named "file" with file name "notes.docx" and
     * shows the Word icon.
     */
    private void getFileNameByPath() {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Filename myFilename = new Filename(filePath, '/', '.');
        myFilename.filename();

        String extension = myFilename.extension();

        // Clears any earlier preview image before an icon or a new image is set.
        mDialogAttachmentIv.setImageBitmap(null);


        if (extension.equalsIgnoreCase("pdf")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.pdf_icon);
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.fileexcelicon);
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.word_icon);
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            mDialogAttachmentIv.setBackgroundResource(R.drawable.fileppticon);
        } else {

            // Any extension not listed above is treated as an image. Glide loads it from the file
            // scaled to the view.
            Glide.with(this).load(new File(filePath)).into(mDialogAttachmentIv);
        }

        try {
            // The dialog text is only refilled when the dialog is not already open, so typing in
            // an open dialog is kept. Text from the comment box carries over, so the user can send
            // text and file together.
            if (mAttachmentDialog != null && !mAttachmentDialog.isShowing()) {
                if (mCommentEt.getText().toString().trim().length() > 0) {
                    messageEt.setText("" + mCommentEt.getText().toString());
                    // Puts the cursor at the end of the copied text.
                    messageEt.setSelection(messageEt.getText().length());
                } else {
                    messageEt.setText("");
                }
                mAttachmentDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes the file at path into a full-size ARGB_8888 bitmap. The stream is closed in the
     * finally block, and any failure, such as a missing file or an unreadable image, returns null.
     */
    public Bitmap getBitmap(String path) {
        try {
            Bitmap bitmap;
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream stream = new FileInputStream(f);
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } finally {
                stream.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the topic every time the screen comes to the front, including after posting,
        // since the post's 200 reply also calls this.
        getSchoolConversationTopicsView();
    }


    /**
     * Network check in front of the topic load. Without a connection it only shows a toast and the
     * screen keeps its earlier content.
     */
    private void getSchoolConversationTopicsView() {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationStaffTopicsView();
        } else {
            // Do Task if network is not available
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Loads the topic from the server with the enrollment, academic year, organisation and topic
     * ids. The progress dialog is shown only if it is not already visible.
     */
    private void getSchoolConversationStaffTopicsView() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<DetailedConversionModel>> call = apiInterface.getSchoolConversationStaffTopicsView(
                Integer.parseInt(mStudentEnrollmentID),
                academicYearId,
                Integer.parseInt(mOrgId),
                topicId,
                "YOUR_API_KEY");

        call.enqueue(new Callback<ArrayList<DetailedConversionModel>>() {
            @Override
            public void onResponse(Call<ArrayList<DetailedConversionModel>> call, Response<ArrayList<DetailedConversionModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<DetailedConversionModel> conversionModels = new ArrayList<>();
                    conversionModels = response.body();
                    // The first element is used. An empty list leaves mainModel and the screen
                    // unchanged and shows no alert.
                    if (conversionModels.size() > 0) {
                        mainModel = conversionModels.get(0);
                        updateUI(mainModel);
                    }
                } else {
                    // A missing body, including any non-2xx reply, shows the generic alert.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DetailedConversionModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Fills the header from the model, then rebuilds the topic attachments and the comment rows. A
     * null model does nothing.
     */
    private void updateUI(final DetailedConversionModel model) {
        if (model != null) {
            ImageView photoIv = (ImageView) findViewById(R.id.photo);
            TextView staffName = findViewById(R.id.name);
            TextView mDetails = findViewById(R.id.details);
            TextView mSendOnDate = findViewById(R.id.sendonDate);
            // The listener is set after the loaded value, so loading sends no save request.
            notiSwitch.setChecked(model.isNotificationEnabled());
            notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    saveSchoolConversationNotificationSettings(b);
                }
            });
            staffName.setText(model.getName());
            mDetails.setText(model.getUserDetails());
            mSendOnDate.setText(model.getCreatedDate());
            if (model.getPhoto() != null && model.getPhoto().length() > 0) {
                // Avatars are cropped to 40 by 40 and rounded. A failed load, or a missing photo
                // in the else branch, falls back to the profilepic drawable.
                Picasso.get()
                        .load(model.getPhoto())
                        .error(R.drawable.profilepic)
                        .transform(
                                new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(photoIv);
            } else {
                Picasso.get()
                        .load(R.drawable.profilepic)
                        .error(R.drawable.profilepic)
                        .transform(
                                new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(photoIv);
            }
            mTopicTv.setText(model.getSchoolConversationTopicName());
            mDescTv.setSmartText(model.getTopicDescription());
            mDescTv.setDetectMentions(false);
            mDescTv.setDetectHashTags(false);
            // Example: 3 comments shows "3 Comments".
            mCommentsCountTv.setText(model.getNoOfComments() + " Comments");
            mCommentsCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment dialog only when the count is above zero. The click uses
                    // the model captured at this load, not a later one.
                    if (model.getNoOfComments() > 0) {
                        showConversationCommentStudentDialog(model.getCommdata());
                    }
                }
            });

            addMainAttachmentsToUI(model.getDocs());
            addCommentsToUI(model.getCommdata());


            if (isComment) {
                try {
                    // Posting the scroll lets it run after the newly added comment rows are laid
                    // out, so FOCUS_DOWN reaches the real bottom.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                isComment = false;
            }
        }

    }

    /**
     * Splits the topic's documents into two lists. Video and image files go to the video list
     * view, and everything else goes to the attachment list; each list has its own DetailAdapter.
     */
    private void addMainAttachmentsToUI(List<Doc> docs) {
        ExpandedListViewCustom attachmentslv = findViewById(R.id.explist);
        ExpandedListViewCustom videoView = findViewById(R.id.videolist);
        ArrayList<FilePathModelClass> fileNames = new ArrayList<>();
        fileNames.clear();
        // A fresh list on each load, so resetVideos only reaches the current topic's items.
        videoOrImgList = new ArrayList<>();
        videoOrImgList.clear();
        for (Doc doc : docs) {
            String filename = doc.getFilePath();
            if (filename == null) {
                continue;
            }
            filename = filename.trim();
            // Normalises the server path. Example: "Uploads\my file.png" becomes
            // "Uploads/my%20file.png", and the text after the last "/", "my%20file.png", becomes
            // the file name.
            filename = filename.replace(" ", "%20");
            filename = filename.replace("\\", "/");
            String fileName = filename.substring(filename.lastIndexOf('/') + 1);

            FilePathModelClass pathModelClass = new FilePathModelClass();
            pathModelClass.setFileName(fileName);
            pathModelClass.setFilePath(filename);
            pathModelClass.setDisplayFileName(doc.getFileName());
            // The extension is taken from the raw path returned by the server, not from the
            // normalised one.
            Filename myFilename = new Filename(doc.getFilePath(), '/', '.');
            String extension = myFilename.extension();
            // Matched without regard to case. png, jpg and jpeg count as media here together with
            // the video types, so images also end up in videoOrImgList.
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                    || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV")
                    || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                    || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE")
                    || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")
                    || extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("png")
                    || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                videoOrImgList.add(pathModelClass);
            } else {
                fileNames.add(pathModelClass);
            }

        }
        attachmentslv.setAdapter(new DetailAdapter(getApplicationContext(),
                this,
                fileNames,
                "Announcements"));
        videoView.setAdapter(new DetailAdapter(getApplicationContext(),
                this,
                videoOrImgList,
                "Announcements"));
    }

    /**
     * Sends a comment as a multipart request. The text, the user, the topic creator, the
     * organisation, the topic id, the enrollment id and the key each go as a text/plain part,
     * together with the file part if one is held. A 200 reply reloads the topic, and other replies
     * show the server's message.
     */
    private void saveSchoolConversationComment(String paramString) {

        try {
            String createdById = "0";
            if (mainModel != null) {
                // The topic creator's id is sent with the comment. It stays "0" until a topic has
                // been loaded.
                createdById = mainModel.getCreatedBy() + "";
            }
            // Closes the attachment dialog first, so the progress dialog is not hidden behind it.
            if (mAttachmentDialog != null && mAttachmentDialog.isShowing()) {
                mAttachmentDialog.dismiss();
            }
            // mainModel is dereferenced here even though 524 allows it to be null. Any exception
            // thrown while building the request lands in the catch at 574, which dismisses the
            // progress dialog, puts the text back in the comment box and shows a message.
            RequestBody requestTopicId = RequestBody.create(MediaType.parse("text/plain"), mainModel.getSchoolConversationTopicID() + "");
            RequestBody requestFeedback = RequestBody.create(MediaType.parse("text/plain"), paramString);
            RequestBody requestCreatedBy = RequestBody.create(MediaType.parse("text/plain"), mUserId + "");
            RequestBody requestStaffCreatedBy = RequestBody.create(MediaType.parse("text/plain"), createdById + "");
            RequestBody requestOrgId = RequestBody.create(MediaType.parse("text/plain"), mOrgId + "");
            RequestBody requestSid = RequestBody.create(MediaType.parse("text/plain"), mStudentEnrollmentID + "");
            RequestBody requestApiKey = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_KEY");

            if (mProgressbar != null) {
                mProgressbar.show();
            }
            // filePart is read from the field at this point, so a file picked earlier is sent with
            // this text.
            Call<String> call = apiService.saveSchoolConversationCommentToStaff(filePart, requestCreatedBy,
                    requestStaffCreatedBy, requestOrgId, requestTopicId, requestSid, requestFeedback, requestApiKey);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    try {
                        // Only 200 counts as success. It clears the box and the file, sets
                        // isComment and reloads the topic so the new comment shows up at the
                        // bottom.
                        if (response.code() == 200) {
                            mCommentEt.setText("");
                            filePart = null;
                            isComment = true;
                            getSchoolConversationTopicsView();
                        } else {
                            // On a non-200 reply the typed text is not restored and filePart is
                            // kept.
                            Toast.makeText(getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Reached if handling the reply throws. The comment may already have been
                        // saved on the server.
                        Toast.makeText(getApplicationContext(),
                                "Unable to get Server Response,Retry!", Toast.LENGTH_SHORT)
                                .show();
                        ex.printStackTrace();
                    }
                }

                // A failed call hides the progress dialog, puts the text back in the comment box
                // and shows a message. filePart stays set for a retry.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    mCommentEt.setText(paramString);
                    Toast.makeText(getApplicationContext(),
                            "Unable to post comment, please retry", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            mCommentEt.setText(paramString);
            Toast.makeText(getApplicationContext(),
                    "Unable to post comment, please retry", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses every video player in the topic and comment lists, and shows each item's thumbnail
     * and download image again in place of its video view. Items whose player view or player is
     * null are skipped. It runs on large scrolls and in onPause.
     */
    private void resetVideos() {
        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass modelClass : videoOrImgList1) {
                if (modelClass.getPlayerView() != null && modelClass.getPlayerView().getPlayer() != null) {
                    modelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    modelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    modelClass.getImage().setVisibility(View.VISIBLE);
                    modelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        } if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass modelClass : videoOrImgList) {
                if (modelClass.getPlayerView() != null && modelClass.getPlayerView().getPlayer() != null) {
                    modelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    modelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    modelClass.getImage().setVisibility(View.VISIBLE);
                    modelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called from onDestroy. It applies the same pause and view swap as resetVideos to the same
     * two lists.
     */
    private void releaseVideos() {
        if (videoOrImgList1 != null && videoOrImgList1.size() > 0) {
            for (FilePathModelClass modelClass : videoOrImgList1) {
                if (modelClass.getPlayerView() != null && modelClass.getPlayerView().getPlayer() != null) {
                    modelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    modelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    modelClass.getImage().setVisibility(View.VISIBLE);
                    modelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        } if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass modelClass : videoOrImgList) {
                if (modelClass.getPlayerView() != null && modelClass.getPlayerView().getPlayer() != null) {
                    modelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    modelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    modelClass.getImage().setVisibility(View.VISIBLE);
                    modelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the comment list. The old rows are removed and each comment is inflated into a new
     * row with its avatar, name, date, class and section, text, and at most one attachment.
     */
    private void addCommentsToUI(List<Commdatum> commentsData) {
        mCommentsListLl.removeAllViews();
        // A fresh list on each rebuild, so resetVideos and releaseVideos only see the rows now on
        // screen.
        videoOrImgList1 = new ArrayList<>();
        for (Commdatum commdatum : commentsData) {
            // Inflated without a parent, so the row's root layout parameters are not applied until
            // addView.
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.group_discussion_list_item,
                            null);
            ImageView photoIv = view.findViewById(R.id.photo);

            if (commdatum.getPhotoUpload() != null && commdatum.getPhotoUpload().length() > 0) {
                Picasso.get()
                        .load(commdatum.getPhotoUpload())
                        .error(R.drawable.profilepic)
                        .transform(
                                new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(photoIv);
            } else {
                Picasso.get()
                        .load(R.drawable.profilepic)
                        .error(R.drawable.profilepic)
                        .transform(
                                new RoundedTransformation(100, 2))
                        .resize(40, 40).centerCrop()
                        .into(photoIv);
            }
            TextView staffName = view.findViewById(R.id.name);
            staffName.setText(commdatum.getStudentName());

            TextView mSendOnDate = view.findViewById(R.id.sendonDate);
            mSendOnDate.setText(commdatum.getCommentCreatedDate());

            TextView mDetails = view.findViewById(R.id.studentClassSection);
            // Class and section are joined with two spaces. Example: "VII" and "B" shows "VII  B".
            mDetails.setText(commdatum.getClassName() + "  " + commdatum.getSection());

            SmartTextView mDescTv = view.findViewById(R.id.descView);
            mDescTv.setSmartText(commdatum.getComments());
            mDescTv.setDetectMentions(false);
            mDescTv.setDetectHashTags(false);

            ExpandedListViewCustom attachmentslv = view.findViewById(R.id.explist);
            ExpandedListViewCustom videoView = view.findViewById(R.id.videolist);
            ArrayList<FilePathModelClass> fileNames = new ArrayList<>();
            fileNames.clear();
            // Each comment's media gets its own adapter list, and is also collected in
            // videoOrImgList1 so resetVideos and releaseVideos reach every comment.
            ArrayList<FilePathModelClass> commentMediaList = new ArrayList<>();
            commentMediaList.clear();

            String filename = commdatum.getFilePath();
            if (filename != null) {
                filename = filename.trim();
            } else {
                filename = "";
            }
            filename = filename.replace(" ", "%20");
            filename = filename.replace("\\", "/");
            String fileNames1 = filename.substring(filename.lastIndexOf('/') + 1);

            // Also skips the literal text "null" as a file name. The adapters are only set when
            // the comment has an attachment, so comments without one keep empty list views.
            if (fileNames1 != null && !fileNames1.equalsIgnoreCase("null") && fileNames1.length() > 0) {
                FilePathModelClass pathModelClass = new FilePathModelClass();
                pathModelClass.setFileName(fileNames1);
                pathModelClass.setFilePath(filename);
                pathModelClass.setDisplayFileName(commdatum.getFileName());
                // As with the topic documents, the extension comes from the raw path, not from the
                // normalised one.
                Filename myFilenameMain = new Filename(commdatum.getFilePath(), '/', '.');
                String extension = myFilenameMain.extension();
                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                        || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV")
                        || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                        || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE")
                        || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")
                        || extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("png")
                        || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                    commentMediaList.add(pathModelClass);
                    videoOrImgList1.add(pathModelClass);
                } else {
                    fileNames.add(pathModelClass);

                }

                attachmentslv.setAdapter(new DetailAdapter(getApplicationContext(),
                        this,
                        fileNames,
                        "Announcements"));
                videoView.setAdapter(new DetailAdapter(getApplicationContext(),
                        this,
                        commentMediaList,
                        "Announcements"));
            }
            mCommentsListLl.addView(view);

        }
    }

    /**
     * Opens a plain dialog that lists the given comments through StudentCommentsListAdapter. A new
     * dialog is built on each click.
     */
    private void showConversationCommentStudentDialog(List<Commdatum> comments) {
        Dialog dialog = new Dialog(StaffPostToStudentCommentsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.comment_layout, null);
        TextView mTitleTv = view.findViewById(R.id.titleTv);
        mTitleTv.setText("Comments");
        ListView mCommentsLv = view.findViewById(R.id.comments);
        StudentCommentsListAdapter adapter = new StudentCommentsListAdapter(getApplicationContext(), comments);
        mCommentsLv.setAdapter(adapter);
        dialog.setContentView(view);
        // show is wrapped so an exception thrown while showing the dialog is only logged.
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the progress dialog before the activity leaves the screen. The pending call's
        // callback checks isShowing, so it does not dismiss it a second time.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        // Stops playback when the screen is left.
        resetVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseVideos();
        super.onDestroy();
    }

    /**
     * Network check in front of saving the notification setting. Without a connection it only
     * shows a toast, and the switch keeps its new position.
     */
    private void saveSchoolConversationNotificationSettings(boolean isChecked) {
        conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(isChecked);
        } else {
            // Do Task if network is not available
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Sends the switch state as form fields, with EnableNotifications set to "1" when checked and
     * "0" when not. A reply with a body shows nothing, while a missing body or a failure shows the
     * generic alert.
     */
    private void saveConversationNotificationSettings(boolean isChecked) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> params = new HashMap<>();

        // The enrollment id is sent as the raw string from preferences; the other ids are
        // converted from int.
        params.put("StudentEnrollmentID", mStudentEnrollmentID);
        params.put("AcademicYearID", String.valueOf(academicYearId));
        params.put("SchoolChatGroupID", String.valueOf(groupId));
        params.put("SchoolConversationTopicID", String.valueOf(topicId));
        params.put("EnableNotifications", String.valueOf((isChecked) ? 1 : 0));
        params.put("apikey", "YOUR_API_KEY");

        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiInterface.SaveSchoolConversationNotificationSettings(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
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
