/*
 * Shows the number_picker_dialog layout; it reads no preferences and registers no listeners.
 */
package com.obtetia.eyelockscanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Number_picker_dialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_picker_dialog);
    }
}
