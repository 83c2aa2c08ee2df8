/*
 * Represents one code-of-conduct record parsed from JSON, with IDs, date and time strings,
 * sub-category details, marks deducted and remarks. Only four getters are provided: date, remarks,
 * time and sub-category name.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeOfConductdatum {

    /**
     * The boxed types here (Integer, Double) stay null rather than 0 when a key is missing.
     */
    @SerializedName("CocExamMarksID")
    @Expose
    private Integer cocExamMarksID;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;
    @SerializedName("SubCategoryCode")
    @Expose
    private String subCategoryCode;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("MarksDeducted")
    @Expose
    private Double marksDeducted;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("MainCatID")
    @Expose
    private Integer mainCatID;
    @SerializedName("TransactionID")
    @Expose
    private String transactionID;

    public String getDate() {
        return date;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTime() {
        return time;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
