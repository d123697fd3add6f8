package vn.soldavio.utils.action;

/**
 * Ad events that AdUtils.notifyAdAction forwards to the app's AdvertiseListener.
 */
public enum ResponseAction {
	/**
	 * SoldaVio and AdView send FAIL when starting a load throws.
	 */
	SUCCESS, FAIL, OPEN, CLOSE, NOADS
}
