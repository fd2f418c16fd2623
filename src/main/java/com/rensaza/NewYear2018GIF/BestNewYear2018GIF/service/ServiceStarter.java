/*
 * Static entry point that starts NewYearNotificationservice from any Context, which shows its
 * notification.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

    public static void start(Context context) {
        context.startService(new Intent(context, NewYearNotificationservice.class));
    }
}
