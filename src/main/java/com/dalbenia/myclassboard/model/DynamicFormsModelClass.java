/*
 * Gson model for one entry in a list of dynamic forms, holding the id, name, dates, disclaimer
 * text and a filled marker, all exposed through getters only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicFormsModelClass {
    @Expose
    @SerializedName("DynamicFormID")
    int formId;
    @Expose
    @SerializedName("FormName")
    String formName;
    @Expose
    @SerializedName("CreatedDate")
    String createdDate;
    /**
     * Kept as a raw int from "IsFilled", with 0 when absent. Callers compare the number
     * themselves, since no boolean view is offered.
     */
    @Expose
    @SerializedName("IsFilled")
    int isFilled;
    @Expose
    @SerializedName("EntryDate")
    String entryDate;
    @Expose
    @SerializedName("Disclaimer")
    String disclaimer;

    public String getEntryDate() {
        return entryDate;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getIsFilled() {
        return isFilled;
    }
}
