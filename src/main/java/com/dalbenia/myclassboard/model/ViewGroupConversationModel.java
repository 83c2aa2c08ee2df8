/*
 * Gson binds one group conversation topic here: who posted it and when, the topic name and text,
 * like and comment counts, attachments, docs and the notification flag. Boxed Integer and Boolean
 * fields stay null when their key is missing. The primitive isNotificationEnabled and userTypeID
 * default to false and 0 instead. Getters expose only part of this data.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewGroupConversationModel {
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Primitive boolean, so an absent IsNotificationEnabled key reads as false.
     */
    @SerializedName("IsNotificationEnabled")
    @Expose
    private boolean isNotificationEnabled;
    /**
     * Boxed Integer: getNoOfComments can return null, and unboxing that into an int throws
     * NullPointerException; the same holds for the like count.
     */
    @SerializedName("NoOfComments")
    @Expose
    private Integer noOfComments;
    @SerializedName("NoOfLikes")
    @Expose
    private Integer noOfLikes;
    @SerializedName("SchoolConversationTopicID")
    @Expose
    private Integer schoolConversationTopicID;
    @SerializedName("SchoolConversationTopicName")
    @Expose
    private String schoolConversationTopicName;
    @SerializedName("TopicDescription")
    @Expose
    private String topicDescription;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("UserDetails")
    @Expose
    private String userDetails;
    @SerializedName("Photo")
    @Expose
    private String photo;
    /**
     * Primitive int, so a missing UserTypeID reads as 0.
     */
    @SerializedName("UserTypeID")
    @Expose
    private int userTypeID;
    /**
     * Gson replaces this null only when the docs key is present, so getDocs may still return null.
     */
    @SerializedName("docs")
    @Expose
    private List<Doc> docs = null;
    @SerializedName("AllowComments")
    @Expose
    private Boolean allowComments;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("SchoolChatGroupID")
    @Expose
    private Integer schoolChatGroupID;
    @SerializedName("UserTypeName")
    @Expose
    private String userTypeName;
    @SerializedName("IsStudentLiked")
    @Expose
    private Boolean isStudentLiked;
    /**
     * Declared as Object, so Gson builds a generic map, list, string or number from whatever the
     * JSON holds, not a typed model.
     */
    @SerializedName("Attachments")
    @Expose
    private Object attachments;
    @SerializedName("NoOfAttachments")
    @Expose
    private Integer noOfAttachments;
    @SerializedName("Code")
    @Expose
    private String code;
    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public int getUserTypeID() {
        return userTypeID;
    }

    public String getCreatedDate() {
        return createdDate;
    }
    public Integer getNoOfComments() {
        return noOfComments;
    }
    public Integer getNoOfLikes() {
        return noOfLikes;
    }
    public Integer getSchoolConversationTopicID() {
        return schoolConversationTopicID;
    }
    public String getSchoolConversationTopicName() {
        return schoolConversationTopicName;
    }
    public String getTopicDescription() {
        return topicDescription;
    }

    public String getName() {
        return name;
    }

    public String getUserDetails() {
        return userDetails;
    }
    public String getPhoto() {
        return photo;
    }
    public List<Doc> getDocs() {
        return docs;
    }

}
