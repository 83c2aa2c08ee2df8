/*
 * Holds one fee due row from JSON: fee account, installment, due date, amounts, concession, paid
 * and balance values, and the tax name and rate. Most amounts and ids arrive as strings, so
 * callers must parse them before any arithmetic, while FeeAccountID and PType are ints and
 * GST_Percentage is a double. Nothing here checks that balance, paid, fine and concession agree
 * with one another.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferFeeDueDetailsModelClass {

	@SerializedName("FeeAccountID")
	@Expose
	private int feeAccountId;

	@SerializedName("FeeAccountName")
	@Expose
	private String feeAccountName;

	/**
	 * Ids here are strings even where they look numeric, so comparing them with int ids needs a
	 * parse first.
	 */
	@SerializedName("AssignFeeTypeID")
	@Expose
	private String assignFeeTypeId;

	@SerializedName("InstallmentName")
	@Expose
	private String installmentName;

	@SerializedName("DueDate")
	@Expose
	private String dueDate;

	/**
	 * The key FeeTypeAmmount is spelled as the JSON sends it; Gson needs that exact string. Being
	 * a String, a blank or non-numeric amount is accepted here and only fails where a caller
	 * parses it.
	 */
	@SerializedName("FeeTypeAmmount")
	@Expose
	private String feeTypeAmount;

	@SerializedName("FineAmount")
	@Expose
	private String fineAmount;

	@SerializedName("OfferConcessionAmount")
	@Expose
	private String concession;

	@SerializedName("Paid")
	@Expose
	private String amountPaid;

	@SerializedName("Balance")
	@Expose
	private String balance;

	/**
	 * An int that defaults to 0 when the key is missing.
	 */
	@SerializedName("PType")
	@Expose
	private int pType;

	@SerializedName("FeeType")
	@Expose
	private String feeType;

	@SerializedName("FeeTypeID")
	@Expose
	private String feeTypeId;

	@SerializedName("FeeInstallmentStudentID")
	@Expose
	private String feeInstallmentStudentID;

	@SerializedName("FeePlanFeeTypeID")
	@Expose
	private String feePlanFeeTypeID;

	/**
	 * Defaults to 0.0 when the key is missing, which reads the same as a zero tax rate.
	 */
	@SerializedName("GST_Percentage")
	@Expose
	private double gstPercentage;

	@SerializedName("TaxHeader")
	@Expose
	private String taxName;

	public String getFeeAccountName() {
		return feeAccountName;
	}

	public int getFeeAccountId() {
		return feeAccountId;
	}

	public String getAssignFeeTypeId() {
		return assignFeeTypeId;
	}

	public String getBalance() {
		return balance;
	}

	public String getConcession() {
		return concession;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getFeeInstallmentStudentID() {
		return feeInstallmentStudentID;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getFeeTypeId() {
		return feeTypeId;
	}

	public String getFineAmount() {
		return fineAmount;
	}

	public String getInstallmentName() {
		return installmentName;
	}

	public String getAmountPaid() {
		return amountPaid;
	}

	public int getpType() {
		return pType;
	}

	public String getFeePlanFeeTypeID() {
		return feePlanFeeTypeID;
	}

	public double getGstPercentage() {
		return gstPercentage;
	}

	public String getTaxName() {
		return taxName;
	}
}
