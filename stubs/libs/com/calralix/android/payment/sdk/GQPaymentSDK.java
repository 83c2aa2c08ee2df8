// Stand-in for the Calralix (GrayQuest) payment SDK (not served on Maven Central): no payment is made; the listening activity is told the direct payment failed, then that the sheet was closed.
package com.calralix.android.payment.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GQPaymentSDK {
    public static void initiate(Activity activity, JSONObject config, JSONObject prefill) {
        if (!(activity instanceof GQPaymentSDKListener)) return;
        final GQPaymentSDKListener listener = (GQPaymentSDKListener) activity;
        final JSONObject response = new JSONObject();
        try {
            response.put("type", "DIRECT");
            response.put("status", false);
            response.put("data", new JSONObject().put("event", "dt.payment.failed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(response);
                listener.onCancel(response);
            }
        });
    }
}
