// Stand-in for Google Mobile Ads' AdSize (Play services, not served): only the SMART_BANNER size the app names.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
