/*
 * Lets a student pick image or PDF files for one exam and upload them one by one, then refreshes
 * the list of files the server already holds. onCreate reads the enrollment id from preferences
 * and the exam details from the intent extras, wires the two buttons and loads the existing files.
 * Picked URIs build up in mSelectedFiles across picker results. uploadFile walks that list by
 * index, and each successful response starts the next upload. After a failure, the entries already
 * sent are dropped so the next Upload resumes at the file that failed. The last success clears the
 * selection and calls getAnswerFiles again.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.SavingResponseModel;
import com.dalbenia.myclassboard.model.SummativeExamAnswerFilesModel;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the pages of a summative exam's answer sheet (images or PDFs) and lists the pages
 * already uploaded.
 */
public class UploadSummativeExamAnswersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int PICK_FILES = 101;
    /**
     * Key sent as a form part with each upload and as a parameter of the file-list request.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private TransparentProgressDialog mProgressbar;
    private TextView mSelectedFilesTv;
    private LinearLayout mAnswerFilesLl;
    private Button mChooseBtn, mUploadBtn;
    /**
     * URIs in pick order. The picker appends to this list, failed uploads trim it from the front,
     * and a full success clears it.
     */
    private ArrayList<Uri> mSelectedFiles = new ArrayList<>();
    /**
     * Comes from the ExamId extra and defaults to 0 when absent.
     */
    private int examId;
    /**
     * Kept as a string because the upload sends it as a text part; getAnswerFiles parses it to an
     * int.
     */
    private String studentEnrollmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_summative_exam_answers);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sp = getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", "0");
        // The launching intent must carry extras, because every value below is read from this
        // bundle without a null check.
        Bundle b = getIntent().getExtras();
        examId = b.getInt("ExamId", 0);
        getSupportActionBar().setTitle(b.getString("ExamName", "Upload Answers"));
        ((TextView) findViewById(R.id.tv_exam_details)).setText("Date: " + b.getString("ExamDate", "") + "\nTime: " + b.getString("ExamTime", "")
                + "\nDuration: " + b.getString("ExamDuration", "") + "\nMax Marks: " + b.getString("MaxMarks", ""));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        mSelectedFilesTv = findViewById(R.id.tv_selected_files);
        mAnswerFilesLl = findViewById(R.id.ll_answer_files);
        mChooseBtn = findViewById(R.id.btn_choose_files);
        mUploadBtn = findViewById(R.id.btn_upload);
        mChooseBtn.setOnClickListener(this);
        mUploadBtn.setOnClickListener(this);
        // Existing uploads are fetched at once, so the list is filled before anything is picked.
        getAnswerFiles();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so every other click comes from Upload.
        if (v == mChooseBtn) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The broad type together with EXTRA_MIME_TYPES narrows the choice to images and PDFs
            // in pickers that honour the extra.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Choose answer sheet"), PICK_FILES);
        } else if (mSelectedFiles.size() == 0) {
            Toast.makeText(this, "Please choose the answer sheet to upload", Toast.LENGTH_SHORT).show();
        } else if (Utility.hasNetworkConnection(this)) {
            uploadFile(0);
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the selection unchanged.
        if (requestCode == PICK_FILES && resultCode == RESULT_OK && data != null) {
            // Multiple selections arrive as ClipData, and a single pick may arrive only through
            // getData. Both append, so picking twice keeps earlier files, and picking the same
            // file twice uploads it twice.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    mSelectedFiles.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                mSelectedFiles.add(data.getData());
            }
            // The label is rebuilt from the whole list, one name per line; trim removes the
            // trailing newline.
            StringBuilder names = new StringBuilder();
            for (Uri uri : mSelectedFiles) {
                names.append(getFileName(uri)).append("\n");
            }
            mSelectedFilesTv.setText(names.toString().trim());
        }
    }

    /**
     * Starts from the URI's last path segment and replaces it with the resolver's DISPLAY_NAME
     * when the query returns a row.
     */
    private String getFileName(Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor c = getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            // The cursor is closed whether or not it had a row.
            c.close();
        }
        return name;
    }

    /**
     * Uploads the file at index and, on success, calls itself with index + 1 from the callback, so
     * the requests run strictly one after another. The index must be within mSelectedFiles.
     */
    private void uploadFile(final int index) {
        // The spinner is shown once for the whole chain; later calls find it already showing.
        if (!mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Uri uri = mSelectedFiles.get(index);
        String name = getFileName(uri);
        byte[] bytes;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // The whole file is read into memory, and try-with-resources closes the stream; any
            // read error, including a null stream, lands in the catch.
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (Exception e) {
            // Entries before index were uploaded already, so they are removed. For example, with
            // [a, b, c] and a failure at index 2, the list becomes [c] and the next Upload starts
            // with c.
            mSelectedFiles.subList(0, index).clear();
            mProgressbar.dismiss();
            Utility.showInfoDialog(this, "Unable to read " + name);
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        // The file goes under the form field FilePath with its display name as the filename. The
        // exam id, enrollment id, name and key follow as text/plain parts.
        MultipartBody.Part file = MultipartBody.Part.createFormData("FilePath", name, RequestBody.create(MediaType.parse("*/*"), bytes));
        Call<SavingResponseModel> call = ApiClient.getClient1(this).create(ApiInterface.class).SaveSummativeExamAnswerFile(file,
                RequestBody.create(text, String.valueOf(examId)), RequestBody.create(text, studentEnrollmentId),
                RequestBody.create(text, name), RequestBody.create(text, API_KEY));
        call.enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                // A missing body or any status other than 1 counts as a rejection; the server's
                // message is shown when a body exists.
                if (response.body() == null || response.body().getStatus() != 1) {
                    mSelectedFiles.subList(0, index).clear();
                    mProgressbar.dismiss();
                    Utility.showInfoDialog(UploadSummativeExamAnswersActivity.this,
                            response.body() != null ? response.body().getMessage() : "Something went wrong. Please try again later.");
                } else if (index < mSelectedFiles.size() - 1) {
                    uploadFile(index + 1);
                } else {
                    mProgressbar.dismiss();
                    Toast.makeText(getApplicationContext(), "Answer sheet uploaded", Toast.LENGTH_SHORT).show();
                    // Clearing here stops the same files from being sent again, and the refetch
                    // below shows the new uploads.
                    mSelectedFiles.clear();
                    mSelectedFilesTv.setText("");
                    getAnswerFiles();
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                // A transport failure trims the list the same way as a rejection, so a retry
                // resumes at this file.
                mSelectedFiles.subList(0, index).clear();
                mProgressbar.dismiss();
                Utility.showAlertDialog(UploadSummativeExamAnswersActivity.this);
            }
        });
    }

    /**
     * Replaces the contents of mAnswerFilesLl with one tappable row per file returned by the
     * server. When offline it only shows a toast and leaves the current rows in place.
     */
    private void getAnswerFiles() {
        if (!Utility.hasNetworkConnection(this)) {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        // Parses the stored enrollment string; the "0" fallback from onCreate gives 0.
        ApiClient.getClient1(this).create(ApiInterface.class).GetSummativeExamAnswerFiles(examId, Integer.parseInt(studentEnrollmentId), API_KEY)
                .enqueue(new Callback<ArrayList<SummativeExamAnswerFilesModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Response<ArrayList<SummativeExamAnswerFilesModel>> response) {
                        mProgressbar.dismiss();
                        if (response.body() == null) {
                            Utility.showAlertDialog(UploadSummativeExamAnswersActivity.this);
                            return;
                        }
                        // Old rows are removed only after a non-null body, so a failed request
                        // keeps the previous list on screen.
                        mAnswerFilesLl.removeAllViews();
                        for (final SummativeExamAnswerFilesModel f : response.body()) {
                            TextView tv = new TextView(UploadSummativeExamAnswersActivity.this);
                            tv.setText(f.getSubmittedFileName());
                            // Padding values are raw pixels, not dp.
                            tv.setPadding(16, 16, 16, 16);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each listener captures its own final entry and opens its
                                    // path with ACTION_VIEW in whatever app handles that URI.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(f.getSubmittedFilePath())));
                                }
                            });
                            mAnswerFilesLl.addView(tv);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SummativeExamAnswerFilesModel>> call, Throwable t) {
                        mProgressbar.dismiss();
                        Utility.showAlertDialog(UploadSummativeExamAnswersActivity.this);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed when the activity leaves the screen so that it does not outlive
        // its window while an upload is still running.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
