package vn.soldavio.utils.action;

/**
 * Ad network an {@link vn.soldavio.utils.ads.AdView} loads from.
 */
public enum AdAction {
	/**
	 * The AdView constructor takes this value but never reads it.
	 */
	SOLDAVIO
}
