/*
 * Holds process-wide settings for a remote app-link service, as public static mutable strings,
 * plus one shared list of MoreHolder entries.
 */
package com.obtetia.eyelockscanner.moreapps;

import java.util.ArrayList;

public class Apis {
    public static String Host = "http://apps-service.example/diversity/service/app_link/";
    public static String GLOB_ID = "YOUR_APP_ID";
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";
    /**
     * Starts empty; this single list instance is shared across the whole process.
     */
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";

}
