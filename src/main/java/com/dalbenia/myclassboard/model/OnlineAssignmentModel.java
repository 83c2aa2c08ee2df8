/*
 * Holds one online assignment from JSON: id, title, subject, assignment and deadline dates,
 * maximum marks, a file count and state flags. Dates stay strings, and the flags are ints, except
 * IsSubmitted, which is a boxed Boolean. Every field is read-only through getters once Gson has
 * set it.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentModel {

	@SerializedName("AssignmentID")
	@Expose
	private int assignmentId;

	@SerializedName("Title")
	@Expose
	private String title;

	@SerializedName("SubjectName")
	@Expose
	private String subjectName;

	@SerializedName("DeadlineDate")
	@Expose
	private String deadlineDate;

	@SerializedName("MaxMarks")
	@Expose
	private int maxMarks;

	@SerializedName("AssignmentDate")
	@Expose
	private String assignmentDate;

	/**
	 * A boxed Boolean, so a missing or null key leaves it null and getSubmitted returns null;
	 * unboxing that result into a boolean throws NullPointerException.
	 */
	@SerializedName("IsSubmitted")
	@Expose
	private Boolean isSubmitted;

	/**
	 * Kept as an int rather than a boolean; it reads 0 when the key is missing.
	 */
	@SerializedName("ChkDeadLineDate")
	@Expose
	private int chkDeadLineDate;

	/**
	 * This key starts in lowercase, unlike the others, and must match the JSON exactly.
	 */
	@SerializedName("assignmentfilesCount")
	@Expose
	private int assignmentFilesCount;

	@SerializedName("QuestionBankQuestionID")
	@Expose
	private int questionBankQuestionId;

	/**
	 * Another int flag, defaulting to 0 when the key is absent.
	 */
	@SerializedName("IsAssignmentDateStarted")
	@Expose
	private int isAssignmentDateStarted;

	public int getAssignmentId() {
		return assignmentId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getDeadlineDate() {
		return deadlineDate;
	}

	public String getAssignmentDate() {
		return assignmentDate;
	}

	public int getMaxMarks() {
		return maxMarks;
	}

	public Boolean getSubmitted() {
		return isSubmitted;
	}

	public int getChkDeadLineDate() {
		return chkDeadLineDate;
	}

	public int getAssignmentFilesCount() {
		return assignmentFilesCount;
	}

	public int getQuestionBankQuestionId() {
		return questionBankQuestionId;
	}

	public int getIsAssignmentDateStarted() {
		return isAssignmentDateStarted;
	}
}
