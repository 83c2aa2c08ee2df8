/*
 * Describes one student who liked a conversation topic: name, class, section, photo and like
 * timestamp, plus enrollment, reference, like, topic and organisation identifiers. Gson fills
 * every field, but only the five display fields have getters, and nothing can change after
 * parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationLikesStudentModel {

    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Section")
    @Expose
    private String section;

    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    /**
     * CreatedDate stays in whatever string form the server sends.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;
    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;
    /**
     * The identifier fields are Integer wrappers, so a missing key leaves null instead of 0.
     */
    @SerializedName("SchoolConversationLikeID")
    @Expose
    private Integer schoolConversationLikeID;
    @SerializedName("SchoolConversationTopicID")
    @Expose
    private Integer schoolConversationTopicID;
    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;

    public String getClassName() {
        return className;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public String getSection() {
        return section;
    }

    public String getFullName() {
        return fullName;
    }
}
