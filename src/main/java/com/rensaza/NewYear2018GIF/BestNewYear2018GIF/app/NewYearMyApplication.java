/*
 * Creates the app's notification channel when the app starts, on Android 8.0 and later only.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;

/**
 * The application. It creates the notification channel that NewYearNotificationservice posts to.
 */
public class NewYearMyApplication extends Application {
    public static final String CHANNEL_ID = "newyear";

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating one again with the same id on each start
            // leaves its importance unchanged.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
