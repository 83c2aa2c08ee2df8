/*
 * One entry of a feedback rating scale deserialized by Gson, plus a selection flag kept on the
 * client.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel
{
    @SerializedName("UserFeedBackScaleID")
    @Expose
    private int feedbackScaleId;
    @SerializedName("RatingNo")
    @Expose
    private int ratingNo;
    @SerializedName("RatingImageUrl")
    @Expose
    private String ratingImageUrl;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public boolean isSelected;

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public String getRatingImageUrl()
    {
        return ratingImageUrl;
    }

    public int getFeedbackScaleId()
    {
        return feedbackScaleId;
    }
}
