/*
 * Gson model for one language group in the store: a language type id and name plus a Subjects list
 * of SchoolStoreSubjectModelClass. GetSchoolStoreLanguages and GetSchoolStoreLanguageSubjectsByKit
 * both return lists of it. A missing Subjects key leaves the list null.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SchoolStoreLanguagesModel {
    @SerializedName("LanguageTypeID")
    @Expose
    private int languageTypeId;

    @SerializedName("LanguageTypeName")
    @Expose
    private String languageTypeName;

    @SerializedName("Subjects")
    @Expose
    private ArrayList<SchoolStoreSubjectModelClass> subjects;

    public int getLanguageTypeId() {
        return languageTypeId;
    }

    public String getLanguageTypeName() {
        return languageTypeName;
    }

    public ArrayList<SchoolStoreSubjectModelClass> getSubjects() {
        return subjects;
    }
}
