/*
 * Holds one school entry parsed by Gson from a school-list response, and SchoolListModel keeps a
 * list of these under its "Result" key. Each field is bound to a JSON key through @SerializedName,
 * and @Expose marks it for a Gson instance that skips unannotated fields. Callers read the values
 * through the getters and never set them. A key that is missing leaves a reference field null and
 * a primitive field at 0.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Boxed Integer, so a missing or null "SchoolID" stays null, whereas organisationID below is a
     * primitive int and falls back to 0.
     */
    @SerializedName("SchoolID")
    @Expose
    private Integer schoolID;
    @SerializedName("OrganisationID")
    @Expose
    private int organisationID;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("AppName")
    @Expose
    private String appName;
    /**
     * The Java name differs from the key: getApiUrl returns the "MCBApiUrl" value. Renaming the
     * field keeps the binding, but changing the annotation string breaks it.
     */
    @SerializedName("MCBApiUrl")
    @Expose
    private String apiUrl;
    @SerializedName("MACAppStatus")
    @Expose
    private Boolean mACAppStatus;
    @SerializedName("ParentAppStatus")
    @Expose
    private Boolean parentAppStatus;
    @SerializedName("TeacherAppStatus")
    @Expose
    private Boolean teacherAppStatus;
    @SerializedName("SchoolStoreStatus")
    @Expose
    private Boolean schoolStoreStatus;
    @SerializedName("MCBURL")
    @Expose
    private String mCBURL;
    @SerializedName("DBName")
    @Expose
    private String dBName;
    @SerializedName("AppLogoUrl")
    @Expose
    private String appLogoUrl;
    @SerializedName("AppPlayStoreUrl")
    @Expose
    private String appPlayStoreUrl;
    @SerializedName("IOSAppStoreUrl")
    @Expose
    private String iOSAppStoreUrl;
    @SerializedName("Active")
    @Expose
    private Boolean active;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("WebServiceUrl")
    @Expose
    private String webServiceUrl;


    /**
     * Plain getters return the parsed values unchanged. They return null when the server omitted
     * the key.
     */
    public String getSchoolName() {
        return schoolName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public String getAppPlayStoreUrl() {
        return appPlayStoreUrl;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /**
     * Returns 0, not null, when "OrganisationID" is absent, so 0 can't be told apart from a
     * missing value.
     */
    public int getOrganisationID() {
        return organisationID;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
