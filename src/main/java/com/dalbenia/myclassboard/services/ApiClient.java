/*
 * Builds Retrofit clients that use Gson conversion and an OkHttp client with 180-second connect
 * and read timeouts, each aimed at one of three base URLs. When the system property read by
 * server() is set, each base URL is rebuilt under that address instead of the fixed host. Every
 * call builds a new client, stores it in the static field and returns it, so the field holds
 * whichever client was built last.
 */
package com.dalbenia.myclassboard.services;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL2 = "https://api.schoolapp.example/";

    /**
     * Overwritten by each of the three getters; nothing in this class reads it back before
     * reassigning.
     */
    private static Retrofit retrofit = null;

    /** The school server replacement's address (README: the setting), or null for the real hosts. */
    static String server() {
        return System.getProperty("myclassboard.server");
    }

    public static Retrofit getClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(server() != null ? server() + "/" : BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }
    public static Retrofit getClient1(Context activity) {
        // The stored key becomes a subdomain, with "dev" when the key is missing: a stored key
        // "abc" gives host abc. plus path /api/, or path /abc/api/ under the overriding server.
        String apiKey = activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("schoolApiUrlKey", "dev");
        String BASE_URL1 = "https://"+apiKey+".schoolapp.example/api/";
        if (server() != null) BASE_URL1 = server() + "/" + apiKey + "/api/";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL1)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }
    public static Retrofit getClient2(Context activity) {
        String apiKey = activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("schoolApiUrlKey", "dev");
        // Same rule as getClient1, with the extra MAppTeacherAPI segment ending in "/" as Retrofit
        // requires.
        String BASE_URL_new = "https://"+apiKey+".schoolapp.example/api/MAppTeacherAPI/";
        if (server() != null) BASE_URL_new = server() + "/" + apiKey + "/api/MAppTeacherAPI/";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_new)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }
}
