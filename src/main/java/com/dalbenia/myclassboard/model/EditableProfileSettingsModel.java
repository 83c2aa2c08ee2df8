/*
 * Gson model describing one editable profile field: its column and table names, display label,
 * data type, entry group, current value and maximum length. All fields are read-only through
 * getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditableProfileSettingsModel {
    @SerializedName("ColumnName")
    @Expose
    private String columnName;
    @SerializedName("ColumnDisplayText")
    @Expose
    private String columnDisplayText;
    /**
     * Unlike the PascalCase keys, "data_type" and "character_maximum_length" are snake_case, and
     * the annotations must keep that exact spelling.
     */
    @SerializedName("data_type")
    @Expose
    private String dataType;
    @SerializedName("EntryGroupType")
    @Expose
    private String entryGroupType;
    @SerializedName("ActualData")
    @Expose
    private String actualData;
    @SerializedName("TableName")
    @Expose
    private String tableName;
    /**
     * The length arrives as a String, and may be null when the key is absent, so parse it before
     * using it as a number.
     */
    @SerializedName("character_maximum_length")
    @Expose
    private String maxLength;

    public String getActualData() {
        return actualData;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getColumnDisplayText() {
        return columnDisplayText;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getEntryGroupType() {
        return entryGroupType;
    }

    public String getTableName() {
        return tableName;
    }


}
