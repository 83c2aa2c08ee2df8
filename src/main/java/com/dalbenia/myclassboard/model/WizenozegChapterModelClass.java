/*
 * A chapter entry read by Gson whose name key fills unitName and whose id key fills queryID, both
 * strings that may be null.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WizenozegChapterModelClass
{
    @SerializedName("name")
    @Expose
    private String unitName;
    @SerializedName("id")
    @Expose
    private String queryID;

    public String getUnitName()
    {
        return unitName;
    }

    public String getQueryID()
    {
        return queryID;
    }
}
