/*
 * Gson-mapped payment gateway record: an int id and a name, each read from the key spelled like
 * its capitalised field and exposed read-only.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GatewayModelClass {

    @SerializedName("PaymentGatewayID")
    @Expose
    private int PaymentGatewayID;
    @SerializedName("PaymentGatewayName")
    @Expose
    private String PaymentGatewayName;

    public int getPaymentGatewayID() {
        return PaymentGatewayID;
    }

    public String getPaymentGatewayName() {
        return PaymentGatewayName;
    }
}
