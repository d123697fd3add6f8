package vn.soldavio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import java.util.Locale;

import vn.soldavio.activity.FloatingActivity;
import vn.soldavio.ads.AdListenerHolder;
import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads.AdWebViewClient;
import vn.soldavio.ads2.AdRequestController;
import vn.soldavio.utils.action.AdFormat;
import vn.soldavio.utils.ads.AdView;
import vn.soldavio.utils.action.ResponseAction;
import vn.soldavio.utils.action.WebAction;
import vn.soldavio.utils.listener.AdvertiseListener;
import vn.soldavio.utils.listener.IWebServiceController;

/**
 * Full-screen ads over an activity: show() loads one through AdRequestController and shows the
 * answer full screen in a WebView until its close link; a bubble answer opens FloatingActivity.
 * Events go to the activity when it is an AdvertiseListener.
 */
public class SoldaVio implements IWebServiceController {

	private final Activity activity;

	public SoldaVio(Activity activity) {
		this.activity = activity;
	}

	/**
	 * May be called from any thread; the work moves to the UI thread.
	 */
	public void show(final AdFormat format) {
		// AdRequestController and the dialog are created on the UI thread; the listener is set
		// before loading, so this load's events reach the activity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity instanceof AdvertiseListener) {
					// The holder is static, so the last listener set wins; an activity that is not
					// a listener leaves the previous one in place.
					AdListenerHolder.listener = (AdvertiseListener) activity;
				}
				try {
					// Locale.US keeps "INTERSTITIALS" as "interstitials" under every default
					// locale, including Turkish, where "I" lower-cases to a dotless i.
					new AdRequestController(activity, SoldaVio.this).load(
							format.name().toLowerCase(Locale.US), null, WebAction.LOAD_INTERSTITIALS);
				} catch (Exception e) {
					// A load that throws is reported as FAIL, the same as a failed answer.
					AdUtils.notifyAdAction(ResponseAction.FAIL);
				}
			}
		});
	}

	@Override
	public void complete(WebAction action, String result) {
		// A bubble answer goes to FloatingActivity whole, as its "data" extra.
		if (action == WebAction.LOAD_BUBLE) {
			Intent intent = new Intent(activity, FloatingActivity.class);
			intent.putExtra("data", result);
			activity.startActivity(intent);
			return;
		}
		// The dialog stays until the close link dismisses it; the back key also cancels it, since
		// dialogs are cancelable by default.
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		WebView webView = AdView.newAdWebView(activity, result, new AdWebViewClient.CloseListener() {
			@Override
			public void onClose() {
				dialog.dismiss();
			}
		});
		dialog.setContentView(webView);
		dialog.show();
	}

	@Override
	public void error(String message) {
	}
}
