// Stand-in for Ably (not served on Maven Central): a realtime messaging client that opens no connection.
package io.ably.lib.realtime;

import android.content.Context;

import io.ably.lib.types.AblyException;

public class AblyRealtime {
    public AblyRealtime(String key) throws AblyException {
    }

    public void setAndroidContext(Context context) throws AblyException {
    }
}
