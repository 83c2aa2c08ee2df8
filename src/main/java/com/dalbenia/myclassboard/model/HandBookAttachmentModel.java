/*
 * One attachment inside HandBookModel's list, giving the file's URL string from
 * "StudentHandBookURL" and its file name from "FileName".
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HandBookAttachmentModel {

    @SerializedName("StudentHandBookURL")
    @Expose
    private String handBookUrl;
    @SerializedName("FileName")
    @Expose
    private String fileName;

    public String getHandBookUrl() {
        return handBookUrl;
    }

    public String getFileName() {
        return fileName;
    }

}
