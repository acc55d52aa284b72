package com.obtetia.eyelockscanner.lockservice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, a LockBoot receiver hears the screen turning off and brings up the lock screen.
 * The lock screens stop it while they are up and start it again when they unlock.
 */
public class LockerService extends Service {
    LockBoot lockBoot;

    @Override
    public void onCreate() {
        super.onCreate();
        lockBoot = new LockBoot();
        registerReceiver(lockBoot, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockBoot);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
