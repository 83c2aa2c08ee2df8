/*
 * Streams the video at the intent's "URL" in an AndExoPlayerView. An optional download button
 * saves it to a "MyClassBoard" folder through an AsyncTask, and the button is hidden once a file
 * with the same name exists there. If the player reports an error, the URL goes to any app that
 * can view it and this activity closes. When IsLearning is set, destroying the activity saves a
 * video-view log with the subject, chapter, topic and resource ids.
 */
package com.dalbenia.myclassboard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;
import com.potyvideo.library.AndExoPlayerView;
import com.potyvideo.library.globalEnums.EnumResizeMode;
import com.potyvideo.library.globalInterfaces.AndExoPlayerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class PlayVideoActivity extends AppCompatActivity implements AndExoPlayerListener
{
    /**
     * Shown and dismissed only around DownloadFileAsync.
     */
    private TransparentProgressDialog mProgressbar;
    private AndExoPlayerView andExoPlayerView;
    private ImageView mDownload;
    private String subjectGUID = "";
    private boolean isLearning;
    private int chapterId;
    private int topicId;
    private int resourceId;
    private boolean allowDownload;
    /**
     * Set in setupUI and read later by downloadFile and the error fallback.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        //Default Setup
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        // The flags must be read before setupUI, which uses allowDownload to decide whether the
        // button shows. The intent must carry extras, since the bundle is not null-checked.
        Bundle bundle = getIntent().getExtras();
        isLearning = bundle.getBoolean("IsLearning", false);
        allowDownload = bundle.getBoolean("AllowDownload", false);
        if (isLearning)
        {
            subjectGUID = bundle.getString("SubjectGUID", "");
            chapterId = bundle.getInt("ChapterId", 0);
            topicId = bundle.getInt("TopicId", 0);
            resourceId = bundle.getInt("ResourceId", 0);
        }

        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_bar);  //Loading

        //Setup the Video Player UI
        setupUI();
    }

    private void setupUI()
    {
        andExoPlayerView = this.findViewById(R.id.andExoPlayerView);
        andExoPlayerView.setResizeMode(EnumResizeMode.FIT);
        // Registers this activity so the player's callbacks, including onExoPlayerError, reach it.
        andExoPlayerView.setAndExoPlayerListener(this);

        String title = getIntent().getStringExtra("Title");
        // The URL is stored in the field before setSource, so later downloads and the error
        // fallback use the same address.
        url = getIntent().getStringExtra("URL");

        mDownload = (ImageView) findViewById(R.id.img_download);

        mDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                downloadFile();
            }
        });

        // Same visibility rule as the PDF menu: visible only when downloads are allowed and no
        // saved copy of the URL's last path segment exists.
        if(allowDownload)
        {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
            if (file.exists())
                mDownload.setVisibility(View.GONE);
            else
                mDownload.setVisibility(View.VISIBLE);
        }
        else
            mDownload.setVisibility(View.GONE);
        try
        {
            // An empty map means no extra request headers are sent.
            HashMap<String, String> header = new HashMap<>();
            andExoPlayerView.setSource(url, header);
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The Up arrow goes through onBackPressed so both exits follow one path.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Clears the field reference before the default back handling finishes the activity.
        if (andExoPlayerView != null)
            andExoPlayerView = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // Logs a video view, with the same ids and final argument 1 as the PDF screen's file log.
        if (isLearning)
            Utility.saveVideoViewLog(getApplicationContext(), subjectGUID, chapterId, topicId, resourceId, 1);
        super.onDestroy();
    }

    public void downloadFile()
    {
        // Starts the download only with a network connection; otherwise it shows an info dialog.
        if (Utility.hasNetworkConnection(getApplicationContext()))
        {
            new DownloadFileAsync(url).execute();
        }
        else
        {
            Utility.showInfoDialog(this, "Please check your internet connection");
        }
    }


    /**
     * A non-static inner class, so it can reach mProgressbar, mDownload and getApplicationContext
     * of the activity.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String>
    {
        String imageUrl;

        public DownloadFileAsync(String url)
        {
            super();
            imageUrl = url;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (mProgressbar != null && !mProgressbar.isShowing())
                mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... aurl)
        {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File outFile = null;
            boolean failed = false;

            try
            {
                URL url = new URL(imageUrl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // The same folder path that setupUI checks, so a completed download hides the
                // button afterwards.
                File folder = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/");
                if (!folder.exists())
                    folder.mkdirs();

                String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

                // download the file
                outFile = new File(folder + "/" + fileName);
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(outFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Each read writes exactly count bytes, so the last partial chunk is not padded.
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // percentage is computed but not reported
                    long progress = (total * 100) / lenghtOfFile;
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                failed = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                failed = true;
            }
            finally
            {
                Utility.closeQuietly(output);
                Utility.closeQuietly(input);
            }

            if (failed)
            {
                if (outFile != null && outFile.exists())
                    outFile.delete();
                return "failed";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            if (unused != null)
            {
                mDownload.setVisibility(View.VISIBLE);
                Utility.showInfoDialog(PlayVideoActivity.this, "Download failed");
                return;
            }
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);

            // For example, ".../media/lesson.mp4" hides the button once MyClassBoard/lesson.mp4
            // exists.
            if (file.exists())
                mDownload.setVisibility(View.GONE);
            else
                mDownload.setVisibility(View.VISIBLE);

            Utility.showInfoDialog(PlayVideoActivity.this, "Downloaded to " + file.getAbsolutePath());
        }
    }

    @Override
    public void onExoPlayerError(String s)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity checks that some app handles the ACTION_VIEW Uri before startActivity.
        // This screen closes only when the video has been handed off.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(intent);
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Unable to view video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The remaining listener callbacks have empty bodies and take no action.
     */
    @Override
    public void onExoReady()
    {

    }

    @Override
    public void onExoEnded()
    {

    }

    @Override
    public void onExoIdle()
    {

    }

    @Override
    public void onExoBuffering()
    {

    }
}
