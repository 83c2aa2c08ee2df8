/*
 * Holds one cash-delivery setting parsed by Gson. It is kept as an int rather than a boolean, so a
 * missing key reads as 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreCashDeliverySettingsModel {
    @SerializedName("IsCashDelivery")
    @Expose
    private int isCashDelivery;

    public int getIsCashDelivery() {
        return isCashDelivery;
    }
}
