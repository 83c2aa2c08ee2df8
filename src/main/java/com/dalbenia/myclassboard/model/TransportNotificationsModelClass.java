package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportNotificationsModelClass {
    /**
     * The key is lowercase message. Gson matching is case-sensitive, so Message would not fill
     * this field.
     */
    @Expose
    @SerializedName("message")
    String message;
    @Expose
    @SerializedName("CreatedDate")
    String date;

    public String getDate()
    {
        return date;
    }
    public String getMessage()
    {
        return message;
    }
}
