/*
 * Gson-mapped fee account as it arrives in JSON: account name, three balances as doubles, due
 * date, ID and the account's fee types under "data", each parsed as a FeeTypeModelClass. Every
 * field is read-only after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeeAccountsModelClass {

    @SerializedName("FeeAccountName")
    @Expose
    private String feeAccount;

    @SerializedName("ImmediateBalance")
    @Expose
    private double immediateBalance;

    @SerializedName("FeeAccountBalance")
    @Expose
    private double feeAccountBalance;

    /**
     * This key is all lower case, unlike the others, and Gson matches keys case-sensitively, so
     * only "overallbalance" fills it.
     */
    @SerializedName("overallbalance")
    @Expose
    private double overAllBalance;

    @SerializedName("data")
    @Expose
    private ArrayList<FeeTypeModelClass> feeTypes;

    @SerializedName("FeeAccountID")
    @Expose
    private int feeAccountId;

    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Returns the account name, so any view that renders this object through toString shows the
     * name; the result is null when "FeeAccountName" was missing.
     */
    @Override
    public String toString() {
        return feeAccount;
    }

    public double getImmediateBalance() {
        return immediateBalance;
    }

    public double getFeeAccountBalance() {
        return feeAccountBalance;
    }

    public double getOverAllBalance() {
        return overAllBalance;
    }

    public ArrayList<FeeTypeModelClass> getFeeTypes() {
        return feeTypes;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public String getFeeAccount() {
        return feeAccount;
    }
}
