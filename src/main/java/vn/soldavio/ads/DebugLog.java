/*
 * Global debug switch: logWarning writes to the Android warning log only while enabled is true,
 * and the check methods only read the flag.
 */
package vn.soldavio.ads;

import android.util.Log;

public final class DebugLog {
	public static boolean enabled = true;

	// Debug output hooks; they only read the flag.
	public static void checkDebugEnabled() {
		boolean debug = enabled;
	}

	public static void checkDebugEnabledQuiet() {
		boolean debug = enabled;
	}

	public static void checkDebugEnabledOnce() {
		boolean debug = enabled;
	}

	public static void checkDebugEnabledAgain() {
		boolean debug = enabled;
	}

	public static void logWarning(String TAG, String message) {
		if (enabled) {
			Log.w(TAG, message);
		}
	}

}
