/*
 * Holds one online exam question as Gson reads it from JSON: ids, subject, text, image, option
 * count, difficulty, the marks added or taken per answer, and the answer key. It also carries
 * values that can change after parsing. Only inputOtpText, selectedCheckboxPosList and
 * selectedAnswerNo have setters; every other field is read through a getter. Each @SerializedName
 * string binds a JSON key to a field. Renaming a Java field is harmless, but changing a key string
 * stops that value from parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class OnlineExamQuestionModelClass{

    @SerializedName("OnlineExaminationQuestionID")
    @Expose
    int onlineExaminationQuestionId;

    /**
     * Read into a double, so fractional marks such as 0.25 survive. A missing key leaves 0.0, as
     * with wrongAnsCarries.
     */
    @SerializedName(value = "CorrectAnsCarries")
    @Expose
    double correctAnsCarries;

    @SerializedName(value = "DifficultyLevel")
    @Expose
    int difficultyLevel;

    /**
     * This field has a setter and is also exposed, so whatever is set here goes out again if the
     * object is serialized.
     */
    @SerializedName(value = "InputOtpText")
    @Expose
    String inputOtpText;

    @SerializedName(value = "IsAttemptAllQuestions")
    @Expose
    private boolean isAttemptAllQuestions;

    @SerializedName(value = "QuestionType")
    @Expose
    private int questionType;

    @SerializedName(value = "WrongAnsCarries")
    @Expose
    double wrongAnsCarries;

    @SerializedName(value = "OnlineExaminationSegementID")
    @Expose
    int onlineExaminationSegementId;

    @SerializedName(value = "QuestionBankQuestionID")
    @Expose
    int questionBankQuestionId;

    @SerializedName(value = "SubjectName")
    @Expose
    String subjectName;

    @SerializedName(value = "QuestionText")
    @Expose
    String questionText;

    @SerializedName(value = "QuestionImage")
    @Expose
    String questionImage;

    /**
     * Kept as a String exactly as the JSON sends it, not converted to a number.
     */
    @SerializedName(value = "AnswerNo")
    @Expose
    String answerNo;

    @SerializedName(value = "NoOfOptions")
    @Expose
    int noOfOptions;

    @SerializedName(value = "OnlineExaminationID")
    @Expose
    int onlineExaminationId;

    /**
     * A JSON array becomes a HashSet here, so repeated entries collapse to one and order is not
     * kept. A missing key leaves it null. The getter returns this same set, so changes made
     * through it change this object.
     */
    @SerializedName(value = "SelChbkList")
    @Expose
    HashSet<Integer> selectedCheckboxPosList;

    int selectedAnswerNo;

    public int getQuestionType() {
        return questionType;
    }

    public boolean isAttemptAllQuestions() {
        return isAttemptAllQuestions;
    }

    public HashSet<Integer> getSelectedCheckboxPosList() {
        return selectedCheckboxPosList;
    }

    public void setSelectedCheckboxPosList(HashSet<Integer> selectedCheckboxPosList) {
        this.selectedCheckboxPosList = selectedCheckboxPosList;
    }

    public String getInputOtpText() {
        return inputOtpText;
    }

    public void setInputOtpText(String inputOtpText) {
        this.inputOtpText = inputOtpText;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSelectedAnswerNo() {
        return selectedAnswerNo;
    }

    public void setSelectedAnswerNo(int selectedAnswerNo) {
        this.selectedAnswerNo = selectedAnswerNo;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public int getOnlineExaminationSegementId() {
        return onlineExaminationSegementId;
    }

    public int getOnlineExaminationQuestionId() {
        return onlineExaminationQuestionId;
    }

    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
    }

    public double getCorrectAnsCarries() {
        return correctAnsCarries;
    }

    public double getWrongAnsCarries() {
        return wrongAnsCarries;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public int getNoOfOptions() {
        return noOfOptions;
    }
}
