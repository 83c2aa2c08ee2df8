/*
 * Starts the Zoom SDK through a lazily created singleton: initSDK fills a ZoomSDKInitParams with
 * the given app key and secret, the zoom.us domain and logging switched on, then passes it with
 * the caller's callback to ZoomSDK.initialize.
 */
package com.dalbenia.myclassboard.initsdk;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

public class InitAuthSDKHelper {

    private static InitAuthSDKHelper mInitAuthSDKHelper;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public synchronized static InitAuthSDKHelper getInstance() {
        if (mInitAuthSDKHelper == null) {
            mInitAuthSDKHelper = new InitAuthSDKHelper();
        }
        return mInitAuthSDKHelper;
    }

    public void initSDK(Context context, InitAuthSDKCallback callback, String appKey, String appSecret) {
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.appKey = appKey;
        initParams.appSecret = appSecret;
        initParams.domain = "zoom.us";
        initParams.enableLog = true;
        // The outcome of initialization reaches the caller through the callback, since this method
        // returns nothing.
        ZoomSDK.getInstance().initialize(context, callback, initParams);
    }
}
