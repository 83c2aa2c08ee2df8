/*
 * Represents one inbox message decoded by Gson: sender and recipient text, subject, body, creation
 * date, reply details and an optional attachment name and path. Each field is read back through a
 * getter. Fields carry capitalised names that look like their keys, but the JSON key comes from
 * @SerializedName, so renaming a field leaves the mapping unchanged.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxMessagesModelClass {
    @Expose
    @SerializedName("From")
    private String From;

    @Expose
    @SerializedName("IsReply")
    private String IsReply;

    @Expose
    @SerializedName("Message")
    private String Message;

    /**
     * The two int IDs default to 0 when their keys are missing, while every String field stays
     * null.
     */
    @Expose
    @SerializedName("FromId")
    private int FromId;

    @Expose
    @SerializedName("MessageID")
    private int MessageID;

    @Expose
    @SerializedName("MessageFrom")
    private String MessageFrom;

    /**
     * Kept as a String rather than a number, so callers receive the ID text as sent and must parse
     * it themselves to do arithmetic.
     */
    @Expose
    @SerializedName("ReplyOrForwardedMessageID")
    private String ReplyOrForwardedMessageID;

    @Expose
    @SerializedName("Subject")
    private String Subject;

    @Expose
    @SerializedName("To")
    private String To;

    @Expose
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @Expose
    @SerializedName("ReplyMessage")
    private String replyMessage;

    @Expose
    @SerializedName("FileName")
    private String fileName;

    @Expose
    @SerializedName("FilePath")
    private String filePath;

    public String getFrom() {
        return From;
    }

    public String getIsReply() {
        return IsReply;
    }

    public String getMessage() {
        return Message;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public String getReplyOrForwardedMessageID() {
        return ReplyOrForwardedMessageID;
    }

    public String getSubject() {
        return Subject;
    }

    public String getTo() {
        return To;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFromId() {
        return FromId;
    }

    public int getMessageID() {
        return MessageID;
    }
}
