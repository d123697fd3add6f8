/*
 * Reads and writes the tracking state in the app's default shared preferences under fixed string
 * keys. One editor is opened at construction and reused, and each setter commits at once, so the
 * value is on disk when the call returns. Other classes also write through the public editor and
 * commit it themselves.
 */
package vn.soldavio.tracking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Utility class to work with preferences.
 * 
 */
public final class PreferenceStore {

	SharedPreferences preferences = null;
	public SharedPreferences.Editor editor = null;

	private final String firstLaunchKey = "vn.mword.sdk.tracking::firstlaunch";
	private final String timeoutTrackKey = "vn.mword.sdk.tracking::timeouttrack";
	private final String referrerKey = "vn.mword.sdk.tracking::referrer";
	private final String advertiserIdKey = "vn.mword.sdk.tracking::advertiserId";

	public PreferenceStore(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.editor = this.preferences.edit();
	}

	/**
	 * A key that was never stored reads as true, so any flag read through here is on by default.
	 */
	public final boolean readBoolean(String key) {
		return this.preferences.getBoolean(key, true);
	}

	public final boolean isFirstLaunch() {
		return this.preferences.getBoolean(firstLaunchKey , true);
	}

	public final long getTimeoutTrack() {
		return this.preferences.getLong(timeoutTrackKey, 0L);
	}

	/**
	 * Null until a referrer has been stored.
	 */
	public final String getReferrer() {
		return this.preferences.getString(referrerKey , null);
	}

	public final String getAdvertiserId() {
		return this.preferences.getString(advertiserIdKey , "");
	}

	public final void setAdvertiserId(String adid) {
		this.editor.putString(advertiserIdKey, adid);
		this.editor.commit();
	}

	public final void setRunning(boolean isRunning) {
		this.editor.putBoolean("vn.mword.sdk.tracking::is_running", isRunning);
		this.editor.commit();
	}
}
