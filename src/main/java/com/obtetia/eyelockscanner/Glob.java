/*
 * Process-wide static values. id holds the drawable id of the background last tapped in
 * Background_Activity_2 and stays 0 until the first tap.
 */
package com.obtetia.eyelockscanner;

import java.util.ArrayList;

public class Glob {
    public static int appID=307;
    public static String app_name="Eye Lock Scanner";
    public static String acc_link="https://play.google.com/store/apps/developer?id=Sample%20Developer&hl=en";
    public static String privacy_link="http://privacy.example/";
    public static String app_link="https://play.google.com/store/apps/details?id=prankscan.eyescannerlock&hl=en";

 public static int id=0;
   public static String DEVICE_ID = "";
   public static ArrayList<String> IMAGEALLARY=new ArrayList<>();

}
