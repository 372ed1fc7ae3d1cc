package biz.velmeno.anavi.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the main screen lives, so the process keeps its priority while the navigation is in
 * the background; FMPMainActivity starts it in onCreate and stops it on exit.
 */
public class VisibleService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
