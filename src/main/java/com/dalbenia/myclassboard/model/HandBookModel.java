/*
 * Maps one handbook entry from JSON through Gson, with an int id, text fields, a creation date
 * string and a list of HandBookAttachmentModel entries, all read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HandBookModel {

    @SerializedName("StudentHandBookID")
    @Expose
    private int handBookId;
    @SerializedName("StudentHandBookName")
    @Expose
    private String handBookName;
    @SerializedName("Description")
    @Expose
    private String handBookDesc;
    @SerializedName("CreatedDate")
    @Expose
    private String handBookDate;
    /**
     * The key must match "attchments" exactly as the server sends it; if absent, the list stays
     * null rather than empty, so loops over it need a null check.
     */
    @SerializedName("attchments")
    @Expose
    private ArrayList<HandBookAttachmentModel> attachments;

    public int getHandBookId() {
        return handBookId;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public String getHandBookDate() {
        return handBookDate;
    }

    public ArrayList<HandBookAttachmentModel> getAttachments() {
        return attachments;
    }
}
