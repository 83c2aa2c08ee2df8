/*
 * Shows a file given by URL inside a WebView and lets the user save a copy of it. onCreate reads
 * the title, URL, download flag and, for learning resources, the subject and resource ids from the
 * intent extras. It then configures the WebView and picks how to load the URL from the file's
 * extension. The options menu offers a download only when downloads are allowed and the file is
 * not already in the MyClassBoard folder. Both download handlers start DownloadFileAsync, which
 * streams the URL into that folder and then updates the menu item from whether the file exists.
 * For learning resources, onDestroy writes a view log with the stored ids.
 */
package com.dalbenia.myclassboard.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class ViewFileFromUrlActivity extends AppCompatActivity {

    public static final String TAG = ViewFileFromUrlActivity.class.getName();

    /**
     * isLearning and the four id fields below are filled only when the IsLearning extra is true;
     * otherwise they keep their defaults and are never logged.
     */
    public boolean isLearning;
    public String subjectGUID = "";
    public int chapterId, topicId, resourceId;
    public String url = "";
    /**
     * Assigned in onCreateOptionsMenu and read again by DownloadFileAsync.onPostExecute to hide
     * the action once the file exists.
     */
    public MenuItem downloadItem;
    public TransparentProgressDialog mProgressbar;
    public boolean allowDownload;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        String title = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("URL");
        Bundle bundle = getIntent().getExtras();
        // Missing boolean extras read as false, so an intent without them gives a view-only screen
        // with no view logging.
        isLearning = bundle.getBoolean("IsLearning", false);
        allowDownload = bundle.getBoolean("AllowDownload", false);
        if (isLearning) {
            subjectGUID = bundle.getString("SubjectGUID", "");
            chapterId = bundle.getInt("ChapterId", 0);
            topicId = bundle.getInt("TopicId", 0);
            resourceId = bundle.getInt("ResourceId", 0);
        }
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The smallest initial scale, combined with overview mode and wide viewport, makes the
        // page start zoomed out to its full width; built-in zoom lets the user enlarge it.
        webView.setInitialScale(1);
        // A plain WebViewClient keeps link navigation inside this WebView, which is what gives
        // onBackPressed a history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Filename is built with '/' and '.' as separators; its extension is lower-cased so "JPG"
        // and "jpg" compare alike against Constants.imageExtensions.
        Filename myHelloworld = new Filename(url, '/', '.');
        // Images are shown directly, other documents through the Google Docs viewer
        if(Arrays.asList(Constants.imageExtensions).contains(myHelloworld.extension().toLowerCase()))
            webView.loadUrl(url);
        else
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow goes through onBackPressed so it also steps back through WebView
            // history before closing.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first undoes navigation inside the WebView and only finishes the activity once
        // there is no page left to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (isLearning) {
            // Runs before super.onDestroy, so the log is written every time the screen closes, not
            // only after a download.
            Utility.saveFileViewLog(getApplicationContext(), subjectGUID, chapterId, topicId, resourceId, 1);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_share_main, menu);
        downloadItem = menu.findItem(R.id.action_download);
        MenuItem item = menu.findItem(R.id.action_share);
        // The share action is always hidden; only download can ever be shown.
        item.setVisible(false);
        if (downloadItem != null) {
            if (allowDownload) {
                // The local name is the last path segment, e.g. ".../files/notes.pdf" gives
                // "notes.pdf", checked at <download dir>/MyClassBoard/notes.pdf; doInBackground
                // and onPostExecute derive it the same way, so the three must stay in step.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                File downloadedFile = new File(Utility.getDownloadStorageDir(getApplicationContext()) +
                        "/MyClassBoard/" + filename);
                if (downloadedFile.exists()) {
                    downloadItem.setVisible(false);
                } else {
                    downloadItem.setVisible(true);
                }
            } else {
                downloadItem.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Two overloads with the MenuItem and View click-handler signatures; both lead to
     * downloadFile.
     */
    public boolean download(MenuItem item) {
        downloadFile();
        return true;
    }

    public void download(View view) {
        downloadFile();
    }

    public void downloadFile() {
        // Without a connection no task is created and only an info dialog appears.
        if (Utility.hasNetworkConnection(getApplicationContext())) {
            new DownloadFileAsync(url).execute();
        } else {
            Utility.showInfoDialog(this, "Please check your internet connection");
        }
    }


    public boolean share(MenuItem item) {

        return true;
    }

    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        public String imageUrl;

        public DownloadFileAsync(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The isShowing check keeps a second download from showing the same dialog again.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        @Override
        public String doInBackground(String... aurl) {
            int count;
            File outFile = null;

            try {

                URL url = new URL(imageUrl);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                File direct = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/");

                // mkdirs creates the MyClassBoard folder and any missing parents; without it,
                // opening the FileOutputStream would throw FileNotFoundException.
                if (!direct.exists()) {
                    direct.mkdirs();
                }

                // Download the document into the download directory
                String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(direct + "/" + filename)) {
                    outFile = new File(direct + "/" + filename);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // read returns up to 1024 bytes or -1 at the end, and only count bytes are
                    // written. For example, a 2548-byte file is copied as 1024, 1024 and then exactly
                    // 500 bytes.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        long currentProgress = (total * 100) / lenghtOfFile;
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }

            } catch (FileNotFoundException ex) {
                // Errors are printed, any partly written file is removed and a non-null result
                // is returned, so onPostExecute can tell a failed copy from a successful one.
                ex.printStackTrace();
                if (outFile != null) outFile.delete();
                return ex.toString();
            } catch (Exception e) {
                e.printStackTrace();
                if (outFile != null) outFile.delete();
                return e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String unused) {

            // Runs on the UI thread. It hides the dialog, then re-checks the target file so the
            // download action stays hidden once a copy exists.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            File downloadedFile = new File(Utility.getDownloadStorageDir(getApplicationContext()) +
                    "/MyClassBoard/" + filename);
            if (downloadedFile.exists()) {
                downloadItem.setVisible(false);
            } else {
                downloadItem.setVisible(true);
            }
            if (unused != null) {
                Utility.showInfoDialog(ViewFileFromUrlActivity.this, "Download failed");
            } else {
                Utility.showInfoDialog(ViewFileFromUrlActivity.this, "Downloaded to " + downloadedFile.getAbsolutePath());
            }
        }
    }
}
