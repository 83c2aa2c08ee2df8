/*
 * Holds one parent service request as Gson reads it. It covers ids, created date, service name,
 * number, status as both id and text, remarks, message, two flags, a file name and a reason.
 * Fields are package-private, so code in this package can read them even where no getter exists.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernsModelClass {

    @SerializedName("ServiceRequestID")
    @Expose
    int serviceRequestId;

    @SerializedName("CreatedDate")
    @Expose
    String createdDate;

    @SerializedName("ServiceName")
    @Expose
    String serviceName;

    @SerializedName("TicketNumber")
    @Expose
    String ticketNumber;

    /**
     * The status arrives twice: as an int id here and as text in status. Nothing here keeps the
     * two in step.
     */
    @SerializedName("ApprovedStatusID")
    @Expose
    int approvedStatusId;

    @SerializedName("Status")
    @Expose
    String status;

    @SerializedName("Remarks")
    @Expose
    String remarks;

    @SerializedName("Message")
    @Expose
    String message;

    /**
     * Boolean flags default to false when their keys are missing, so false can mean either absent
     * or false.
     */
    @SerializedName("IsZonal")
    @Expose
    boolean isZonal;

    @SerializedName("IsSatisfied")
    @Expose
    boolean isSatisfied;

    @SerializedName("FileName")
    @Expose
    String fileName;

    @SerializedName("NotSatisfiedReason")
    @Expose
    String notSatisfiedReason;

    /**
     * Separate from serviceRequestId, which comes from ServiceRequestID. The getter returns this
     * one, not that one.
     */
    @SerializedName("ServiceRequestTicketID")
    @Expose
    int serviceRequestTicketId;

    public int getServiceRequestTicketId() {
        return serviceRequestTicketId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMessage() {
        return message;
    }

    public boolean isZonal() {
        return isZonal;
    }

    public boolean isSatisfied() {
        return isSatisfied;
    }

    public String getFileName() {
        return fileName;
    }
}
