/*
 * Posts a new conversation topic to one of the groups passed in by the caller. onCreate reads the
 * user, organisation, enrollment and academic-year ids from the shared preferences. It fills a
 * spinner from the groups extra and preselects the group_id entry. The attach icon opens
 * FileUploadFragmentDialog, which reports back through onFileCaptured, and that turns the first
 * chosen file into the multipart part held in filePart. Post checks the topic, the description and
 * the network, then sends everything in one multipart call. An HTTP 200 closes the screen.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.fragment.FileUploadFragmentDialog;
import com.dalbenia.myclassboard.interfaces.OnImageCapturedInterface;
import com.dalbenia.myclassboard.model.GroupsConversationModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewConversationActivity extends AppCompatActivity implements OnImageCapturedInterface {

    private ArrayList<GroupsConversationModel> groupsList;
    private Spinner mGroupsSp;
    private EditText mTopicEt, mDescriptionEt;
    private TextView mAttachmentTv;
    /**
     * Stays null until a file is picked, and the attach icon resets it before each new pick. The
     * upload call receives it as it stands.
     */
    private MultipartBody.Part filePart = null;
    private TransparentProgressDialog mProgressbar;
    /**
     * All four ids are kept as strings because each one is sent as a text/plain multipart part.
     */
    private String mUserId, mOrgId, mStudentEnrollmentID, mAcademicYearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("New Conversation");
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        // UseridKey and academicyearIdKey fall back to "0". The organisation and enrollment
        // defaults are these same fields, which are still null at this point, so missing keys
        // leave them null.
        mUserId = prefs.getString("UseridKey", "0");
        mOrgId = prefs.getString("orgnizationIdKey", mOrgId);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcademicYearId = prefs.getString("academicyearIdKey", "0");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.custom_progress);

        // The spinner shows the groups in the order given by the caller.
        groupsList = getIntent().getParcelableArrayListExtra("groups");
        int groupId = getIntent().getIntExtra("group_id", 0);
        mGroupsSp = findViewById(R.id.new_conversation_group_sp);
        mGroupsSp.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, groupsList));
        // Selects the entry whose id equals group_id. If several match, the last one wins. With no
        // match, for example the default 0 when no group has id 0, the first entry stays selected.
        for (int i = 0; i < groupsList.size(); i++) {
            if (groupsList.get(i).getGroupId() == groupId)
                mGroupsSp.setSelection(i);
        }
        mTopicEt = findViewById(R.id.new_conversation_topic_et);
        mDescriptionEt = findViewById(R.id.new_conversation_description_et);
        mAttachmentTv = findViewById(R.id.new_conversation_attachment_tv);
        ImageView attach = findViewById(R.id.new_conversation_attach_iv);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old attachment is cleared before the dialog opens, so closing the dialog
                // without choosing leaves no attachment.
                filePart = null;
                mAttachmentTv.setText("");
                // This activity is passed as the callback, so a chosen file comes back through
                // onFileCaptured.
                FileUploadFragmentDialog dialog = new FileUploadFragmentDialog(new ArrayList<String>(), false, NewConversationActivity.this);
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            }
        });
        Button post = findViewById(R.id.new_conversation_post_btn);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topic is checked before description, each after trimming, and only the first
                // missing one is reported.
                if (mTopicEt.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Topic", Toast.LENGTH_SHORT).show();
                } else if (mDescriptionEt.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Description", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // The post is sent only when an active network exists and is both available
                    // and connected.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
                        saveSchoolConversationTopic();
                    else
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFileCaptured(ArrayList<String> paths) {
        // Only the first path is used. A null or empty list, or a null or empty first path, leaves
        // filePart unchanged.
        if (paths != null && paths.size() > 0 && paths.get(0) != null && paths.get(0).length() > 0) {
            File file = new File(paths.get(0));
            filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
            mAttachmentTv.setText(file.getName());
        }
    }

    /**
     * Wraps a plain string as a text/plain request body so it can be sent as one field of the
     * multipart call.
     */
    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void saveSchoolConversationTopic() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        // The selected spinner item is the group model itself, so its id is read directly.
        GroupsConversationModel group = (GroupsConversationModel) mGroupsSp.getSelectedItem();
        ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class).saveSchoolConversationTopic(filePart, text(mUserId),
                text(mOrgId), text(String.valueOf(group.getGroupId())), text(mStudentEnrollmentID), text(mAcademicYearId),
                text(mTopicEt.getText().toString().trim()), text(mDescriptionEt.getText().toString().trim()), text("YOUR_API_KEY"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        // Any status other than 200, including other 2xx codes, keeps the screen
                        // open and shows the HTTP reason phrase.
                        if (response.code() == 200) {
                            Toast.makeText(getApplicationContext(), "Posted successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (mProgressbar != null && mProgressbar.isShowing())
                            mProgressbar.dismiss();
                        Utility.showAlertDialog(NewConversationActivity.this);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed when the screen pauses. A reply that arrives later checks
        // isShowing first, so it does not dismiss it twice.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }
}
