package com.dalbenia.myclassboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * As await, once the screen has settled: no server call under way and every answer, with the layout and the
     * selection events it brings, handled. Under Robolectric a spinner may report its first item twice and so load
     * its list twice; a choice made before the late answer comes is undone by it.
     */
    public static void awaitSettled(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            if (callUnderWay()) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !callUnderWay() && shadowOf(Looper.getMainLooper()).isIdle() && condition.getAsBoolean();
        });
    }

    /** OkHttp runs each call on a thread of its own, named after the call's URL while it runs ("OkHttp Dispatcher" as it starts and once done). */
    private static boolean callUnderWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }
}
