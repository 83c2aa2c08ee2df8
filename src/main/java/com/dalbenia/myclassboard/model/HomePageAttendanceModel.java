/*
 * Holds one home-page attendance record decoded by Gson. Each field is bound to a server key by
 * @SerializedName, but only the attendance status and the holiday flag have getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomePageAttendanceModel {
    @Expose
    @SerializedName("AttendanceDate")
    private String attendanceDate;
    @Expose
    @SerializedName("IsTransport")
    private String isTransport;
    @Expose
    @SerializedName("AttendenceStatus")
    private String attendenceStatus;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Boxed Integer, String and Boolean fields like this one stay null when their key is missing
     * from the JSON. The primitive isHoliday falls back to false instead.
     */
    @Expose
    @SerializedName("AttendanceTimingID")
    private Integer attendanceTimingID;
    @Expose
    @SerializedName("Timing")
    private String timing;
    @Expose
    @SerializedName("SectionID")
    private Integer sectionID;
    @Expose
    @SerializedName("ClassID")
    private Integer classID;
    @Expose
    @SerializedName("Section")
    private String section;
    @Expose
    @SerializedName("ClassName")
    private String className;
    @Expose
    @SerializedName("BranchSectionID")
    private Integer branchSectionID;
    @Expose
    @SerializedName("PhotoUpload")
    private String photoUpload;
    @Expose
    @SerializedName("FullName")
    private String fullName;
    @Expose
    @SerializedName("StudentEnrollmentCode")
    private String studentEnrollmentCode;
    @Expose
    @SerializedName("StudentReferencesCode")
    private String studentReferencesCode;
    @Expose
    @SerializedName("Sex")
    private Boolean sex;
    @Expose
    @SerializedName("Gender")
    private String gender;

    @Expose
    @SerializedName("CategoryType")
    private String categoryType;
    /**
     * This is a primitive boolean, so it stays false when IsHoliday is absent or sent as null.
     */
    @Expose
    @SerializedName("IsHoliday")
    private boolean isHoliday;
    @Expose
    @SerializedName("HolidayTitle")
    private String holidayTitle;
    @Expose
    @SerializedName("IsWeekend")
    private Integer isWeekend;
    @Expose
    @SerializedName("AttendenceStatusID")
    private Integer attendenceStatusID;
    @Expose
    @SerializedName("Remarks")
    private String remarks;


    /**
     * Returns the AttendenceStatus text exactly as sent; this class does no mapping to a status
     * ID.
     */
    public String getAttendenceStatus() {
        return attendenceStatus;
    }

    /**
     * The primitive field is autoboxed here, so the Boolean returned is never null even though the
     * return type allows it.
     */
    public Boolean getIsHoliday() {
        return isHoliday;
    }
}
