/*
 * Holds one message in a reply thread, together with views tied to its attachment. Message text
 * fields such as sender, subject, body, date and ids are plain values, set and read through
 * matching setters and getters. downloadImage, image and pBar hold Android views that callers
 * store here so they can reach them from the message later. There are no JSON annotations, so
 * every value arrives only through the setters.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ReplyModelClass {

    private String From;

    /**
     * A String rather than a boolean, so callers compare text. It is null until setIsReply runs.
     */
    private String IsReply;

    private String Message;

    private String MessageFrom;

    /**
     * Kept as a String id, while MessageID is an int.
     */
    private String ReplyOrForwardedMessageID;

    private String Subject;

    private String To;

    private String CreatedDate;

    private int FromId;

    private int MessageID;

    /**
     * Starts at 0 until setStaffUserId is called.
     */
    private int staffUserId;
    private String replyMessage;

    private String fileName;
    private String filePath;
    /**
     * Set by callers through setDownloadImage. Nothing in this class creates, clears or changes
     * the view itself.
     */
    private ImageView downloadImage;

    private ImageView image;

    /**
     * Starts false and changes only through setDownloaded.
     */
    private boolean isDownloaded;
    private ProgressBar pBar;

    public ProgressBar getpBar() {
        return pBar;
    }

    public void setpBar(ProgressBar pBar) {
        this.pBar = pBar;
    }

    public ImageView getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(ImageView downloadImage) {
        this.downloadImage = downloadImage;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    /**
     * The field is isDownloaded, but the setter drops the is prefix, following the usual bean
     * naming for booleans.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFrom() {
        return From;
    }

    /**
     * Capitalised fields such as From are assigned without this., because the parameter name
     * differs in case.
     */
    public void setFrom(String from) {
        From = from;
    }

    public String getIsReply() {
        return IsReply;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public int getStaffUserId() {
        return staffUserId;
    }

    public void setStaffUserId(int staffUserId) {
        this.staffUserId = staffUserId;
    }

    public void setIsReply(String isReply) {
        IsReply = isReply;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        MessageFrom = messageFrom;
    }

    public String getReplyOrForwardedMessageID() {
        return ReplyOrForwardedMessageID;
    }

    public void setReplyOrForwardedMessageID(String replyOrForwardedMessageID) {
        ReplyOrForwardedMessageID = replyOrForwardedMessageID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getFromId() {
        return FromId;
    }

    public void setFromId(int fromId) {
        FromId = fromId;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }
}
