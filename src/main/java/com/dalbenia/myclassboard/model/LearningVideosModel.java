/*
 * Read-only Gson mapping of one video link: file name, path, ID and view count.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningVideosModel {
    @SerializedName("FileName")
    @Expose
    private String fileName;

    @SerializedName("FilePath")
    @Expose
    private String filePath;

    @SerializedName("VideoLinkID")
    @Expose
    private int id;

    /**
     * The JSON key is spelled Viewcount with a lowercase c; Gson matches names exactly, so a key
     * spelled ViewCount would not fill this field and it would stay 0.
     */
    @SerializedName("Viewcount")
    @Expose
    private int viewCount;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public int getViewCount() {
        return viewCount;
    }
}
