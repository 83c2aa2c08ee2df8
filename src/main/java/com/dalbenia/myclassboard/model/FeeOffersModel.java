/*
 * Gson-mapped fee offer: a concession-setting ID, a name, a description, an expiry date and a
 * visibility flag. The numeric fields are boxed Integers, so they stay null rather than 0 when
 * their keys are absent, and auto-unboxing a null value throws NullPointerException.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeOffersModel {
    @SerializedName("FeeTotalPaidConcessionSettingID")
    @Expose
    private Integer feeTotalPaidConcessionSettingID;
    @SerializedName("OfferName")
    @Expose
    private String offerName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("OfferVisible")
    @Expose
    private Integer offerVisible;

    public Integer getFeeTotalPaidConcessionSettingID() {
        return feeTotalPaidConcessionSettingID;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Integer getOfferVisible() {
        return offerVisible;
    }
}
