/*
 * Gson model for an event type, holding its numeric id, its name and an academic-related indicator
 * kept as a raw int.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventTypesModelClass {
    @Expose
    @SerializedName("EventTypeID")
    private int eventTypeId;
    @Expose
    @SerializedName("EventTypeName")
    private String eventName;
    /**
     * An int with no interpretation here, defaulting to 0 when absent, so callers decide which
     * values mean related.
     */
    @Expose
    @SerializedName("IsAcademicRelated")
    private int isAcademicRelated;

    public int getEventTypeId() {
        return eventTypeId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getIsAcademicRelated() {
        return isAcademicRelated;
    }

    /**
     * Shows the type name wherever toString is used, such as a Spinner adapter, and returns null
     * if the name is missing.
     */
    @Override
    public String toString() {
        return eventName;
    }
}
