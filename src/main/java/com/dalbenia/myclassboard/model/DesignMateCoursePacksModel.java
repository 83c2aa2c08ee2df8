/*
 * Models a DesignMate course pack as returned in JSON. It holds the pack's IDs, grade, subject
 * list text, price and GST. It also holds licence data: the licence ID, activation and expiry
 * dates, Licdays, transaction ID, paid amount and paid date. Every field is read-only after Gson
 * parses it, and the class stores the values without working out totals or dates.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesignMateCoursePacksModel {

    @SerializedName("CoursepackID")
    @Expose
    private int coursePackId;
    @SerializedName("MasterClassID")
    @Expose
    private int masterClassId;
    @SerializedName("Grade")
    @Expose
    private String grade;
    @SerializedName("Coursepack")
    @Expose
    private String coursePack;
    @SerializedName("Subjects")
    @Expose
    private String subjects;
    /**
     * Amount and GST are separate doubles; nothing here adds them, so any total has to be computed
     * by the caller.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;
    @SerializedName("GST")
    @Expose
    private double gst;
    /**
     * Because these are primitive types, a pack without licence keys still parses: the licence ID
     * and Licdays are 0, and the date and transaction strings are null.
     */
    @SerializedName("DesignmateLicenseID")
    @Expose
    private int designmateLicenseId;
    @SerializedName("ActivationDate")
    @Expose
    private String activationDate;
    @SerializedName("ExpiryDate")
    @Expose
    private String expiryDate;
    @SerializedName("Licdays")
    @Expose
    private int licdays;
    @SerializedName("MCBTransactionID")
    @Expose
    private String mcbTransactionId;
    @SerializedName("PaidAmount")
    @Expose
    private double paidAmount;
    @SerializedName("PaidDate")
    @Expose
    private String paidDate;

    public int getCoursePackId() {
        return coursePackId;
    }

    public String getCoursePack() {
        return coursePack;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubjects() {
        return subjects;
    }

    public int getMasterClassId() {
        return masterClassId;
    }

    public double getAmount() {
        return amount;
    }

    public double getGst() {
        return gst;
    }

    public int getDesignmateLicenseId() {
        return designmateLicenseId;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getLicdays() {
        return licdays;
    }

    public String getMcbTransactionId() {
        return mcbTransactionId;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public double getPaidAmount() {
        return paidAmount;
    }
}
