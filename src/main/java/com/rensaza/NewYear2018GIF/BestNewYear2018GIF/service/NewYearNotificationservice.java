/*
 * Started service that, for as long as it runs, keeps one notification on screen with the app's
 * name and launcher icon. Tapping it opens NewYearSplashActivity. Every start posts under the same
 * fixed id, so repeated starts replace that single notification instead of adding more, and
 * destroying the service cancels that id. The notification is posted on the channel named by
 * NewYearMyApplication.CHANNEL_ID.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.NewYearSplashActivity;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.app.NewYearMyApplication;

/**
 * While it runs, it shows one notification with the app's name and icon; a tap opens the app.
 * Stopping the service removes the notification.
 */
public class NewYearNotificationservice extends Service {
    /**
     * Shared by notify and cancel. Both must use the same id for onDestroy to remove what
     * onStartCommand posted.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent open = new Intent(this, NewYearSplashActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent tap = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NewYearMyApplication.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(tap);
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, builder.build());
        // The system does not recreate the service on its own if it is killed; it runs again only
        // when started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it is refused.
        return null;
    }
}
