package vn.soldavio.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default shared preferences and a single editor; the SDK keeps its own values
 * there under a prefixed key.
 */
public final class SharedPrefsHolder {
    /**
     * Key prefix để tránh trùng keys
     */
    private final String keyPrefix = "vn.mword.sdk:";

    /**
     * Key lưu trữ thông tin quảng cáo
     */
    public final String advertisingIdKey = keyPrefix + "advertising_id";

    /**
     * Package-private so AdUtils can read and write through this holder directly.
     */
    SharedPreferences prefs = null;
    SharedPreferences.Editor editor = null;

    public SharedPrefsHolder(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is created per holder; changes only persist once commit or apply is called on
        // it.
        this.editor = this.prefs.edit();
    }
}
