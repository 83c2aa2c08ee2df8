/*
 * Holds a submitted assignment file path, the teacher's remarks and the path of a file the teacher
 * uploaded, decoded from JSON, and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the three strings in the same order, so both
 * must change together if a field is added.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentSubmittedFilesModel implements Parcelable {

	@SerializedName("SubmittedFilePath")
	@Expose
	private String submittedFilePath;

	@SerializedName("TeacherRemarks")
	@Expose
	private String teacherRemarks;

	/**
	 * The JSON key Teacheruploadedimage maps to a differently named field; the field can be
	 * renamed freely, but the key string must stay as it is.
	 */
	@SerializedName("Teacheruploadedimage")
	@Expose
	private String staffUploadedFilePath;

	/**
	 * The read order must mirror writeToParcel, or the remarks and paths end up in the wrong
	 * fields.
	 */
	protected OnlineAssignmentSubmittedFilesModel(Parcel in) {
		submittedFilePath = in.readString();
		teacherRemarks = in.readString();
		staffUploadedFilePath = in.readString();
	}

	public static final Creator<OnlineAssignmentSubmittedFilesModel> CREATOR = new Creator<OnlineAssignmentSubmittedFilesModel>() {
		@Override
		public OnlineAssignmentSubmittedFilesModel createFromParcel(Parcel in) {
			return new OnlineAssignmentSubmittedFilesModel(in);
		}

		@Override
		public OnlineAssignmentSubmittedFilesModel[] newArray(int size) {
			return new OnlineAssignmentSubmittedFilesModel[size];
		}
	};

	public String getSubmittedFilePath() {
		return submittedFilePath;
	}

	public String getTeacherRemarks() {
		return teacherRemarks;
	}

	public String getStaffUploadedFilePath() {
		return staffUploadedFilePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(submittedFilePath);
		parcel.writeString(teacherRemarks);
		parcel.writeString(staffUploadedFilePath);
	}
}
