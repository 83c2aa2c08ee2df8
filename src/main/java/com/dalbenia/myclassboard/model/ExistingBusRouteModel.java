/*
 * Gson model for a student's enrollment record as returned with the bus-route change data,
 * carrying identity, parent, guardian, contact, address, class and transport details. Only the
 * route name and the pickup and drop places have getters, so everything else is parsed from the
 * response but not readable by other classes.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExistingBusRouteModel {

    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("StudentType")
    @Expose
    private String studentType;
    @SerializedName("MotherName")
    @Expose
    private String motherName;
    @SerializedName("MotherOccupation")
    @Expose
    private String motherOccupation;
    @SerializedName("MotherPhone")
    @Expose
    private String motherPhone;
    @SerializedName("MotherEmailID")
    @Expose
    private String motherEmailID;
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("FatherOccupation")
    @Expose
    private String fatherOccupation;
    @SerializedName("FatherPhone")
    @Expose
    private String fatherPhone;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("FatherEmailID")
    @Expose
    private String fatherEmailID;
    @SerializedName("FullAddress")
    @Expose
    private String fullAddress;
    @SerializedName("GurdianName")
    @Expose
    private String gurdianName;
    @SerializedName("GurdianOccupation")
    @Expose
    private String gurdianOccupation;
    @SerializedName("GurdianPhone")
    @Expose
    private String gurdianPhone;
    @SerializedName("GurdianEmailID")
    @Expose
    private String gurdianEmailID;
    /**
     * Held as a String, unlike Status1 which is a Boolean, so any check on it has to compare text.
     */
    @SerializedName("IsTransport")
    @Expose
    private String isTransport;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    /**
     * Declared as Object, so Gson fills it with whatever JSON value arrives, such as a string, a
     * number or null, instead of requiring one type.
     */
    @SerializedName("BloodGroup")
    @Expose
    private Object bloodGroup;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    @SerializedName("PointOfContactName")
    @Expose
    private String pointOfContactName;
    @SerializedName("PointOfContact")
    @Expose
    private String pointOfContact;
    @SerializedName("PointOfContactNum")
    @Expose
    private String pointOfContactNum;
    @SerializedName("BusRouteName")
    @Expose
    private String busRouteName;
    @SerializedName("BusNumber")
    @Expose
    private String busNumber;
    @SerializedName("NearestLandmark")
    @Expose
    private String nearestLandmark;
    /**
     * Boxed Boolean, so a missing key leaves null rather than false.
     */
    @SerializedName("Status1")
    @Expose
    private Boolean status1;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    /**
     * Typed Object like BloodGroup, as is DropTrackURL, so each holds whatever Gson maps the JSON
     * value to.
     */
    @SerializedName("TrackURL")
    @Expose
    private Object trackURL;
    /**
     * Pickup and drop times and places are kept as raw strings with no parsing.
     */
    @SerializedName("BusPickupTime")
    @Expose
    private String busPickupTime;
    @SerializedName("BusPickupPlace")
    @Expose
    private String busPickupPlace;
    @SerializedName("BusDropTime")
    @Expose
    private String busDropTime;
    @SerializedName("BusDropPlace")
    @Expose
    private String busDropPlace;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("DropTrackURL")
    @Expose
    private Object dropTrackURL;

    /**
     * With the pickup and drop place getters, this is the only route information the class
     * exposes.
     */
    public String getBusRouteName() {
        return busRouteName;
    }

    public String getBusPickupPlace() {
        return busPickupPlace;
    }

    public String getBusDropPlace() {
        return busDropPlace;
    }
}
