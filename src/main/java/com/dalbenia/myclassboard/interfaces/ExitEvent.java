/*
 * Started Android service that stops itself once the app's task is removed from the recent-tasks
 * list. Binding to it yields no interface.
 */
package com.dalbenia.myclassboard.interfaces;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ExitEvent extends Service
{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
