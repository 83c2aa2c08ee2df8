/*
 * Maps a class id and name from JSON; toString returns the name, so widgets that render items
 * through toString, such as an ArrayAdapter, show it.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GradesModelClass {

    @SerializedName("ClassID")
    @Expose
    private Integer classID;
    @SerializedName("ClassName")
    @Expose
    private String className;

    public Integer getClassID() {
        return classID;
    }

    @Override
    public String toString() {
        return className;
    }
}
