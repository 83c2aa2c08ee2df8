/*
 * Lists a student's notes on one topic and lets each note be saved or deleted through the server.
 * onCreate reads the student id and the topic extras via setUpIds, and onResume then fetches the
 * notes, so the list reloads each time the screen comes back, including after the note editor
 * closes. The activity passes itself to the list adapter as the EditDeleteNote callback, and
 * editDeleteNote sends a non-empty note to the save call and an empty one to the delete call. Both
 * calls show the server's reply text in a dialog whose Ok button fetches the list again. The add
 * menu opens the editor with note id 0.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.adapter.LearningNotesAdapter;
import com.dalbenia.myclassboard.interfaces.EditDeleteNote;
import com.dalbenia.myclassboard.model.LearningNoteModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningTopicNoteActivity extends AppCompatActivity implements EditDeleteNote {

    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ListView mNotes;
    private SharedPreferences mSharedPref;
    private TextView mNoDataFoundTv;
    /**
     * Holds this activity as the callback so the anonymous Retrofit callbacks, where this would
     * mean the callback object, can hand it to each new adapter.
     */
    private EditDeleteNote editDeleteNote;
    private int topicId, chapterId;
    private String studentEnrollmentId = "0", topicName = "", subjectGUID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_note);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        activity = this;
        context = getApplicationContext();
        editDeleteNote = this;
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.custom_progressbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setUpIds();

    }

    //set all fields
    private void setUpIds() {
        mSharedPref = context.getSharedPreferences("", MODE_PRIVATE);
        // The id must be numeric because getLearningNotes parses it as an int; the "0" default
        // parses to 0.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // The reads below need the extras that LearningTopicDescriptionActivity puts under these
        // same keys; without extras getExtras returns null and they throw.
        Bundle bundle = getIntent().getExtras();
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", getResources().getString(com.folioreader.R.string.app_name));
        subjectGUID = bundle.getString("SubjectGUID", "");
        chapterId = bundle.getInt("ChapterId", 0);

        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setSubtitle(topicName);

        //To show the Notes
        mNotes = (ListView) findViewById(R.id.lv_notes);
        mNoDataFoundTv = (TextView) findViewById(R.id.tv_no_data_found);

        mNotes.setDividerHeight(0);
        // Both views start hidden until the first fetch decides which one to show.
        mNotes.setVisibility(View.GONE);
        mNoDataFoundTv.setVisibility(View.GONE);
    }

    @Override
    public void editDeleteNote(int learningNoteId, String note) {
        // The text of the note picks the action: (12, "Revise") saves note 12 with the new text,
        // while (12, "") or (12, null) deletes note 12. When offline only a toast appears and
        // nothing is sent.
        if (note != null && !note.isEmpty()) {
            if (Utility.hasNetworkConnection(context))
                saveLearningNotes(learningNoteId, note);
            else
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            if (Utility.hasNetworkConnection(context))
                deleteLearningNotes(learningNoteId);
            else
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    //Get all Learning notes
    private void getLearningNotes() {
        // The spinner is shown only if it is not already up, so overlapping calls do not stack it.
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // A non-numeric stored enrollment id makes parseInt throw NumberFormatException before any
        // request is sent.
        apiInterface.GetLearningNotes(Integer.parseInt(studentEnrollmentId), topicId, "YOUR_API_KEY").enqueue(new Callback<ArrayList<LearningNoteModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningNoteModel>> call, Response<ArrayList<LearningNoteModel>> response) {
                if (response != null && response.body() != null) {
                    ArrayList<LearningNoteModel> learningNotes = response.body();
                    // An empty list hides the ListView and shows the no-data text. A non-empty one
                    // gets a fresh adapter, which replaces any rows shown before.
                    if (learningNotes.size() > 0) {
                        LearningNotesAdapter learningNotesAdapter = new LearningNotesAdapter(context, activity, learningNotes, editDeleteNote, subjectGUID, chapterId, topicId);
                        mNotes.setAdapter(learningNotesAdapter);
                        mNotes.setVisibility(View.VISIBLE);
                        mNoDataFoundTv.setVisibility(View.GONE);
                    } else {
                        mNotes.setVisibility(View.GONE);
                        mNoDataFoundTv.setVisibility(View.VISIBLE);
                    }

                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();
                } else {
                    // A missing body is treated like a failed call: close the spinner and show the
                    // generic alert.
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningNoteModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    //Add or update notes
    private void saveLearningNotes(int learningNoteId, String note) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        HashMap<String, String> data = new HashMap<>();
        // The note travels with its id and with the topic, chapter and subject it belongs to.
        data.put("StudentEnrollmentID", studentEnrollmentId);
        data.put("SubjectGUID", subjectGUID);
        data.put("SubjectSyllabusID", String.valueOf(chapterId)); // Chapter Id
        data.put("TopicID", String.valueOf(topicId));
        data.put("Note", note);
        data.put("noteID", String.valueOf(learningNoteId));
        data.put("apikey", "YOUR_API_KEY");
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        apiInterface.SaveLearningNotes(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The spinner is closed before any result dialog, so the two never show together.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    String postData = response.body();

                    // The dialog is built on the activity rather than the application context,
                    // because a dialog needs an activity window; the wrapper applies the alert
                    // theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LearningTopicNoteActivity.this, R.style.AlertDialogTheme));
                    builder.setMessage(postData);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The reload after Ok makes the list show the saved change. When
                            // offline it shows a toast, and the list stays as it was until the
                            // next resume.
                            if (Utility.hasNetworkConnection(context))
                                getLearningNotes();
                            else
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    //Delete Notes
    private void deleteLearningNotes(int learningNoteId) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        HashMap<String, String> data = new HashMap<>();
        // Only the note id is needed to delete; the reply then goes through the same Ok-and-reload
        // dialog as a save.
        data.put("NoteID", String.valueOf(learningNoteId));
        data.put("apikey", "YOUR_API_KEY");
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);

        apiInterface.DeleteLearningNotes(data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    String postData = response.body();

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LearningTopicNoteActivity.this, R.style.AlertDialogTheme));
                    builder.setMessage(postData);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (Utility.hasNetworkConnection(context))
                                getLearningNotes();
                            else
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_add_note:
                Intent intent = new Intent(getApplicationContext(), EditLearningNoteActivity.class);
                // The intent is started from the application context, which needs NEW_TASK. These
                // extra keys are lower-case and differ from the ones this activity reads.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Id 0 and an empty note open the editor with no existing note, under the title
                // Create Note.
                intent.putExtra("noteId", 0);
                intent.putExtra("note", "");
                intent.putExtra("subjectGUID", subjectGUID);
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("topicId", topicId);
                intent.putExtra("title", "Create Note");
                startActivity(intent);
                return true;

            case android.R.id.home:
                // Up simply finishes this screen and goes back to the topic description.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the user name is read here, for the analytics event below.
        SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
        String userName = sharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_NOTES", bundle);


        //get Learning Notes

        if (Utility.hasNetworkConnection(context))
            getLearningNotes();
        else
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
    }

}
