/*
 * Holds one row of an exam result: a question's chosen option, answer and correctness, together
 * with subject and overall marks, ranks and counts. Gson fills it from JSON. Every field is a
 * String, including marks, ranks and counts, so callers must parse numbers themselves and handle
 * null for any key the response omits. Subject-level fields also have setters, so those values can
 * be adjusted or filled in after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultModelClass {


    /**
     * The question-level keys ChooseOption, Answer, Result1, QNo and IsCorrect are kept as raw
     * text with no conversion.
     */
    @SerializedName("ChooseOption")
    @Expose
    private String chooseOption;
    @SerializedName("Answer")
    @Expose
    private String answer;
    @SerializedName("Result1")
    @Expose
    private String result1;
    @SerializedName("QNo")
    @Expose
    private String qNo;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * Key case matters to Gson: "Subjectrank" and "Samerank" must match the server's spelling
     * exactly, unlike the capitalised "SubRank" further down.
     */
    @SerializedName("Subjectrank")
    @Expose
    private String subjectrank;
    @SerializedName("TotalRank")
    @Expose
    private String totalRank;
    @SerializedName("TotalORank")
    @Expose
    private String totalORank;
    @SerializedName("IsCorrect")
    @Expose
    private String isCorrect;
    @SerializedName("OverallRank")
    @Expose
    private String overallRank;
    @SerializedName("Samerank")
    @Expose
    private String samerank;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * Despite its name, this field holds "MarksAcquired", so getMinMarks returns the marks
     * obtained.
     */
    @SerializedName("MarksAcquired")
    @Expose
    private String minMarks;
    /**
     * This field is bound to "MaxMarks", while maxMarks below is bound to "SubMaxMarks". So
     * getIpeMaxMarks returns the overall maximum and getMaxMarks returns the subject maximum.
     */
    @SerializedName("MaxMarks")
    @Expose
    private String ipeMaxMarks;
    @SerializedName("SubMaxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("HighestMarks")
    @Expose
    private String highestMarks;
    @SerializedName("SubjectID")
    @Expose
    private String subjectId;
    @SerializedName("SubCorrect")
    @Expose
    private String subCorrect;
    @SerializedName("SubInCorrect")
    @Expose
    private String subInCorrect;
    @SerializedName("SubUnAttempted")
    @Expose
    private String subUnAttempted;
    /**
     * WrongQns is one string. Any list format inside it is left to the caller to split.
     */
    @SerializedName("WrongQns")
    @Expose
    private String wrongQns;
    @SerializedName("SubMarks")
    @Expose
    private String subMarks;
    @SerializedName("SubORank")
    @Expose
    private String subORank;
    @SerializedName("SubRank")
    @Expose
    private String subRank;

    /**
     * getSubjectId returns the text of "SubjectID". Compare it as a string or parse it first.
     */
    public String getSubjectId() {
        return subjectId;
    }

    public String getSubCorrect() {
        return subCorrect;
    }

    /**
     * This setter and the ones that follow overwrite the parsed value in place. Anything else
     * holding the same instance sees the change.
     */
    public void setSubCorrect(String subCorrect) {
        this.subCorrect = subCorrect;
    }

    public String getSubInCorrect() {
        return subInCorrect;
    }

    public void setSubInCorrect(String subInCorrect) {
        this.subInCorrect = subInCorrect;
    }

    public String getSubUnAttempted() {
        return subUnAttempted;
    }

    public void setSubUnAttempted(String subUnAttempted) {
        this.subUnAttempted = subUnAttempted;
    }

    public String getWrongQns() {
        return wrongQns;
    }

    public void setWrongQns(String wrongQns) {
        this.wrongQns = wrongQns;
    }

    public String getSubMarks() {
        return subMarks;
    }

    public void setSubMarks(String subMarks) {
        this.subMarks = subMarks;
    }

    public String getSubORank() {
        return subORank;
    }

    public void setSubORank(String subORank) {
        this.subORank = subORank;
    }

    public String getSubRank() {
        return subRank;
    }

    public void setSubRank(String subRank) {
        this.subRank = subRank;
    }

    public String getAnswer() {
        return answer;
    }

    public String getChooseOption() {
        return chooseOption;
    }

    public String getResult1() {
        return result1;
    }

    /**
     * The getter name keeps the field's lowercase q, but the JSON key is "QNo".
     */
    public String getqNo() {
        return qNo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Lets a caller relabel a subject after parsing. Gson does not call setters, so this has no
     * effect on deserialisation.
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getMinMarks() {
        return minMarks;
    }

    public String getHighestMarks() {
        return highestMarks;
    }

    public String getSubjectrank() {
        return subjectrank;
    }

    /**
     * TotalRank and TotalORank are separate keys, returned by two getters with no link between
     * them.
     */
    public String getTotalRank() {
        return totalRank;
    }

    public String getTotalORank() {
        return totalORank;
    }

    public String getIpeMaxMarks() {
        return ipeMaxMarks;
    }
}
