/*
 * Displays one image in a zoomable TouchImageView. onCreate reads the "ImagePath" extra. A
 * non-empty value other than the text "null" is downloaded over HTTP by an AsyncTask while the
 * progress dialog shows; any other value shows the default school logo. When the download ends,
 * the task dismisses the dialog and sets whatever bitmap it got. onResume logs a page event, and
 * onStop dismisses the dialog if it is still showing.
 */
package com.dalbenia.myclassboard.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TouchImageView;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageZoomInAndOutActivity extends AppCompatActivity {

    private TouchImageView imageView;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom_inandout_newly_developed);

        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        getSupportActionBar().setTitle("Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressbar = new TransparentProgressDialog(ImageZoomInAndOutActivity.this,
                R.drawable.progressbar);
        imageView = findViewById(R.id.imageView);

        Bundle extras = getIntent().getExtras();
        // getExtras() must be non-null. The "" default covers a missing key.
        String imagePath = extras.getString("ImagePath", "");

        // Also rejects the literal text "null" in any case, so that value is never used as a URL.
        if (imagePath != null && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
            getBitmapFromURL(imagePath);
        } else {
            imageView.setImageResource(R.drawable.default_school_logo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBitmapFromURL(String src) {
        // A new task is created and run once for each call. It reads imageView and mProgressbar
        // from the enclosing activity.
        new AsyncTask<Void, Void, Void>() {
            Bitmap myBitmap;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mProgressbar != null && !mProgressbar.isShowing()) {
                    mProgressbar.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The nested finally blocks close the stream and then disconnect, even if decoding
                // throws.
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        try {
                            // decodeStream returns null when the bytes are not a decodable image.
                            myBitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                }
                // An IOException leaves myBitmap null, and onPostExecute then passes null to
                // setImageBitmap, which clears the view.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // The bitmap is set on the main thread, after the dialog has been dismissed.
                imageView.setImageBitmap(myBitmap);
            }

        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPref = getSharedPreferences("", MODE_PRIVATE);
        String username = sharedPref.getString("usernamekey", ""); //$NON-NLS-1$

        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);

        // Records the page view, with the stored username attached, each time the screen resumes.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_IMAGE_ZOOM_IN_ZOOM_OUT", bundle);
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog if the activity stops while a download is still running.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
