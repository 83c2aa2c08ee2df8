/*
 * Lets a student edit an existing learning note in a rich-text editor and send the result to the
 * server. onCreate applies the theme and calls setupIds, which reads the note's ids and HTML from
 * the launching intent and the enrollment id from shared preferences, wires the formatting
 * toolbar, then loads the HTML into the editor. The save menu item reads the editor's HTML and,
 * when a network connection exists, either saves or deletes the note through Retrofit. Both
 * requests share one progress dialog, which is shown before the call and dismissed in its
 * callback. A non-null reply is shown in a dialog whose Ok button closes the activity. Pictures
 * the user picks come back through onActivityResult and are inserted into the editor.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.dalbenia.myclassboard.R;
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

public class EditLearningNoteActivity extends AppCompatActivity {

    private AREditText mDescription;
    /**
     * True when the toolbar strip is scrolled to its right end. The scroll listener and the arrow
     * clicks both write it, and the arrow click reads it to choose which way to scroll.
     */
    private boolean scrollerAtEnd;
    private IARE_Toolbar mToolbar;
    /**
     * Image tool item returned by Utility.initToolbar. onActivityResult casts its style to
     * ARE_Style_Image to insert the pictures the user picks.
     */
    private ARE_ToolItem_Image insertImageView;

    private Activity activity;
    /**
     * The enrollment id keeps "0" if preferences have nothing under studentEnrollmentIdKey.
     * subjectGUID is overwritten with whatever the intent holds, which is null when the extra is
     * absent.
     */
    private String studentEnrollmentId = "0", subjectGUID = "";
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    /**
     * These ids come from intent extras and default to 0 when an extra is absent. They are sent to
     * the server as strings.
     */
    private int chapterId, topicId, noteId;
    private String editNoteStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_learning_note);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // Keeps the screen on while the note is being edited.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Kept so the Retrofit callbacks can build dialogs, since inside an anonymous class "this"
        // is the callback and not the activity.
        activity = EditLearningNoteActivity.this;
        setupIds();
    }

    private void setupIds() {
        Intent intent = getIntent();
        subjectGUID = intent.getStringExtra("subjectGUID");
        chapterId = intent.getIntExtra("chapterId", 0);
        topicId = intent.getIntExtra("topicId", 0);
        noteId = intent.getIntExtra("noteId", 0);
        // The note's current HTML. It is loaded into the editor only after the toolbar has been
        // bound to it.
        editNoteStr = intent.getStringExtra("note");
        getSupportActionBar().setTitle(intent.getStringExtra("title"));

        // One dialog instance, reused by both save and delete.
        mProgressbar = new TransparentProgressDialog(EditLearningNoteActivity.this, R.drawable.custom_progress_dialog);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        mDescription = findViewById(R.id.note_basic_content);
        mToolbar = findViewById(R.id.arew_toolbar);
        // Binds the toolbar to the editor, so both views must be looked up first. The image tool
        // item it returns is used later in onActivityResult.
        insertImageView = Utility.initToolbar(mToolbar, mDescription, false);

        initToolbarArrow();
        // Parses the stored HTML so the editor opens with the note's existing formatting.
        mDescription.fromHtml(editNoteStr);
    }

    private void initToolbarArrow() {
        final ImageView arrowImageView = findViewById(R.id.toolbar_arrow);
        // The scroll listener is attached only when the toolbar is an ARE_ToolbarDefault.
        if (mToolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) mToolbar).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    ARE_ToolbarDefault toolbar = (ARE_ToolbarDefault) mToolbar;
                    // Example: the toolbar is 400 wide and its content 1000. At scrollX 300,
                    // 300+400=700 is less than 1000, so the arrow points right and the strip is
                    // not at its end. At scrollX 600 the sum is 1000, which is not less, so the
                    // strip counts as at its end.
                    if (toolbar.getScrollX() + toolbar.getWidth() < toolbar.getChildAt(0).getWidth()) {
                        arrowImageView.setImageResource(R.drawable.video_toolbar_right);
                        scrollerAtEnd = false;
                    } else {
                        arrowImageView.setImageResource(R.drawable.video_toolbar_left);
                        scrollerAtEnd = true;
                    }
                }
            });
        }
        arrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler casts without the instanceof check used above.
                ARE_ToolbarDefault toolbar = (ARE_ToolbarDefault) mToolbar;
                if (scrollerAtEnd) {
                    // The scroll view clamps the target offset, so a scroll of -Integer.MAX_VALUE
                    // lands at offset 0, the start of the strip.
                    toolbar.smoothScrollBy(-Integer.MAX_VALUE, 0);
                    scrollerAtEnd = false;
                } else {
                    // Scrolling by the full content width is clamped to the maximum offset, so the
                    // strip ends at its right edge.
                    int toolbarLength = toolbar.getChildAt(0).getWidth();
                    toolbar.smoothScrollBy(toolbarLength, 0);
                    // The flag flips at once, before the animation ends, and the scroll listener
                    // then keeps it in step with the real position.
                    scrollerAtEnd = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_learning_note_edittext, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Leaves without sending anything, so unsaved edits are discarded.
                finish();
                return true;
            case R.id.action_save:
                // An empty note is deleted instead of saved.
                String editedNote = mDescription.getHtml();
                if (editedNote != null && !editedNote.isEmpty()) {
                    if ((Utility.hasNetworkConnection(getApplicationContext()))) {
                        saveLearningNotes(noteId, editedNote);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if ((Utility.hasNetworkConnection(getApplicationContext()))) {
                        deleteLearningNotes(noteId);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                // The tap is consumed whether or not a request went out.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter shadows the editNoteStr field. The edited HTML passed in is sent, not the HTML
     * the activity was opened with.
     */
    private void saveLearningNotes(int noteId, String editNoteStr) {
        // Shows the dialog only if it is not already visible, so repeated taps do not stack
        // dialogs.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("StudentEnrollmentID", studentEnrollmentId);
            map.put("SubjectGUID", subjectGUID);
            map.put("SubjectSyllabusID", String.valueOf(chapterId));
            map.put("TopicID", String.valueOf(topicId));
            map.put("Note", editNoteStr);
            // The note's id goes under the lowercase-initial key "noteID". The delete request uses
            // "NoteID" instead.
            map.put("noteID", String.valueOf(noteId));
            map.put("apikey", "YOUR_API_KEY");
            ApiInterface inter = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
            Call<String> calls = inter.SaveLearningNotes(map);

            // The request runs asynchronously. On Android, Retrofit delivers these callbacks on
            // the main thread, so they can touch dialogs directly.
            calls.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // A reply with a body shows the server's text, and Ok finishes the activity. A
                    // missing body falls back to Utility's generic alert and the editor stays
                    // open, so the user can try again.
                    if (response != null && response.body() != null) {
                        String message = response.body();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setMessage(message);
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                        AlertDialog alert11 = dialog.create();
                        alert11.show();
                    } else {
                        Utility.showAlertDialog(activity);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
    }

    private void deleteLearningNotes(int noteId) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        // Deleting needs only the note id, with no student or subject fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("NoteID", String.valueOf(noteId));
        map.put("apikey", "YOUR_API_KEY");
        ApiInterface inter = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> calls = inter.DeleteLearningNotes(map);

        calls.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    String message = response.body();
                    // This dialog is themed with DialogTheme through a ContextThemeWrapper, unlike
                    // the save dialog.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(EditLearningNoteActivity.this, R.style.DialogTheme));
                    dialog.setMessage(message);
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    AlertDialog alert11 = dialog.create();
                    alert11.show();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 100 for the image style's request code. Any other result is
        // passed to super and nothing more.
        if (resultCode == 100 && ARE_Style_Image.REQUEST_CODE == requestCode) {

            ARE_Style_Image imageStyle = (ARE_Style_Image) insertImageView.getStyle();
            if (data != null) {
                ArrayList<String> returnValue = data.getStringArrayListExtra("FilePaths");
                // Only the first returned path is used, and any further paths are ignored.
                if (returnValue.size() > 0) {
                    ImageStrategy noteImageStrategy = mDescription.getImageStrategy();
                    // If the editor has an image strategy, the file is uploaded and inserted
                    // through it. Otherwise the local path is inserted directly as a URI image.
                    if (noteImageStrategy != null) {
                        noteImageStrategy.uploadAndInsertImage(returnValue.get(0), imageStyle);
                    } else {
                        imageStyle.insertImage(returnValue.get(0), AreImageSpan.ImageType.URI);
                    }
                }
            }
        }
    }
}
