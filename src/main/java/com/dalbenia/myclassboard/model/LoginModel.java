/*
 * Read-only Gson mapping of the user data a login returns, nested in LoginResponse under Data:
 * user, enrollment, organisation, user-type and theme IDs, three boolean security and masking
 * flags, a change-password value and a last-date string.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("UserID")
    @Expose
    private int userId;

    @SerializedName("StudentEnrollmentID")
    @Expose
    private int studentEnrollmentId;

    @SerializedName("OrganisationName")
    @Expose
    private String orgName;

    @SerializedName("OrganisationID")
    @Expose
    private int orgId;

    @SerializedName("UserTypeID")
    @Expose
    private int userTypeId;

    @SerializedName("ThemeID")
    @Expose
    private int themeID;

    /**
     * The getter is named isOTPSecurityEnabled while the field is otpSecurityEnabled; Gson maps by
     * the annotation, so the field name has no effect on parsing.
     */
    @SerializedName("IsOTPSecurityEnabled")
    @Expose
    private boolean otpSecurityEnabled;

    @SerializedName("MaskEmail")
    @Expose
    private boolean maskEmail;

    @SerializedName("MaskMobile")
    @Expose
    private boolean maskMobile;

    /**
     * An int despite the "Is" prefix; a JSON true or false here makes Gson fail with a syntax
     * exception, and a missing key leaves 0.
     */
    @SerializedName("IsChangePassword")
    @Expose
    private int isChangePassword;

    /**
     * Raw string; nothing here parses it.
     */
    @SerializedName("LastDate")
    @Expose
    private String lastDate;

    public int getUserId() {
        return userId;
    }

    public int getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public int getThemeID() {
        return themeID;
    }

    public boolean isOTPSecurityEnabled() {
        return otpSecurityEnabled;
    }

    public boolean isMaskEmail() {
        return maskEmail;
    }

    public boolean isMaskMobile() {
        return maskMobile;
    }

    public int getIsChangePassword() {
        return isChangePassword;
    }

    public String getLastDate() {
        return lastDate;
    }
}
