/*
 * Describes one learning topic decoded by Gson: its ID, name, description, last-read time,
 * sequence number and several counts. It also holds nested lists of subtopics, files, links and
 * videos built from the SubTopics, files, links and vedios arrays. Each list getter returns the
 * stored list itself, so a change made by one caller is seen by every other holder of this object.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningTopicModel {
    /**
     * Each list stays null, not empty, when its key is missing from the JSON, so any caller
     * iterating it must handle null.
     */
    @Expose
    @SerializedName("SubTopics")
    private ArrayList<LearningSubTopicModelClass> subtopics;

    @Expose
    @SerializedName("files")
    private ArrayList<LearningFilesModel> fileList;

    @Expose
    @SerializedName("links")
    private ArrayList<LearningLinksModel> linkList;

    @Expose
    @SerializedName("vedios")
    private ArrayList<LearningVideosModel> videoList;

    @Expose
    @SerializedName("SubjectTopicID")
    private int topicId;

    @Expose
    @SerializedName("TopicName")
    private String topicName;

    @Expose
    @SerializedName("Description")
    private String description;

    /**
     * lastReadOn is a String as sent; no date parsing happens here.
     */
    @Expose
    @SerializedName("LastReadOn")
    private String lastReadOn;

    @Expose
    @SerializedName("NotesCount")
    private int notesCount;

    @Expose
    @SerializedName("QuestionsCount")
    private int questionsCount;

    @Expose
    @SerializedName("TopicViewCount")
    private int viewCount;

    @Expose
    @SerializedName("TopicExerciseAnswerCount")
    private int topicExerciseAnswerCount;

    @Expose
    @SerializedName("SequenceNo")
    private int sequenceNo;

    /**
     * readCount is filled from the IsTopicViewed key, so it holds whatever integer that flag
     * carries rather than a count computed here.
     */
    @Expose
    @SerializedName("IsTopicViewed")
    private int readCount;

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDescription() {
        return description;
    }

    public String getLastReadOn() {
        return lastReadOn;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getTopicExerciseAnswerCount() {
        return topicExerciseAnswerCount;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public int getReadCount() {
        return readCount;
    }

    public ArrayList<LearningSubTopicModelClass> getSubtopics() {
        return subtopics;
    }

    public ArrayList<LearningFilesModel> getFileList() {
        return fileList;
    }

    public ArrayList<LearningLinksModel> getLinkList() {
        return linkList;
    }

    public ArrayList<LearningVideosModel> getVideoList() {
        return videoList;
    }
}
