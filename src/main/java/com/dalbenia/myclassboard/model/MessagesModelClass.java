/*
 * Keeps one message parsed by Gson: its ID, subject, body and creation date, all stored as strings
 * exactly as sent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesModelClass {
    @SerializedName("MessageID")
    @Expose
    private String messageId;

    @SerializedName("Subject")
    @Expose
    private String subject;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Stored as the raw string, and no date parsing or formatting happens here.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
