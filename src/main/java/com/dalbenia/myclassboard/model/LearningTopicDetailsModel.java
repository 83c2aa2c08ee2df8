/*
 * Read-only Gson mapping of a topic's details: name, sequence number, exercise time, description,
 * and two nested lists, subtopics and the content items under Data.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningTopicDetailsModel {
    @SerializedName("TopicName")
    @Expose
    private String topicName;

    /**
     * Ints taken as sent; absent keys leave 0.
     */
    @SerializedName("SequenceNo")
    @Expose
    private int sequenceNo;

    @SerializedName("ExerciseTime")
    @Expose
    private int exerciseTime;

    @SerializedName("TopicDescription")
    @Expose
    private String topicDescription;

    /**
     * Each array element becomes a LearningSubTopicModelClass; null if the key is missing.
     */
    @SerializedName("SubTopics")
    @Expose
    private ArrayList<LearningSubTopicModelClass> subTopics;

    /**
     * Each Data element becomes a LearningContentModel; null if the key is missing, so check
     * before iterating.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<LearningContentModel> data;

    public String getTopicName() {
        return topicName;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

    public ArrayList<LearningSubTopicModelClass> getSubTopics() {
        return subTopics;
    }

    public ArrayList<LearningContentModel> getData() {
        return data;
    }
}
