/*
 * Holds one question's line in an exam result as Gson reads it: the answer key, the given answer
 * and the IsCurrecrAnswer value, each read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineExamQuestionWiseResultModelClass {

    @SerializedName(value = "AnswerNo")
    @Expose
    String answerNo;

    @SerializedName(value = "GivenAnswer")
    @Expose
    String givenAnswer;

    /**
     * An int rather than a boolean, so the JSON sends a number here. It is 0 when the key is
     * missing.
     */
    @SerializedName(value = "IsCurrecrAnswer")
    @Expose
    int isCurrecrAnswer;

    public int getIsCurrecrAnswer() {
        return isCurrecrAnswer;
    }

    public String getGivenAnswer() {
        return givenAnswer;
    }

    public String getAnswerNo() {
        return answerNo;
    }
}
