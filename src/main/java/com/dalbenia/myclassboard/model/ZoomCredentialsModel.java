/*
 * Gson holds the SDK key, SDK secret and JWT token that the server returns. Each is exposed as-is
 * through a getter, with no validation or caching.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomCredentialsModel {
    @SerializedName("SDKKey")
    @Expose
    private String sdkKey;
    @SerializedName("SDKSecret")
    @Expose
    private String sdkSecret;
    @SerializedName("JWTToken")
    @Expose
    private String jwtToken;

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
