/*
 * Read-only Gson model for a monthly event listing, holding the event id and name, the class
 * names, the creation date and an attached file's path and display name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModelClass {
    /**
     * The id is held as a String even though it is an identifier, so compare it with equals rather
     * than numerically.
     */
    @Expose
    @SerializedName("MonthlyEventID")
    private String eventID;
    @Expose
    @SerializedName("EventName")
    private String eventName;
    @Expose
    @SerializedName("ClassNames")
    private String classNames;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Fields named mFilePath and displayFileName map the "FilePath" and "FileName" keys; the Java
     * names don't follow the JSON keys.
     */
    @Expose
    @SerializedName("FilePath")
    private String mFilePath;
    @Expose
    @SerializedName("FileName")
    private String displayFileName;

    public String getDisplayFileName() {
        return displayFileName;
    }

    public String getEventID() {
        return eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getClassNames() {
        return classNames;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFilePath() {
        return mFilePath;
    }

}
