/*
 * Carries per-type resource counts for school content, deserialized by Gson from one JSON object.
 * Each count is a primitive int, so a key that is missing or null reads as 0 rather than failing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolContentResourceCountsModel
{
    @SerializedName("Activities")
    @Expose
    private int activities;
    @SerializedName("Assignments")
    @Expose
    private int assignments;
    @SerializedName("FlashCards")
    @Expose
    private int flashCards;
    /**
     * Field names differ from the keys: Questions, TopicAudio, TopicFiles, TopicLinks and
     * TopicVideos fill the matching Count fields, so renaming a field is harmless but changing a
     * key string breaks the mapping.
     */
    @SerializedName("Questions")
    @Expose
    private int questionsCount;
    @SerializedName("TopicAudio")
    @Expose
    private int audioCount;
    @SerializedName("TopicFiles")
    @Expose
    private int filesCount;
    @SerializedName("TopicLinks")
    @Expose
    private int linksCount;
    @SerializedName("TopicVideos")
    @Expose
    private int videoCount;

    public int getVideoCount()
    {
        return videoCount;
    }

    public int getFilesCount()
    {
        return filesCount;
    }

    public int getAudioCount()
    {
        return audioCount;
    }

    public int getQuestionsCount()
    {
        return questionsCount;
    }

    public int getLinksCount()
    {
        return linksCount;
    }

    public int getFlashCards()
    {
        return flashCards;
    }

    public int getAssignments()
    {
        return assignments;
    }
}
