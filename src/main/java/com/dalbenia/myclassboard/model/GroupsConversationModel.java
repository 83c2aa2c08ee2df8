/*
 * Describes one chat group with its post counts and notification settings, filled from JSON by
 * Gson and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must stay in step: eleven values are written and read in the same order, with each
 * boolean carried as a byte. toString returns the group name for list widgets.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupsConversationModel implements Parcelable {

    @SerializedName("SchoolChatGroupID")
    @Expose
    private int groupId;
    @SerializedName("NoOfPosts")
    @Expose
    private int noOfPosts;
    @SerializedName("NoOfStaffPosts")
    @Expose
    private int noOfStaffPosts;
    @SerializedName("SchoolChatGroupName")
    @Expose
    private String groupName;
    @SerializedName("CreatedBy")
    @Expose
    private String createdBy;
    @SerializedName("IsRestricted")
    @Expose
    private boolean restricted;
    @SerializedName("Classes")
    @Expose
    private String groupClasses;
    @SerializedName("IsNotificationEnabled")
    @Expose
    private boolean isNotificationEnabled;
    @SerializedName("EnableStudentConversationPosts")
    @Expose
    private boolean enableStudentPosts;
    @SerializedName("EnableStaffConversationPosts")
    @Expose
    private boolean enableStaffPosts;
    @SerializedName("IsNotificationEnabled_All")
    @Expose
    private boolean isAllNotificationEnabled;

    /**
     * Android uses this CREATOR to rebuild groups from a Parcel and newArray to size arrays of
     * them.
     */
    public static final Creator<GroupsConversationModel> CREATOR = new Creator<GroupsConversationModel>() {
        @Override
        public GroupsConversationModel createFromParcel(Parcel in) {
            return new GroupsConversationModel(in);
        }

        @Override
        public GroupsConversationModel[] newArray(int size) {
            return new GroupsConversationModel[size];
        }
    };

    /**
     * Leaves every field at its default of 0, false or null until Gson or the caller fills it.
     */
    public GroupsConversationModel() {

    }

    /**
     * Reads three ints, two strings, a byte, a string and four bytes, matching writeToParcel; a
     * byte of 1 gives true and 0 gives false.
     */
    protected GroupsConversationModel(Parcel in) {
        groupId = in.readInt();
        noOfPosts = in.readInt();
        noOfStaffPosts = in.readInt();
        groupName = in.readString();
        createdBy = in.readString();
        restricted = in.readByte() != 0;
        groupClasses = in.readString();
        isNotificationEnabled = in.readByte() != 0;
        enableStudentPosts = in.readByte() != 0;
        enableStaffPosts = in.readByte() != 0;
        isAllNotificationEnabled = in.readByte() != 0;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getNoOfPosts() {
        return noOfPosts;
    }

    public int getNoOfStaffPosts() {
        return noOfStaffPosts;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public boolean isEnableStudentPosts() {
        return enableStudentPosts;
    }

    public boolean isEnableStaffPosts() {
        return enableStaffPosts;
    }

    public String getGroupClasses() {
        return groupClasses;
    }

    public boolean isAllNotificationEnabled() {
        return isAllNotificationEnabled;
    }

    @Override
    public String toString() {
        // Returns groupName, which is null until set, so display code relying on toString sees
        // that null.
        return groupName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new field must go here and into the Parcel constructor at the same position, or every
        // later value is read into the wrong field.
        parcel.writeInt(groupId);
        parcel.writeInt(noOfPosts);
        parcel.writeInt(noOfStaffPosts);
        parcel.writeString(groupName);
        parcel.writeString(createdBy);
        // Booleans go out as byte 1 or 0, which the constructor turns back with != 0.
        parcel.writeByte((byte) (restricted ? 1 : 0));
        parcel.writeString(groupClasses);
        parcel.writeByte((byte) (isNotificationEnabled ? 1 : 0));
        parcel.writeByte((byte) (enableStudentPosts ? 1 : 0));
        parcel.writeByte((byte) (enableStaffPosts ? 1 : 0));
        parcel.writeByte((byte) (isAllNotificationEnabled ? 1 : 0));
    }
}
