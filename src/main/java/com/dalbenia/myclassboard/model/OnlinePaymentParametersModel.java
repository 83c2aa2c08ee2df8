/*
 * Pairs a parameter name with its string value, read by Gson from the Parameter and Value keys and
 * read-only afterwards.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlinePaymentParametersModel {
    @SerializedName("Parameter")
    @Expose
    private String parameter;

    @SerializedName("Value")
    @Expose
    private String value;

    public String getParameter() {
        return parameter;
    }

    public String getValue() {
        return value;
    }
}
