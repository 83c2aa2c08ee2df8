/*
 * Holds a student's profile as parsed by Gson from one JSON response: personal and parent contact
 * details, branch, class and section placement, organisation, social links, and a status and
 * message pair. Each field is bound to the key in its SerializedName, and the getters return the
 * parsed values without conversion. Most identifiers are Strings while a few values are ints, so
 * callers must use the type of the matching getter rather than assume one numeric form.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentInfoModel {

    @Expose
    @SerializedName("FullName")
    private String fullName;
    @Expose
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    @Expose
    @SerializedName("DateOfAdmission")
    private String dateOfAdmission;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Gender")
    private String gender;
    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("FatherName")
    private String fatherName;
    @Expose
    @SerializedName("MotherName")
    private String motherName;
    @Expose
    @SerializedName("FatherPhone")
    private String fatherPhone;
    @Expose
    @SerializedName("FatherEmailID")
    private String fatherEmailID;
    @Expose
    @SerializedName("MotherPhone")
    private String motherPhone;
    @Expose
    @SerializedName("MotherEmailID")
    private String motherEmailID;
    @Expose
    @SerializedName("PhotoUpload")
    private String photoUpload;
    @Expose
    @SerializedName("FacebookURL")
    private String facebookURL;
    @Expose
    @SerializedName("Address")
    private String address;
    @Expose
    @SerializedName("AadhaarNumber")
    private String aadhaarNumber;
    @Expose
    @SerializedName("BloodGroup")
    private String bloodGroup;
    /**
     * One of three int fields here, with status and sectionID; an absent key leaves it at 0, which
     * callers cannot tell apart from a real zero.
     */
    @Expose
    @SerializedName("LocationID")
    private int locationID;
    @Expose
    @SerializedName("LocationName")
    private String locationName;
    /**
     * IDs such as this one are Strings: when the JSON carries a number, Gson stores its text, so a
     * value 12 becomes "12" and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("UserID")
    private String userID;
    @Expose
    @SerializedName("AcademicYearID")
    private String academicYearID;
    @Expose
    @SerializedName("BranchAddress")
    private String branchAddress;
    @Expose
    @SerializedName("BranchID")
    private String branchID;
    @Expose
    @SerializedName("BranchName")
    private String branchName;
    /**
     * The year name and academicYearID come from separate keys and are parsed independently, so
     * either can be present while the other is null.
     */
    @Expose
    @SerializedName("AcademicYear")
    private String academicYear;
    @Expose
    @SerializedName("BranchSectionID")
    private String branchSectionID;
    @Expose
    @SerializedName("StudentEnrollmentCode")
    private String studentEnrollmentCode;
    @Expose
    @SerializedName("StudentEnrollmentId")
    private String studentEnrollmentId;
    @Expose
    @SerializedName("ClassID")
    private String classID;
    @Expose
    @SerializedName("ClassName")
    private String className;
    @Expose
    @SerializedName("Section")
    private String section;
    @Expose
    @SerializedName("OrganisationID")
    private String organisationID;
    @Expose
    @SerializedName("OrganisationName")
    private String organisationName;
    /**
     * Message and Status sit in the same object as the profile fields, so a response that reports
     * a status still parses into this class; status is 0 when its key is absent.
     */
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("Status")
    private int status;
    /**
     * Separate from branchSectionID above: this one is an int read from SectionID, while that one
     * is a String read from BranchSectionID.
     */
    @Expose
    @SerializedName("SectionID")
    private int sectionID;
    @Expose
    @SerializedName("StudentReferencesCode")
    private String studentReferencesCode;
    @Expose
    @SerializedName("ClassGroupName")
    private String classGroupName;
    @Expose
    @SerializedName("UserTypeID")
    private String userTypeID;
    /**
     * Primitive boolean, so a missing IsFeeDue key reads as false; it is exposed through getFeeDue
     * rather than an is-prefixed getter.
     */
    @Expose
    @SerializedName("IsFeeDue")
    private boolean isFeeDue;
    /**
     * studentGUID, branchGUID and organisationGUID are held as plain text, and this class applies
     * no format check to them.
     */
    @Expose
    @SerializedName("StudentGUID")
    private String studentGUID;
    @Expose
    @SerializedName("BranchGUID")
    private String branchGUID;
    @Expose
    @SerializedName("YouTubeURL")
    private String youTubeURL;
    /**
     * The key is lowercase tumblrUrl, unlike the capitalised keys around it, and Gson matches keys
     * case-sensitively.
     */
    @Expose
    @SerializedName("tumblrUrl")
    private String tumblrUrl;
    /**
     * Bound to the key LikedInURL as spelled, so that exact key fills linkedInURL and, through it,
     * getLinkedInURL.
     */
    @Expose
    @SerializedName("LikedInURL")
    private String linkedInURL;
    @Expose
    @SerializedName("InstagramURL")
    private String instagramURL;
    @Expose
    @SerializedName("TwitterURL")
    private String twitterURL;
    @Expose
    @SerializedName("OrgGUID")
    private String organisationGUID;

    /**
     * Returns 0 when Status was absent from the JSON.
     */
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFullName() {
        return fullName;
    }

    public int getLocationID() {
        return locationID;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getOrganisationID() {
        return organisationID;
    }

    public String getBranchSectionID() {
        return branchSectionID;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchID() {
        return branchID;
    }

    public String getSection() {
        return section;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getAcademicYearID() {
        return academicYearID;
    }

    public String getStudentEnrollmentCode() {
        return studentEnrollmentCode;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public String getUserID() {
        return userID;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getFatherEmailID() {
        return fatherEmailID;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public String getMotherEmailID() {
        return motherEmailID;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getAddress() {
        return address;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getStudentReferencesCode() {
        return studentReferencesCode;
    }

    public String getClassGroupName() {
        return classGroupName;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    /**
     * Returns the value parsed from IsFeeDue, or false when the response omitted that key.
     */
    public boolean getFeeDue() {
        return isFeeDue;
    }

    public String getStudentGUID() {
        return studentGUID;
    }

    public String getBranchGUID() {
        return branchGUID;
    }

    public String getTumblrUrl() {
        return tumblrUrl;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public String getLinkedInURL() {
        return linkedInURL;
    }

    public String getTwitterURL() {
        return twitterURL;
    }

    public String getYouTubeURL() {
        return youTubeURL;
    }

}
