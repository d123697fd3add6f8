/*
 * WebView client for the ad page. It turns clicks into ad actions and reports page events to the
 * listener through AdUtils.notifyAdAction. Close links fire CLOSE and the local CloseListener. Any
 * other click fires OPEN, takes its target from the URL or its "u" parameter, and resolves it on a
 * worker thread via AdUtils.handleAdUrl. A progress bar, when given, is shown during that work and
 * hidden on the UI thread afterwards, and the client then closes. Load errors report FAIL, and a
 * finished page reports SUCCESS.
 */
package vn.soldavio.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public final class AdWebViewClient extends WebViewClient {
	/**
	 * Called when the ad should be dismissed: on a close link, after a click has been handled, or
	 * on a load error.
	 */
	public static interface CloseListener {
		abstract void onClose();
	}
	
	private Context context;
	private Handler handler;
	private ProgressBar progressBar;
	private Animation animation;
	private boolean loading;
	private CloseListener closeListener;
	
	public final void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Leaves progressBar and handler null, so the worker thread skips its UI step.
	 */
	public AdWebViewClient(Context context) {
		this.context = context;
	}
	
	public AdWebViewClient(Context context, ProgressBar progressBar, Animation animation) {
		this.context = context;
		this.progressBar = progressBar;
		this.animation = animation;
		// Handler() binds to the looper of the constructing thread, which is where the worker
		// later posts the progress-bar cleanup; build this client on the UI thread.
		this.handler = new Handler();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	private void notifyClose() {
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		try {
		String shouldOverride = "shouldOverride " + url;
		DebugLog.checkDebugEnabledQuiet();
			// The close scheme is handled locally and never loaded.
			if (url.startsWith("adnexus://closeApp") || url.startsWith("adnexus://close")) {
                notifyClose();
				AdUtils.notifyAdAction(vn.soldavio.utils.action.ResponseAction.CLOSE);
				return true;
			}
			// OPEN is reported for every click that is not a close link, including clicks
			// swallowed below.
			AdUtils.notifyAdAction(vn.soldavio.utils.action.ResponseAction.OPEN);

			// A click is already being handled; further clicks are swallowed until the worker
			// thread, or the catch below when the click fails before it starts, clears the flag.
			if (loading) {
				return true;
			}

			loading = true;

			String newUrl = null;

			if (!url.startsWith("http")) {
				List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), HTTP.UTF_8);
				Map<String, String> paramsMap = new HashMap<String, String>();
				for (NameValuePair pair : params) {
					paramsMap.put(pair.getName(), pair.getValue());
				}
				newUrl = paramsMap.get("u");
			} else {
				newUrl = url;
			}
			
			if (progressBar != null && progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.startAnimation(animation);
			}
			
			final String targetUrl = newUrl;
			// Following redirects does network I/O, which cannot run on the UI thread, so it runs
			// on a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AdUtils.handleAdUrl(context, targetUrl);
					} catch (Exception e) {
						//Nếu không mở được, mở bằng trình duyệt
						AdUtils.openInBrowser(context, targetUrl);
						e.printStackTrace();
					}
					loading = false;
					
					if (progressBar != null) {
						// Views may be touched only on the UI thread, so hiding the bar and
						// closing are posted through the handler.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.clearAnimation();
								progressBar.setVisibility(View.GONE);
								notifyClose();
							}
						});
					}
				}
			}).start();
			
		} catch (Exception ex) {
			loading = false;
			ex.printStackTrace();
		}

		// Always true, so the WebView never navigates to a clicked link itself.
		return true;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.notifyClose();
		DebugLog.logWarning("AdInter", "onReceivedError ");
		AdUtils.notifyAdAction(vn.soldavio.utils.action.ResponseAction.FAIL);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		DebugLog.logWarning("AdInter", "progressBar " + progressBar);
		if (progressBar != null) {
			progressBar.clearAnimation();
			progressBar.setVisibility(View.GONE);
		}
		// The view is made visible only once a page has finished loading, and SUCCESS is reported
		// then.
		view.setVisibility(View.VISIBLE);
		String timeShow = "time show" + System.currentTimeMillis();
		DebugLog.checkDebugEnabledQuiet();
		AdUtils.notifyAdAction(vn.soldavio.utils.action.ResponseAction.SUCCESS);
		
	}

	
}
