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
}
