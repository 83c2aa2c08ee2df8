/*
 * Carries an impress account summary decoded by Gson: the balance and the total deposit amount as
 * doubles, plus lists of deposit and transaction entries, each read through a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImpressAccountModel {

    @Expose
    @SerializedName("BalanceAmt")
    private double balanceAmount;

    @Expose
    @SerializedName("Deposits")
    private ArrayList<DepositsModelClass> deposits;

    @Expose
    @SerializedName("Transactions")
    private ArrayList<TransactionsModelClass> transactions;

    @Expose
    @SerializedName("TotalDepositAmt")
    private double depositsAmount;

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public double getDepositsAmount() {
        return depositsAmount;
    }

    /**
     * Returns the stored list itself rather than a copy, or null if Deposits was absent from the
     * JSON.
     */
    public ArrayList<DepositsModelClass> getDeposits() {
        return deposits;
    }

    public ArrayList<TransactionsModelClass> getTransactions() {
        return transactions;
    }
}
