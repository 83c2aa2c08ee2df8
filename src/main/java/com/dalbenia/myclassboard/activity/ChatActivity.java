/*
 * Sets up a chat screen with one staff member. It reads the signed-in user's ids and the Ably API
 * key from shared preferences and the staff details from the launching intent's extras, then binds
 * the message views, builds the attachment dialog and opens an Ably realtime connection. onCreate
 * must finish these reads before initializations() runs, because the action bar title and the Ably
 * client depend on them. Clicks on the attachment and send views are routed to this activity's
 * onClick.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.types.AblyException;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    public Context context;
    public Activity myActivity;
    public TransparentProgressDialog mProgressbar = null;
    /**
     * Staff details copied from the intent extras in onCreate; each keeps its current value when
     * the extra is absent.
     */
    public String type, staffCode, staffCode1;
    public int staffUserId, branchSection;
    public ListView mMessages;
    public EditText mEnterMessage;
    public ImageButton mSendMessage;
    public ImageView mAttachment;
    public TextView mNoData;
    public AblyRealtime ably = null;
    public Channel channel = null;
    public ArrayList messageList = new ArrayList();
    public String mUserID, orgId, academicYearId, staffName, staffSubject, locId, branchId, classId, sectionid;

    /**
     * Filled from the "AblyApiKey" preference; when that key is missing, the empty default is what
     * gets passed to AblyRealtime.
     */
    public String ablyApiKey = "";
    public String name = "";
    public String studentEnrollmentCode = "";

    public String fileUrl = "";


    public int isRead = 1;
    public boolean isFromBrowse = false;

    public OnImageCapturedInterface onImageCaptured = null;


    //Attachment Dialog
    public Dialog mAttachmentDialog = null;
    public ImageView mDialogAttachmentIv = null;
    public EditText messageEt = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Keep the soft keyboard hidden when the activity opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        myActivity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner);
        // Each getString falls back to the field's current value, which is still null at this
        // point, so a missing key leaves that field null.
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = preferences.getString("orgnizationIdKey", orgId);
        mUserID = preferences.getString("UseridKey", mUserID);
        academicYearId = preferences.getString("academicyearIdKey", academicYearId);
        locId = preferences.getString("LocIdKey", locId);
        branchId = preferences.getString("BranchIdKey", branchId);
        classId = preferences.getString("ClassidKey", classId);
        sectionid = preferences.getString("BranchSectionIDKey", sectionid);
        ablyApiKey = preferences.getString("AblyApiKey", "");

        // The launching intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        staffName = bundle.getString("StaffName", staffName);
        staffCode = bundle.getString("StaffCode", staffCode);
        staffCode1 = bundle.getString("StaffCode1", staffCode1);
        staffSubject = bundle.getString("SubjectName", staffSubject);
        // The int reads fall back to the fields' current values, which are 0 at this point.
        branchSection = bundle.getInt("BranchSectionID", branchSection);
        staffUserId = bundle.getInt("UserID", staffUserId);
        type = bundle.getString("Type", type);
        // Runtime permissions exist only from Android 6.0 (API 23), so the request is skipped on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }

        getSupportActionBar().setTitle(staffName);
        // Joins the chat type and subject with a dash, e.g. "Class" and "Maths" give
        // "Class-Maths"; a null part is printed as "null".
        getSupportActionBar().setSubtitle(type + "-" + staffSubject);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializations();
    }


    /**
     * Registers this activity as the click listener for the attachment and send views, then builds
     * the dialog before the realtime client.
     */
    public final void initializations() {

        mMessages = findViewById(R.id.lst_messages);
        mNoData = findViewById(R.id.alert_message_text);
        mEnterMessage = findViewById(R.id.chat_edit_text);
        mAttachment = findViewById(R.id.img_attachment);
        mSendMessage = findViewById(R.id.enter_chat);

        mAttachment.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);

        createAttachmentDialog();

        createAblyRealtimeInstance();


    }

    /**
     * If AblyRealtime throws, the stack trace is printed and ably stays null, so any later use
     * must check for null.
     */
    public final void createAblyRealtimeInstance() {

        try {
            ably = new AblyRealtime(ablyApiKey);
            ably.setAndroidContext(this);
        } catch (AblyException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the attachment dialog once so it can be reused. It has a transparent background and
     * is centred on screen.
     */
    public final void createAttachmentDialog() {

        mAttachmentDialog = new Dialog(myActivity, android.R.style.Theme_Dialog);
        mAttachmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        mAttachmentDialog.getWindow().setGravity(Gravity.CENTER);
        // Android requires window features to be requested before content is set; calling this
        // after setContentView would throw.
        mAttachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAttachmentDialog.setContentView(R.layout.dialog_chat_attachement);


        mDialogAttachmentIv = mAttachmentDialog.findViewById(R.id.img_attached);
        // Starts the preview with no image.
        mDialogAttachmentIv.setImageBitmap(null);

        messageEt = mAttachmentDialog.findViewById(R.id.edt_message);
        ImageButton sendAttachmentIb = mAttachmentDialog.findViewById(R.id.imgb_send);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }


}
