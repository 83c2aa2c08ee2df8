/*
 * Gson model pairing a country code and its mobile number length with the list of country entries
 * read from CountryData.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryCodeDataModel {

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    /**
     * Parsed but has no getter here; each CountryCodesModel entry carries its own length.
     */
    @SerializedName("MobileNumberLength")
    @Expose
    private int mobileNumberLength;

    @SerializedName("CountryData")
    @Expose
    private ArrayList<CountryCodesModel> countryCodeList;

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<CountryCodesModel> getCountryCodeList() {
        return countryCodeList;
    }


}
