package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Help screen opened from the main screen: says how to use the app.
 */
public class help extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);
    }
}
