package vn.soldavio.ads2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import vn.soldavio.ads.DebugLog;
import vn.soldavio.utils.action.WebAction;
import vn.soldavio.utils.listener.IWebServiceController;

/**
 * Class <code>AdTaskManager<code> for managing the <code>AsyncTask</code>
 * downloading data asynchronous
 * 
 */
public final class AdTaskManager {
	/** Application context */
	private Context context = null;
	/** Current <code>AdLoadTask<code> running in background */
	AdLoadTask currentTask = null;
	/** Controller receiving the task results */
	IWebServiceController controller = null;
	/** Tasks waiting for processing */
	private List<PendingTask> tasks = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Application Context
	 */
	public AdTaskManager(Context context) {
		DebugLog.checkDebugEnabledQuiet();
		// backup application context
		this.context = context;
		// if pending task is empty, created new
		if (tasks == null) {
			tasks = new ArrayList<PendingTask>();
		}
		// clear pending task is currently processing
		if (tasks.size() > 0) {
			tasks.clear();
		}
	}

	/** submit task to background */
	final void submit() throws Exception {
		if (tasks == null) {
			tasks = new ArrayList<PendingTask>();
		}
		// The list is walked backwards so that removals don't shift entries not yet visited.
		int numberTask = tasks.size();
		/* clean up */
		for (int i = numberTask - 1; i >= 0; i--) {
			PendingTask p = tasks.get(i);
			// Only uncancelled tasks are cancelled and removed; already-cancelled entries stay in
			// the list. cancel(true) may interrupt a download in progress. After cleanup,
			// currentTask is the only live task added.
			if (p.task != null && !p.task.isCancelled()) {
				/* Cancel task */
				p.task.cancel(true);
				p.task = null;
				/* Remove task out of the pending task list */
				tasks.remove(p);
				DebugLog.checkDebugEnabled();
			}

		}
		/* Add current task */
		tasks.add(new PendingTask(currentTask));

	}

	/**
	 * Create new <code>AdLoadTask</code> from <code>WebAction<code>
	 * 
	 * @param action
	 * @throws Exception
	 *             if creating <code>AdLoadTask<code> failed
	 */
	final void createTask(WebAction action) throws Exception {
		// create new task
		currentTask = new AdLoadTask(context);
		/* Set controller for controlling the Task */
		currentTask.setController(controller);
		/* create task base on action */
		currentTask.setAction(action);

	}

}
