/*
 * Carries one attachment (storage path, file name, display name and type) between Android
 * components as a Parcelable, and also holds a downloaded flag plus references to the views that
 * show it: progress bar, two image views, a VideoView and an ExoPlayer view. Only the four data
 * fields travel through the Parcel; a copy rebuilt by CREATOR starts with downloaded false and
 * every view reference null. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class FilePathModelClass implements Parcelable {
    private String filePath;
    private String fileName;
    private String displayFileName;
    private int attachmentType;
    /**
     * Not written to the Parcel, so it resets to false in any unparcelled copy.
     */
    private boolean downloaded;
    /**
     * The view fields are held by reference and never parcelled; they are null until their setters
     * are called.
     */
    private ProgressBar pBar;
    private ImageView downloadImage;
    private ImageView image;
    private VideoView videoView;
    private SimpleExoPlayerView playerView;

    public FilePathModelClass() {
    }

    /**
     * Reads three strings then one int, the exact order writeToParcel writes them; changing one
     * side alone would put values into the wrong fields.
     */
    protected FilePathModelClass(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        displayFileName = in.readString();
        attachmentType = in.readInt();
    }

    /**
     * Parcelable requires this static field; Android uses it to rebuild single objects and arrays
     * of them from a Parcel.
     */
    public static final Creator<FilePathModelClass> CREATOR = new Creator<FilePathModelClass>() {
        @Override
        public FilePathModelClass createFromParcel(Parcel in) {
            return new FilePathModelClass(in);
        }

        @Override
        public FilePathModelClass[] newArray(int size) {
            return new FilePathModelClass[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above.
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(displayFileName);
        dest.writeInt(attachmentType);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public ProgressBar getpBar() {
        return pBar;
    }

    public void setpBar(ProgressBar pBar) {
        this.pBar = pBar;
    }

    public ImageView getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(ImageView downloadImage) {
        this.downloadImage = downloadImage;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public SimpleExoPlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(SimpleExoPlayerView playerView) {
        this.playerView = playerView;
    }
}
