package com.obtetia.eyelockscanner;

import android.app.Application;

public class Global extends Application 
{
/**
 * Folder under external storage where Activity_SetBackground writes picked images.
 */
public static String Folder_Name = "Eye Lock Scanner";

public static String pkg_name_open;

/**
 * The app's own package, whose launch screen Lock_Activity opens after a right PIN.
 */
@Override
public void onCreate() {
    super.onCreate();
    pkg_name_open = getPackageName();
}
 
}
