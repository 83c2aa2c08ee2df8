/*
 * Groups notifications into general, attendance and transport lists, which Gson fills from JSON
 * arrays, and lets them pass between Android components as a Parcelable. writeToParcel writes the
 * three lists in a fixed order, and the Parcel constructor reads them back in that order through
 * each element type's CREATOR. Adding or reordering a list means changing both sides together, or
 * the reads pick up the wrong data.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsTypeModel implements Parcelable {

	/**
	 * Each list stays null when the JSON omits its key, so callers must check before iterating.
	 */
	@SerializedName("General")
	@Expose
	private ArrayList<General> general = null;
	@SerializedName("Attendance")
	@Expose
	private ArrayList<Attendance> attendance = null;
	@SerializedName("Transport")
	@Expose
	private ArrayList<Transport> transport = null;

	public NotificationsTypeModel() {

	}

	/**
	 * Reads the lists in exactly the order writeToParcel wrote them; a null list written by
	 * writeTypedList comes back as null.
	 */
	public NotificationsTypeModel(Parcel in) {

		general = in.createTypedArrayList(General.CREATOR);
		attendance = in.createTypedArrayList(Attendance.CREATOR);
		transport = in.createTypedArrayList(Transport.CREATOR);
	}

	public static final Creator<NotificationsTypeModel> CREATOR = new Creator<NotificationsTypeModel>() {
		@Override
		public NotificationsTypeModel createFromParcel(Parcel in) {
			return new NotificationsTypeModel(in);
		}

		@Override
		public NotificationsTypeModel[] newArray(int size) {
			return new NotificationsTypeModel[size];
		}
	};

	public ArrayList<General> getGeneral() {
		return general;
	}

	public ArrayList<Attendance> getAttendance() {
		return attendance;
	}

	public ArrayList<Transport> getTransport() {
		return transport;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeTypedList(general);
		parcel.writeTypedList(attendance);
		parcel.writeTypedList(transport);
	}
}
