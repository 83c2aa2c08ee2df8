/*
 * Describes one subtopic of a learning topic, decoded by Gson and listed by LearningTopicModel
 * under SubTopics.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningSubTopicModelClass {

    @Expose
    @SerializedName("SequenceNo")
    private int sequenceNo;

    @Expose
    @SerializedName("TopicPart")
    private String topicPart;

    @Expose
    @SerializedName("SessionWiseTopicID")
    private int sessionWiseTopicId;


    /**
     * desc is read from the SessionName key, and sessionWiseTopicId is decoded but has no getter.
     */
    @Expose
    @SerializedName("SessionName")
    private String desc;

    public String getTopicPart() {
        return topicPart;
    }

    public String getDesc() {
        return desc;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }
}
