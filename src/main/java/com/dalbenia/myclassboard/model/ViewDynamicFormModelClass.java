package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewDynamicFormModelClass {

    /**
     * Read from MTDataType1. The columnData field stays a string whatever this value says.
     */
    @Expose
    @SerializedName("MTDataType1")
    String dataType;
    @Expose
    @SerializedName("ColumnName")
    String columnName;
    @Expose
    @SerializedName("ColumnData")
    String columnData;

    public String getDataType()
    {
        return dataType;
    }
    public String getColumnName()
    {
        return columnName;
    }
    public String getColumnData()
    {
        return columnData;
    }
}
