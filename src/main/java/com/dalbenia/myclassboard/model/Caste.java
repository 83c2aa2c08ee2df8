/*
 * Maps a caste entry from JSON, with CasteID as an int (0 if absent) and CasteName as text, both
 * available only through getters.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Caste {
    @SerializedName("CasteID")
    @Expose
    private int casteId;
    @SerializedName("CasteName")
    @Expose
    private String caste;

    public int getCasteId() {
        return casteId;
    }

    public String getCaste() {
        return caste;
    }
}
