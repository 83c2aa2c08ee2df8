/*
 * Holds a single fee account id parsed by Gson. getFeeAccountId returns 0 when "FeeAccountID" is
 * absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreFeeAccountModel {

    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;

    public int getFeeAccountId() {
        return feeAccountId;
    }
}
