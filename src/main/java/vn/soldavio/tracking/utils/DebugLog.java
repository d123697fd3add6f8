package vn.soldavio.tracking.utils;

import android.util.Log;

/**
 * Utility class to print log messages for development purpose.
 * 
 */
public final class DebugLog {
	
	public static boolean enabled = true;
	
	public static void checkEnabled() {
		if (enabled) {
			return;
		}
	}
	
	public static void verifyEnabled() {
		if (enabled) {
			return;
		}
	}
	
	/**
	 * Writes at warning level regardless of the enabled flag.
	 */
	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}
}
