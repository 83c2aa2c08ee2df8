/*
 * Pairs a language ID with the text displayed for it, both decoded by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageToChangeModel {

    @Expose
    @SerializedName("LanguageID")
    private int languageId;

    @Expose
    @SerializedName("DisplayText")
    private String language;

    /**
     * Returns the display text, so widgets that render items through toString show the language
     * name.
     */
    @Override
    public String toString() {
        return language;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguage() {
        return language;
    }
}
