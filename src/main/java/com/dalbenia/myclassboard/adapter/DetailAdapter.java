package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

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
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.model.FilePathModelClass;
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

public class DetailAdapter extends BaseAdapter {
    public static final String TAG = DetailAdapter.class.getName();
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference without copying
     * it; getView and the click handlers index it by the position stored in view tags.
     */
    ArrayList<FilePathModelClass> mFilePathList = new ArrayList<FilePathModelClass>();
    /**
     * Owner of the audio dialog; mContext is used for inflation, resources, Glide, toasts and
     * intents.
     */
    Activity activity;

    Typeface fontMuseo;

    /*Audio Player*/
    private Dialog mAudioPlayDialog;
    /**
     * Player for the audio file open in the dialog; it is null before the first audio open and
     * after the close icon or a failed prepare releases it.
     */
    private MediaPlayer mPlayer;
    private SeekBar mSBar;
    private ImageView mPlayAudio, mPauseAudio, mCloseAudio;
    private TextView mAudioFileName;
    /**
     * Position of the row most recently bound by getView; it is only read inside that same call,
     * because the listeners take their row from view tags instead.
     */
    int pos;
    /**
     * Subfolder under MyClassBoard that getView, downloadFiles, showPdf and DownloadFileAsync all
     * use when building a file's local path.
     */
    String from;

    /**
     * The audio dialog is built here once per adapter, so downloadFiles can show and reuse it for
     * every audio row.
     */
    public DetailAdapter(final Context mContext, final Activity activity, ArrayList<FilePathModelClass> mFilePathList, String from) {
        this.mContext = mContext;
        this.activity = activity;
        this.from = from;
        this.mFilePathList = mFilePathList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fontMuseo = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");

        createAudioDialog();
    }

    private void createAudioDialog() {
        // Its widgets are looked up once, and the listeners below read mPlayer at click time
        // rather than capturing a particular player.
        mAudioPlayDialog = new Dialog(activity);
        mAudioPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAudioPlayDialog.setContentView(R.layout.audio_dialog);
        // Back and outside taps cannot dismiss the dialog, so leaving it normally goes through the
        // close icon, which also stops and releases the player.
        mAudioPlayDialog.setCancelable(false);
        mAudioFileName = (TextView) mAudioPlayDialog.findViewById(R.id.fileName_TV);
        mPlayAudio = (ImageView) mAudioPlayDialog.findViewById(R.id.play_audio);
        mPauseAudio = (ImageView) mAudioPlayDialog.findViewById(R.id.pause_audio);
        mCloseAudio = (ImageView) mAudioPlayDialog.findViewById(R.id.image_close_color);
        mSBar = (SeekBar) mAudioPlayDialog.findViewById(R.id.seekbar_audio);

        mCloseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop, release, then null: clearing the field makes UpdateTime's null check end
                // the seek-bar loop, and the next audio open builds a fresh player.
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
                if (mAudioPlayDialog != null && mAudioPlayDialog.isShowing()) {
                    mAudioPlayDialog.dismiss();
                }
            }
        });

        mPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes from the paused position, since startPlayer reads the current position
                // rather than resetting it.
                startPlayer();
            }
        });

        mPauseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once paused, isPlaying is false, so the next UpdateTime run does not reschedule
                // itself and the seek bar stops moving.
                mPlayer.pause();
                mPauseAudio.setVisibility(View.GONE);
                mPlayAudio.setVisibility(View.VISIBLE);
            }
        });


        mSBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag only seeks while audio plays; a drag made during pause is not applied,
                // and the next startPlayer moves the bar back to the player's real position.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * oTime becomes 1 after the first start. The seek bar maximum is set again whenever the
     * current track's duration differs from it.
     */
    private int oTime = 0,
            sTime = 0, eTime = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the adapter, and
     * UpdateTime runs there.
     */
    private Handler hdlr = new Handler();

    /**
     * Requires mPlayer to be prepared. Seek bar units are milliseconds: for a 180000 ms track the
     * max becomes 180000, and resuming at 45000 ms puts the thumb a quarter of the way along.
     */
    private void startPlayer() {
        mPlayer.start();

        eTime = mPlayer.getDuration();
        sTime = mPlayer.getCurrentPosition();

        if (oTime == 0 || mSBar.getMax() != eTime) {
            mSBar.setMax(eTime);
            oTime = 1;
        }
        mSBar.setProgress(sTime);

        // Starts the 100 ms polling loop; UpdateTime keeps it going only while the player reports
        // playing.
        hdlr.postDelayed(UpdateTime, 100);
        mPauseAudio.setVisibility(View.VISIBLE);
        mPlayAudio.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return mFilePathList == null ? 0 : mFilePathList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows and handlers take their model straight from mFilePathList by position, not through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        this.pos = position;
        final ViewHolder holder;
        // Views are inflated and wired only when no recycled view is offered; the listeners
        // attached here outlive any one row, so each reads its row from the view's tag at click
        // time.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_view, null);
            holder.mFileCV = (CardView) convertView.findViewById(R.id.file_CV);
            holder.mImgCV = (CardView) convertView.findViewById(R.id.img_CV);
            holder.mVideoCV = (CardView) convertView.findViewById(R.id.video_CV);
            holder.mFileIcon = (ImageView) convertView.findViewById(R.id.icon_file);
            holder.mFileDownload = (ImageView) convertView.findViewById(R.id.downloadable_file);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img_view);
            holder.mImgDownload = (ImageView) convertView.findViewById(R.id.downloadable_img);
            holder.mVideoImg = (ImageView) convertView.findViewById(R.id.video_view);
            holder.mPlay = (ImageView) convertView.findViewById(R.id.play);
            holder.mFilePB = (ProgressBar) convertView.findViewById(R.id.filePB);
            holder.mImgPB = (ProgressBar) convertView.findViewById(R.id.imgPB);
            holder.mFileName = (TextView) convertView.findViewById(R.id.fileName_TV);
            holder.mVV = (VideoView) convertView.findViewById(R.id.videoView_VV);
            holder.simpleExoPlayerView = (SimpleExoPlayerView) convertView.findViewById(R.id.exoplayer_ep);

            // The image card, the file card and both download icons all go through downloadFiles,
            // which opens a local copy or starts a download.
            holder.mImgCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                }
            });

            holder.mFileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                }
            });
            holder.mImgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   downloadFiles(v);
                }
            });


            holder.mFileCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                }
            });
              holder.mPlay.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      // Stops and releases every ExoPlayer attached to a model's player view and
                      // puts each video row back to its thumbnail, so only the tapped row ends up
                      // with a player.
                      for (FilePathModelClass fpmc : mFilePathList) {

                          // Only models bound as video rows have a player view; others are
                          // skipped.
                          if(fpmc.getPlayerView()!=null){
                              if(fpmc.getPlayerView().getPlayer()!=null) {
                                  fpmc.getPlayerView().getPlayer().stop();
                                  if (fpmc.getPlayerView().getPlayer() instanceof SimpleExoPlayer) {
                                      ((SimpleExoPlayer) fpmc.getPlayerView().getPlayer()).release();
                                  }
                                  fpmc.getPlayerView().setPlayer(null);
                              }

                              fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                              fpmc.getImage().setVisibility(View.VISIBLE);
                              fpmc.getVideoView().setVisibility(View.GONE);
                              fpmc.getPlayerView().setVisibility(View.GONE);
                          }
                      }

                      // The tag was set to the row position during the latest bind, so this picks
                      // the model of the row that was tapped.
                      int positionTag = Integer.parseInt(v.getTag().toString().trim());
                      FilePathModelClass fpmc = mFilePathList.get(positionTag);

                      String filePath = fpmc.getFilePath();


                      // Hides the play icon and thumbnail and shows the player view in their
                      // place.
                      fpmc.getDownloadImage().setVisibility(View.GONE);
                      fpmc.getImage().setVisibility(View.GONE);

                      fpmc.getVideoView().setVisibility(View.GONE);
                      fpmc.getPlayerView().setVisibility(View.VISIBLE);

                      // A new player is built on every tap; the bandwidth meter feeds adaptive
                      // track selection, which picks among the tracks the source offers.
                      BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                      TrackSelection.Factory videoTrackSelectionFactory =
                              new AdaptiveTrackSelection.Factory(bandwidthMeter);

                      TrackSelector trackSelector =
                              new DefaultTrackSelector(videoTrackSelectionFactory);

                      SimpleExoPlayer simpleExoPlayer= ExoPlayerFactory.newSimpleInstance(mContext,trackSelector);


                      if(filePath!=null){
                          DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext,"ORCHIDS"));
                          DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
                          // The path is parsed as a URI and read through a default data source and
                          // extractor set, which handle both remote URLs and local files.
                          Uri uri = Uri.parse(filePath);
                          ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(uri,defaultDataSourceFactory,defaultExtractorsFactory,null,null);

                          fpmc.getPlayerView().setPlayer(simpleExoPlayer);
                          simpleExoPlayer.prepare(extractorMediaSource);
                          // Repeat-one loops the clip, and play-when-ready starts it as soon as
                          // enough is buffered.
                          simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                          simpleExoPlayer.setPlayWhenReady(true);

                      }

                                         }
              });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because recycled views still carry the previous row's
        // position.
        holder.mImgCV.setTag(pos);
        holder.mFileDownload.setTag(pos);
        holder.mImgDownload.setTag(pos);
        holder.mFileCV.setTag(pos);
        holder.mPlay.setTag(pos);
        holder.mVV.setTag(pos);
        holder.mVideoCV.setTag(pos);
        // Below, the model gains references to this row's widgets; the play handler, downloadFiles
        // and DownloadFileAsync use those references, so a model points at whichever views last
        // showed it.
        FilePathModelClass fpmc = mFilePathList.get(pos);
        final String filePath = fpmc.getFilePath();
        String extension = new Filename(filePath, '/', '.').extension();

        String fileName = fpmc.getFileName();
        // A stored name without a dot gets the path's extension appended: name "notes" with
        // extension pdf becomes "notes.pdf". downloadFiles, showPdf and DownloadFileAsync apply
        // the same rule, so all four build the same local path.
        if (!fileName.contains(".")) {
            fileName = fileName + "." + extension;
        }

        // Whether this file exists decides if the row shows as downloaded and if a tap opens the
        // file or downloads it.
        final File file = new File(Environment.getExternalStorageDirectory()
                + "/MyClassBoard/"+from+"/" + fileName);

        // Clears the image, the background and all three cards first, since a recycled view still
        // shows the previous row's content.
        holder.mImg.setImageResource(android.R.color.transparent);
        holder.mFileIcon.setImageResource(android.R.color.transparent);
        holder.mFileIcon.setBackgroundResource(0);
        holder.mFileCV.setVisibility(View.GONE);
        holder.mImgCV.setVisibility(View.GONE);
        holder.mVideoCV.setVisibility(View.GONE);

        // Twelve extensions, compared case-insensitively, get the inline video card; AVI, M4P, FLV
        // and 3G2 are not among them and fall through to the file card with a video icon.
        if (extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("MKV")) {
            holder.mVideoCV.setVisibility(View.VISIBLE);
            // The play icon, thumbnail, VideoView and player view are stored on the model so the
            // play handler can swap them on any row.
            fpmc.setDownloadImage(holder.mPlay);
            fpmc.setImage(holder.mVideoImg);
            fpmc.setVideoView(holder.mVV);

            fpmc.setPlayerView(holder.simpleExoPlayerView);
            holder.mVideoImg.setVisibility(View.VISIBLE);
            holder.mVV.setVisibility(View.GONE);

            holder.simpleExoPlayerView.setVisibility(View.GONE);
            holder.mPlay.setVisibility(View.VISIBLE);
            // Glide's frame option takes microseconds, so 5000 * 1000 = 5,000,000 µs asks for the
            // frame five seconds into the video.
            long videoFrame = (long) 5000 * 1000;
            // Errors raised while setting up the thumbnail load are printed, and the row keeps the
            // widgets already set above.
            try {
                RequestOptions options = new RequestOptions().frame(videoFrame);
                Glide.with(mContext).load(filePath).apply(options).into(holder.mVideoImg);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
            // Image rows store their progress bar, download icon and image view on the model for
            // downloadFiles and DownloadFileAsync.
            holder.mImgCV.setVisibility(View.VISIBLE);
            fpmc.setpBar(holder.mImgPB);
            fpmc.setDownloadImage(holder.mImgDownload);
            fpmc.setImage(holder.mImg);

            // A local copy exists, so the progress bar and download icon are hidden and Glide
            // loads the image from filePath.
            if (file.exists()){
                holder.mImgPB.setVisibility(View.GONE);
                holder.mImgDownload.setVisibility(View.GONE);
                Glide.with(mContext).load(filePath).into(holder.mImg);
            }else {
                // Not downloaded yet: the download icon shows, and Glide still loads a preview
                // from filePath into the image view.
                holder.mImgPB.setVisibility(View.GONE);
                holder.mImgDownload.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder = holder;
                // Both callbacks return false, so Glide still handles the failure itself or sets
                // the drawable on the view.
                Glide.with(mContext).load(filePath).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                      // The download icon is shown again once the preview arrives, keeping it over
                      // the loaded image.
                      finalHolder.mImgDownload.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.mImg);
            }
        } else {
            // Every other extension gets the generic file card, with its own progress bar,
            // download icon and icon view stored on the model.
            holder.mFileCV.setVisibility(View.VISIBLE);
            fpmc.setpBar(holder.mFilePB);
            fpmc.setDownloadImage(holder.mFileDownload);
            fpmc.setImage(holder.mFileIcon);

            // A display name that is null, the text "null" or empty falls back to the file name
            // built above.
            if (fpmc.getDisplayFileName() == null || fpmc.getDisplayFileName().equalsIgnoreCase("null") || fpmc.getDisplayFileName().length() <= 0) {
                holder.mFileName.setText(fileName);
            } else {
                holder.mFileName.setText(fpmc.getDisplayFileName());
            }

            // Downloaded files show a sharp type icon as the view's background; extensions outside
            // these groups keep the cleared, empty icon.
            if (file.exists()) {
                holder.mFilePB.setVisibility(View.GONE);
                holder.mFileDownload.setVisibility(View.GONE);
                if (extension.equalsIgnoreCase("pdf")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_ms_word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_ppt_icon);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_video_icon);
                } else if (extension.equalsIgnoreCase("MP3") || extension.equalsIgnoreCase("WMA") || extension.equalsIgnoreCase("AAC") || extension.equalsIgnoreCase("WAV") || extension.equalsIgnoreCase("FLAC")) {
                    holder.mFileIcon.setBackgroundResource(R.drawable.ic_audio_icon);
                }
            } else {
                // Not downloaded: the same type icons are decoded as bitmaps and shown blurred
                // through applyGaussianBlur.
                holder.mFilePB.setVisibility(View.GONE);
                holder.mFileDownload.setVisibility(View.VISIBLE);
                Bitmap bMap = null;
                if (extension.equalsIgnoreCase("pdf")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_ms_word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_ppt_icon);
                } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_video_icon);
                } else if (extension.equalsIgnoreCase("MP3") || extension.equalsIgnoreCase("WMA") || extension.equalsIgnoreCase("AAC") || extension.equalsIgnoreCase("WAV") || extension.equalsIgnoreCase("FLAC")) {
                    bMap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_audio_icon);
                }
                // Extensions outside the listed groups decode no bitmap and leave the icon empty.
                if (bMap != null) {
                    holder.mFileIcon.setImageBitmap(applyGaussianBlur(bMap));
                }
            }
        }
        return convertView;
    }

    /**
     * Tap handler shared by the image card, the file card and both download icons; the tapped
     * view's tag holds the row position.
     */
    private void downloadFiles(View v) {
        // This local pos shadows the field, so the row comes only from the tapped view's tag.
        int pos = Integer.parseInt(v.getTag().toString().trim());
        FilePathModelClass fpmc = mFilePathList.get(pos);

        String fileName = fpmc.getFileName();
        String filePath = fpmc.getFilePath();
        String extension = new Filename(filePath, '/', '.').extension();
        if (!fileName.contains(".")) {
            fileName = fileName + "." + extension;
        }
        File file = new File(Environment.getExternalStorageDirectory()
                + "/MyClassBoard/"+from+"/" + fileName);

        // A local copy exists, so the tap opens it: epub files in FolioReader, audio in the
        // dialog, and anything else through showPdf.
        if (file.exists()) {
            if (extension.equalsIgnoreCase("epub")) {
                FolioReader.getInstance(mContext)
                        .openBook(file.getAbsolutePath());
            } else if (extension.equalsIgnoreCase("MP3") || extension.equalsIgnoreCase("WMA") || extension.equalsIgnoreCase("AAC") || extension.equalsIgnoreCase("WAV") || extension.equalsIgnoreCase("FLAC")) {
                if (fpmc.getDisplayFileName() == null || fpmc.getDisplayFileName().equalsIgnoreCase("null") || fpmc.getDisplayFileName().length() <= 0) {
                    mAudioFileName.setText(fileName);
                } else {
                    mAudioFileName.setText(fpmc.getDisplayFileName());
                }
                // The dialog is shown before the player is built, so a failure below dismisses it
                // again.
                if (mAudioPlayDialog != null && !mAudioPlayDialog.isShowing()) {
                    mAudioPlayDialog.show();
                }

                try {
                    // A new MediaPlayer is created for each audio open. prepare() runs
                    // synchronously on the local file, and any failure is printed, the player is
                    // released and the dialog is closed.
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(file.getAbsolutePath());
                    mPlayer.prepare();
                    startPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mAudioPlayDialog.dismiss();
                }
            } else {
                showPdf(fpmc);
            }
        } else {
            // No local copy: the download icon is swapped for the progress bar before the network
            // check and swapped back if there is no network. This relies on getView having stored
            // both widgets on the model.
            ProgressBar downloadPB = fpmc.getpBar();
            fpmc.getDownloadImage().setVisibility(View.GONE);
            downloadPB.setVisibility(View.VISIBLE);
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Treats a missing active network, or one that is not available or not connected, as
            // offline.
            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
                Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                downloadPB.setVisibility(View.GONE);
            } else {
                // The task holds the model, and through it the row's widgets, for its whole run.
                new DownloadFileAsync(fpmc).execute();
            }
        }
    }

    /**
     * Downloads one model's file into MyClassBoard/<from>/ and updates that model's progress bar
     * and icon; the result string is the saved file name or null.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        FilePathModelClass beenclass;

        public DownloadFileAsync(FilePathModelClass beenclass) {
            this.beenclass = beenclass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The varargs are ignored and the URL comes from the model. Any exception ends in null,
         * which onPostExecute treats as a failed download.
         */
        @Override
        protected String doInBackground(String... aurl) {
            try {
                try {
                    URL url = new URL(beenclass.getFilePath());
                    String fileNName = "";
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    // The target folder is created on demand, including missing parents.
                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/MyClassBoard/"+from+"/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    fileNName = beenclass.getFileName();
                    if (!fileNName.contains(".")) {
                        fileNName = fileNName + "." + new Filename(beenclass.getFilePath(), '/', '.').extension();
                    }

                    // The resolved output path must lie strictly inside the target folder: a name
                    // such as "../x.pdf" resolves outside it, so the task logs and returns null
                    // without writing.
                    File outputFile = new File(file, fileNName);
                    String baseDirPath = file.getCanonicalPath();
                    if (!outputFile.getCanonicalPath().startsWith(baseDirPath + File.separator)) {
                        Log.e(TAG, "Invalid file name: " + fileNName);
                        return null;
                    }

                    InputStream input = null;
                    OutputStream output = null;
                    // Set only after every byte is written and both streams are closed; the
                    // finally block deletes the partial file whenever it is still false.
                    boolean completed = false;
                    try {
                    // input stream to read file - with 8k buffer
                    input = new BufferedInputStream(url.openStream());

                    // Output stream to write file
                    output = new FileOutputStream(outputFile);

                    // Reads 1024 bytes at a time from the buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;
                    ProgressBar pBar = beenclass.getpBar();
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // Progress is a percentage of the reported content length: after 512000 of
                        // 1024000 bytes the bar shows 50 and the secondary bar 55.
                        total += count;
                        // Updating progress bar
                        pBar.setProgress((int) (total * 100 / lenghtOfFile));
                        pBar.setSecondaryProgress((int) (total * 100 / lenghtOfFile) + 5);
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    completed = true;
                    } finally {
                        // Runs on success and failure alike, so streams opened before an exception
                        // are closed and an unfinished file is removed.
                        Utility.closeQuietly(output);
                        Utility.closeQuietly(input);
                        if (!completed) {
                            outputFile.delete();
                        }
                    }
                    // Returns the name the file was saved under, including any appended extension.
                    return fileNName;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        /**
         * The result is the saved file name, or null when no complete file was written.
         */
        @Override
        protected void onPostExecute(String unused) {

            // The progress bar hides in every case; a null result restores the download icon so
            // the user can tap again.
            beenclass.getpBar().setVisibility(View.GONE);
            if (unused == null) {
                beenclass.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // Reached only with a saved file name.
            beenclass.setDownloaded(true);

            final String filePath = beenclass.getFilePath();
            String extension = new Filename(filePath, '/', '.').extension();

            if (filePath != null) {
                // Clears the old image and then sets the type icon; all fifteen video extensions
                // listed here share one icon.
                beenclass.getImage().setImageResource(android.R.color.transparent);
                if (extension.equalsIgnoreCase("pdf")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_pdf_icon);
                } else if (extension.equalsIgnoreCase("epub")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_epub_icon);
                } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_excel_icon);
                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_ms_word_icon);
                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_ppt_icon);
                } else if (extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("3G2") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("AVI")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_video_icon);
                } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                    // Images are reloaded with Glide from filePath instead of getting an icon.
                    Glide.with(mContext).load(filePath).into(beenclass.getImage());
                } else if (extension.equalsIgnoreCase("MP3") || extension.equalsIgnoreCase("WMA") || extension.equalsIgnoreCase("AAC") || extension.equalsIgnoreCase("WAV") || extension.equalsIgnoreCase("FLAC")) {
                    beenclass.getImage().setImageResource(R.drawable.ic_audio_icon);
                }
            }
        }

    }

    /**
     * Caches one row's widget lookups; it is stored as the row view's tag and read back when the
     * view is recycled.
     */
    public static class ViewHolder {
        CardView mFileCV, mImgCV, mVideoCV;
        ImageView mFileIcon, mFileDownload, mImgDownload, mImg, mVideoImg, mPlay;
        ProgressBar mFilePB, mImgPB;
        TextView mFileName;
        VideoView mVV;
        SimpleExoPlayerView simpleExoPlayerView;

    }

    /**
     * Blurs a bitmap with a 3×3 kernel weighted to the centre (8), edges (4) and corners (2);
     * getView uses it for icons of files not yet downloaded.
     */
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] GaussianBlurConfig = new double[][]{
                {2, 4, 2},
                {4, 8, 4},
                {2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        // The kernel weights add up to 32; Factor and Offset are handed to ConvolutionMatrix along
        // with the kernel.
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    /**
     * Polls every 100 ms and stops by itself once the player is null or not playing, for example
     * after a pause, a close or the end of the track; startPlayer restarts it.
     */
    private Runnable UpdateTime = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                sTime = mPlayer.getCurrentPosition();
                mSBar.setProgress(sTime);
                hdlr.postDelayed(this, 100);
            }
        }
    };

    /**
     * Opens a downloaded file in another app through a FileProvider content URI with authority
     * <package name>.fileprovider; downloadFiles calls it for local files that are neither epub
     * nor audio.
     */
    public void showPdf(final FilePathModelClass fpmc) {
        try {
            String fileName = fpmc.getFileName();

            String filePath = fpmc.getFilePath();
            String extension = new Filename(filePath, '/', '.').extension();
            if (!fileName.contains(".")) {
                fileName = fileName + "." + extension;
            }

            File file = new File(Environment.getExternalStorageDirectory()
                    + "/MyClassBoard/"+from+"/" + fileName);

            // Checking if file extension is a video format
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3G2")) {
                Uri videoURI = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                // Creating new intent instance
                Intent intent = new Intent(Intent.ACTION_VIEW, videoURI);
                // Setting flags for file
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Setting data and type or video
                intent.setDataAndType(videoURI, "video/*");
                // NEW_TASK lets the start succeed when mContext is not an Activity, and the read
                // grant lets the receiving app open the content URI.
                mContext.startActivity(intent);
            } else {
                // Other files get their MIME type from the extension, for example pdf maps to
                // application/pdf; an unknown extension gives a null type.
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                Uri pdfFile = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);

                mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", pdfFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setFlags replaces any earlier flags with the read grant plus new task.
                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.setDataAndType(pdfFile, mimeType);

                // When no app accepts the intent, startActivity throws and two toasts ask the user
                // to install a viewer.
                try {
                    mContext.startActivity(newIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the file support App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Failures before the intent starts, such as FileProvider rejecting a path outside its
            // configured roots, end in a single toast.
            Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }

}
