/*
 * Holds one visitor pass record as Gson reads it. It covers ids, class and section, visitor and
 * student details, an entry token, a numeric OTP, visit date and times, a validity flag, contact
 * details, a photo and creator data. Only five values have getters: token, full name, mobile
 * number, remarks and photo. The rest are private and reachable only through serialization.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickupGatePassModel{
    /**
     * Wrapper types are used throughout, so a missing key leaves null rather than 0. Unboxing one
     * without a check throws a NullPointerException.
     */
    @SerializedName("StudentParentVisitID")
    @Expose
    private Integer studentParentVisitID;
    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    @SerializedName("BranchID")
    @Expose
    private Integer branchID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("VisitorName")
    @Expose
    private String visitorName;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("EntryTokenID")
    @Expose
    private String entryTokenID;
    /**
     * Held as a number rather than text, so printing it gives no leading zeros.
     */
    @SerializedName("OTP")
    @Expose
    private Integer oTP;
    @SerializedName("VisitDate")
    @Expose
    private String visitDate;
    @SerializedName("EntryTime")
    @Expose
    private String entryTime;
    /**
     * Typed as Object, so Gson fills it with whatever value arrives. A JSON null stays null, a
     * string becomes a String, and a number becomes a Double.
     */
    @SerializedName("ExitTime")
    @Expose
    private Object exitTime;
    /**
     * A Boolean wrapper, so an absent key means null, not false.
     */
    @SerializedName("IsValid")
    @Expose
    private Boolean isValid;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    /**
     * A String taken as sent; nothing here decodes or loads it.
     */
    @SerializedName("VisitorPhoto")
    @Expose
    private String visitorPhoto;
    @SerializedName("Relationship")
    @Expose
    private String relationship;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("CreatedByUser")
    @Expose
    private String createdByUser;
    @SerializedName("OrganisationName")
    @Expose
    private String organisationName;

    public String getEntryTokenID() {
        return entryTokenID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getVisitorPhoto() {
        return visitorPhoto;
    }
}
