/*
 * Holds one assessment question decoded by Gson, with its text, image, option count, difficulty
 * and expected answer. It also has selectedAnswer, which stores the learner's choice in memory
 * through its setter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningAssessmentQuestionModelClass {

    @Expose
    @SerializedName("QuestionType")
    private int questionType;

    @Expose
    @SerializedName("QuestionText")
    private String questionText;

    @Expose
    @SerializedName("QuestionImage")
    private String questionImage;

    @Expose
    @SerializedName("QuestionBankQuestionID")
    private int questionBankQuestionId;

    @Expose
    @SerializedName("ExerciseNo")
    private int exerciseNo;

    @Expose
    @SerializedName("NoOfOptions")
    private int noOfOptions;

    /**
     * The expected answer is a String, so comparing it with selectedAnswer is a string comparison
     * rather than a numeric one.
     */
    @Expose
    @SerializedName("AnswerNo")
    private String answerNo;

    @Expose
    @SerializedName("DifficultyLevel")
    private int difficultyLevel;

    @Expose
    @SerializedName("TopicExerciseID")
    private int exerciseId;

    /**
     * optionsFormat and questionType are decoded but have no getters here.
     */
    @Expose
    @SerializedName("OptionsFormat")
    private String optionsFormat;

    private String selectedAnswer;

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getQuestionBankQuestionId() {
        return questionBankQuestionId;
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

    public int getExerciseNo() {
        return exerciseNo;
    }
}
