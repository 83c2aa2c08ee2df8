/*
 * One certificate record held for a student, deserialized by Gson from the server's JSON. Getters
 * expose the display name, description, creation date and file path; the ids and flags are boxed,
 * so each reads as null when its key is missing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentCertificatesModel
{

    @SerializedName("StudentCertificateManagerID")
    @Expose
    private Integer studentCertificateManagerID;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("StudentCertificateManagementSystemID")
    @Expose
    private Integer studentCertificateManagementSystemID;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    /**
     * CreatedDate stays in the server's string form; getCreatedDate returns it unparsed.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    @SerializedName("StudentCertificateTypeName")
    @Expose
    private String studentCertificateTypeName;
    @SerializedName("StudentCertificateTypeID")
    @Expose
    private Integer studentCertificateTypeID;
    /**
     * ReturnDate and IsReturn are typed Object, so Gson fills them with whatever JSON shape
     * arrives: a String, a Double for numbers, a Boolean, a map for objects, a list for arrays, or
     * null.
     */
    @SerializedName("ReturnDate")
    @Expose
    private Object returnDate;
    @SerializedName("IsReturn")
    @Expose
    private Object isReturn;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsSubmitted")
    @Expose
    private Boolean isSubmitted;

    public String getCreatedDate()
    {
        return createdDate;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getFilePath()
    {
        return filePath;
    }

}
