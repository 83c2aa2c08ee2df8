/*
 * Holds a handbook entry's details as plain mutable state set by callers rather than by Gson, with
 * its attachments split into two lists of FilePathModelClass. The id, name, description and date
 * match those HandBookModel reads from JSON.
 */
package com.dalbenia.myclassboard.model;

import java.util.ArrayList;

public class HandBookDetailsModel {

    private int handBookId;
    private String handBookName;
    private String handBookDesc;
    private String handBookDate;
    /**
     * Setters store the given list reference without copying, so later changes to the caller's
     * list show through here; each list stays null until set.
     */
    private ArrayList<FilePathModelClass> fileList;
    private ArrayList<FilePathModelClass> videoOrImgList;

    public String getHandBookDate() {
        return handBookDate;
    }

    public void setHandBookDate(String handBookDate) {
        this.handBookDate = handBookDate;
    }

    public void setHandBookId(int handBookId) {
        this.handBookId = handBookId;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public void setHandBookName(String handBookName) {
        this.handBookName = handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public void setHandBookDesc(String handBookDesc) {
        this.handBookDesc = handBookDesc;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<FilePathModelClass> getVideoOrImgList() {
        return videoOrImgList;
    }

    public void setVideoOrImgList(ArrayList<FilePathModelClass> videoOrImgList) {
        this.videoOrImgList = videoOrImgList;
    }
}
