/*
 * Holds one radio button choice as Gson reads it: an int value, a name and an IsDefaultValue flag.
 * Only the flag and the name have getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RadioButtonModelClass {

    @SerializedName(value = "RadioButtonValue")
    @Expose
    private int  radioButtonValue;

    @SerializedName(value = "RadioButtonName")
    @Expose
    private String radioButtonName;

    @SerializedName(value = "IsDefaultValue")
    @Expose
    private boolean isDefaultValue;

    public boolean isDefaultValue() {
        return isDefaultValue;
    }

    public String getRadioButtonName() {
        return radioButtonName;
    }
}
