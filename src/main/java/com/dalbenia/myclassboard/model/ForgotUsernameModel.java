/*
 * Gson-mapped reply pairing an int from "bit" with a list of ForgotUsernameDetailsModel entries
 * under the "data11" key; the list stays null if that key is missing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForgotUsernameModel {
    @SerializedName("bit")
    @Expose
    private int bit;
    @SerializedName("data11")
    @Expose
    private ArrayList<ForgotUsernameDetailsModel> details;

    public int getBit() {
        return bit;
    }

    public ArrayList<ForgotUsernameDetailsModel> getDetails() {
        return details;
    }

}
