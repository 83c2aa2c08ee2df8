/*
 * Gson fills this transport notification from JSON, and Android can flatten it into a Parcel and
 * rebuild it, so instances can be put into Intents or Bundles. The Parcel constructor reads the
 * four strings in exactly the order writeToParcel writes them. The static CREATOR is what the
 * platform calls to rebuild one object or an array.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transport implements Parcelable {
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
    public static final Creator<Transport> CREATOR = new Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            return new Transport(in);
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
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

    /**
     * The reads must match writeToParcel field for field; swapping two reads would silently put
     * one string into another field with no error.
     */
    protected Transport(Parcel in) {
        createdDate = in.readString();
        notificationMessage = in.readString();
        createdDate1 = in.readString();
        notificationType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdDate);
        dest.writeString(notificationMessage);
        dest.writeString(createdDate1);
        dest.writeString(notificationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
