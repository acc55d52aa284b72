/*
 * Runs when its broadcast arrives and acts on SERVICE_ON in the default preferences. A value of 1
 * opens MainFragmentActivity and starts LockerService, 0 stops the service, and any other value
 * does nothing.
 */
package com.obtetia.eyelockscanner.lockservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LockBoot extends BroadcastReceiver {
    SharedPreferences share;
    int SERVICE_ON;

    @Override
    public void onReceive(Context context, Intent intent) {
        share = PreferenceManager.getDefaultSharedPreferences(context);
        SERVICE_ON = share.getInt("SERVICE_ON", 0);
        if (SERVICE_ON == 1) {
            Intent i = new Intent(context, MainFragmentActivity.class);
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one from here.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            context.startService(new Intent(context, LockerService.class));
        } else if (SERVICE_ON == 0) {
            context.stopService(new Intent(context, LockerService.class));
        }
    }
}
