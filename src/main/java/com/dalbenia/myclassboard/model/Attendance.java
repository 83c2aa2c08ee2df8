/*
 * Gson-mapped notification record that is also Parcelable, so it can be passed between Android
 * components. The Parcel constructor must read the four strings in the same order that
 * writeToParcel writes them: createdDate, notificationMessage, createdDate1, notificationType. A
 * Parcel is read by position, not by name. CREATOR is the factory that Android uses to rebuild
 * instances from a Parcel.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendance implements Parcelable {
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    @SerializedName("NotificationMessage")
    @Expose
    private String notificationMessage;

    @SerializedName("CreatedDate1")
    @Expose
    private String createdDate1;

    @SerializedName("NotificationType")
    @Expose
    private String notificationType;


    /**
     * Adding a field means adding it at the same position here and in writeToParcel. Otherwise
     * every later string lands in the wrong field.
     */
    protected Attendance(Parcel in) {
        createdDate = in.readString();
        notificationMessage = in.readString();
        createdDate1 = in.readString();
        notificationType = in.readString();
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getCreatedDate1() {
        return createdDate1;
    }

    public String getNotificationType() {
        return notificationType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdDate);
        dest.writeString(notificationMessage);
        dest.writeString(createdDate1);
        dest.writeString(notificationType);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attendance> CREATOR = new Creator<Attendance>() {
        @Override
        public Attendance createFromParcel(Parcel in) {
            return new Attendance(in);
        }

        @Override
        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };
}
