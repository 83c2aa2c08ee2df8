/*
 * A named group with its list of query entries, read by Gson from the name and queries keys.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WizenozeChildrenModelClass
{
    @SerializedName("name")
    @Expose
    private String childrensTitle;
    /**
     * Stays null unless the queries array is present; the explicit null initializer changes
     * nothing.
     */
    @SerializedName("queries")
    @Expose
    private ArrayList<WizenozeQueriesModelClass> queries = null;

    public String getChildrensTitle()
    {
        return childrensTitle;
    }

    public ArrayList<WizenozeQueriesModelClass> getQueries()
    {
        return queries;
    }
}
