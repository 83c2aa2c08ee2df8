/*
 * Wraps one student responsibility name taken from the StudentResponsibilityName JSON key; it is
 * null if that key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponsibilityListModelClass
{
    @SerializedName("StudentResponsibilityName")
    @Expose
    private String studentResponsibilityName;

    public String getStudentResponsibilityName()
    {
        return studentResponsibilityName;
    }
}
