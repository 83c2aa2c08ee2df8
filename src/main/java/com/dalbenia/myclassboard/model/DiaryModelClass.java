/*
 * Holds one staff diary entry parsed by Gson from JSON, with the subject, title, description,
 * dates and the class-work, home-work, assignment and project-work texts. It also holds six
 * attachment lists that have no JSON mapping and are filled through their setters. Instances are
 * plain mutable holders: the JSON keys are fixed by @SerializedName, so the Java field names can
 * change freely, but the annotation strings must match the server's keys exactly.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiaryModelClass  {
    /**
     * Boxed Integer, so a missing or null "StaffDairyID" key leaves null rather than 0; it has a
     * setter but no getter.
     */
    @Expose
    @SerializedName("StaffDairyID")
    private Integer dairyId;
    @Expose
    @SerializedName("SubjectID")
    private Integer subjectId;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Maps the "date1" key as a raw string, separate from "CreatedDate"; no parsing or format
     * check happens here.
     */
    @Expose
    @SerializedName("date1")
    private String date1;
    @Expose
    @SerializedName("ClassWork")
    private String classWork;
    @Expose
    @SerializedName("HomeWork")
    private String homeWork;
    @Expose
    @SerializedName("Assignment")
    private String assignment;
    @Expose
    @SerializedName("ProjectWork")
    private String projectWork;
    @Expose
    @SerializedName("SubjectName")
    private String subjectName;
    /**
     * Primitive int, so if "FileStatus" is absent the value stays 0 and cannot be told apart from
     * an explicit 0.
     */
    @Expose
    @SerializedName("FileStatus")
    private int fileStatus;
    private ArrayList<FilePathModelClass> classWorkFileList;
    private ArrayList<FilePathModelClass> classWorkVideoOrImgList;
    private ArrayList<FilePathModelClass> homeWorkFileList;
    private ArrayList<FilePathModelClass> homeWorkVideoOrImgList;
    private ArrayList<FilePathModelClass> videoOrImgList;
    private ArrayList<FilePathModelClass> fileList;


    public ArrayList<FilePathModelClass> getClassWorkFileList() {
        return classWorkFileList;
    }

    public void setClassWorkFileList(ArrayList<FilePathModelClass> classWorkFileList) {
        this.classWorkFileList = classWorkFileList;
    }

    public ArrayList<FilePathModelClass> getClassWorkVideoOrImgList() {
        return classWorkVideoOrImgList;
    }

    public void setClassWorkVideoOrImgList(ArrayList<FilePathModelClass> classWorkVideoOrImgList) {
        this.classWorkVideoOrImgList = classWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkFileList() {
        return homeWorkFileList;
    }

    public void setHomeWorkFileList(ArrayList<FilePathModelClass> homeWorkFileList) {
        this.homeWorkFileList = homeWorkFileList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkVideoOrImgList() {
        return homeWorkVideoOrImgList;
    }

    public void setHomeWorkVideoOrImgList(ArrayList<FilePathModelClass> homeWorkVideoOrImgList) {
        this.homeWorkVideoOrImgList = homeWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getVideoOrImgList() {
        return videoOrImgList;
    }

    public void setVideoOrImgList(ArrayList<FilePathModelClass> videoOrImgList) {
        this.videoOrImgList = videoOrImgList;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setDairyId(Integer dairyId) {
        this.dairyId = dairyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {

        return description;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getClassWork() {

        return classWork;
    }

    public void setClassWork(String classWork) {
        this.classWork = classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public void setProjectWork(String projectWork) {
        this.projectWork = projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
