/*
 * Application subclass that stores itself in the static mInstance when created and holds two Ably
 * realtime client slots, both null until other code assigns them.
 */
package com.dalbenia.myclassboard;

import androidx.multidex.MultiDexApplication;

import io.ably.lib.realtime.AblyRealtime;

public class MyApplication extends MultiDexApplication {

    public static MyApplication mInstance;
    public AblyRealtime ably = null;

    public AblyRealtime ably1 = null;


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

    }

}
