/*
 * Wraps the Classes array of a response as a list of GradesModelClass; the list stays null if the
 * key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassesModel {
    @SerializedName("Classes")
    @Expose
    private List<GradesModelClass> classes = null;

    public List<GradesModelClass> getClasses() {
        return classes;
    }
}
