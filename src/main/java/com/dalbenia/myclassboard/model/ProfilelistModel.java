/*
 * Describes one subject in a student's profile list as read by Gson: its name, language type and
 * two flags.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilelistModel
{
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    @SerializedName("LanguageTypeName")
    @Expose
    private String languageTypeName;
    /**
     * Both flags are primitive booleans, so a missing IsLanguage or Optional key reads as false.
     */
    @SerializedName("IsLanguage")
    @Expose
    private boolean isLanguage;
    /**
     * The JSON key is Optional while the field is isOptional; the key string must stay as the
     * server sends it.
     */
    @SerializedName("Optional")
    @Expose
    private boolean isOptional;

    public String getSubjectName()
    {
        return subjectName;
    }

    public String getLanguageTypeName()
    {
        return languageTypeName;
    }

    public boolean isLanguage()
    {
        return isLanguage;
    }

    public boolean isOptional()
    {
        return isOptional;
    }
}
