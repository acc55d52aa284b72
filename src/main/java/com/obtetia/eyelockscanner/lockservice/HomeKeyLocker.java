package com.obtetia.eyelockscanner.lockservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Lays an overlay window over the screen while the lock screen is up, with the draw-over-apps
 * permission that MainActivity asks for. It takes no touches, so they reach the lock screen.
 */
public class HomeKeyLocker {
    private WindowManager windowManager;
    private View overlay;

    public void lock(Activity activity) {
        if (overlay != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        View view = new View(activity.getApplicationContext());
        try {
            windowManager.addView(view, params);
            overlay = view;
        } catch (RuntimeException e) {
            // Without the permission there is no overlay; the lock screen works all the same.
        }
    }

    public void unlock() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
    }
}
