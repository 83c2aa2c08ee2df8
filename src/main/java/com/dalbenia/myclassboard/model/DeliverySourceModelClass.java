/*
 * Represents one delivery option with its name, ID, charge amount and a display label for that
 * charge, all mapped from JSON by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverySourceModelClass {
    @SerializedName("ItemDeliverySourceName")
    @Expose
    String deliverySource;

    @SerializedName("ItemDeliverySourceID")
    @Expose
    int deliverySourceId;

    @SerializedName("DeliveryCharges_DisplayName")
    @Expose
    private String deliveryChargesDisplayName;

    @SerializedName("DeliveryCharges")
    @Expose
    double deliveryCharges;

    /**
     * Returns the source name, so code that shows the object through toString, such as a list
     * adapter, displays that name; it is null if the key was missing.
     */
    @Override
    public String toString() {
        return deliverySource;
    }

    public String getDeliveryChargesDisplayName() {
        return deliveryChargesDisplayName;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public int getDeliverySourceId() {
        return deliverySourceId;
    }

    public String getDeliverySource() {
        return deliverySource;
    }
}
