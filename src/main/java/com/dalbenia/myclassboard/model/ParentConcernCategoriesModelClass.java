/*
 * Holds a mutable ID and name pair for a concern category, readable from JSON that uses either
 * capitalised or camel-case keys.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.SerializedName;

public class ParentConcernCategoriesModelClass {
    /**
     * Gson accepts either listed key when reading, and it writes the first one (ServiceRequestID)
     * when serializing.
     */
    @SerializedName(value = "ServiceRequestID", alternate = "serviceRequestId")
    private int serviceRequestId;
    @SerializedName(value = "ServiceName", alternate = "serviceName")
    private String serviceName;

    @Override
    public String toString() {
        return serviceName;
    }

    public int getServiceRequestId() {
        return serviceRequestId;
    }

    public void setServiceRequestId(int serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
