/*
 * Gson target for one sibling record, carrying enrolment codes, name, class, section, house,
 * contact details and dates. It exposes getters only for the name, enrolment ID, class name and
 * section.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiblingsModel {

    /**
     * A boxed Integer, so an absent or null SNo stays null instead of becoming 0, and unboxing it
     * without a check would throw.
     */
    @SerializedName("SNo")
    @Expose
    private Integer sNo;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private String studentEnrollmentID;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("IsTransport")
    @Expose
    private String isTransport;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * The leading underscore avoids the reserved word class, while the JSON key is still Class.
     */
    @SerializedName("Class")
    @Expose
    private String _class;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("House")
    @Expose
    private String house;
    @SerializedName("IDNo")
    @Expose
    private String iDNo;
    @SerializedName("JoinDate")
    @Expose
    private String joinDate;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as null or a
     * string. Callers must check its type before use.
     */
    @SerializedName("LeftDate")
    @Expose
    private Object leftDate;
    @SerializedName("ContactName")
    @Expose
    private String contactName;
    @SerializedName("PointOfContactNum")
    @Expose
    private String pointOfContactNum;

    public String getFullName() {
        return fullName;
    }

    public String getStudentEnrollmentID() {
        return studentEnrollmentID;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }
}
