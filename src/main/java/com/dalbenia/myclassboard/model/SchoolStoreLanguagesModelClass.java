/*
 * Plain holder that groups a language type's id and name with its subject entries and a Spinner
 * view. It has no Gson annotations, so values arrive only through the setters, and only the id and
 * the spinner can be read back.
 */
package com.dalbenia.myclassboard.model;

import android.widget.Spinner;

import java.util.ArrayList;

public class SchoolStoreLanguagesModelClass {

    private int languageTypeId;
    /**
     * Holds a view reference rather than data, so keeping an instance alive keeps that Spinner
     * reachable.
     */
    private Spinner subjectSpn;
    private String languageTypeName;
    private ArrayList<SchoolStoreSubjectModelClass> subjects;

    public Spinner getSubjectSpn() {
        return subjectSpn;
    }

    public void setSubjectSpn(Spinner subjectSpn) {
        this.subjectSpn = subjectSpn;
    }

    public int getLanguageTypeId() {
        return languageTypeId;
    }

    public void setLanguageTypeId(int languageTypeId) {
        this.languageTypeId = languageTypeId;
    }

    public void setLanguageTypeName(String languageTypeName) {
        this.languageTypeName = languageTypeName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    public void setSubjects(ArrayList<SchoolStoreSubjectModelClass> subjects) {
        this.subjects = subjects;
    }
}
