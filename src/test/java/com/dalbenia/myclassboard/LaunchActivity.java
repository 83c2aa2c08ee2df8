package com.dalbenia.myclassboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dalbenia.myclassboard.server.SchoolServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The run command (README), not a test: starts the school server replacement, launches the manifest's
 * launcher activity (or -Dactivity=ClassName, as `am start` would), follows every activity the app starts,
 * and for each screen prints its view tree and writes target/screenshots/NN-Name.png.
 * The manifest's permissions are granted, as a user accepting the system's dialog would.
 * -Dinput="id=text,id,list@N,..." plays a user's part: on each screen, in order, types text into the view with
 * that id name, taps it ("id#K": the K-th view with that id name), or taps row N of that list, when the screen (or the dialog it shows) has it; a dialog
 * that opens is printed and written as NN-Name-dialog-after-id.png; on a spinner, id@N selects row N. A tap on a view
 * inside a spinner taps the spinner; its list, in a popup, is printed (NN-Name-popup-after-id.png) and input finds its rows first.
 * A screen that finishes while input is left hands back to the one below it (restarted and resumed).
 * -Dextras="Key=value,..." go on the -Dactivity intent, as `am start --ei/--es` would (numbers as int extras).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchActivity {
    @Test public void launch() throws Exception {
        SchoolServer server = SchoolServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        java.util.LinkedList<String> input = new java.util.LinkedList<>();
        for (String step : System.getProperty("input", "").split(",")) if (!step.trim().isEmpty()) input.add(step.trim());
        System.out.println("school server at " + server.baseUrl());
        String name = System.getProperty("activity", "");
        if (!name.isEmpty() && !name.contains(".")) name = "com.dalbenia.myclassboard.activity." + name;
        // with -Dinput too, the named screen opens once the input has signed in from the start
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (name.equals(launcher.getComponent().getClassName())) name = ""; // the pom's default: the start itself
        boolean signInFirst = !name.isEmpty() && !input.isEmpty();
        Intent intent;
        if (name.isEmpty() || signInFirst) {
            intent = launcher;
        } else {
            intent = extras(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
        }
        java.util.Deque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
        boolean back = false;
        for (int step = 1; (intent != null || back) && step <= 16; step++) {
            if (back) {
                stack.peek().restart().start().resume(); // the screen below comes back, as after the back key
            } else {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                if (!stack.isEmpty()) stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, intent).setup());
            }
            Activity a = stack.peek().get();
            Class<? extends Activity> cls = a.getClass();
            settle(4000);
            View root = a.getWindow().getDecorView();
            System.out.println("== screen " + step + ": " + cls.getName());
            dump(root, 1);
            System.out.println("screenshot " + snap(root, String.format("%02d-%s", step, cls.getSimpleName())));
            intent = shadowOf(a).getNextStartedActivity();
            while (intent == null && !input.isEmpty()) {
                String[] action = input.getFirst().split("=", 2);
                String[] nth = action[0].split("#", 2);
                String[] row = nth[0].split("@", 2);
                int id = a.getResources().getIdentifier(row[0], "id", a.getPackageName());
                if (id == 0) id = a.getResources().getIdentifier(row[0], "id", "android"); // e.g. a dialog's button1
                Dialog d = ShadowDialog.getLatestDialog();
                android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
                View inPopup = id == 0 || p == null || !p.isShowing() ? null : p.getContentView().findViewById(id);
                View v = id == 0 ? null : inPopup != null ? inPopup
                        : d != null && d.isShowing() && d.findViewById(id) != null ? d.findViewById(id) : a.findViewById(id);
                if (v != null && nth.length > 1) {
                    java.util.List<View> all = new java.util.ArrayList<>();
                    collect(a.getWindow().getDecorView(), id, all);
                    v = all.get(Integer.parseInt(nth[1]));
                }
                if (v == null) break;
                input.removeFirst();
                System.out.println("input: " + (action.length > 1 ? "type '" + action[1] + "' into " : "tap ") + action[0]);
                if (action.length > 1) {
                    ((TextView) v).setText(action[1]);
                } else if (row.length > 1) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) adapterView(v);
                    int n = Integer.parseInt(row[1]);
                    if (list instanceof android.widget.AbsSpinner) list.setSelection(n);
                    else list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
                } else {
                    // a touch on a spinner's row lands on the spinner, which opens its list
                    View spinner = adapterView(v);
                    (spinner instanceof android.widget.AbsSpinner ? spinner : v).performClick();
                }
                settle(1500);
                intent = shadowOf(a).getNextStartedActivity();
                if (intent != null || input.isEmpty() || action.length == 1) {
                    dump(root, 1);
                    System.out.println("screenshot " + snap(root, String.format("%02d-%s-after-%s", step, cls.getSimpleName(), action[0])));
                }
                p = shadowOf(app).getLatestPopupWindow();
                if (p != null && p.isShowing()) {
                    View top = p.getContentView().getRootView();
                    dump(top, 1);
                    System.out.println("screenshot " + snap(top, String.format("%02d-%s-popup-after-%s", step, cls.getSimpleName(), action[0])));
                }
                d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    dump(d.getWindow().getDecorView(), 1);
                    System.out.println("screenshot " + snap(d.getWindow().getDecorView(), String.format("%02d-%s-dialog-after-%s", step, cls.getSimpleName(), action[0])));
                }
            }
            if (intent == null && signInFirst) {
                intent = extras(new Intent(a, Class.forName(name)));
                signInFirst = false;
            }
            back = intent == null && a.isFinishing() && !input.isEmpty() && stack.size() > 1;
            if (back) {
                stack.pop().pause().stop().destroy();
                System.out.println("-> finishes, back to " + stack.peek().get().getClass().getName());
            }
            if (intent != null) System.out.println("-> starts " + intent.getComponent().getClassName());
        }
        server.stop();
    }

    static Intent extras(Intent intent) {
        for (String e : System.getProperty("extras", "").split(",")) {
            String[] kv = e.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        return intent;
    }

    /** Runs the main looper while the app's background calls to the server answer. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The view itself when it is a list or spinner, else the list or spinner that holds it (or the view). */
    static View adapterView(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at instanceof android.widget.AdapterView) return at;
        }
        return v;
    }

    static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    static void dump(View v, int depth) {
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    /** Draws a view into a bitmap (NATIVE graphics) and writes a PNG. */
    static File snap(View root, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshotDir", "target/screenshots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
