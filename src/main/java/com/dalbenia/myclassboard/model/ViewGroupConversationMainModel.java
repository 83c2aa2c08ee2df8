/*
 * Holds a group conversation view read by Gson: totals for attachments, comments, likes and
 * members, plus the list of conversation entries under the data key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewGroupConversationMainModel
{
    /**
     * The totals are boxed Integers, so each getter returns null if the server omits the key.
     */
    @SerializedName("TotalNoOfAttachments")
    @Expose
    private Integer totalNoOfAttachments;
    @SerializedName("TotalNoOfComments")
    @Expose
    private Integer totalNoOfComments;
    @SerializedName("TotalNoOfLikes")
    @Expose
    private Integer totalNoOfLikes;
    @SerializedName("TotalMembers")
    @Expose
    private Integer totalMembers;
    /**
     * The null initializer only sets the starting value; Gson replaces it when data is present and
     * leaves it null otherwise, so callers must check before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<ViewGroupConversationModel> data = null;

    public Integer getTotalNoOfAttachments()
    {
        return totalNoOfAttachments;
    }

    public Integer getTotalNoOfComments()
    {
        return totalNoOfComments;
    }

    public Integer getTotalNoOfLikes()
    {
        return totalNoOfLikes;
    }

    public Integer getTotalMembers()
    {
        return totalMembers;
    }

    public ArrayList<ViewGroupConversationModel> getData()
    {
        return data;
    }
}
