/*
 * Describes one learning chapter decoded by Gson: its ID, name, position, locking flag, topic
 * counts, read progress, and counts of files, links, videos and notes. toString returns the
 * chapter name, so the object can be shown directly wherever items are rendered as text.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningChapterModelClass {

    @Expose
    @SerializedName("SubjectSyllabusID")
    private int chapterId;

    @Expose
    @SerializedName("IslockingContent")
    private boolean IslockingContent;

    @Expose
    @SerializedName("Chapters")
    private String chapterName;

    @Expose
    @SerializedName("TotalTopics")
    private int topicsCount;

    /**
     * readTopicsCount and readPercentage are both taken as sent, and nothing here derives one from
     * the other. For example, 3 of 12 topics read is not turned into 25.0 by this class.
     */
    @Expose
    @SerializedName("ReadTopics")
    private int readTopicsCount;

    @Expose
    @SerializedName("SequenceNo")
    private int sequenceNo;

    @Expose
    @SerializedName("TotFiles")
    private int filesCount;

    @Expose
    @SerializedName("TotLinks")
    private int linksCount;

    @Expose
    @SerializedName("TotVideos")
    private int videoCount;

    /**
     * notesCount is decoded but has no getter in this class.
     */
    @Expose
    @SerializedName("Notes")
    private int notesCount;

    @Expose
    @SerializedName("TopicReadPercentage")
    private double readPercentage;

    public boolean isIslockingContent() {
        return IslockingContent;
    }

    @Override
    public String toString() {
        return chapterName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getTopicsCount() {
        return topicsCount;
    }

    public int getReadTopicsCount() {
        return readTopicsCount;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public int getLinksCount() {
        return linksCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public double getReadPercentage() {
        return readPercentage;
    }
}
