/*
 * Shows a list of handbook entries, each with a title, a date, an optional HTML description and
 * two strips of attachment tiles built from FilePathModelClass lists. onBindViewHolder fills each
 * row and calls displayListItem once per attachment. That method picks a video, image or generic
 * file tile from the file extension, stores the tile's views back on the attachment's model, and
 * tags every clickable view with the attachment's index. A click reads that tag back: video tiles
 * start an inline ExoPlayer, and other tiles go to downloadFiles, which either opens an existing
 * copy under MyClassBoard/HandBook on external storage or starts DownloadFileAsync to fetch it.
 * The adapter fields heading, extension, selectedIndex and mExceptionString are shared between
 * these steps, so downloadFiles must set heading and extension before showPdf reads them.
 */
package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.folioreader.FolioReader;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FilePathModelClass;
import com.dalbenia.myclassboard.model.HandBookDetailsModel;
import com.dalbenia.myclassboard.utils.Constants;
import com.dalbenia.myclassboard.utils.Filename;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Keeps the list reference given to the constructor rather than a copy, so getItemCount and
 * onBindViewHolder read whatever that list holds at the time they run.
 */
public class HandBookRecyclerAdapter extends RecyclerView.Adapter<HandBookRecyclerAdapter.DiaryViewHolder> {

    private static final String TAG = HandBookRecyclerAdapter.class.getName();
    /**
     * The empty list is replaced by the constructor's argument.
     */
    ArrayList<HandBookDetailsModel> handBookList = new ArrayList<>();

    Context mContext;
    Activity activity;
    /**
     * Loaded once in the constructor and applied by each DiaryViewHolder, which as an inner class
     * reads it directly.
     */
    Typeface mLatoFont;

    private ConnectivityManager conMgr;
    /**
     * Index of the attachment that displayListItem is building. It becomes the tag of every
     * clickable view in that tile and is overwritten on each call.
     */
    int pos;

    public HandBookRecyclerAdapter(Context context, Activity activityInstance, ArrayList<HandBookDetailsModel> list) {
        mContext = context;
        activity = activityInstance;
        handBookList = list;

        // The font asset is read here once rather than once per row.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the item RecyclerView layout params without attaching
        // it; RecyclerView attaches the item itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.handbook_recycler_item, parent, false);
        DiaryViewHolder holder = new DiaryViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        HandBookDetailsModel holderModel = handBookList.get(position);

        // Title and date may carry HTML markup, so they are rendered through Html.fromHtml.
        holder.mSubject.setText(Html.fromHtml(holderModel.getHandBookName()));
        holder.mDate.setText(Html.fromHtml(holderModel.getHandBookDate()));

        String desc = holderModel.getHandBookDesc();
        // Makes links in the HTML description respond to taps.
        holder.mDesc.setMovementMethod(LinkMovementMethod.getInstance());

        // The literal text "null" counts as no description, like null or empty. With no
        // description the box is still shown, headed Attachments, when either list has entries.
        // Only when both lists are null or empty is it hidden.
        if (desc != null && desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
            holder.mDescLL.setVisibility(View.VISIBLE);
            holder.mDescHeading.setText("Description");
            holder.mDesc.setText(Html.fromHtml(desc));
        } else {
            if ((holderModel.getFileList() != null && holderModel.getFileList().size() > 0) ||
                    (holderModel.getVideoOrImgList() != null && holderModel.getVideoOrImgList().size() > 0)) {
                holder.mDesc.setText("");
                holder.mDescHeading.setText("Attachments");
                holder.mDescLL.setVisibility(View.VISIBLE);
            } else {
                holder.mDescLL.setVisibility(View.GONE);
            }
        }

        // Holders are recycled, so child views from the row's previous binding are removed first;
        // otherwise tiles from an earlier entry would pile up under this one.
        holder.mListViewFilePath.removeAllViews();
        // The null check sits in the loop condition, so a null list adds no tiles.
        for (int i = 0; holderModel.getFileList() != null && i < holderModel.getFileList().size(); i++) {
            // Inflated without a parent; the tile gets its layout params when it is added to the
            // LinearLayout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.file_listitem, null);
            View listItem = displayListItem(view, holderModel.getFileList(), i);
            holder.mListViewFilePath.addView(listItem);
        }

        holder.mVideoOrImgListView.removeAllViews();
        // Same as above for the video and image list. Tags in these tiles index into this list,
        // not the file list.
        for (int i = 0; holderModel.getVideoOrImgList() != null && i < holderModel.getVideoOrImgList().size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.file_listitem, null);
            View listItem = displayListItem(view, holderModel.getVideoOrImgList(), i);
            holder.mVideoOrImgListView.addView(listItem);
        }
    }

    @Override
    public int getItemCount() {
        return handBookList.size();
    }

    /**
     * Builds one tile in view for the attachment at position and returns it. All three cards are
     * hidden first and then one is shown: the video card for the twelve video extensions listed,
     * the image card for png, jpg, jpeg, heic and heif, and the file card for every other
     * extension. The tile's progress bar, download icon and image, plus the video and player views
     * for videos, are saved on the model so that click handlers and DownloadFileAsync can reach
     * them later.
     */
    private View displayListItem(View view, final ArrayList<FilePathModelClass> filepathList, int position) {
        pos = position;
        /* init the item view's */
        CardView cardFile = (CardView) view.findViewById(R.id.card_file);
        CardView cardImage = (CardView) view.findViewById(R.id.card_perview);
        CardView cardVideo = (CardView) view.findViewById(R.id.card_view_video_file);
        ImageView fileImage = (ImageView) view.findViewById(R.id.image_view_file);
        ImageView download = (ImageView) view.findViewById(R.id.imgDownloadFile);
        ImageView fileImageView = (ImageView) view.findViewById(R.id.imgView);
        ImageView mImgDownload = (ImageView) view.findViewById(R.id.imgDownload);
        ImageView videoViewImage = (ImageView) view.findViewById(R.id.imageView_streamImage);
        ImageView videoDownload = (ImageView) view.findViewById(R.id.imgDownloadVideo);
        ProgressBar pBarFile = (ProgressBar) view.findViewById(R.id.pb);
        ProgressBar pBarImage = (ProgressBar) view.findViewById(R.id.pb1);
        TextView textViewUrl = (TextView) view.findViewById(R.id.txtViewFile);
        VideoView videoView = (VideoView) view.findViewById(R.id.videoview);
        SimpleExoPlayerView mPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.player_view);

        // All four download-style handlers share downloadFiles; the clicked view's tag, set below,
        // tells it which attachment was tapped.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        mImgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        cardFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFiles(v, filepathList);
            }
        });
        // Only one inline player runs per list. Every entry that has a player view gets its player
        // released and its thumbnail and play icon shown again. Only video rows ever get a player
        // view, set below.
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilePathModelClass filePathModelClass : filepathList) {
                    if (filePathModelClass.getPlayerView() != null) {
                        if (filePathModelClass.getPlayerView().getPlayer() != null) {
                            ((SimpleExoPlayer) filePathModelClass.getPlayerView().getPlayer()).release();
                            filePathModelClass.getPlayerView().setPlayer(null);
                        }
                        filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                        filePathModelClass.getImage().setVisibility(View.VISIBLE);
                        filePathModelClass.getVideoView().setVisibility(View.GONE);
                        filePathModelClass.getPlayerView().setVisibility(View.GONE);
                    }
                }
                // The tag set below holds the attachment's index, so its string form parses back
                // to that index; for example, tag 2 selects filepathList.get(2).
                int videoPos = Integer.parseInt(v.getTag().toString().trim());
                FilePathModelClass filePathModelClass = filepathList.get(videoPos);

                // The thumbnail and play icon give way to the player view. The VideoView stays
                // hidden and takes no part in playback.
                String filePathVideo = filePathModelClass.getFilePath();
                filePathModelClass.getDownloadImage().setVisibility(View.GONE);
                filePathModelClass.getImage().setVisibility(View.GONE);
                filePathModelClass.getVideoView().setVisibility(View.GONE);
                filePathModelClass.getPlayerView().setVisibility(View.VISIBLE);
                //intialize to player and mPlayerView
                BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // Adaptive track selection uses the bandwidth meter to choose stream quality.
                TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
                //if url is not null play the file
                if (filePathVideo != null) {
                    String url = filePathVideo;
                    // The user agent string is built from the app_name string resource of the
                    // folioreader library.
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                            Util.getUserAgent(mContext, mContext.getResources().getString(com.folioreader.R.string.app_name)));
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    Uri uri = Uri.parse(url);
                    // ExtractorMediaSource reads a plain media file straight from the URL. The
                    // null handler and listener mean no load events are reported.
                    MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
                    // The player is attached to the view before prepare, so frames show as soon as
                    // they arrive. A new player is built on each click; the loop above releases
                    // the earlier one.
                    filePathModelClass.getPlayerView().setPlayer(player);
                    player.prepare(mediaSource);
                    // REPEAT_MODE_ONE loops the clip, and setPlayWhenReady starts playback without
                    // another tap.
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                    player.setPlayWhenReady(true);
                }
            }
        });

        // Every clickable view carries the same index, so any of them leads to the same
        // attachment.
        cardImage.setTag(pos);
        download.setTag(pos);
        mImgDownload.setTag(pos);
        cardFile.setTag(pos);
        videoDownload.setTag(pos);
        videoView.setTag(pos);
        cardVideo.setTag(pos);
        final FilePathModelClass filePathModelClass = filepathList.get(pos);
        String filePath = filePathModelClass.getFilePath();
        // The extension comes from the URL path and goes into the shared extension field, which
        // downloadFiles and onPostExecute later overwrite and showPdf reads.
        Filename fileNameObject = new Filename(filePath, '/', '.');
        extension = fileNameObject.extension();

        // The local name is the attachment's file name, with the URL's extension added when the
        // name has no dot. For example, name "Timetable" and path ".../tt.pdf" give
        // "Timetable.pdf", stored as MyClassBoard/HandBook/Timetable.pdf. downloadFiles applies
        // the same rule, so both methods point at one file.
        heading = filePathModelClass.getFileName();
        String fileName = heading;
        if (!fileName.contains("."))
            fileName = heading + "." + extension;
        final File mFileTo = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/HandBook/" + fileName);

        // Images are cleared and all three cards hidden, so only the card chosen by the branch
        // below ends up visible.
        fileImageView.setImageResource(android.R.color.transparent);
        fileImage.setImageResource(android.R.color.transparent);
        cardFile.setVisibility(View.GONE);
        cardImage.setVisibility(View.GONE);
        cardVideo.setVisibility(View.GONE);

        // Only these extensions get the inline player. AVI, M4P, FLV and 3G2 fall through to the
        // file card with a video icon.
        if (extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") ||
                extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") ||
                extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("MKV")) {
            cardVideo.setVisibility(View.VISIBLE);
            // Storing these views on the model lets the play handler reset the tiles of other
            // attachments in the same list.
            filePathModelClass.setDownloadImage(videoDownload);
            filePathModelClass.setImage(videoViewImage);
            filePathModelClass.setVideoView(videoView);
            filePathModelClass.setPlayerView(mPlayerView);
            videoViewImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.GONE);
            videoDownload.setVisibility(View.VISIBLE);
            // Throwables raised while the thumbnail load starts are printed and ignored, so the
            // tile still binds with its play icon.
            try {
                RequestOptions options = new RequestOptions();
                // frame takes microseconds, so the thumbnail is the frame about five seconds into
                // the video.
                options.frame(5000000);
                Glide.with(mContext)
                        .load(filePath)
                        .apply(options)
                        .into(videoViewImage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
            cardImage.setVisibility(View.VISIBLE);
            filePathModelClass.setpBar(pBarImage);
            filePathModelClass.setDownloadImage(mImgDownload);
            filePathModelClass.setImage(fileImageView);
            // An existing local copy hides the download icon, but the picture itself is still
            // loaded from the remote path.
            if (mFileTo.exists()) {
                pBarImage.setVisibility(View.GONE);
                mImgDownload.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(filePath)
                        .into(fileImageView);
            } else {
                pBarImage.setVisibility(View.GONE);
                mImgDownload.setVisibility(View.VISIBLE);
                // With no local copy the download icon stays visible, and the listener shows it
                // again once the image is ready. Returning false from both callbacks leaves
                // Glide's own handling in place, so the drawable is still set on the view.
                Glide.with(mContext)
                        .load(filePath)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mImgDownload.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(fileImageView);
            }
        } else {
            cardFile.setVisibility(View.VISIBLE);
            filePathModelClass.setpBar(pBarFile);
            filePathModelClass.setDownloadImage(download);
            filePathModelClass.setImage(fileImage);

            // The display name is preferred. When it is null, empty or the literal "null", the
            // local file name computed above is shown instead.
            String textFromUrl = filePathModelClass.getDisplayFileName();
            if (textFromUrl != null && textFromUrl.length() > 0 && !textFromUrl.equalsIgnoreCase("null")) {
                textViewUrl.setText(textFromUrl);
            } else
                textViewUrl.setText(fileName);

            Bitmap bmp = null;
            // With a local copy, the type icon is set as the background and the download icon is
            // hidden. Without one, the icon is decoded, blurred and set as the image. For any
            // extension not listed below, no icon is set in either case.
            if (mFileTo.exists()) {
                pBarFile.setVisibility(View.GONE);
                download.setVisibility(View.GONE);

                if (extension.equalsIgnoreCase("pdf")) {
                    fileImage.setBackgroundResource(R.drawable.pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    fileImage.setBackgroundResource(R.drawable.epub);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    fileImage.setBackgroundResource(R.drawable.xls);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    fileImage.setBackgroundResource(R.drawable.doc);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    fileImage.setBackgroundResource(R.drawable.ppt);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {
                    fileImage.setBackgroundResource(R.drawable.video);
                }
            } else {
                pBarFile.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);

                if (extension.equalsIgnoreCase("pdf")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.epub);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xls);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.doc);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ppt);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") ||
                        extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.video);
                }

                // bmp stays null for unlisted extensions, which leaves the image cleared.
                if (bmp != null) {
                    // The decoded icon passes through Constants.applyGaussianBlur before display.
                    fileImage.setImageBitmap(Constants.applyGaussianBlur(bmp));
                }
            }
        }
        return view;
    }

    /**
     * Inner rather than static so its constructor can read the adapter's mLatoFont. View lookups
     * and typefaces are done once per holder, not on every bind.
     */
    class DiaryViewHolder extends RecyclerView.ViewHolder {
        TextView mSubject, mDate, mDescHeading, mDesc;
        LinearLayout mListViewFilePath;
        LinearLayout mVideoOrImgListView;
        RelativeLayout mDescLL;

        public DiaryViewHolder(View itemView) {
            super(itemView);

            mSubject = itemView.findViewById(R.id.txtSub);
            mDate = itemView.findViewById(R.id.txtDate);
            mDescHeading = itemView.findViewById(R.id.descHeading);
            mDesc = itemView.findViewById(R.id.txtDescription);
            mDescLL = itemView.findViewById(R.id.descLL);
            mListViewFilePath = itemView.findViewById(R.id.linearLayoutUrl);
            mVideoOrImgListView = itemView.findViewById(R.id.linearLayoutVideoOrImage);

            // The subject uses the bold style of the same font as the other three text views.
            mSubject.setTypeface(mLatoFont, Typeface.BOLD);
            mDescHeading.setTypeface(mLatoFont);
            mDesc.setTypeface(mLatoFont);
            mDate.setTypeface(mLatoFont);
        }
    }

    /**
     * Written in doInBackground and shown as a toast by onPostExecute when the download returns
     * null.
     */
    private String mExceptionString;
    /**
     * Last extension worked out by displayListItem, downloadFiles or onPostExecute. showPdf reads
     * it, so downloadFiles sets it just before calling showPdf.
     */
    private String extension;
    /**
     * File name used to build the local path. downloadFiles adds the extension when the name has
     * no dot, and DownloadFileAsync copies the value when it is created.
     */
    private String heading;

    /**
     * Handles a tap on a non-video tile. It finds the attachment through the view's tag, builds
     * the local path, refuses names that leave the handbook folder, and then opens an existing
     * copy or starts a download.
     */
    private void downloadFiles(View v, final ArrayList<FilePathModelClass> filepathList) {
        // Tags are set by displayListItem from pos, so this is the attachment's index in
        // filepathList.
        int position = Integer.parseInt(v.getTag().toString().trim());
        // DownloadFileAsync takes a copy of this field when it is created, both for the progress
        // bar and in onPostExecute.
        selectedIndex = position;
        final FilePathModelClass filePathModelClass = filepathList.get(position);
        // For example, name "Timetable" with a ".pdf" URL becomes "Timetable.pdf", the same name
        // displayListItem used when it checked for a local copy.
        heading = filePathModelClass.getFileName();
        String filePath = filePathModelClass.getFilePath();
        Filename fileNameObject = new Filename(filePath, '/', '.');
        extension = fileNameObject.extension();

        if (!heading.contains("."))
            heading = heading + "." + extension;
        final File mFileTo = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/HandBook/" + heading);
        // Names such as "../x.pdf" resolve outside the folder and are refused before any file is
        // opened or downloaded.
        if (!isInHandBookFolder(mFileTo)) {
            Toast.makeText(mContext, "File not found", Toast.LENGTH_SHORT).show();
            return;
        }

        // An existing copy is opened at once: EPUB files in FolioReader, and every other type
        // through showPdf, which depends on heading and extension as set above.
        if (mFileTo.exists()) {
            if (extension.equalsIgnoreCase("epub")) {
                FolioReader.getInstance(mContext)
                        .openBook(mFileTo.getAbsolutePath());
            } else {
                showPdf();
            }
        } else {
            // The progress bar replaces the download icon before the network check. Both are
            // swapped back if there is no connection.
            ProgressBar pBar = filepathList.get(selectedIndex).getpBar();
            filepathList.get(selectedIndex).getDownloadImage().setVisibility(View.GONE);
            pBar.setVisibility(View.VISIBLE);

            // getActiveNetworkInfo returns null when no network is active, so it is checked before
            // isAvailable and isConnected are called.
            conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                // A new task is created on each tap, and this field keeps only the latest one. The
                // task copies heading and selectedIndex when it is constructed, so both must be
                // set above first.
                downlaodAsynck = new DownloadFileAsync(filepathList);
                downlaodAsynck.execute(filePath);
            } else {
                pBar.setVisibility(View.GONE);
                filepathList.get(selectedIndex).getDownloadImage().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links, so the check applies to the real
     * location. The base path plus a separator must be a prefix: with base
     * /s/MyClassBoard/HandBook, /s/MyClassBoard/HandBook/a.pdf passes, while
     * /s/MyClassBoard/HandBookX/a.pdf and the folder itself fail. An IOException counts as outside
     * the folder.
     */
    private static boolean isInHandBookFolder(File target) {
        try {
            File base = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/HandBook/").getCanonicalFile();
            return target.getCanonicalPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Index of the attachment most recently tapped for download. downloadFiles sets it before it
     * creates a DownloadFileAsync.
     */
    int selectedIndex;
    /**
     * Holds the most recently started download task.
     */
    DownloadFileAsync downlaodAsynck;

    /**
     * Downloads values[0] into the handbook folder under the copied name. It returns that name on
     * success and null on any failure, and onPostExecute uses the result either to restore the
     * tile or to mark the model downloaded and show its type icon.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Replaced in the constructor by the list whose models hold this tile's views.
         */
        private ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
        // Copied when the task is created, so later clicks cannot change them.
        private final String mHeading = heading;
        private final int mIndex = selectedIndex;
        /**
         * Null until the target passes the folder check, so a failure before that point deletes
         * nothing.
         */
        private File mTarget;

        DownloadFileAsync(ArrayList<FilePathModelClass> list) {
            mFilePathList = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {
            try {
                try {
                    // values[0] is the attachment URL passed to execute by downloadFiles.
                    URL url = new URL(values[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // getContentLength returns -1 when the server sends no length, and the check
                    // below then skips every progress update.
                    int lenghtOfFile = connection.getContentLength();

                    // download the file
                    File file = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/HandBook/");
                    // mkdirs creates both MyClassBoard and HandBook if they are missing.
                    if (!file.exists())
                        file.mkdirs();
                    File target = new File(file, mHeading);
                    // The name is copied when the task is created, and the folder check is
                    // repeated here against that name.
                    if (!isInHandBookFolder(target)) {
                        mExceptionString = "File not found";
                        return null;
                    }
                    mTarget = target;
                    // The URL is opened a second time with openStream to read the body. The
                    // resource block closes both streams even when a read or write throws.
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(target)) {

                    // Data is copied in 1 KB chunks.
                    byte data[] = new byte[1024];

                    long total = 0;
                    // The bar is taken from the model at the copied index, so it belongs to the
                    // tile tapped when this task was created.
                    ProgressBar bar = mFilePathList.get(mIndex).getpBar();
                    int count;
                    while (((count = input.read(data)) != -1)) {
                        total += count;
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 does not overflow for large files.
                            // For example, 512 of 2048 bytes gives 25, and the secondary mark of
                            // 30 runs five points ahead, which can pass 100 near the end.
                            int progress = (int) ((total * 100) / lenghtOfFile);
                            bar.setProgress(progress);
                            int secondaryProgress = progress + 5;
                            bar.setSecondaryProgress(secondaryProgress);
                        }
                        output.write(data, 0, count);
                    }

                    // The resource block closes the streams again on exit; closing an already
                    // closed stream has no further effect.
                    output.flush();
                    output.close();
                    input.close();
                    }

                    mExceptionString = "Download has completed";
                    // Returning the copied name is how onPostExecute learns the download
                    // succeeded.
                    return mHeading;
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException from the connection or stream gets its own message
                    // and then falls through to the cleanup below.
                    e.printStackTrace();
                    mExceptionString = "File not found";
                }
            } catch (final Exception e) {
                // Any other failure, such as a malformed URL or an I/O error, is reported as a
                // failed download.
                e.printStackTrace();
                mExceptionString = "Download failed";
            }

            // A failed download leaves no partial file behind.
            if (mTarget != null) {
                mTarget.delete();
            }
            // Null tells onPostExecute to restore the download icon and show mExceptionString.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... updateString) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. It uses the index copied at creation.
            FilePathModelClass filePathModelClass = mFilePathList.get(mIndex);
            // The progress bar is hidden whether the download succeeded or failed.
            filePathModelClass.getpBar().setVisibility(View.GONE);
            // On failure the tile goes back to its download icon, and the message chosen in
            // doInBackground is shown.
            if (result == null) {
                filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                Toast.makeText(mContext, mExceptionString, Toast.LENGTH_SHORT).show();
                return;
            }
            // Records on the model that this attachment is now stored locally.
            filePathModelClass.setDownloaded(true);
            String filePath = filePathModelClass.getFilePath();
            Filename filename = new Filename(filePath, '/', '.');
            // Recomputes the shared extension field from this attachment's path, replacing
            // whatever value a later tap may have left there.
            extension = filename.extension();
            if (filePath != null) {
                // The type icon is set as the image, replacing the blurred bitmap shown before the
                // download. Image types are reloaded through Glide from the remote path.
                filePathModelClass.getImage().setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.pdf);
                } else if (extension.equalsIgnoreCase("epub")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.epub);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.xls);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.doc);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.ppt);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") ||
                        extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") ||
                        extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                        extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                        extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                        extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                        extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                        extension.equalsIgnoreCase("3G2")) {
                    filePathModelClass.getImage().setImageResource(R.drawable.video);
                } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpeg")
                        || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                    Glide.with(mContext).load(filePath).into(filePathModelClass.getImage());
                }
            }
        }
    }

    /**
     * Opens the local copy in another app, using heading and extension as last set by
     * downloadFiles. It handles every type downloadFiles passes to it, not only PDF.
     */
    public void showPdf() {
        try {
            String fileNameNew = heading;

            // After downloadFiles the name already contains a dot, so the extension is added here
            // only for a name that still lacks one.
            if (!fileNameNew.contains(".")) {
                fileNameNew = heading + "." + extension;
            }

            final File mFileNew = new File(Environment.getExternalStorageDirectory() + "/MyClassBoard/HandBook/" + fileNameNew);
            // The same folder check as downloadFiles, applied to the name rebuilt here.
            if (!isInHandBookFolder(mFileNew)) {
                Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
                return;
            }
            // This list also covers AVI, M4P, FLV and 3G2, which were shown on the file card but
            // still open as video.
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") ||
                    extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") ||
                    extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                    extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") ||
                    extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                    extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                    extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                    extension.equalsIgnoreCase("3G2")) {

                // FileProvider turns the file into a content URI under the authority "<package
                // name>.fileprovider", and the read-grant flag lets the receiving app open it.
                final Uri videoUri = FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + ".fileprovider", mFileNew);
                Intent mediaCall = new Intent(Intent.ACTION_VIEW, videoUri);
                mediaCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mediaCall.setDataAndType(videoUri, "video/*");
                // resolveActivity returns null when no installed app handles the intent, so a
                // toast is shown instead of starting it.
                if (mediaCall.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(mediaCall);
                } else {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                }
            } else {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                // getMimeTypeFromExtension takes the extension without its dot and returns null
                // for unknown ones; the intent is then sent with a URI but no type.
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                final Uri excelFileUri = FileProvider.getUriForFile(mContext,
                        mContext.getPackageName() + ".fileprovider", mFileNew);
                mContext.grantUriPermission(mContext.getPackageName()
                        + ".fileprovider", excelFileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.setDataAndType(excelFileUri, mimeType);
                // startActivity throws when no app handles the type; both toasts are then shown.
                try {
                    mContext.startActivity(newIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the file support App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Catches any other exception in this method, such as one raised while building the
            // content URI, and shows the generic message.
            Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }
}
