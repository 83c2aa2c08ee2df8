/*
 * Holds five boolean flags that Gson reads from the JSON keys named on each field, each exposed
 * through an is-prefixed getter named after the Java field, not the key. A key missing from the
 * response leaves its flag false, so any setting the server omits reads as off.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreKitDisplaySettingsModel {
    @SerializedName("IsUniformCatWiseSale")
    @Expose
    private boolean uniformCatWiseSale;

    @SerializedName("IsBooksCatWiseSale")
    @Expose
    private boolean booksCatWiseSale;

    @SerializedName("ShowMRP")
    @Expose
    private boolean showMRP;

    @SerializedName("ShowItemPrice")
    @Expose
    private boolean showItemPrice;

    @SerializedName("ShowGST")
    @Expose
    private boolean showGST;

    public boolean isUniformCatWiseSale() {
        return uniformCatWiseSale;
    }

    public boolean isBooksCatWiseSale() {
        return booksCatWiseSale;
    }

    public boolean isShowMRP() {
        return showMRP;
    }

    public boolean isShowItemPrice() {
        return showItemPrice;
    }

    public boolean isShowGST() {
        return showGST;
    }
}
