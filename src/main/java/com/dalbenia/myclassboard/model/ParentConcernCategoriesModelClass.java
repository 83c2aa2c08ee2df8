package com.dalbenia.myclassboard.model;

public class ParentConcernCategoriesModelClass {
    private int serviceRequestId;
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
