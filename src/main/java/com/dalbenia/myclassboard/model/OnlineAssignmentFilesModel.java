/*
 * Describes one assignment file from JSON, with its directory path, file id, file name and
 * uploader, and can be sent between Android components as a Parcelable. The Parcel constructor
 * reads the four strings in the same order writeToParcel writes them; any new field must be added
 * at the same position on both sides. Only the path and file name have getters.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentFilesModel implements Parcelable {

	@SerializedName("DirectoryPath")
	@Expose
	private String directoryPath;

	@SerializedName("AssignmentFileID")
	@Expose
	private String assignmentFileID;

	@SerializedName("FileName")
	@Expose
	private String fileName;

	@SerializedName("UploadedBy")
	@Expose
	private String uploadedBy;

	/**
	 * Protected, so code outside the package and its subclasses gets instances only through Gson
	 * or CREATOR.
	 */
	protected OnlineAssignmentFilesModel(Parcel in) {
		directoryPath = in.readString();
		assignmentFileID = in.readString();
		fileName = in.readString();
		uploadedBy = in.readString();
	}

	public static final Creator<OnlineAssignmentFilesModel> CREATOR = new Creator<OnlineAssignmentFilesModel>() {
		@Override
		public OnlineAssignmentFilesModel createFromParcel(Parcel in) {
			return new OnlineAssignmentFilesModel(in);
		}

		@Override
		public OnlineAssignmentFilesModel[] newArray(int size) {
			return new OnlineAssignmentFilesModel[size];
		}
	};

	public String getDirectoryPath() {
		return directoryPath;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(directoryPath);
		parcel.writeString(assignmentFileID);
		parcel.writeString(fileName);
		parcel.writeString(uploadedBy);
	}
}
