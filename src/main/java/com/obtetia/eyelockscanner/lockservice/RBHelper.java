/*
 * Application subclass whose only member is one public static string field.
 */
package com.obtetia.eyelockscanner.lockservice;

import android.app.Application;

public class RBHelper extends Application {
	public static String shourtcutname="rb_ios_screen";

}
