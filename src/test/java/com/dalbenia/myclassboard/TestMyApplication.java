package com.dalbenia.myclassboard;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of MyApplication (its Test-prefix convention), for the tests and the run
 * command: it starts the manifest's content providers before the application, as Android does
 * (Robolectric leaves them unstarted), so that, for example, Picasso gets its context.
 */
public class TestMyApplication extends MyApplication {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
