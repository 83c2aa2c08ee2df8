/*
 * Gson model for one content topic returned by getWizeNozeLibraryTopics: a title and a clickUrl,
 * each null when absent from the JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WizezoneContentTopicsModelClass {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("clickUrl")
    @Expose
    private String clickUrl;

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
