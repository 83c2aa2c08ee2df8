/*
 * Models one comment in a conversation thread as Gson reads it. It holds the comment text, an
 * optional attachment (FileName, FilePath, IsAttachement), like data, a deletion flag and a
 * timestamp. It also holds the posting student's enrollment, class, section, gender, name and
 * photo. Getters cover the text, file, like, photo, ID, class, section and student name fields;
 * with no setters, an instance is fixed once parsed.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commdatum {

    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    /**
     * Boolean and Integer wrappers are null when their key is absent, so callers that unbox
     * getIsStudentLikedComment or getNoOfCommentLikes into boolean or int get a
     * NullPointerException in that case.
     */
    @SerializedName("IsStudentLiked_Comment")
    @Expose
    private Boolean isStudentLikedComment;
    @SerializedName("NoOfCommentLikes")
    @Expose
    private Integer noOfCommentLikes;
    @SerializedName("SchoolConversationCommentID")
    @Expose
    private Integer schoolConversationCommentID;


    /**
     * CommentCreatedDate is kept as the raw string from the response.
     */
    @SerializedName("CommentCreatedDate")
    @Expose
    private String commentCreatedDate;

    @SerializedName("StudentEnrollmentID")
    @Expose
    private Integer studentEnrollmentID;

    @SerializedName("IsAttachement")
    @Expose
    private Boolean isAttachement;
    @SerializedName("IsDeleted")
    @Expose
    private Boolean isDeleted;

    @SerializedName("ClassName")
    @Expose
    private String className;

    @SerializedName("StudentReferencesCode")
    @Expose
    private String studentReferencesCode;
    @SerializedName("Section")
    @Expose
    private String section;

    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("StudentName")
    @Expose
    private String studentName;

    @SerializedName("PhotoUpload")
    @Expose
    private String photoUpload;
    @SerializedName("StudentEnrollmentCode")
    @Expose
    private String studentEnrollmentCode;

    public String getCommentCreatedDate() {
        return commentCreatedDate;
    }

    public String getComments() {
        return comments;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public Boolean getIsStudentLikedComment() {
        return isStudentLikedComment;
    }

    public Integer getNoOfCommentLikes() {
        return noOfCommentLikes;
    }

    public String getPhotoUpload() {
        return photoUpload;
    }

    public Integer getSchoolConversationCommentID() {
        return schoolConversationCommentID;
    }
    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getStudentName() {
        return studentName;
    }
}
