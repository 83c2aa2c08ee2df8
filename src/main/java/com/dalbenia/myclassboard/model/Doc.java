/*
 * Describes one attachment on a school conversation topic as mapped by Gson. Only the file path
 * and file name are exposed through getters, and the other ids, the flag and the creation metadata
 * are deserialized but never read here.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Doc {
    @Expose
    @SerializedName("SchoolConversationAttachmentID")
    private Integer schoolConversationAttachmentID;
    @Expose
    @SerializedName("SchoolConversationTopicID")
    private Integer schoolConversationTopicID;
    @Expose
    @SerializedName("OrganisationID")
    private Integer organisationID;
    @Expose
    @SerializedName("FilePath")
    private String filePath;
    @Expose
    @SerializedName("FileName")
    private String fileName;
    @Expose
    @SerializedName("IsActive")
    private Boolean isActive;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("CreatedBy")
    private Integer createdBy;

    /**
     * Returns the raw "FilePath" string exactly as received, with no URL building or validation.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
