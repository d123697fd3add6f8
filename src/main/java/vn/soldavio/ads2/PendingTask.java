package vn.soldavio.ads2;

import vn.soldavio.utils.action.WebAction;

/**
 * Class packing interal <code>AdLoadTask<code>
 * 
 */
public final class PendingTask {
	/** Action */
	public WebAction action = WebAction.DO_NOTHING;
	/** Task pending to processing */
	public AdLoadTask task = null;

	/**
	 * Constructor
	 * 
	 * @param task
	 *            AdLoadTask waiting for processing
	 */
	public PendingTask(AdLoadTask task) {
		this.task = task;
		// The action is captured here, so set it on the task before wrapping. A null task throws
		// NullPointerException.
		this.action = task.getAction();

	}
}
