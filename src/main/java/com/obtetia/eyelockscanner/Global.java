package com.obtetia.eyelockscanner;

import android.app.Application;

public class Global extends Application 
{
/**
 * Folder under external storage where Activity_SetBackground writes picked images.
 */
public static String Folder_Name = "Eye Lock Scanner";

public static String pkg_name_open;
 
}
