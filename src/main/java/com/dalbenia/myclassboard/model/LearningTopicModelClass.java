/*
 * Mutable holder for one learning topic, filled through setters and carrying no Gson annotations:
 * ID, name and description, several counters, sequence number, last-read time, and lists of
 * subtopics, files, links and videos. Every field keeps its default (0 or null) until its setter
 * runs. The list setters store the caller's list reference, and the getters return that same list,
 * so the caller and this object share one list.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class LearningTopicModelClass {
    private int topicId;
    private String topicName;
    private String description;
    /**
     * Counters are plain ints set from outside; nothing here increments or checks them.
     */
    private int notesCount;
    private int questionsCount;
    private int viewCount;
    private int topicExerciseAnswerCount;
    /**
     * Ordering value stored as given; this class does not sort by it.
     */
    private int sequenceNo;
    private int readCount;
    /**
     * Kept as a string; nothing here parses it as a date.
     */
    private String lastReadOn;
    /**
     * Null until setSubtopics is called.
     */
    private ArrayList<LearningSubTopicModelClass> subtopics;
    /**
     * Files, links and videos all hold LearningTopicContentModelClass items.
     */
    private ArrayList<LearningTopicContentModelClass> files;
    private ArrayList<LearningTopicContentModelClass> links;
    private ArrayList<LearningTopicContentModelClass> videos;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getTopicExerciseAnswerCount() {
        return topicExerciseAnswerCount;
    }

    public void setTopicExerciseAnswerCount(int topicExerciseAnswerCount) {
        this.topicExerciseAnswerCount = topicExerciseAnswerCount;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getLastReadOn() {
        return lastReadOn;
    }

    public void setLastReadOn(String lastReadOn) {
        this.lastReadOn = lastReadOn;
    }

    public ArrayList<LearningSubTopicModelClass> getSubtopics() {
        return subtopics;
    }

    /**
     * Keeps the passed reference, so later changes to that list show through getSubtopics.
     */
    public void setSubtopics(ArrayList<LearningSubTopicModelClass> subtopics) {
        this.subtopics = subtopics;
    }

    public ArrayList<LearningTopicContentModelClass> getFiles() {
        return files;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setFiles(ArrayList<LearningTopicContentModelClass> files) {
        this.files = files;
    }

    public ArrayList<LearningTopicContentModelClass> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<LearningTopicContentModelClass> links) {
        this.links = links;
    }

    public ArrayList<LearningTopicContentModelClass> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<LearningTopicContentModelClass> videos) {
        this.videos = videos;
    }
}
