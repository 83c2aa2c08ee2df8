/*
 * Describes one file attached to a diary entry: its name, its path and an integer AttachmentType,
 * which Gson leaves at 0 when the key is missing. DiaryDataModelClass holds a list of these.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiaryAttachmentModel {

    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("AttachmentType")
    @Expose
    private int attachmentType;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getAttachmentType() {
        return attachmentType;
    }
}
