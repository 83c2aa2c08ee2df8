/*
 * Carries one notification's type, message and two date strings, filled from JSON by Gson and made
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * handle the four strings in the same order, because a Parcel holds values by position, not by
 * name.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class General implements Parcelable  {

    @SerializedName("CreatedDate1")
    @Expose
    private String createdDate1;
    @SerializedName("NotificationType")
    @Expose
    private String notificationType;
    @SerializedName("NotificationMessage")
    @Expose
    private String notificationMessage;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * Reads createdDate, notificationMessage, createdDate1 and notificationType in exactly the
     * order writeToParcel writes them; swapping two reads would silently swap those fields.
     */
    protected General(Parcel in) {
        createdDate = in.readString();
        notificationMessage = in.readString();
        createdDate1 = in.readString();
        notificationType = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, calling createFromParcel per
     * object and newArray for arrays.
     */
    public static final Creator<General> CREATOR = new Creator<General>() {
        @Override
        public General createFromParcel(Parcel in) {
            return new General(in);
        }

        @Override
        public General[] newArray(int size) {
            return new General[size];
        }
    };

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
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(createdDate);
        dest.writeString(notificationMessage);
        dest.writeString(createdDate1);
        dest.writeString(notificationType);
    }
}
