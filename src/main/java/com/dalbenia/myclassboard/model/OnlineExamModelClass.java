/*
 * Combines exam data decoded from JSON with per-row list state. Gson fills the exam's id, name,
 * exam and published dates, done and valid-date flags, and its subject list. The arrow image, the
 * subject list view and the expanded flag have no SerializedName, so only the setters fill them.
 * Unlike the other models here, most fields have setters, and they are package-private, so code in
 * this package can also change them directly.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalbenia.myclassboard.utils.ExpandedListViewCustom;

import java.util.ArrayList;

public class OnlineExamModelClass {

	@SerializedName("OnlineExaminationID")
	@Expose
	int onlineExaminationId;

	@SerializedName("ExamName")
	@Expose
	String examName;

	@SerializedName("ExamDate")
	@Expose
	String examDate;

	/**
	 * Int flags default to 0 when the key is missing; isExamDone has a setter but no getter.
	 */
	@SerializedName("IsExamDone")
	@Expose
	int isExamDone;

	@SerializedName("IsValidExamDate")
	@Expose
	int isValidExamDate;

	public int getIsValidExamDate() {
		return isValidExamDate;
	}

	public void setIsValidExamDate(int isValidExamDate) {
		this.isValidExamDate = isValidExamDate;
	}

	/**
	 * No JSON key maps to this view; it is set only through setArrowImg and is null until then.
	 */
	ImageView arrowImg;

	public ImageView getArrowImg() {
		return arrowImg;
	}

	public void setArrowImg(ImageView arrowImg) {
		this.arrowImg = arrowImg;
	}

	@SerializedName("PublishedDate")
	@Expose
	String publishedDate;

	/**
	 * Also set only through its setter, so it stays null for exams that have not been given a
	 * view.
	 */
	ExpandedListViewCustom subjectsView;

	public ExpandedListViewCustom getSubjectsView() {
		return subjectsView;
	}

	public void setSubjectsView(ExpandedListViewCustom subjectsView) {
		this.subjectsView = subjectsView;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	/**
	 * Defaults to false, so every exam starts collapsed until setExpanded(true) is called.
	 */
	boolean isExpanded;

	public int getOnlineExaminationId() {
		return onlineExaminationId;
	}

	public void setOnlineExaminationId(int onlineExaminationId) {
		this.onlineExaminationId = onlineExaminationId;
	}

	public void setIsExamDone(int isExamDone) {
		this.isExamDone = isExamDone;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getExamDate() {
		return examDate;
	}

	public void setExamDate(String examDate) {
		this.examDate = examDate;
	}

	public ArrayList<OnlineExamSubjectModelClass> getOnlineExamSubjects() {
		return onlineExamSubjects;
	}

	public void setOnlineExamSubjects(
			ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects) {
		this.onlineExamSubjects = onlineExamSubjects;
	}

	/**
	 * This key starts in lowercase and must match the JSON exactly; the list is null when the key
	 * is absent or the setter is given null.
	 */
	@SerializedName("onlineExamSubjects")
	@Expose
	ArrayList<OnlineExamSubjectModelClass> onlineExamSubjects;

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

}
