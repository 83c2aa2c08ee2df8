/*
 * Wraps the JSON array under ObjectiveExamMonths as a list of month-wise exam entries; the list is
 * null if the key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjectiveExamDetailsModel {
	
	@SerializedName("ObjectiveExamMonths")
	@Expose
	private ArrayList<ExamMonthWiseDataModelClass> examDetails;

	public ArrayList<ExamMonthWiseDataModelClass> getExamDetails() {
		return examDetails;
	}
	
}
