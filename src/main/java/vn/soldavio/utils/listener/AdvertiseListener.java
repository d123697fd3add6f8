/*
 * Callback interface with five no-argument methods signalling ad events: no ads, success, failure,
 * opened and closed.
 */
package vn.soldavio.utils.listener;

public interface AdvertiseListener {
    public void onNoAds();
    public void onSucceed();
    public void onFailed();
    public void onOpened();
    public void onClose();
}
