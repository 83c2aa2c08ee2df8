// Stand-in for the Calralix (GrayQuest) payment SDK (not served on Maven Central): the payment outcome callbacks.
package com.calralix.android.payment.sdk;

import org.json.JSONObject;

public interface GQPaymentSDKListener {
    void onSuccess(JSONObject response);

    void onFailed(JSONObject response);

    void onCancel(JSONObject response);
}
