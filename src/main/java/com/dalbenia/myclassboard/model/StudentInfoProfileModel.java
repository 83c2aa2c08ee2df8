/*
 * Gathers a student's full profile as Gson deserializes it from one JSON object: identity and
 * contact details, class and section, parents, organisation and branch, current location, social
 * links, and nested assignment-count and learning-hours objects. Each field is bound to its server
 * key by @SerializedName, so Java names can change freely while the key strings must match the
 * server exactly, casing included. Getters return the stored values as they arrived, with no
 * checks or formatting.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentInfoProfileModel
{
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    /**
     * Ids such as OrganisationID, BranchID, ClassID and UserID are strings, while SectionID,
     * LocationID, CSRCode and Status are ints; an int left out of the JSON reads as 0, a string as
     * null.
     */
    @SerializedName("OrganisationID")
    @Expose
    private String organisationID;
    @SerializedName("BranchID")
    @Expose
    private String branchID;
    @SerializedName("CurrentNearestLocation")
    @Expose
    private String currentNearestLocation;
    /**
     * The key PointOfContactMobile fills pocMobile and PointOfContactEmail fills pocEmail;
     * getPocMobile and getPocEmail read them back.
     */
    @SerializedName("PointOfContactMobile")
    @Expose
    private String pocMobile;
    @SerializedName("PointOfContactEmail")
    @Expose
    private String pocEmail;
    /**
     * getCsrCode returns 0 both when the server sends 0 and when the key is missing, so those two
     * cases cannot be told apart here.
     */
    @SerializedName("CSRCode")
    @Expose
    private int csrCode;
    @SerializedName("BranchGUID")
    @Expose
    private String branchGUID;
    @SerializedName("BranchAddress")
    @Expose
    private String branchAddress;
    @SerializedName("StudentGUID")
    @Expose
    private String studentGUID;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("BloodGroup")
    @Expose
    private String bloodGroup;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("UserTypeID")
    @Expose
    private String userTypeID;
    @SerializedName("AadhaarNumber")
    @Expose
    private String aadhaarNumber;
    @SerializedName("ClassID")
    @Expose
    private String classID;
    @SerializedName("BranchSectionID")
    @Expose
    private String branchSectionID;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("SectionID")
    @Expose
    private int sectionID;
    @SerializedName("Section")
    @Expose
    private String section;
    @SerializedName("ClassGroupName")
    @Expose
    private String classGroupName;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("DateOfAdmission")
    @Expose
    private String dateOfAdmission;
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("FatherPhone")
    @Expose
    private String fatherPhone;
    @SerializedName("FatherEmailID")
    @Expose
    private String fatherEmailID;
    @SerializedName("MotherName")
    @Expose
    private String motherName;
    @SerializedName("MotherPhone")
    @Expose
    private String motherPhone;
    @SerializedName("MotherEmailID")
    @Expose
    private String motherEmailID;
    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    /**
     * Coordinates arrive as strings under the keys Currentlatitude and Currentlongitude, with a
     * lower-case l; a caller needing numbers must parse them and handle null or malformed text.
     */
    @SerializedName("Currentlatitude")
    @Expose
    private String currentLatitude;
    @SerializedName("Currentlongitude")
    @Expose
    private String currentLongitude;
    @SerializedName("StudentEnrollmentId")
    @Expose
    private String studentEnrollmentId;
    /**
     * FullName is a single field; getFullName returns it as sent and does not combine any other
     * name fields.
     */
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("Status")
    @Expose
    private int status;
    /**
     * A primitive boolean: a missing IsFeeDue key yields false, which cannot be told apart from an
     * explicit false.
     */
    @SerializedName("IsFeeDue")
    @Expose
    private boolean isFeeDue;
    @SerializedName("OrganisationName")
    @Expose
    private String organisationName;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Gson builds an AssignmentCountsModel and, below, a LearningHoursModel from the embedded JSON
     * objects, or leaves each field null if its key is absent.
     */
    @SerializedName("AssignmentCounts")
    @Expose
    private AssignmentCountsModel assignmentCounts;
    @SerializedName("AcademicYearID")
    @Expose
    private String academicYearID;
    @SerializedName("ClassTeacherDetails")
    @Expose
    private String classTeacherDetails;
    /**
     * The key is all lower case, learninghours, unlike its neighbours, and must match the server's
     * spelling exactly.
     */
    @SerializedName("learninghours")
    @Expose
    private LearningHoursModel learningHours;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;
    @SerializedName("Transport")
    @Expose
    private String transport;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("ReservationType")
    @Expose
    private String reservationType;
    /*Social Profile*/
    @SerializedName("FacebookURL")
    @Expose
    private String facebookURL;
    @SerializedName("TwitterURL")
    @Expose
    private String twitterURL;
    @SerializedName("InstagramURL")
    @Expose
    private String instagramURL;
    /**
     * The key is spelled LikedInURL while the field is linkedInURL; the key string must stay as
     * the server sends it or the value stays null.
     */
    @SerializedName("LikedInURL")
    @Expose
    private String linkedInURL;
    @SerializedName("YouTubeURL")
    @Expose
    private String youTubeURL;
    /**
     * tumblrUrl uses camel case, unlike the other social-link keys.
     */
    @SerializedName("tumblrUrl")
    @Expose
    private String tumblrUrl;
    @SerializedName("BoardName")
    @Expose
    private String boardName;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("LocationID")
    @Expose
    private int locationID;
    @SerializedName("OrgGUID")
    @Expose
    private String organisationGUID;

    /**
     * Returns null when FullName was missing or null in the JSON.
     */
    public String getFullName()
    {
        return fullName;
    }

    public String getGender()
    {
        return gender;
    }

    public String getDateOfBirth()
    {
        return dateOfBirth;
    }

    public String getEmail()
    {
        return email;
    }

    public String getMobileNumber()
    {
        return mobileNumber;
    }

    public String getFatherName()
    {
        return fatherName;
    }

    public String getMotherName()
    {
        return motherName;
    }

    public String getFatherPhone()
    {
        return fatherPhone;
    }

    public String getFatherEmailID()
    {
        return fatherEmailID;
    }

    public String getMotherPhone()
    {
        return motherPhone;
    }

    public String getMotherEmailID()
    {
        return motherEmailID;
    }

    public String getPhotoUpload()
    {
        return photoUpload;
    }

    public String getAddress()
    {
        return address;
    }

    public String getAadhaarNumber()
    {
        return aadhaarNumber;
    }

    public String getBloodGroup()
    {
        return bloodGroup;
    }

    public String getStudentReferencesCode()
    {
        return studentReferencesCode;
    }

    public String getClassGroupName()
    {
        return classGroupName;
    }

    public String getCurrentNearestLocation()
    {
        return currentNearestLocation;
    }

    public String getCurrentLatitude()
    {
        return currentLatitude;
    }

    public String getCurrentLongitude()
    {
        return currentLongitude;
    }

    public String getPocEmail()
    {
        return pocEmail;
    }

    public String getPocMobile()
    {
        return pocMobile;
    }

    public int getCsrCode()
    {
        return csrCode;
    }

    public String getReservationType()
    {
        return reservationType;
    }

    public String getUniqueID()
    {
        return uniqueID;
    }

    public String getTransport()
    {
        return transport;
    }

    public String getClassTeacherDetails()
    {
        return classTeacherDetails;
    }

    public String getBoardName()
    {
        return boardName;
    }
}
