/*
 * Describes one web link attached to a learning topic, decoded by Gson. LearningTopicModel holds a
 * list of these under the links key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningLinksModel {
    @Expose
    @SerializedName("LinkDescription")
    private String linkDescription;

    @Expose
    @SerializedName("LinkID")
    private int id;

    @Expose
    @SerializedName("Viewcount")
    private int viewCount;

    /**
     * The link is kept as the raw String sent; nothing here checks its format.
     */
    @Expose
    @SerializedName("Link")
    private String link;

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }

    public int getViewCount() {
        return viewCount;
    }
}
