/*
 * Lets the user pick any file through the system content picker, copies it into the app cache and
 * uploads it as a multipart request. The request also carries a display name, a description, the
 * student enrollment id from preferences and the API key. onClick serves both the choose-file
 * label and the submit button. The picker result arrives in onActivityResult, which sets mFile.
 * Submit refuses to upload until the name is non-blank and mFile is set. A non-null reply is
 * toasted and closes the screen; anything else shows an error alert.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Uploads a student document (name, description, file) for the selected child.
public class SubmitCertificatesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int PICK_FILE = 101;
    private EditText mDisplayNameEt, mDescriptionEt;
    private TextView mChooseFileTv;
    /**
     * The cache copy of the chosen file. It stays null until a copy succeeds, and each later
     * successful pick replaces it.
     */
    private File mFile;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_certificates);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Document");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.loader);
        mDisplayNameEt = findViewById(R.id.et_display_name);
        mDescriptionEt = findViewById(R.id.et_description);
        mChooseFileTv = findViewById(R.id.txv_choose_file);
        mChooseFileTv.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the choose-file label is treated as submit. Submit checks the
        // name, then the file, then the network; the description may be empty.
        if (v == mChooseFileTv) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, PICK_FILE);
        } else if (mDisplayNameEt.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Enter the document name", Toast.LENGTH_SHORT).show();
        } else if (mFile == null) {
            Toast.makeText(this, "Choose a file", Toast.LENGTH_SHORT).show();
        } else if (Utility.hasNetworkConnection(this)) {
            saveCertificate();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The URI's last path segment is the fallback name when the provider has no
            // display-name row. Any exception from the query is swallowed, so the fallback is used
            // then as well.
            String name = uri.getLastPathSegment();
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception ignored) {
            }
            // new File(name).getName() keeps only the final path component, so a name like
            // "a/b.pdf" becomes "b.pdf" inside the cache directory. Picking another file with the
            // same name overwrites the earlier copy.
            File file = new File(getCacheDir(), new File(name).getName());
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // mFile and the label change only after the whole copy succeeds. On any exception
                // the previous selection is kept and a "File not found" toast is shown.
                mFile = file;
                mChooseFileTv.setText(name);
            } catch (Exception e) {
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveCertificate() {
        // The isShowing check keeps the dialog from being shown twice on repeated submits.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        MediaType text = MediaType.parse("text/plain");
        // The file goes in a part named "FilePath", uses the cached file's name as its upload
        // filename and is typed as octet-stream whatever its real type.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("FilePath", mFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), mFile));
        String studentEnrollmentId = getSharedPreferences("", MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Each text field is sent as its own text/plain part, in the order the
        // SaveStudentCertificates parameters expect.
        Call<String> call = apiService.SaveStudentCertificates(filePart, RequestBody.create(text, studentEnrollmentId),
                RequestBody.create(text, mDisplayNameEt.getText().toString().trim()),
                RequestBody.create(text, mDescriptionEt.getText().toString().trim()),
                RequestBody.create(text, Utility.getAPIKey(this)));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // On success the reply is toasted and the activity finishes. Otherwise the error
                // alert shows and the form stays, so the user can retry.
                if (response != null && response.body() != null) {
                    Toast.makeText(SubmitCertificatesActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Utility.showAlertDialog(SubmitCertificatesActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(SubmitCertificatesActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
