/*
 * Posts and removes one ongoing, low-importance notification whose text can be replaced. The
 * constructor keeps the application context and, on Android O and later, creates the channel the
 * notification needs. Each text update rebuilds the notification with the app's icon and label and
 * posts it again under the same id, so it replaces the previous one instead of adding another.
 * Cancel removes it by that same id.
 */
package biz.garvoza.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The ongoing "driving" notification: its text follows the current area, and it goes away when
 * guidance ends.
 */
public class FTNotiHandler {

    private static final String CHANNEL_ID = "biz.velmeno";
    /**
     * Update and cancel share this fixed id; a different id in either one would leave a stale
     * notification behind.
     */
    private static final int NOTI_ID = 2;

    private final Context mContext;
    private final NotificationManager mManager;

    public FTNotiHandler(Context context) {
        // Holding the application context keeps this handler from keeping an activity alive.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
    }

    public void FatosNotiTextUpdate(String text) {
        // setOngoing stops the user from swiping the notification away, so FatosNotiCancel is how
        // it goes.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                .setContentText(text)
                .setOngoing(true);
        mManager.notify(NOTI_ID, builder.build());
    }

    public void FatosNotiCancel() {
        mManager.cancel(NOTI_ID);
    }
}
