package com.obtetia.eyelockscanner.lockservice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

/**
 * The scan lock screen: full screen over the keyguard, showing FirstFragment_New. Only a right
 * scan closes it.
 */
public class MainFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FirstFragment_New.newInstance("scan")).commit();
        }
    }

    /**
     * Back does not leave the lock screen.
     */
    @Override
    public void onBackPressed() {
    }
}
