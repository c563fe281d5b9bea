/*
 * Forwards error messages to Android's Log.e under the given tag.
 */
package com.bradeza.util;

import android.util.Log;

public class MrngLogger {
	
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
