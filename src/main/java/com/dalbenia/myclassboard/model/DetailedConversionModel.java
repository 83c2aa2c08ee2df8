/*
 * Carries one conversation topic in full as Gson parses it. It holds the poster's name, user type,
 * details and photo, and the topic's ID, name and description. It also holds comment and like
 * counts, the chat group, attachment data, notification and comment settings, and nested lists of
 * Commdatum comments and Doc entries. Callers read it through getters, and the like state is the
 * only part that can change after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailedConversionModel {


    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("UserTypeName")
    @Expose
    private String userTypeName;
    @SerializedName("UserTypeID")
    @Expose
    private int userTypeID;
    @SerializedName("UserDetails")
    @Expose
    private String userDetails;
    @SerializedName("Photo")
    @Expose
    private String photo;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("SchoolConversationTopicID")
    @Expose
    private Integer schoolConversationTopicID;
    @SerializedName("SchoolConversationTopicName")
    @Expose
    private String schoolConversationTopicName;
    @SerializedName("TopicDescription")
    @Expose
    private String topicDescription;
    @SerializedName("NoOfComments")
    @Expose
    private Integer noOfComments;
    @SerializedName("Code")
    @Expose
    private String code;
    /**
     * Like status and count have setters, so they can be updated on an existing instance.
     * getIsStudentLiked returns a Boolean that is null when the key was missing, and unboxing it
     * then throws.
     */
    @SerializedName("IsStudentLiked")
    @Expose
    private Boolean isStudentLiked;

    public void setIsStudentLiked(Boolean isStudentLiked) {
        this.isStudentLiked = isStudentLiked;
    }

    public void setNoOfLikes(Integer noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    @SerializedName("NoOfLikes")
    @Expose
    private Integer noOfLikes;


    @SerializedName("SchoolChatGroupID")
    @Expose
    private Integer schoolChatGroupID;


    /**
     * Attachments is a single string, kept separate from the NoOfAttachments count and the docs
     * list.
     */
    @SerializedName("Attachments")
    @Expose
    private String attachments;
    @SerializedName("NoOfAttachments")
    @Expose
    private Integer noOfAttachments;
    /**
     * This is a primitive boolean, unlike the Boolean fields around it, so an absent key gives
     * false rather than null.
     */
    @SerializedName("IsNotificationEnabled")
    @Expose
    private boolean isNotificationEnabled;
    @SerializedName("AllowComments")
    @Expose
    private Boolean allowComments;
    /**
     * Both lists start as null and stay null if the response has no such key, so callers must
     * check them before iterating.
     */
    @SerializedName("commdata")
    @Expose
    private List<Commdatum> commdata = null;
    @SerializedName("docs")
    @Expose
    private List<Doc> docs = null;

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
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

    public Integer getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Boolean getIsStudentLiked() {
        return isStudentLiked;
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

    public List<Commdatum> getCommdata() {
        return commdata;
    }

    public List<Doc> getDocs() {
        return docs;
    }
}
