/*
 * Gson-mapped announcement body: the message text, stored as description, and the attachment list
 * from the key attachments, which stays null when that key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnnouncementDetailModel {

    @SerializedName("AnnouncementMessage")
    @Expose
    private String description;

    @SerializedName("attachments")
    @Expose
    private  ArrayList<AnnouncementAttachmentModel> attachments;

    public String getDescription() {
        return description;
    }

    public ArrayList<AnnouncementAttachmentModel> getAttachments() {
        return attachments;
    }


}
