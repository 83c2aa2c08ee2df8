/*
 * Carries five unread counts that Gson fills from the Unread*Count keys of a JSON response; there
 * are no setters, so the values are fixed after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeCountModel {
    /**
     * These are primitive ints, so a key missing from the response leaves its count at 0, which
     * looks the same as a real zero.
     */
    @SerializedName("UnreadAnnouncemntCount")
    @Expose
    private int announcementCount;
    @SerializedName("UnreadAssignmentCount")
    @Expose
    private int assignmentCount;
    @SerializedName("UnreadDairyCount")
    @Expose
    private int dairyCount;
    @SerializedName("UnreadGalleryCount")
    @Expose
    private int galleryCount;
    @SerializedName("UnreadMessagesCount")
    @Expose
    private int messagesCount;

    public int getAnnouncementCount() {
        return announcementCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public int getAssignmentCount() {
        return assignmentCount;
    }

    public int getDairyCount() {
        return dairyCount;
    }

    public int getGalleryCount() {
        return galleryCount;
    }

}
