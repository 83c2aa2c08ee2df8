/*
 * Maps a JSON nationality record to an id and a name; the name's key is Nationality1, and
 * CreatedDate is parsed but has no getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nationality {

	@SerializedName("NationalityID")
	@Expose
	private Integer nationalityID;
	@SerializedName("Nationality1")
	@Expose
	private String nationality1;
	@SerializedName("CreatedDate")
	@Expose
	private String createdDate;

	public Integer getNationalityID() {
		return nationalityID;
	}

	public String getNationality1() {
		return nationality1;
	}

}
