package vn.soldavio.utils.listener;

import vn.soldavio.utils.action.WebAction;

/**
 * Receives an AdLoadTask's answer on the UI thread.
 */
public interface IWebServiceController {
	/** A non-blank answer for the action that was loaded. */
	void complete(WebAction action, String result);

	/** No answer; the message is the task's status text. */
	void error(String message);
}
