/*
 * Gson model for a customer response, mapping the customer_id and customer_code JSON keys to
 * fields read through getters.
 */
package com.calralix.android.payment.sdk;

import com.google.gson.annotations.SerializedName;

public class ResponseData {
    @SerializedName("customer_id")
    public int customer_id;
    @SerializedName("customer_code")
    public String customer_code;

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_code() {
        return customer_code;
    }
}
