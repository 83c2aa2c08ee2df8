/*
 * Read-only Gson mapping of three strings sent by the server, a client ID, a client secret and an
 * API key, each reachable only through its getter and null when its key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalraLixDetailsModel {
    @SerializedName("ClientID")
    @Expose
    private String clientId;

    @SerializedName("ClientSecret")
    @Expose
    private String clientSecret;

    @SerializedName("GqApiKey")
    @Expose
    private String gqApiKey;

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getGqApiKey() {
        return gqApiKey;
    }
}
