/*
 * Describes one content file of a learning topic, decoded by Gson. It also carries client-side
 * state: a downloaded flag and references to the ImageView and ProgressBar drawn for the item. Its
 * JSON fields have setters as well, so callers can build or change instances by hand.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningTopicContentModelClass {

    @Expose
    @SerializedName("TopicFileName")
    private String topicFileName;

    @Expose
    @SerializedName("Viewcount")
    private int viewCount;

    @Expose
    @SerializedName("FileID")
    private int id;

    @Expose
    @SerializedName("TopicFilePath")
    private String topicFilePath;

    @Expose
    @SerializedName("TypeName")
    private String typeName;

    /**
     * The flag and the two view references have no Gson annotations and are filled only through
     * their setters.
     */
    private boolean isDownloaded;

    /**
     * getDownloadImage returns whichever widget was last stored here until it is replaced; the
     * model does not track whether that view is still on screen.
     */
    private ImageView downloadImage;

    private ProgressBar pBar;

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

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getTopicFileName() {
        return topicFileName;
    }

    public void setTopicFileName(String topicFileName) {
        this.topicFileName = topicFileName;
    }

    public String getTopicFilePath() {
        return topicFilePath;
    }

    public void setTopicFilePath(String topicFilePath) {
        this.topicFilePath = topicFilePath;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
