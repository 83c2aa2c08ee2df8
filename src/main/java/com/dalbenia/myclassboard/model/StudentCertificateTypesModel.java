/*
 * A certificate type offered to a student, with id, internal name and display name, as Gson reads
 * it.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentCertificateTypesModel
{

    /**
     * A boxed Integer, so getStudentCertificateTypeID returns null when the key is missing.
     */
    @SerializedName("StudentCertificateTypeID")
    @Expose
    private Integer studentCertificateTypeID;
    @SerializedName("StudentCertificateTypeName")
    @Expose
    private String studentCertificateTypeName;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;

    public Integer getStudentCertificateTypeID()
    {
        return studentCertificateTypeID;
    }

    /**
     * Shows the display name, not the type name, wherever the object is rendered through toString.
     */
    @Override
    public String toString()
    {
        return displayName;
    }
}
