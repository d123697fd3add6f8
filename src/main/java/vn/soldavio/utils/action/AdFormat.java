package vn.soldavio.utils.action;

/**
 * Full-screen formats that {@link vn.soldavio.utils.SoldaVio#show(AdFormat)} can show.
 */
public enum AdFormat {
	/**
	 * show() sends the lower-cased name, "interstitials", as the ad format.
	 */
	INTERSTITIALS
}
