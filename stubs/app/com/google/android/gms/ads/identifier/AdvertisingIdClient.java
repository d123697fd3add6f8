// Stand-in for Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier, whose AAR needs the
// Play services app): it answers as on a device without Play services, so the callers fall back to the id
// they stored before (or none).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    public interface Info {
        String getId();

        boolean isLimitAdTrackingEnabled();
    }

    private AdvertisingIdClient() {
    }

    /**
     * Always throws, unlike the real client.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services is not available");
    }
}
