package vn.soldavio.utils.ads;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads.AdWebViewClient;
import vn.soldavio.ads2.AdRequestController;
import vn.soldavio.utils.action.AdAction;
import vn.soldavio.utils.action.ResponseAction;
import vn.soldavio.utils.action.WebAction;
import vn.soldavio.utils.listener.IWebServiceController;

/**
 * Banner view: loadAd() asks the ad network through AdRequestController and shows the answer inside
 * this view in a WebView; the ad's close link removes it again.
 */
public class AdView extends FrameLayout implements IWebServiceController {

	private final String placementId;

	/**
	 * @param flag
	 *            passed by the app; this SDK version reads it nowhere
	 * @param placementId
	 *            sent with each request as the placement id
	 * @param action
	 *            the ad network; SOLDAVIO is the only one
	 */
	public AdView(Context context, boolean flag, String placementId, AdAction action) {
		// flag and action are not kept.
		super(context);
		this.placementId = placementId;
	}

	public void loadAd() {
		try {
			// The LOAD_POPUP action comes back to complete, which does not read it.
			new AdRequestController(getContext(), this).load("banner", placementId,
					WebAction.LOAD_POPUP);
		} catch (Exception e) {
			AdUtils.notifyAdAction(ResponseAction.FAIL);
		}
	}

	@Override
	public void complete(WebAction action, String result) {
		WebView webView = newAdWebView(getContext(), result, new AdWebViewClient.CloseListener() {
			@Override
			public void onClose() {
				// The close link only empties the view; the frame itself stays in the layout.
				removeAllViews();
			}
		});
		// The previous ad is removed first, so a reload replaces it and only one WebView is ever
		// shown.
		removeAllViews();
		// Full width; the height follows the page.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A WebView showing the answer, which is either the ad's address or its HTML; the ad's close
	 * link calls the listener.
	 */
	public static WebView newAdWebView(Context context, String result,
			AdWebViewClient.CloseListener closeListener) {
		WebView webView = new WebView(context);
		AdWebViewClient client = new AdWebViewClient(context);
		client.setCloseListener(closeListener);
		webView.setWebViewClient(client);
		webView.getSettings().setJavaScriptEnabled(true);
		// "http" also matches "https"; any other answer is loaded as HTML.
		if (result.startsWith("http")) {
			webView.loadUrl(result);
		} else {
			// With a null base URL, the page gets the "about:blank" origin.
			webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
		}
		return webView;
	}

	@Override
	public void error(String message) {
	}
}
