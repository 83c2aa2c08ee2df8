/*
 * Gson model for one country: its name, dialing code, short code and the expected mobile number
 * length.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCodesModel {

    @SerializedName("CountryName")
    @Expose
    private String country;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    @SerializedName("MobileNumberLength")
    @Expose
    private int mobileNumberLength;

    @SerializedName("CountryShortCode")
    @Expose
    private String countryShortCode;


    public String getCountryCode() {
        return countryCode;
    }

    public int getMobileNumberLength() {
        return mobileNumberLength;
    }

    /**
     * Joins code and short code for display, so a code "+91" with short code "IN" gives "+91(IN)";
     * a null part is printed as null.
     */
    @Override
    public String toString() {
        return countryCode + "(" + countryShortCode + ")";
    }
}
