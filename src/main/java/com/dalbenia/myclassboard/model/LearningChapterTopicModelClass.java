/*
 * A topic's ID and name, read from JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningChapterTopicModelClass {
    @SerializedName("SubjectTopicID")
    @Expose
    private int topicId;

    @SerializedName("TopicName")
    @Expose
    private String topicName;

    /**
     * Returns the bare name so list or spinner adapters show it; null if TopicName was absent.
     */
    @Override
    public String toString() {
        return topicName;
    }

    public int getTopicId() {
        return topicId;
    }
}
