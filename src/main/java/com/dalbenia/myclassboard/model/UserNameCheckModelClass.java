/*
 * Top-level user-name check response read by Gson: a status code, a message and a nested
 * UserNameCheckDataModel under the data key, which is null when that key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserNameCheckModelClass
{
    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UserNameCheckDataModel data;

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public UserNameCheckDataModel getData()
    {
        return data;
    }

}
