/*
 * Read-only Gson model for one question (column) of a dynamic form, with its key, prompt text,
 * mandatory flag, default value, extra details and option lists. The pick-list and radio-button
 * lists hold the selectable options for choice-type questions. It maps the same JSON keys as
 * DynamicFormQuestionsModelClass but has no setters and no widget references.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicFormQuestionsModel {
    @Expose
    @SerializedName("DynamicFormColumnID")
    private int dynamicFormColumnId;
    @Expose
    @SerializedName("DynamicFormID")
    private int dynamicFormId;
    @Expose
    @SerializedName("ColumnName")
    private String columnName;
    @Expose
    @SerializedName("ColumnDisplayText")
    private String dataType;   // Actually Question prompt to be asked
    /**
     * Primitive boolean, so an absent "IsMandatory" key makes the question optional (false).
     */
    @Expose
    @SerializedName("IsMandatory")
    private boolean isMandatory;
    @Expose
    @SerializedName("DefaultValue")
    private String defaultValue;
    @Expose
    @SerializedName("ColumnDetails")
    private String columnDetails;
    /**
     * Each option list is null when its key is missing, and both can be present at once, so choose
     * the widget from other data rather than from which list is non-null.
     */
    @Expose
    @SerializedName("PickListData")
    private ArrayList<PickListModelClass> pickList;
    @Expose
    @SerializedName("RadioButtonListData")
    private ArrayList<RadioButtonModelClass> radioButtonList;

    public int getDynamicFormColumnId() {
        return dynamicFormColumnId;
    }

    public int getDynamicFormId() {
        return dynamicFormId;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Returns the "ColumnDisplayText" value, not a type name, because of how the field is mapped.
     */
    public String getDataType() {
        return dataType;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getColumnDetails() {
        return columnDetails;
    }

    public ArrayList<PickListModelClass> getPickList() {
        return pickList;
    }

    public ArrayList<RadioButtonModelClass> getRadioButtonList() {
        return radioButtonList;
    }
}
