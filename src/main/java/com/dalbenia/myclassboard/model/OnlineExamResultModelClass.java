/*
 * Holds a whole exam result as Gson reads it: total marks, the maximum under the key ToalMax, a
 * percentage and a rank. It also nests lists of per-subject and per-question results, built from
 * OnlineExamSubjectWiseResultModelClass and OnlineExamQuestionWiseResultModelClass.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineExamResultModelClass {

    @SerializedName(value = "TotalMarks")
    @Expose
    double totalMarks;

    @SerializedName(value = "ToalMax")
    @Expose
    double toalMax;

    /**
     * Taken as sent. Nothing here works it out from totalMarks and toalMax.
     */
    @SerializedName(value = "TotalPercentage")
    @Expose
    double totalPercentage;

    @SerializedName(value = "StdRank")
    @Expose
    int rank;

    /**
     * This key starts in lower case, unlike the scalar keys. A missing key leaves the list null,
     * and the getter returns this same list rather than a copy.
     */
    @SerializedName("onlineSubjectResults")
    @Expose
    ArrayList<OnlineExamSubjectWiseResultModelClass> onlineSubjectResults;

    @SerializedName("onlineQuestionResults")
    @Expose
    ArrayList<OnlineExamQuestionWiseResultModelClass> onlineQuestionResults;

    public double getTotalMarks() {
        return totalMarks;
    }

    public double getToalMax() {
        return toalMax;
    }

    public double getTotalPercentage() {
        return totalPercentage;
    }

    public int getRank() {
        return rank;
    }

    public ArrayList<OnlineExamSubjectWiseResultModelClass> getOnlineSubjectResults() {
        return onlineSubjectResults;
    }

    public ArrayList<OnlineExamQuestionWiseResultModelClass> getOnlineQuestionResults() {
        return onlineQuestionResults;
    }
}
