/*
 * Fetches the PDF at the intent's "URL" and shows it. onCreate reads the title, the URL and the
 * learning and download flags, and initializations then has PRDownloader save the file into app
 * storage as "myFile.pdf" and hands it to the PDFView when the download completes. A separate
 * toolbar action copies the same URL into a "MyClassBoard" folder through DownloadFileAsync. The
 * menu hides that action whenever a file with the URL's last path segment already exists there.
 * When IsLearning is set, onDestroy saves a file-view log with the subject, chapter, topic and
 * resource ids.
 */
package com.dalbenia.myclassboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.TransparentProgressDialog;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfViewActivity extends AppCompatActivity
{
    private Activity activity;
    PDFView mPDfView;
    Context context;
    TransparentProgressDialog mProgressbar;
    /**
     * Request code that onActivityResult must see before it passes a returned Uri to
     * showPdfFromUri.
     */
    private final int PDF_SELECTION_CODE = 99;
    ProgressBar mProgressBar;
    private MenuItem downloadItem;
    /**
     * The learning ids are read only when IsLearning is true; otherwise they keep "" and 0, and
     * onDestroy never logs them in that case.
     */
    private String subjectGUID = "";
    private boolean isLearning;
    private int chapterId;
    private int topicId;
    private int resourceId;
    private boolean allowDownload;
    /**
     * Shared by the viewer download, the menu check and DownloadFileAsync, which all take the
     * saved file name from the text after the last "/".
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        //Default Setup
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        //Application Resources
        context = getApplicationContext();
        activity = this;
        // Shown and dismissed only by DownloadFileAsync; the initial viewer fetch uses the inline
        // mProgressBar instead.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.progress_bar);  //Loading

        //Get Intent Extras
        String mTitle = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("URL");
        // The launching intent must carry extras, since the bundle is dereferenced without a null
        // check.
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

        //Toolbar
        getSupportActionBar().setTitle(mTitle);
        // The Up arrow this enables is handled in onOptionsItemSelected by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs after setContentView because it looks up views by id.
        initializations();
    }

    private void initializations()
    {
        mProgressBar = findViewById(R.id.progressBar);
        mPDfView = findViewById(R.id.pdfView);
        // PRDownloader is initialized before checkPdfAction starts a download in this same method,
        // so this order must stay.
        PRDownloader.initialize(context);

        //Check PDF Here
        checkPdfAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkPdfAction()
    {
        // Hidden again only in onDownloadComplete; onError shows just a toast.
        mProgressBar.setVisibility(View.VISIBLE);
        // Every document is fetched under the same fixed name in the directory chosen by
        // getRootDirPath.
        downloadPdfFromInternet(url, getRootDirPath(), "myFile.pdf");
    }

    private void downloadPdfFromInternet(String url, final String dirPath, final String fileName)
    {
        PRDownloader.download(url, dirPath, fileName)
                .build()
                .start(new OnDownloadListener()
                {
                    @Override
                    public void onDownloadComplete()
                    {
                        // The listener receives no file, so the path is rebuilt from the same
                        // dirPath and fileName that were passed to download.
                        File downloadFile = new File(dirPath, fileName);
                        mProgressBar.setVisibility(View.GONE);
                        showPdfFromFile(downloadFile);
                    }

                    @Override
                    public void onError(com.downloader.Error error)
                    {
                        Toast.makeText(context, "Error in viewing file", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String getRootDirPath()
    {
        // Uses the app-specific directory on the first external storage volume when it is mounted;
        // otherwise it uses internal app storage.
        if (Environment.MEDIA_MOUNTED.equals((Environment.getExternalStorageState())))
        {
            File file = ContextCompat.getExternalFilesDirs(context, null)[0];
            return file.getAbsolutePath();
        }
        else
        {
            return getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    private void showPdfFromUri(Uri uri)
    {
        // Reached only through onActivityResult, for a Uri returned by another activity.
        mPDfView.fromUri(uri).defaultPage(0).spacing(10).enableAnnotationRendering(true).load();
    }

    private void showPdfFromFile(File file)
    {
        // A null password supplies none; pages scroll vertically and double tap zooms.
        mPDfView.fromFile(file).password(null).defaultPage(0).enableSwipe(true)
                .swipeHorizontal(false).enableDoubletap(true).enableAnnotationRendering(true)
                .onPageError(new OnPageErrorListener()
                {
                    @Override
                    public void onPageError(int page, Throwable t)
                    {
                        Toast.makeText(context, "Error at page " + page, Toast.LENGTH_SHORT).show();
                    }
                }).load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a cancelled result or missing data leaves the current
        // document as it is.
        if (requestCode == PDF_SELECTION_CODE && resultCode == RESULT_OK && data != null)
        {
            showPdfFromUri(data.getData());
        }
    }

    @Override
    protected void onDestroy()
    {
        // Logged with a final argument of 1 on every destroy of a learning resource.
        if (isLearning)
            Utility.saveFileViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu always hides share; download shows only if allowDownload is true and no saved
        // copy exists. For example, ".../docs/notes.pdf" gives "notes.pdf", and the code checks
        // <download dir>/MyClassBoard/notes.pdf.
        getMenuInflater().inflate(R.menu.download_share_main, menu);
        downloadItem = menu.findItem(R.id.action_download);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(false);
        if (downloadItem != null)
        {
            if(allowDownload)
            {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);
                if (file.exists())
                    downloadItem.setVisible(false);
                else
                    downloadItem.setVisible(true);
            }
            else
                downloadItem.setVisible(false);
        }
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /**
     * Both download overloads run the same downloadFile, so a menu item or a View can start the
     * task.
     */
    public boolean download(MenuItem item)
    {
        downloadFile();
        return true;
    }

    public void download(View view)
    {
        downloadFile();
    }

    public void downloadFile()
    {
        // Checks connectivity before creating the task; without a connection only an info dialog
        // appears.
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
     * A non-static inner class, so it reads mProgressbar, downloadItem and getApplicationContext
     * from the enclosing activity.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String>
    {
        /**
         * The URL comes from the constructor; any arguments given to execute are not read.
         */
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

            try
            {
                URL url = new URL(imageUrl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // The same folder path that onCreateOptionsMenu checks, so a finished download
                // hides the menu item afterwards.
                File folder = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/");
                if (!folder.exists())
                    folder.mkdirs();

                String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

                // download the file
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(folder + "/" + fileName);

                // The loop writes exactly count bytes from each read, so a short final chunk is
                // not padded to 1024.
                byte data[] = new byte[1024];

                long total = 0;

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
                return imageUrl;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                Utility.closeQuietly(output);
                Utility.closeQuietly(input);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused)
        {
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            // Visibility is recomputed from the file's existence instead of being taken from the
            // task's result.
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            File file = new File(Utility.getDownloadStorageDir(getApplicationContext()) + "/MyClassBoard/" + fileName);

            if (unused == null)
            {
                file.delete();
                downloadItem.setVisible(true);
                Utility.showInfoDialog(PdfViewActivity.this, "Download failed");
                return;
            }

            if (file.exists())
                downloadItem.setVisible(false);
            else
                downloadItem.setVisible(true);

            Utility.showInfoDialog(PdfViewActivity.this, "Downloaded to " + file.getAbsolutePath());
        }
    }

    /**
     * Returns true without further action; the share item is hidden in onCreateOptionsMenu.
     */
    public boolean share(MenuItem item)
    {
        return true;
    }

}
