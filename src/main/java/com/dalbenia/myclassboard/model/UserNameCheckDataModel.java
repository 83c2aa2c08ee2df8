/*
 * Carries the UserName value from the data part of a user-name check response.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserNameCheckDataModel
{
    @SerializedName("UserName")
    @Expose
    private String mUserName;

    public String getmUserName()
    {
        return mUserName;
    }
}
