/*
 * Holds one pick-list entry as Gson reads it, plus an ischecked flag that code sets. toString
 * returns the name, so a printed entry shows its label.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickListModelClass {
    @SerializedName("PickListValue")
    @Expose
    private int  pickListValue;

    @SerializedName("PickListName")
    @Expose
    private String pickListName;

    @SerializedName("IsDefaultValue")
    @Expose
    private boolean isDefaultValue;

    /**
     * Not annotated, so it starts false and changes only through setIschecked.
     */
    private boolean ischecked;

    @Override
    public String toString(){
        return pickListName;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public String getPickListName() {
        return pickListName;
    }
}
