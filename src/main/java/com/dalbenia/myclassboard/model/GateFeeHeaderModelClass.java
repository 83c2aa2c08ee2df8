/*
 * Read-only Gson mapping of sixteen payable amounts under the keys Payable0 through Payable15,
 * each held in its own double field with a matching getter. There is no indexed access, so a
 * caller picks a column by calling the getter whose number matches the key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GateFeeHeaderModelClass {
    /**
     * A key missing from the JSON leaves its field at 0.0, so a reply with fewer columns yields
     * zeros rather than an error.
     */
    @SerializedName("Payable0")
    @Expose
    private double payable0;

    @SerializedName("Payable1")
    @Expose
    private double payable1;

    @SerializedName("Payable2")
    @Expose
    private double payable2;

    @SerializedName("Payable3")
    @Expose
    private double payable3;

    @SerializedName("Payable4")
    @Expose
    private double payable4;

    @SerializedName("Payable5")
    @Expose
    private double payable5;

    @SerializedName("Payable6")
    @Expose
    private double payable6;

    @SerializedName("Payable7")
    @Expose
    private double payable7;

    @SerializedName("Payable8")
    @Expose
    private double payable8;

    @SerializedName("Payable9")
    @Expose
    private double payable9;

    @SerializedName("Payable10")
    @Expose
    private double payable10;

    @SerializedName("Payable11")
    @Expose
    private double payable11;

    @SerializedName("Payable12")
    @Expose
    private double payable12;

    @SerializedName("Payable13")
    @Expose
    private double payable13;

    @SerializedName("Payable14")
    @Expose
    private double payable14;

    @SerializedName("Payable15")
    @Expose
    private double payable15;

    /**
     * The getter number matches the JSON key, so getPayable3 returns the value sent under
     * Payable3.
     */
    public double getPayable0() {
        return payable0;
    }

    public double getPayable1() {
        return payable1;
    }

    public double getPayable2() {
        return payable2;
    }

    public double getPayable3() {
        return payable3;
    }

    public double getPayable4() {
        return payable4;
    }

    public double getPayable5() {
        return payable5;
    }

    public double getPayable6() {
        return payable6;
    }

    public double getPayable7() {
        return payable7;
    }

    public double getPayable8() {
        return payable8;
    }

    public double getPayable9() {
        return payable9;
    }

    public double getPayable10() {
        return payable10;
    }

    public double getPayable11() {
        return payable11;
    }

    public double getPayable12() {
        return payable12;
    }

    public double getPayable13() {
        return payable13;
    }

    public double getPayable14() {
        return payable14;
    }

    /**
     * Last of the sixteen; a Payable16 key in the JSON has no field and Gson ignores it.
     */
    public double getPayable15() {
        return payable15;
    }
}
