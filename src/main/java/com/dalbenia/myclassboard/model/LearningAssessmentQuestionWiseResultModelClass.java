/*
 * Holds one question's outcome in an assessment result: marks, question text and image, the
 * submitted and correct answers, and an explanation, all decoded by Gson. A correctness flag is
 * set only through setCorrectAnswer.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningAssessmentQuestionWiseResultModelClass {

    @Expose
    @SerializedName("Marks")
    private double marks;

    /**
     * This field is not mapped from JSON; it reads false until setCorrectAnswer stores a value.
     */
    private boolean isCorrectAnswer;

    @Expose
    @SerializedName("QuestionText")
    private String questionText;

    @Expose
    @SerializedName("QuestionImage")
    private String questionImage;

    @Expose
    @SerializedName("SubmittedAnswer")
    private String givenAnswer;

    /**
     * answerNo holds the CorrectAnswer key's text, stored as a String.
     */
    @Expose
    @SerializedName("CorrectAnswer")
    private String answerNo;

    @Expose
    @SerializedName("AnswerExplanation")
    private String explanation;

    public double getMarks() {
        return marks;
    }

    public boolean isCorrectAnswer() {
        return isCorrectAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        isCorrectAnswer = correctAnswer;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public String getExplanation() {
        return explanation;
    }
}
