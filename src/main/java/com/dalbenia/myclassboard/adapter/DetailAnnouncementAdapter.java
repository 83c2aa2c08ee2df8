/*
 * Lists announcement attachments, downloads each one into MyClassBoard/Announcements on external
 * storage and then opens it. getView binds each FilePathModelClass to a recycled row, stores the
 * row's views back in the model, and picks the thumbnail: a plain type icon or image when the
 * local file exists, or a blurred one with a download icon when it does not. A tap reads the row
 * index from the view tag, then either opens the local file or starts a DownloadFileAsync, whose
 * onPostExecute swaps the thumbnail. The click handlers, showPdf and the task share selectedIndex,
 * heading and extension, so a tap must set these first.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.folioreader.FolioReader;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.utils.BlurTransformation;
import com.dalbenia.myclassboard.utils.ConvolutionMatrix;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DetailAnnouncementAdapter extends BaseAdapter {
    public static final String TAG = DetailAnnouncementAdapter.class.getName();
    public LayoutInflater inflater;
    Typeface fontMuseo;
    ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    /**
     * pos is the position of the latest bind. selectedIndex is the row of the latest tap, and each
     * new DownloadFileAsync copies it when it is built.
     */
    int pos, selectedIndex;
    DownloadFileAsync downlaodAsynck;
    public Context mContext;
    /**
     * heading and extension hold the parts of the local file name for the latest tap. showPdf and
     * a newly built task read them, and both getView and onPostExecute overwrite extension.
     */
    private String heading, extension, mExceptionString;
    private ConnectivityManager conMgr;

    public DetailAnnouncementAdapter(Context mContext, ArrayList<FilePathModelClass> mFilePathList) {
        this.mContext = mContext;
        this.mFilePathList = mFilePathList;
        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return mFilePathList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and id 0, so any code that needs a row's data reads mFilePathList by
        // index instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View rowView;
        pos = position;
        // A new row gets its view lookups and both click listeners only once. A recycled row
        // reuses the ViewHolder stored in its tag, and its listeners stay attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            rowView = inflater.inflate(R.layout.adapter_announcement, null);
            viewHolder.mDownloadImage = (ImageView) rowView.findViewById(R.id.download_iv);
            viewHolder.mImage = (ImageView) rowView.findViewById(R.id.image_thumbnail_iv);
            viewHolder.pBar = (ProgressBar) rowView.findViewById(R.id.cProgressBar);

            viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is created once per row view, so it cannot capture a position.
                    // It reads the index from the tag that every bind sets, and toString then
                    // parseInt turns the Integer tag back into an int.
                    int i = Integer.parseInt(v.getTag().toString().trim());
                    selectedIndex = i;
                    String filePath = mFilePathList.get(i).getFilePath();
                    Filename mFilename = new Filename(filePath, '/', '.');
                    extension = mFilename.extension();
                    heading = mFilename.filename();

                    // The local name keeps the text before the first dot and adds the extension.
                    // For example, the name "notes.v2" with extension "pdf" becomes "notes.pdf".
                    // This is the same rule getView, showPdf and the task use, so they all point
                    // at one file.
                    String name = heading;
                    if (name.contains(".")) {
                        int index = name.indexOf(".");
                        name = name.substring(0, index);
                    }
                    name = name + "." + extension;

                    File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/" + name);

                    if (file.exists()) {
                        // Epub files open in FolioReader. Every other type goes to showPdf, which
                        // relies on heading and extension having just been set above.
                        if (extension.equalsIgnoreCase("epub")) {
                            FolioReader folioReader = FolioReader.getInstance(mContext);
                            folioReader.openBook(file.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        // The views come from the model and not from the clicked row, so they are
                        // the ones the last bind stored for this item.
                        final ProgressBar pBar = mFilePathList.get(selectedIndex).getpBar();
                        ImageView imv = mFilePathList.get(selectedIndex).getDownloadImage();
                        imv.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);

                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A download starts only when there is an active network that is both
                        // available and connected. Otherwise the progress bar is hidden, the
                        // download icon comes back and a toast explains why.
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {

                            // The task copies selectedIndex, heading and extension when it is
                            // built, so it must be built after the lines above assign them.
                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(filePath);
                        } else {
                            pBar.setVisibility(View.GONE);
                            imv.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            viewHolder.mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works the same way as the thumbnail listener. This one handles a tap on the
                    // download icon.
                    int i = Integer.parseInt(v.getTag().toString().trim());
                    selectedIndex = i;
                    FilePathModelClass mFilePathModelClass = mFilePathList.get(i);
                    heading = mFilePathModelClass.getFileName();

                    String filePath = mFilePathModelClass.getFilePath();
                    Filename mFilename = new Filename(filePath, '/', '.');
                    extension = mFilename.extension();
                    heading = mFilename.filename();

                    String name = heading;
                    if (name.contains(".")) {
                        int index = name.indexOf(".");
                        name = name.substring(0, index);

                    }
                    name = name + "." + extension;

                    File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/" + name);

                    if (file.exists()) {
                        if (extension.equalsIgnoreCase("epub")) {

                            FolioReader folioReader = FolioReader.getInstance(mContext);
                            folioReader.openBook(file.getAbsolutePath());
                        } else {
                            showPdf();
                        }
                    } else {
                        final ProgressBar pBar = mFilePathList.get(selectedIndex).getpBar();
                        ImageView imv = mFilePathList.get(selectedIndex).getDownloadImage();
                        imv.setVisibility(View.GONE);
                        pBar.setVisibility(View.VISIBLE);

                        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr.getActiveNetworkInfo() != null
                                && conMgr.getActiveNetworkInfo().isAvailable()
                                && conMgr.getActiveNetworkInfo().isConnected()) {

                            downlaodAsynck = new DownloadFileAsync();
                            downlaodAsynck.execute(filePath);
                        } else {
                            pBar.setVisibility(View.GONE);
                            imv.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Stores the holder in the row so that later binds of a recycled row can skip
            // findViewById.
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // The tags are set on every bind, recycled rows included. The click listeners and the
        // download task read them to find the current item, and a task compares them with its own
        // index to spot a row that now shows something else.
        viewHolder.mImage.setTag(pos);
        viewHolder.mDownloadImage.setTag(pos);
        viewHolder.pBar.setTag(pos);

        FilePathModelClass mPathModel = mFilePathList.get(pos);
        // The model keeps the views that currently show it, so a click or a running download can
        // reach them later through mFilePathList. After recycling, these views may show another
        // item, which is why the task checks the tag first.
        mPathModel.setpBar(viewHolder.pBar);
        mPathModel.setDownloadImage(viewHolder.mDownloadImage);
        mPathModel.setImage(viewHolder.mImage);

        String filePath = mPathModel.getFilePath();
        Filename mFilename = new Filename(filePath, '/', '.');
        // This overwrites the shared extension field with the bound item's extension. A later tap
        // sets it again before showPdf runs.
        extension = mFilename.extension();

        // An item that is already marked downloaded skips the disk check. Known document types get
        // a static background icon, and any other type is loaded from its path by Picasso.
        if (mFilePathList.get(pos).isDownloaded()) {
            viewHolder.pBar.setVisibility(View.GONE);
            viewHolder.mDownloadImage.setVisibility(View.GONE);
            if (filePath != null) {
                if (extension.equalsIgnoreCase("pdf")) {
                    viewHolder.mImage.setBackgroundResource(R.drawable.ic_pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    viewHolder.mImage.setBackgroundResource(R.drawable.ic_epub);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    viewHolder.mImage.setBackgroundResource(R.drawable.ic_excel);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    viewHolder.mImage.setBackgroundResource(R.drawable.ic_doc);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    viewHolder.mImage.setBackgroundResource(R.drawable.ic_ppt);
                } else {
                    // The callbacks do nothing, so when a load fails the view keeps whatever it
                    // showed before.
                    Picasso.get().load(filePath).into(viewHolder.mImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });

                }
            }
        } else {
            String filename = mFilename.filename();

            if (filename.contains(".")) {
                int index = filename.indexOf(".");
                filename = filename.substring(0, index);
            }
            filename = filename + "." + extension;
            File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/" + filename);
            // The file is already on disk, for example from an earlier session. The item is marked
            // downloaded, so later binds take the branch above without checking the disk again.
            if (file.exists()) {
                mFilePathList.get(pos).setDownloaded(true);
                viewHolder.pBar.setVisibility(View.GONE);
                viewHolder.mDownloadImage.setVisibility(View.GONE);

                if (filePath != null) {
                    if (extension.equalsIgnoreCase("pdf")) {
                        viewHolder.mImage.setBackgroundResource(R.drawable.ic_pdf);
                    } else if (extension.equalsIgnoreCase("epub")) {
                        viewHolder.mImage.setBackgroundResource(R.drawable.ic_epub);
                    } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                        viewHolder.mImage.setBackgroundResource(R.drawable.ic_excel);
                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        viewHolder.mImage.setBackgroundResource(R.drawable.ic_doc);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                        viewHolder.mImage.setBackgroundResource(R.drawable.ic_ppt);
                    } else {
                        Picasso.get().load(filePath).into(viewHolder.mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                }
            } else {
                // Nothing is on disk. Both indicators are hidden first, and the download icon
                // comes back only when the item has a path.
                viewHolder.pBar.setVisibility(View.GONE);
                viewHolder.mDownloadImage.setVisibility(View.GONE);

                if (filePath != null) {

                    viewHolder.mDownloadImage.setVisibility(View.VISIBLE);

                    // Document types decode their icon and blur it with applyGaussianBlur, then
                    // set it as the image bitmap. onPostExecute clears that bitmap after a
                    // download so the background icon shows.
                    if (extension.equalsIgnoreCase("pdf")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_pdf);
                        Bitmap blurred = applyGaussianBlur(image);
                        viewHolder.mImage.setImageBitmap(blurred);

                    } else if (extension.equalsIgnoreCase("epub")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_epub);
                        Bitmap blurred = applyGaussianBlur(image);
                        viewHolder.mImage.setImageBitmap(blurred);

                    } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_excel);
                        Bitmap blurred = applyGaussianBlur(image);
                        viewHolder.mImage.setImageBitmap(blurred);

                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_doc);
                        Bitmap blurred = applyGaussianBlur(image);
                        viewHolder.mImage.setImageBitmap(blurred);
                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_ppt);
                        Bitmap blurred = applyGaussianBlur(image);
                        viewHolder.mImage.setImageBitmap(blurred);
                    } else {
                        // Other types are loaded from their path with a BlurTransformation, which
                        // marks them as not yet downloaded.
                        Picasso.get()
                                .load(filePath)
                                .transform(new BlurTransformation(mContext, 20))
                                .into(viewHolder.mImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                    }
                }
            }
        }

        return rowView;
    }

    /**
     * Builds a 3x3 kernel weighted 8 at the centre, 4 at the edges and 2 at the corners, sets
     * Factor to 64 and Offset to 0, and hands the kernel and the bitmap to
     * ConvolutionMatrix.computeConvolution3x3. It is static and reads no adapter state.
     */
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] GaussianBlurConfig = new double[][]{
                {2, 4, 2},
                {4, 8, 4},
                {2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    /**
     * Opens any non-epub local file in another app, whatever its type. It rebuilds the local name
     * from heading and extension, so a click handler must set both just before calling it.
     */
    public void showPdf() {
        try {
            String filename = heading;
            if (filename.contains(".")) {
                int index = filename.indexOf(".");
                filename = filename.substring(0, index);
            }
            filename = filename + "." + extension;

            File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/" + filename);

            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            // The MIME type is looked up from the extension alone. An extension that MimeTypeMap
            // does not know gives a null type.
            String mimeType = myMime.getMimeTypeFromExtension(extension);
            // The file is shared as a content URI from the app's own FileProvider authority. If
            // the file is outside the provider's configured paths, getUriForFile throws, and the
            // outer catch shows a toast.
            Uri uriName = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", uriName, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and the
            // read grant lets the viewer app open the content URI.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            newIntent.setDataAndType(uriName, mimeType);
            try {
                // When no installed app handles this type, startActivity throws and the two toasts
                // are shown instead.
                mContext.startActivity(newIntent);
            } catch (Exception e) {
                Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(mContext, "Please download the Docs supported App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Holds the three views of a row, and is stored as the row's tag.
     */
    public static class ViewHolder {
        ImageView mImage, mDownloadImage;
        ProgressBar pBar;

    }

    /**
     * Downloads one attachment. The task copies selectedIndex, heading and extension from the
     * adapter when it is created, so a later tap cannot change which row and name it uses.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        private final int mIndex = selectedIndex;
        private String mHeading = heading;
        private final String mExtension = extension;
        /**
         * Set by either catch block. The finally block uses it to delete a partial file, and
         * onPostExecute uses it to choose between restoring the download icon and showing the
         * final thumbnail.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {
                // The stream is read with a fixed 1024-byte buffer and written as it arrives.
                // getContentLength is the size the server reports, and the progress values are
                // computed from it.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();

                File folder = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/");
                // mkdirs creates the whole MyClassBoard/Announcements chain if any part of it is
                // missing.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The copied heading is rewritten to the local name here, the same way the click
                // handlers build the path they check.
                if (mHeading.contains(".")) {
                    int index = mHeading.indexOf(".");
                    mHeading = mHeading.substring(0, index);
                }
                mHeading = mHeading + "." + mExtension;

                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(folder + "/" + mHeading);

                byte data[] = new byte[1024];

                long total = 0;
                ProgressBar mProgressDialog;
                // The progress bar is the one the model holds when the download starts. The tag
                // check below finds out whether it still shows this item.
                mProgressDialog = mFilePathList.get(mIndex).getpBar();
                while ((count = input.read(data)) != -1) {
                    total = total + count;
                    // total is a long, so total * 100 cannot overflow before the division. For
                    // example, 512000 of 1024000 bytes gives 50, and the secondary progress runs 5
                    // points ahead at 55.
                    // A bar whose row was recycled for another item (its tag moved on) is left
                    // alone.
                    if (Integer.valueOf(mIndex).equals(mProgressDialog.getTag())) {
                        mProgressDialog.setProgress((int) ((total * 100) / lenghtOfFile));
                        mProgressDialog.setSecondaryProgress(((int) ((total * 100) / lenghtOfFile) + 5));
                    }
                    output.write(data, 0, count);
                }

                // The streams are flushed and closed on success as well as in finally, so the file
                // is complete before onPostExecute runs.
                output.flush();

                output.close();
                input.close();
                mExceptionString = "Download has completed";
            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
                mExceptionString = "File not found";

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            } finally {
                // Both streams are closed however the try ends. A partial file is deleted only
                // when output was opened, because by then mHeading already holds the rewritten
                // local name and the path is the one that was written.
                Utility.closeQuietly(output);
                Utility.closeQuietly(input);
                if (failed && output != null) {
                    new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/" + "Announcements/" + mHeading).delete();
                }
            }
            // The result is not used, because onPostExecute reads failed and the model instead.
            return null;

        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String unused) {
            // Runs on the UI thread once doInBackground returns, and swaps the blurred thumbnail
            // for the plain icon, or shows the download icon again when the download failed.
            FilePathModelClass model = mFilePathList.get(mIndex);
            ProgressBar pBar = model.getpBar();
            // When the row now shows another item, only this item's state is kept for its next
            // bind, and the row's views are left alone.
            if (!Integer.valueOf(mIndex).equals(pBar.getTag())) {
                if (!failed) model.setDownloaded(true);
                return;
            }
            pBar.setVisibility(View.GONE);
            if (failed) {
                model.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            model.setDownloaded(true);
            String filePath = model.getFilePath();
            Filename mFilename = new Filename(filePath, '/', '.');
            // Recomputes the shared extension field from this item's own path, since a later tap
            // or bind may have changed it while the download ran.
            extension = mFilename.extension();
            if (filePath != null) {
                ImageView imv = model.getImage();
                // Clears the blurred bitmap set during binding, so the plain background icon set
                // below can show through.
                imv.setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    imv.setBackgroundResource(R.drawable.ic_pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    imv.setBackgroundResource(R.drawable.ic_epub);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    imv.setBackgroundResource(R.drawable.ic_excel);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    imv.setBackgroundResource(R.drawable.ic_doc);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    imv.setBackgroundResource(R.drawable.ic_ppt);
                } else {
                    // Types other than documents are loaded from the path again, this time without
                    // the blur.
                    Picasso.get().load(filePath).into(imv);
                }
            }
        }
    }

}
