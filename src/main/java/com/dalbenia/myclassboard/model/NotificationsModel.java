/*
 * Holds one SMS notification record from JSON, with its type, date, mobile number and message
 * text; the getters sit above the fields they read, and SMSID has no getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsModel {

	@SerializedName("SMSID")
	@Expose
	private int id;

	public String getType() {
		return type;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	@SerializedName("Type")
	@Expose
	private String type;

	@SerializedName("CreatedDate")
	@Expose
	private String date;

	@SerializedName("Mobile")
	@Expose
	private String mobileNo;

	@SerializedName("Message")
	@Expose
	private String message;

}
