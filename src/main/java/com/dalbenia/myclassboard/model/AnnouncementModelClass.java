/*
 * Announcement list entry holding a title, the date text from the key sdate, and an id, all as
 * strings. It also has setters, so entries can be built or edited in code without JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnouncementModelClass {

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("sdate")
    @Expose
    private String sDate;

    @SerializedName("AnnouncementID")
    @Expose
    private String announcementId;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named getsDate to match the field sDate, while the JSON key is the lowercase
     * sdate.
     */
    public String getsDate() {
        return sDate;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }
}
