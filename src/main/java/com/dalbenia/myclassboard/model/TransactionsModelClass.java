/*
 * Gson maps one transaction row here: category, description, amount, date and ID. The fields are
 * package-private and read through getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionsModelClass {
    @SerializedName("CategoryName")
    @Expose
    String categoryName;
    @SerializedName("Description")
    @Expose
    String description;
    /**
     * Primitive double, so a missing Amount reads as 0.0, which looks the same as a real zero.
     */
    @SerializedName("Amount")
    @Expose
    double amount;
    /**
     * The date stays as the raw server string; no parsing happens in this class.
     */
    @SerializedName("Date")
    @Expose
    String date;
    @SerializedName("TransactionID")
    @Expose
    String transactionId;

    public double getAmount()
    {
        return amount;
    }
    public String getDate()
    {
        return date;
    }
    public String getTransactionId(){return transactionId;}
    public String getCategoryName(){return categoryName;}
    public String getDescription(){return description;}

}
