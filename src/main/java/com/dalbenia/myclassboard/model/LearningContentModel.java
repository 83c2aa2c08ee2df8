/*
 * Read-only Gson mapping of one content item of a topic: ID, file name and path, and a type name;
 * LearningTopicDetailsModel lists these under its Data key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningContentModel {
    /**
     * ContentID maps to id.
     */
    @SerializedName("ContentID")
    @Expose
    private int id;

    @SerializedName("TopicFileName")
    @Expose
    private String topicFileName;

    @SerializedName("TopicFilePath")
    @Expose
    private String topicFilePath;

    /**
     * The type is a string label as sent, not an enum or code.
     */
    @SerializedName("TypeName")
    @Expose
    private String typeName;

    public int getId() {
        return id;
    }

    public String getTopicFileName() {
        return topicFileName;
    }

    public String getTopicFilePath() {
        return topicFilePath;
    }

    public String getTypeName() {
        return typeName;
    }
}
