/*
 * A subject entry read by Gson, with id, name and logo URL from lower-case keys and one more value
 * from the ApiKey key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WizenozeSubjectModel
{
    @SerializedName("id")
    @Expose
    private String subjectId;
    @SerializedName("name")
    @Expose
    private String subjectName;
    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;
    /**
     * The JSON key is ApiKey, but the field and getter are named serviceApi; getServiceApi returns
     * that value as sent.
     */
    @SerializedName("ApiKey")
    @Expose
    private String serviceApi;

    public String getSubjectName()
    {
        return subjectName;
    }

    public String getSubjectId()
    {
        return subjectId;
    }

    public String getLogoUrl()
    {
        return logoUrl;
    }

    public String getServiceApi()
    {
        return serviceApi;
    }
}
