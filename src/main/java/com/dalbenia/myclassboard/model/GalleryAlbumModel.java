/*
 * Read-only Gson mapping of an album's ID, title, date, description and the nested AttachmentModel
 * list parsed from the Attachments array.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// A photo gallery album: heading, date, description and its photos, videos and files.
public class GalleryAlbumModel {
    @SerializedName("GalleryID")
    private int galleryId;
    @SerializedName("Title")
    private String title;
    /**
     * Kept as the raw server string; nothing here parses it as a date.
     */
    @SerializedName("GalleryDate")
    private String date;
    @SerializedName("Description")
    private String description;
    /**
     * Null, not empty, when the JSON has no Attachments key, so check before iterating.
     */
    @SerializedName("Attachments")
    private ArrayList<AttachmentModel> attachments;

    public int getGalleryId() {
        return galleryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this album.
     */
    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }
}
