package com.dalbenia.myclassboard.utils;

import android.content.Context;

public class AppConstants {

    private static final String PARENT_APP_SERVICE = "ParentAppService.asmx";

    public static String getParentAppServiceUrl(Context context) {
        String key = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("schoolApiUrlKey", "dev");
        String server = System.getProperty("myclassboard.server");
        if (server != null && server.length() > 0) {
            return (server.endsWith("/") ? server : server + "/") + key + "/" + PARENT_APP_SERVICE;
        }
        return "https://" + key + ".schoolapp.example/" + PARENT_APP_SERVICE;
    }

    /** A school's web host, https://{school}.myschool.example, or {server}/{school} with the setting. */
    public static String getSchoolWebUrl(String school) {
        return getSchoolWebUrl(school, "myschool.example");
    }

    /** A school's host on another domain, https://{school}.{domain}, or {server}/{school} with the setting. */
    public static String getSchoolWebUrl(String school, String domain) {
        String server = System.getProperty("myclassboard.server");
        return server != null && server.length() > 0 ? server + "/" + school : "https://" + school + "." + domain;
    }

    /** A web host, https://{host}, or the server with the setting. */
    public static String getWebUrl(String host) {
        String server = System.getProperty("myclassboard.server");
        return server != null && server.length() > 0 ? server : "https://" + host;
    }

    /** The portal's host, or the server with the setting. */
    public static String getPortalUrl() {
        String server = System.getProperty("myclassboard.server");
        return server != null && server.length() > 0 ? server : "https://api.school-portal.example";
    }
}
