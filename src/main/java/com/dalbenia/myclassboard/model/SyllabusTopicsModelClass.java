/*
 * Leaf of the syllabus tree: one topic with its ID and name, parsed by Gson from SubjectTopicID
 * and TopicName.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyllabusTopicsModelClass {

    @Expose
    @SerializedName("SubjectTopicID")
    int topicId;
    @Expose
    @SerializedName("TopicName")
    String topicName;

    public String getTopicName() {
        return topicName;
    }
}
