package vn.soldavio.utils.action;

/**
 * What an AdLoadTask fetches; the answer comes back to the controller with the same action.
 */
public enum WebAction {
	/**
	 * SoldaVio.complete handles LOAD_BUBLE apart; every other action gets a full-screen WebView.
	 */
	DO_NOTHING, LOAD_INTERSTITIALS, LOAD_FULLSCREEN, LOAD_POPUP, LOAD_BUBLE, LOAD_VIDEO
}
