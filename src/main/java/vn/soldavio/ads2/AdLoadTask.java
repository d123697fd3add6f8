package vn.soldavio.ads2;

import android.content.Context;
import android.os.AsyncTask;

import vn.soldavio.ads.AdUtils;
import vn.soldavio.ads.DebugLog;
import vn.soldavio.utils.action.ResponseAction;
import vn.soldavio.utils.action.WebAction;
import vn.soldavio.utils.listener.IWebServiceController;

/**
 * Class <code>AdLoadTask</code> implements loading asynchronous ads data from
 * the web services
 * 
 */
public final class AdLoadTask extends AsyncTask<String, Integer, String> {

	/** Application context */
	private Context context = null;
	/** Action */
	private WebAction action = WebAction.DO_NOTHING;
	/** Ad Data Fetcher */
	private AdDataFetcher fetcher = null;
	/** Result */
	private String result = null;
	/** Controller for external access */
	private IWebServiceController controller = null;

	/**
	 * Default constructor, use Application Context for this construction
	 * 
	 * @param context
	 *            Application Context
	 */
	public AdLoadTask(Context context) {
		// backup application context
		this.context = context;
		/*
		 * Instantiate ad data fetcher with application context as constructor
		 * parameter
		 */
		fetcher = new AdDataFetcher(context);
		DebugLog.checkDebugEnabledQuiet();
	}

	/**
	 * Set {@code IWebServiceController controller} for access external data
	 * from this task
	 * 
	 * @param controller
	 *            {@code IWebServiceController}
	 */
	public final void setController(IWebServiceController controller) {
		this.controller = controller;
	}

	/**
	 * 
	 * @param action
	 *            {@code Enum WebAction}
	 */
	public final void setAction(WebAction action) {
		this.action = action;
	}

	/**
	 * Get current {@code Enum WebAction that's passed by action}
	 * 
	 * @return {@code Enum WebAction}
	 */
	public final WebAction getAction() {
		return action;
	}

	/**
	 * Runs the request for the action that's passed to
	 * {@link AdLoadTask#setAction(WebAction)} method
	 * */
	private String request(String... param) {
		// initialize status string to "error" for default
		String status = "error";
		String logMessage = "action " + action;
		DebugLog.checkDebugEnabledQuiet();
		// The returned status is only ever "error" or "No internet connection". Success is
		// signalled by the result field, which onPostExecute checks.
		try {
			if (!AdUtils.isNetworkAvailable(context)) {
				// network is currently unavailable
				status = "No internet connection";
			} else {
				switch (action) {
				case LOAD_INTERSTITIALS:
					DebugLog.checkDebugEnabledQuiet();
					// get result from server
					this.result = fetcher.getAdContent(param[0], param[1]);
					break;
				case LOAD_FULLSCREEN:
					DebugLog.checkDebugEnabledQuiet();
					// get result from server
					this.result = fetcher.getAdContent(param[0], param[1]);
					break;
				case LOAD_POPUP:
					DebugLog.checkDebugEnabledQuiet();
					// get result from server
					this.result = fetcher.getAdContent(param[0], param[1]);
					break;
				case LOAD_BUBLE:
					DebugLog.checkDebugEnabledQuiet();
					// get result from server
					this.result = fetcher.fetchPublishedAds();
					break;
				case LOAD_VIDEO:
					DebugLog.checkDebugEnabledQuiet();
					// get result from server
					this.result = fetcher.getAdContent(param[0], param[1]);
					break;
				// DO_NOTHING and any unlisted action leave result null, so onPostExecute reports
				// an error.
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// return string for further processing
		return status;
	}

	/**
	 * override method doInBackground
	 * 
	 * @param params
	 *            argument
	 */
	@Override
	protected final String doInBackground(String... params) {
		// This runs off the UI thread. AsyncTask makes the result field written here visible to
		// onPostExecute.
		return request(params);
	}

	/** override method onPostExecute */
	@Override
	protected final void onPostExecute(String message) {
		super.onPostExecute(message);
		String logMessage = "messenger " + message;
		DebugLog.checkDebugEnabledQuiet();
		// check results from server
		if (controller != null) {
			// Without a controller nothing is reported, not even NOADS.
			if (!AdUtils.isBlankString(result)) {
				// notify finished
				controller.complete(action, result);
			} else {
				// A blank result from any cause posts NOADS first. The controller then gets only
				// the status string, not the cause.
				AdUtils.notifyAdAction(ResponseAction.NOADS);
				controller.error(message);
			}
		}
	}

}
