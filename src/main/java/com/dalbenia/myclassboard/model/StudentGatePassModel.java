/*
 * Represents one gate-pass record as returned by the server and parsed by Gson, each field filled
 * from the JSON key named in its SerializedName annotation. The flag and number fields use boxed
 * types, so a key missing from the response leaves them null instead of false or 0. The getters
 * hand those nulls straight to the caller.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentGatePassModel {

    /**
     * Boolean wrapper: null means the key was absent, which differs from an explicit false;
     * unboxing a null in caller code throws NullPointerException.
     */
    @Expose
    @SerializedName("GoingWithParent")
    private Boolean goingWithParent;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("PointOfContactNum")
    private String pointOfContactNum;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: a string becomes
     * String, a number Double, an object a map, and JSON null stays null.
     */
    @Expose
    @SerializedName("InTime")
    private Object inTime;
    @Expose
    @SerializedName("GatePassID")
    private String gatePassID;
    @Expose
    @SerializedName("PermissionGivenBy")
    private String permissionGivenBy;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("Reason")
    private String reason;
    @Expose
    @SerializedName("ClassName")
    private String className;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    @Expose
    @SerializedName("Relationship")
    private String relationship;
    @Expose
    @SerializedName("Section")
    private String section;
    @Expose
    @SerializedName("Time")
    private String time;
    @Expose
    @SerializedName("StudentPhoto")
    private String studentPhoto;
    @Expose
    @SerializedName("IsBulk")
    private Integer isBulk;
    @Expose
    @SerializedName("ApprovedDate")
    private String approvedDate;
    @Expose
    @SerializedName("ApprovedByUser")
    private String approvedByUser;
    @Expose
    @SerializedName("Date")
    private String date;
    /**
     * Integer wrapper returned unchanged by getIsApproved; comparing it with an int in caller code
     * unboxes it and throws when the value is null.
     */
    @Expose
    @SerializedName("IsApproved")
    private Integer isApproved;
    @Expose
    @SerializedName("PhotoUpload")
    private String photoUpload;
    @Expose
    @SerializedName("OrganisationID")
    private Integer organisationID;
    @Expose
    @SerializedName("FullName")
    private String fullName;

    public String getPointOfContactNum() {
        return pointOfContactNum;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDate() {
        return date;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGatePassID() {
        return gatePassID;
    }

    public Boolean getGoingWithParent() {
        return goingWithParent;
    }

    public String getName() {
        return name;
    }

    public String getPermissionGivenBy() {
        return permissionGivenBy;
    }

    public String getReason() {
        return reason;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public String getTime() {
        return time;
    }

    public String getApprovedByUser() {
        return approvedByUser;
    }

    public Integer getIsApproved() {
        return isApproved;
    }

}
