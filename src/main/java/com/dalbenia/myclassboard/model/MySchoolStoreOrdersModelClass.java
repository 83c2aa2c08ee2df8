/*
 * Carries one school store order as Gson decodes it from JSON: sale ids and totals, payment and
 * delivery details, order status and the buyer's name and address. Gson writes every field by
 * reflection through the keys in the SerializedName annotations, and callers can only read the
 * values back through the getters, since every field is private and none has a setter. Primitive
 * fields fall back to 0, 0.0 or false when a key is missing, so a missing value cannot be told
 * apart from a real zero or false.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MySchoolStoreOrdersModelClass {

	@SerializedName("SchoolStoreSaleID")
	@Expose
	private int schoolStoreSaleId;

	/**
	 * The JSON key, not the field name, decides the match; changing a SerializedName string leaves
	 * that field at its default without any error.
	 */
	@SerializedName("MCBTransactionID")
	@Expose
	private String transactionId;

	@SerializedName("SaleDate")
	@Expose
	private String date;

	/**
	 * Money values are held as double, so sums of several amounts can carry binary rounding errors
	 * when they are shown or compared.
	 */
	@SerializedName("SaleTotal")
	@Expose
	private double saleTotal;

	@SerializedName("PaidDate")
	@Expose
	private String paidDate;

	@SerializedName("KitName")
	@Expose
	private String kitName;

	@SerializedName("CouponAmount")
	@Expose
	private double couponAmount;

	@SerializedName("ActualSaleTotal")
	@Expose
	private double actualSaleTotal;

	@SerializedName("DeliveryCharges")
	@Expose
	private double deliveryCharges;

	@SerializedName("AcademicYearID")
	@Expose
	private int academicYearId;

	/**
	 * Status comes in three forms, a text and two numeric ids, each read on its own; nothing here
	 * keeps them consistent with one another.
	 */
	@SerializedName("SchoolStoreOrderStatus")
	@Expose
	private String orderStatus;

	@SerializedName("MCBSchoolStoreOrderStatusID")
	@Expose
	private int mcbOrderStatusId;

	@SerializedName("SchoolStoreOrderStatusID")
	@Expose
	private int orderStatusId;

	@SerializedName("ReceiptNo")
	@Expose
	private String receiptNo;

	@SerializedName("AddressTitle")
	@Expose
	private String addressTitle;

	@SerializedName("PaymentMode")
	@Expose
	private String paymentTypeText;

	@SerializedName("PaymentModeID")
	@Expose
	private int paymentModeId;

	/**
	 * Booleans default to false when the JSON omits the key.
	 */
	@SerializedName("IsKit")
	@Expose
	private boolean isKit;

	@SerializedName("IsCashOnDelivery")
	@Expose
	private boolean isCashDelivery;

	@SerializedName("FirstName")
	@Expose
	private String firstName;

	@SerializedName("MiddleName")
	@Expose
	private String middleName;

	@SerializedName("LastName")
	@Expose
	private String lastName;

	@SerializedName("Address1")
	@Expose
	private String address1;

	@SerializedName("Address2")
	@Expose
	private String address2;

	@SerializedName("Mobile")
	@Expose
	private String mobileNo;

	@SerializedName("SelectedLocation")
	@Expose
	private String selectedLocality;

	/**
	 * The key keeps the spelling Langitude because Gson matches it exactly; changing it here
	 * without the same change in the JSON leaves this value at 0.0.
	 */
	@SerializedName("Langitude")
	@Expose
	private double langitude;

	@SerializedName("Latitude")
	@Expose
	private double latitude;

	@SerializedName("PinCode")
	@Expose
	private String pincode;

	/**
	 * Key matching is case-sensitive, so this lowercase key must stay as written.
	 */
	@SerializedName("waybill")
	@Expose
	private String waybill;

	@SerializedName("DeliveryCharges_DisplayName")
	@Expose
	private String deliveryChargesDisplayName;

	public String getDeliveryChargesDisplayName() {
		return deliveryChargesDisplayName;
	}

	public boolean isCashDelivery() {
		return isCashDelivery;
	}

	public double getDeliveryCharges() {
		return deliveryCharges;
	}

	public String getWaybill() {
		return waybill;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public int getAcademicYearId() {
		return academicYearId;
	}

	public int getMcbOrderStatusId() {
		return mcbOrderStatusId;
	}

	public int getOrderStatusId() {
		return orderStatusId;
	}

	public String getKitName() {
		return kitName;
	}

	public boolean isKit() {
		return isKit;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public String getAddressTitle() {
		return addressTitle;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getSelectedLocality() {
		return selectedLocality;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public int getPaymentModeId() {
		return paymentModeId;
	}

	public int getSchoolStoreSaleId() {
		return schoolStoreSaleId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getDate() {
		return date;
	}

	public double getSaleTotal() {
		return saleTotal;
	}

	public String getPaymentTypeText() {
		return paymentTypeText;
	}
}
