/*
 * Holds one reason's id and text as decoded from JSON.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotSatisfactoryReasonsModelClass {

	@SerializedName("ID")
	@Expose
	int reasonId;

	@SerializedName("Reason")
	@Expose
	String reason;
	
	/**
	 * Returns the raw reason text, so any view that renders items by toString shows it directly;
	 * it is null when the key was absent.
	 */
	@Override
	public String toString() {
		return reason;
	}

	public String getReason() {
		return reason;
	}

}
