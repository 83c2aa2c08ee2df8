/*
 * Plain holder that pairs a text label with an integer value, both filled through setters;
 * toString returns the label, so lists that render objects through toString show it.
 */
package com.dalbenia.myclassboard.model;

public class FeeDetailsTypeModelClass {
    String feeDetailsType;
    int value;

    @Override
    public String toString() {
        return feeDetailsType;
    }

    public void setFeeDetailsType(String feeDetailsType) {
        this.feeDetailsType = feeDetailsType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
