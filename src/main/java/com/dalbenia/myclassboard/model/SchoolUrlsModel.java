/*
 * Holds one pair of school addresses from JSON, a web URL and an API URL. toString returns the web
 * URL, so display code shows that.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolUrlsModel {
    @SerializedName("WebUrl")
    @Expose
    private String webUrl;
    @SerializedName("MCBAPIUrl")
    @Expose
    private String apiUrl;

    @Override
    public String toString() {
        return webUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
