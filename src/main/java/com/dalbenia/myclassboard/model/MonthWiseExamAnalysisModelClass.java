/*
 * Holds one exam's name and mark as Gson reads them from a JSON object, matched by the keys in the
 * SerializedName annotations; only the name and mark have getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthWiseExamAnalysisModelClass {

	@SerializedName("ExamName")
	@Expose
	String examName;

	@SerializedName("Marks")
	@Expose
	double marks;

	/**
	 * Primitive ints fall back to 0 when their key is missing from the JSON.
	 */
	@SerializedName("ExaminationID")
	@Expose
	int examId;
	
	@SerializedName("ObjectiveExamTypeID")
	@Expose
	int examTypeId;

	public String getExamName() {
		return examName;
	}

	public double getMarks() {
		return marks;
	}

}
