/*
 * Describes one calendar item that Gson parses from keys such as FromDate, MessageID, Title,
 * Description, the file name and path, and the event type. It implements Serializable, so a whole
 * instance can be written with Java serialization. Most fields have only getters. displayFileName
 * is not mapped from JSON and gets its value only from its setter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalenderModelClass implements Serializable {

    /**
     * The FromDate text is kept unparsed as a String, so any date handling is left to the caller.
     */
    @SerializedName("FromDate")
    @Expose
    private String date;

    @SerializedName("MessageID")
    @Expose
    private String id;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("FilePath")
    @Expose
    private String filePath;



    @SerializedName("FileName")
    @Expose
    private String fileName;

    /**
     * This is an int, so an item without EventTypeID gets 0; IsHoliday below is a String rather
     * than a boolean.
     */
    @SerializedName("EventTypeID")
    @Expose
    private int eventTypeId;

    @SerializedName("EventTypeName")
    @Expose
    private String eventType;

    private String displayFileName;

    public String getIsHoliday() {
        return isHoliday;
    }

    @SerializedName("IsHoliday")
    @Expose
    private String isHoliday;

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {

        return fileName;
    }
    private String holiyday;
    public String getdate(){
        return date;
    }

    public void setholiday( String holiyday){this.holiyday = holiyday;}


    public String getids(){
        return id;
    }

    public String getdescriptions(){
        return description;
    }
    public String gettitles() {
        return title;
    }


}
