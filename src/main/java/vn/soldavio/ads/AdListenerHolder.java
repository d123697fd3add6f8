/*
 * Holds the one process-wide ad listener that AdUtils.notifyAdAction calls; while it is null,
 * events are dropped.
 */
package vn.soldavio.ads;

import vn.soldavio.utils.listener.AdvertiseListener;

public final class AdListenerHolder {
    public static AdvertiseListener listener = null;
}
