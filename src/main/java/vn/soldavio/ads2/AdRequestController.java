package vn.soldavio.ads2;

import android.content.Context;

import vn.soldavio.ads.DebugLog;
import vn.soldavio.utils.action.WebAction;
import vn.soldavio.utils.listener.IWebServiceController;

/**
 * <code>AdRequestController<code> used for access Ads Web-services
 * 
 */
public final class AdRequestController {

	/** Task manager */
	private AdTaskManager taskManager = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            application context
	 * @param controller
	 *            {@link IWebServiceController} receiving the results
	 */
	public AdRequestController(Context context, IWebServiceController controller) {
		DebugLog.checkDebugEnabledQuiet();
		// create new task manager
		taskManager = new AdTaskManager(context);
		// The controller must be set before createTask, which copies it into each new task.
		taskManager.controller = controller;
	}

	/**
	 * load ad
	 * 
	 * @param type
	 * @param appId
	 * @param action
	 *            {@link WebAction}
	 */
	public final void load(String type, String appId, WebAction action)
			throws Exception {
		// Order matters: createTask sets currentTask, submit cancels older live tasks and records
		// this one, and then execute starts it. An AsyncTask runs only once, so every load creates
		// a fresh task.
		taskManager.createTask(action);
		taskManager.submit();
		taskManager.currentTask.execute(type, appId);
	}

	public final void loadBubble() throws Exception {
		taskManager.createTask(WebAction.LOAD_BUBLE);
		taskManager.submit();
		taskManager.currentTask.execute();
	}

}
