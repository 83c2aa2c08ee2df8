/*
 * Read-only Gson mapping of one device on record for the account: its model name and last login
 * time, both as raw strings.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoggedInDevicesModel {
    @SerializedName("DeviceModel")
    @Expose
    private String deviceModel;

    @SerializedName("LastLoggedIn")
    @Expose
    private String lastLoggedIn;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLastLoggedIn() {
        return lastLoggedIn;
    }
}
