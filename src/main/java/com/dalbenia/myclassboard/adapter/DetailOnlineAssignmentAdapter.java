/*
 * Lists attached files, picks an icon for each from its extension, and opens or downloads a file
 * when its row is tapped. getView stores the row position as a tag on the card and on the download
 * icon. It also hands that row's progress bar, download icon and file icon to the
 * FilePathModelClass. downloadFiles reads the position back. pdf and epub files are kept under a
 * local MyClassBoard/<from> folder and opened from there when present; otherwise DownloadFileAsync
 * fetches them and then swaps in the plain icon. Other types open a viewer activity with the
 * remote URL.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.folioreader.FolioReader;
import com.dalbenia.myclassboard.activity.LearningAudioActivity;
import com.dalbenia.myclassboard.activity.LearningVideoWebViewActivity;
import com.dalbenia.myclassboard.activity.PdfViewActivity;
import com.dalbenia.myclassboard.activity.R;
import com.dalbenia.myclassboard.activity.ViewFileFromUrlActivity;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.ConvolutionMatrix;
import com.dalbenia.myclassboard.utils.Filename;
import com.dalbenia.myclassboard.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailOnlineAssignmentAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<FilePathModelClass> mFilePathList = new ArrayList<FilePathModelClass>();
    public LayoutInflater inflater;
    /**
     * Subfolder name under MyClassBoard for stored pdf and epub files. getView, downloadFiles,
     * DownloadFileAsync and showPdf each build the same path from it, so they must stay in step.
     */
    public String from;
    /**
     * Compared against ext.toLowerCase(), so only lower-case entries in these lists can match.
     */
    public List<String> imageExtensions, audioExtensions, videoExtensions;
    public Activity activity;
    /**
     * Overwritten with the current position on every getView call. downloadFiles uses its own
     * local copy parsed from the tapped view's tag.
     */
    public int pos;

    public DetailOnlineAssignmentAdapter(Context contxt, Activity activity, ArrayList<FilePathModelClass> filepathList, String from) {
        this.mContext = contxt;
        this.activity = activity;
        this.from = from;

        this.mFilePathList = filepathList;

        imageExtensions = Arrays.asList(Constants.imageExtensions);
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);

        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mFilePathList == null)
            return 0;
        return mFilePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The position stored as a tag is what lets the shared click handler find this row's
        // model. It is set again on every bind because rows are recycled.
        pos = position;
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_detail_diary, null);
            holder.mFileCV = (CardView) convertView.findViewById(R.id.cv_files);
            holder.mFileIcon = (ImageView) convertView.findViewById(R.id.img_file_icon);
            holder.mFileDownload = (ImageView) convertView.findViewById(R.id.img_file_download);
            holder.mFilePB = (ProgressBar) convertView.findViewById(R.id.pb_file);
            holder.mFileName = (TextView) convertView.findViewById(R.id.txv_file_name);

            holder.mFileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                } // end OnClick method
            });

            holder.mFileCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                } // end OnClick method
            });

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mFileDownload.setTag(pos);
        holder.mFileCV.setTag(pos);
        FilePathModelClass beenclass = mFilePathList.get(pos);
        String filePath = beenclass.getFilePath();
        // The extension comes from the file path, not from the file name. If getFileName gives
        // "notes" and ext is "pdf", fName becomes "notes.pdf". A name that already contains a dot
        // is kept as it is.
        Filename fileName = new Filename(filePath, '/', '.');
        String ext = fileName.extension();
        String fName = beenclass.getFileName();
        if (!fName.contains("."))
            fName = fName + "." + ext;

        // Clearing the icon first keeps a recycled row from showing the previous file's icon.
        // Extensions matched by no branch below stay blank.
        holder.mFileIcon.setImageResource(android.R.color.transparent);

        // The model keeps references to this row's views so downloadFiles and DownloadFileAsync
        // can later update the progress bar and icons.
        beenclass.setpBar(holder.mFilePB);
        beenclass.setDownloadImage(holder.mFileDownload);
        beenclass.setImage(holder.mFileIcon);

        String lfileName = beenclass.getDisplayFileName();
        if (lfileName != null && lfileName.length() > 0 && !lfileName.equalsIgnoreCase("null"))
            holder.mFileName.setText(lfileName);
        else
            holder.mFileName.setText(fName);

        // Both are hidden by default. Only the pdf and epub branches show the download icon, and
        // only when no local copy exists.
        holder.mFilePB.setVisibility(View.GONE);
        holder.mFileDownload.setVisibility(View.GONE);

        // Image files are loaded from their path with Glide; every other type gets a static
        // drawable.
        if (imageExtensions.contains(ext.toLowerCase())) {
            Glide.with(mContext).load(filePath).into(holder.mFileIcon);
        } else if (ext.equalsIgnoreCase("pdf")) {
            // With a local copy the plain pdf icon is shown. Without one, a blurred icon and the
            // download icon mark the file as not yet downloaded.
            File epubFile = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + fName);
            if (epubFile.exists()) {

                holder.mFileIcon.setImageResource(R.drawable.pdf_icon);

            } else {
                holder.mFileDownload.setVisibility(View.VISIBLE);
                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pdf_icon);

                if (icon != null) {
                    icon = applyGaussianBlur(icon);
                    holder.mFileIcon.setImageBitmap(icon);
                }
            }
        } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
            holder.mFileIcon.setImageResource(R.drawable.excel_icon);
        } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
            holder.mFileIcon.setImageResource(R.drawable.doc_icon);
        } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")) {
            holder.mFileIcon.setImageResource(R.drawable.ppt_icon);
        } else if (videoExtensions.contains(ext.toLowerCase())) {
            holder.mFileIcon.setImageResource(R.drawable.video_icon);
        } else if (audioExtensions.contains(ext.toLowerCase())) {
            holder.mFileIcon.setImageResource(R.drawable.audio_icon);

        } else if (ext.equalsIgnoreCase("epub")) {
            File epubFile = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + fName);
            if (epubFile.exists()) {
                holder.mFileIcon.setImageResource(R.drawable.epub);
            } else {
                holder.mFileDownload.setVisibility(View.VISIBLE);
                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.epub);
                if (icon != null) {
                    icon = applyGaussianBlur(icon);
                    holder.mFileIcon.setImageBitmap(icon);
                }
            }
        }

        return convertView;
    }

    /**
     * Handles taps on both the card and the download icon. The tag set in getView is parsed back
     * into a position, e.g. tag 3 selects mFilePathList.get(3).
     */
    public final void downloadFiles(View v) {
        int pos = Integer.parseInt(v.getTag().toString().trim());
        FilePathModelClass beenclass = mFilePathList.get(pos);
        String fName = beenclass.getFileName();
        String filePath = beenclass.getFilePath();
        Filename fileName = new Filename(filePath, '/', '.');
        String ext = fileName.extension();

        if (!fName.contains("."))
            fName = fName + "." + ext;

        // Only epub and pdf are kept on local storage. An existing epub opens in FolioReader, and
        // an existing pdf goes through showPdf.
        if (ext.equalsIgnoreCase("epub") || ext.equalsIgnoreCase("pdf")) {
            File pdfFileEPub = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + fName);
            if (pdfFileEPub.exists()) {
                if (ext.equalsIgnoreCase("epub")) {
                    FolioReader folioReader = FolioReader.get();
                    folioReader.openBook(pdfFileEPub.getAbsolutePath());
                } else {
                    showPdf(beenclass);
                }
            } else {
                // Swaps the download icon for the progress bar, then starts the background
                // download only when a network connection is reported.
                ProgressBar pBar = beenclass.getpBar();
                beenclass.getDownloadImage().setVisibility(View.GONE);
                pBar.setVisibility(View.VISIBLE);
                if (Utility.hasNetworkConnection(mContext)) {
                    new DownloadFileAsync(beenclass).execute();
                } else {
                    pBar.setVisibility(View.GONE);
                    beenclass.getDownloadImage().setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // For the remaining types, a non-empty display name, if present, replaces the file
            // name as the viewer's title.
            String lfileName = beenclass.getDisplayFileName();
            if (lfileName != null && !lfileName.equalsIgnoreCase("null") && lfileName.length() > 0)
                fName = lfileName;

            Intent iDownload;
            // Audio and video extensions get their own player activities. Anything else, such as
            // doc or xls, opens in ViewFileFromUrlActivity with the remote URL.
            if (ext.equalsIgnoreCase("pdf"))
                iDownload = new Intent(mContext, PdfViewActivity.class);
            else if (audioExtensions.contains(ext.toLowerCase()))
                iDownload = new Intent(mContext, LearningAudioActivity.class);
            else if (videoExtensions.contains(ext.toLowerCase()))
                iDownload = new Intent(mContext, LearningVideoWebViewActivity.class);
            else
                iDownload = new Intent(mContext, ViewFileFromUrlActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
            // context.
            iDownload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iDownload.putExtra("Title", fName);
            iDownload.putExtra("URL", filePath);
            iDownload.putExtra("AllowDownload", true);
            mContext.startActivity(iDownload);
        }
    }

    public static class ViewHolder {
        public CardView mFileCV;
        public ImageView mFileIcon, mFileDownload;
        public ProgressBar mFilePB;
        public TextView mFileName;
    }

    /**
     * Applies a Gaussian blur effect to the given image.
     *
     * @param image the image to blur
     * @return the blurred image
     */
    public static Bitmap applyGaussianBlur(Bitmap image) {
        // A 3x3 kernel weighted toward the centre pixel. It is applied to the pdf and epub icons
        // to mark files that are not yet downloaded.
        double GaussianBlurConfig[][] =
                {
                        {2, 4, 2},
                        {4, 8, 4},
                        {2, 4, 2}
                };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        // Factor and Offset are set on the matrix before computeConvolution3x3 reads it. Callers
        // replace their icon with the returned Bitmap.
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(image, convMatrix);
    }

    /**
     * Downloads one model's file on a background thread into the same local path that getView and
     * downloadFiles check, then updates that model's views. Arguments passed to execute are
     * ignored; the URL comes from the model.
     */
    public class DownloadFileAsync extends AsyncTask<String, String, String> {
        public FilePathModelClass beenclass;

        public DownloadFileAsync(FilePathModelClass beenclass) {
            this.beenclass = beenclass;
        }

        @Override
        public String doInBackground(String... aurl) {
            try {
                try {
                    URL url = new URL(beenclass.getFilePath());
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    int lenghtOfFile = conection.getContentLength();
                    // The folder, including any missing parents, is created on the first download.
                    File mFolder = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/");
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    String fName = beenclass.getFileName();
                    String ext = new Filename(beenclass.getFilePath(), '/', '.').extension();
                    if (!fName.contains("."))
                        fName = fName + "." + ext;
                    File outFile = new File(mFolder, fName);
                    // Comparing canonical paths rejects a file name that would resolve outside the
                    // folder, e.g. one containing "../". Such a download ends early and returns
                    // null.
                    String folderPath = mFolder.getCanonicalPath() + File.separator;
                    if (!outFile.getCanonicalPath().startsWith(folderPath)) {
                        return null;
                    }
                    // A second stream is opened from the URL for the file body. The connection
                    // above is used here only for the content length that drives progress.
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(outFile)) {
                        byte data[] = new byte[1024];

                        long total = 0;
                        int count;

                        ProgressBar pBar = beenclass.getpBar();
                        // The file is read 1 KB at a time. Progress is the percentage of bytes read so
                        // far, e.g. 512000 of 1024000 bytes gives 50. The secondary bar runs 5 ahead.
                        // total is a long, so total * 100 does not overflow int on large files.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            int progress = (int) ((total * 100) / lenghtOfFile);
                            pBar.setProgress(progress);
                            pBar.setSecondaryProgress(progress + 5);
                            output.write(data, 0, count);
                        }

                        output.flush();

                        output.close();
                        input.close();
                        return outFile.getAbsolutePath();
                    } catch (Exception e) {
                        outFile.delete();
                        throw e;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            beenclass.getpBar().setVisibility(View.GONE);
            if (file_url == null) {
                beenclass.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            beenclass.setDownloaded(true);
            String filePath = beenclass.getFilePath();
            Filename fileName = new Filename(filePath, '/', '.');
            String ext = fileName.extension();

            if (filePath != null) {
                beenclass.getImage().setImageResource(android.R.color.transparent);

                // Any extension other than pdf gets the epub icon, since only pdf and epub files
                // are downloaded by this task.
                if (ext.equalsIgnoreCase("pdf")) {
                    beenclass.getImage().setImageResource(R.drawable.pdf_icon);
                } else {
                    beenclass.getImage().setImageResource(R.drawable.epub);
                }
            }
        }
    }

    public void showPdf(FilePathModelClass beenclass) {
        try {
            String fName = beenclass.getFileName();
            String filePath = beenclass.getFilePath();
            Filename fileName = new Filename(filePath, '/', '.');
            String ext = fileName.extension();
            if (!fName.contains("."))
                fName = fName + "." + ext;

            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + fName);

            if (ext.equalsIgnoreCase("AVI") || ext.equalsIgnoreCase("MP4") || ext.equalsIgnoreCase("M4P") || ext.equalsIgnoreCase("M4V") || ext.equalsIgnoreCase("WMV") || ext.equalsIgnoreCase("MOV") || ext.equalsIgnoreCase("WEBM") || ext.equalsIgnoreCase("MPG") || ext.equalsIgnoreCase("MP2") || ext.equalsIgnoreCase("MPEG") || ext.equalsIgnoreCase("MPE") || ext.equalsIgnoreCase("MPV") || ext.equalsIgnoreCase("OGG") || ext.equalsIgnoreCase("FLV") || ext.equalsIgnoreCase("3G2")) {
                Uri videoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(videoURI, "video/*");
                mContext.startActivity(intent);
            } else {
                MimeTypeMap map = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = map.getMimeTypeFromExtension(ext);
                Uri attachmentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", attachmentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(attachmentUri, type);
                // If no installed app handles the type, two toasts explain this. The outer catch
                // covers other failures, such as FileProvider refusing the file, with a single
                // toast.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the file support App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }


}
