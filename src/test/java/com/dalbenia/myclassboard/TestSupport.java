package com.dalbenia.myclassboard;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the tests: the app's preferences and waiting for the server's answers on the main looper. */
public final class TestSupport {
    private TestSupport() { }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the app's Retrofit callbacks arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }
}
