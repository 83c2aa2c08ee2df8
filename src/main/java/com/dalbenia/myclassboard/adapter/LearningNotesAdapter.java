/*
 * Shows notes as HTML in per-row WebViews, each row with edit and delete icons. Edit starts the
 * edit activity with the note, its id and the subject, chapter and topic ids given to the
 * constructor. Delete asks for confirmation and then calls the EditDeleteNote callback with the
 * note id and an empty text. A dialog built in the constructor has a save button that reports the
 * trimmed, non-empty text through the same callback, so within this adapter an empty text is only
 * sent for deletions. The noteId field is shared state: the edit click writes it and the dialog's
 * save button reads it.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.EditLearningNoteActivity;
import com.dalbenia.myclassboard.interfaces.EditDeleteNote;
import com.dalbenia.myclassboard.model.LearningNoteModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LearningNotesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private Activity activity;
    private ArrayList<LearningNoteModel> noteList = new ArrayList<>();
    private Typeface typeface;
    private EditDeleteNote editDeleteNote;
    String subjectGUID;
    int chapterId;
    int topicId;
    /**
     * Id of the note last chosen for editing; it is written by the edit icon's click handler and
     * read by the dialog's save button.
     */
    private int noteId;
    private Dialog mEditNoteDialog = null;
    private EditText mNoteEdt = null;

    public LearningNotesAdapter(Context con, Activity activity, ArrayList<LearningNoteModel> noteList, EditDeleteNote edn, String subjectGUID, int chapterId, int topicId) {
        mContext = con;
        this.activity = activity;
        this.noteList = noteList;
        this.editDeleteNote = edn;
        this.subjectGUID = subjectGUID;
        this.chapterId = chapterId;
        this.topicId = topicId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        // The dialog and its button listeners are built once here and reused for every row.
        createEditNoteDialog();
    }

    private void openEdit(int id, String note) {
        Intent intent = new Intent(mContext, EditLearningNoteActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("noteId", id);
        intent.putExtra("note", note);
        intent.putExtra("subjectGUID", subjectGUID);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", "Edit Note");
        mContext.startActivity(intent);
    }

    /**
     * Builds a title-less dialog that back presses and outside touches cannot dismiss, so it
     * closes only through its save or cancel buttons.
     */
    private void createEditNoteDialog() {
        mEditNoteDialog = new Dialog(activity);
        mEditNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEditNoteDialog.setContentView(R.layout.edit_note_dialog);
        mEditNoteDialog.setCancelable(false);

        mNoteEdt = (EditText) mEditNoteDialog.findViewById(R.id.noteEdt);
        Button save = (Button) mEditNoteDialog.findViewById(R.id.save);
        Button cancel = (Button) mEditNoteDialog.findViewById(R.id.cancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so input of only spaces counts as empty; it
                // shows a toast and leaves the dialog open.
                String n = mNoteEdt.getText().toString().trim();
                if (n.isEmpty()) {
                    Toast.makeText(mContext, "Please enter note", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed before the callback runs, and the callback receives
                    // the id stored by the last edit click.
                    if (mEditNoteDialog != null && mEditNoteDialog.isShowing()) {
                        mEditNoteDialog.dismiss();
                    }
                    editDeleteNote.editDeleteNote(noteId, n);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditNoteDialog != null && mEditNoteDialog.isShowing()) {
                    mEditNoteDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return noteList.size();
    }

    @Override
    public Object getItem(int pos) {
        // getItem and getItemId both return the position itself rather than a note.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public static class ViewHolder {
        WebView mNote;
        ImageView mEdit, mDelete;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.note_adapter, null);
            holder.mNote = (WebView) view.findViewById(R.id.note);
            holder.mEdit = (ImageView) view.findViewById(R.id.edit);
            holder.mDelete = (ImageView) view.findViewById(R.id.delete);

            // JavaScript is enabled for the note HTML, and the default text size is set to 16.
            holder.mNote.getSettings().setJavaScriptEnabled(true);
            holder.mNote.getSettings().setDefaultFontSize(16);
            // Links other than local assets are opened in an external app
            holder.mNote.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL containing android_asset returns false, which lets the WebView load it
                    // itself. Any other URL goes to an external viewer, and true is returned so
                    // the WebView does not navigate. When no app resolves the intent or parsing
                    // throws, the tap has no visible effect.
                    if (url.contains("android_asset")) {
                        return false;
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            });

            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the note bound to this row by the latest getView, so a
                    // recycled row edits the note it currently shows.
                    LearningNoteModel m = (LearningNoteModel) v.getTag();
                    noteId = m.getNoteId();
                    String n = m.getNote();

                    openEdit(noteId, n);
                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearningNoteModel m = (LearningNoteModel) v.getTag();
                    // The confirmation is built on the Activity with an AppCompat alert theme;
                    // only YES triggers the callback, and NO just cancels the dialog.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Dialog_Alert);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setMessage("Are you sure, you want to delete");
                    alertDialogBuilder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // An empty text is how a delete is reported through the shared
                                    // callback.
                                    editDeleteNote.editDeleteNote(m.getNoteId(), "");
                                }
                            });

                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LearningNoteModel m = noteList.get(pos);
        // Both icons carry the note itself as their tag, refreshed on every bind for the click
        // handlers that were attached at inflation.
        holder.mEdit.setTag(m);
        holder.mDelete.setTag(m);

        String mt = m.getNote();
        if (mt != null && mt.length() > 0) {
            try {
                // The HTML is passed as Base64 of its UTF-8 bytes, so loadData does not treat
                // characters such as '#' or '%' in the note as URL syntax, and non-ASCII text
                // keeps its encoding. A null or empty note skips loading.
                String enc = Base64.encodeToString(mt.getBytes("UTF-8"), Base64.DEFAULT);
                holder.mNote.loadData(enc, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
