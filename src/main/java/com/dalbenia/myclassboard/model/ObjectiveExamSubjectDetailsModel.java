/*
 * Wraps the JSON array under ObjectiveExamSubjects as a list of exam subject entries; the list
 * stays null if the key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjectiveExamSubjectDetailsModel {
	
	@SerializedName("ObjectiveExamSubjects")
	@Expose
	private ArrayList<ExamSubjectModelClass> examSubjectDetails;

	public ArrayList<ExamSubjectModelClass> getExamSubjectDetails() {
		return examSubjectDetails;
	}
	
}
