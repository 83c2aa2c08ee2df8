/*
 * Read-only Gson mapping of an attachment's type, file name and path; with no setters, values come
 * only from deserialization.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachmentModel {
    /**
     * Raw int as sent by the server; a missing key leaves 0.
     */
    @SerializedName("AttachmentType")
    @Expose
    private int attachmentType;

    @SerializedName("FileName")
    @Expose
    private String fileName;

    @SerializedName("FilePath")
    @Expose
    private String filePath;

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
