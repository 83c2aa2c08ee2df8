/*
 * Describes one file attached to a learning topic, decoded by Gson and read through getters.
 * LearningTopicModel holds a list of these under the files key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningFilesModel {
    @Expose
    @SerializedName("TopicFileName")
    private String topicFileName;

    /**
     * The view count is an int and defaults to 0 when Viewcount is missing.
     */
    @Expose
    @SerializedName("Viewcount")
    private int viewCount;

    @Expose
    @SerializedName("TopicFilePath")
    private String topicFilePath;

    @Expose
    @SerializedName("FileID")
    private int id;

    public String getTopicFileName() {
        return topicFileName;
    }

    public String getTopicFilePath() {
        return topicFilePath;
    }

    public int getId() {
        return id;
    }

    public int getViewCount() {
        return viewCount;
    }
}
