/*
 * Describes one scheduled online class meeting as Gson reads it from JSON. It holds ids, topic,
 * agenda, start time, duration, class, subject, section, status values, staff name, password, a
 * joined count, and two lists of recordings. Several Java names differ from their JSON keys, so
 * the key strings are what must match the server. All fields are private and have no setters, so
 * an object reflects only what was parsed.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineZoomClassesModel {

    /**
     * The ZoomOnlineClassID key fills the int meetingId, while the MeetingID key fills the String
     * meetingNo. The names cross over, so check the key before using either one.
     */
    @SerializedName("ZoomOnlineClassID")
    @Expose
    private int meetingId;

    @SerializedName("MeetingID")
    @Expose
    private String meetingNo;

    /**
     * The keys topic1, agenda and data fill topic, desc and sectionName, so a field name does not
     * reveal its key.
     */
    @SerializedName("topic1")
    @Expose
    private String topic;

    @SerializedName("agenda")
    @Expose
    private String desc;

    /**
     * Held as text; meetingStartTimeText is a separate string and nothing here derives one from
     * the other.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("MeetingStartTimeText")
    @Expose
    private String meetingStartTimeText;

    /**
     * An int taken as sent, with no unit conversion done here.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    @SerializedName("data")
    @Expose
    private String sectionName;

    /**
     * Status1 and StartStatus both arrive as ints and default to 0 when missing.
     */
    @SerializedName("Status1")
    @Expose
    private int status;

    @SerializedName("StartStatus")
    @Expose
    private int startStatus;

    @SerializedName("StaffName")
    @Expose
    private String staffName;

    @SerializedName("ZoomOnlineClassJoinedUserID")
    @Expose
    private int joinedUserId;

    /**
     * Both recording lists stay null when their keys are absent. Their getters return the same
     * lists, not copies.
     */
    @SerializedName("Attachedfiles")
    @Expose
    private ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads;

    @SerializedName("zomrec")
    @Expose
    private ArrayList<ZoomMeetingRecordingsModel> cloudRecordings;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("JoinedUsersCount")
    @Expose
    private int joinedUsersCount;

    public int getMeetingId() {
        return meetingId;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getStatus() {
        return status;
    }

    public String getStaffName() {
        return staffName;
    }

    public int getJoinedUserId() {
        return joinedUserId;
    }

    public String getPassword() {
        return password;
    }

    public ArrayList<ZoomMeetingRecordUploadFileModel> getRecordedUploads() {
        return recordedUploads;
    }

    public ArrayList<ZoomMeetingRecordingsModel> getCloudRecordings() {
        return cloudRecordings;
    }
}
