/*
 * Runs one tracking action, chosen by the event type: an install, an open, a named event, or, for
 * NONE, a refresh of the stored advertising id. Install runs share an is_running flag in
 * preferences with later install tasks, and they clear the first-launch flag only on an HTTP 200.
 * After the switch the task shuts down the executor it was scheduled on.
 */
package vn.soldavio.tracking.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;

/**
 * Runs a single tracking action and shuts down its executor afterwards.
 * 
 */
public final class TrackTask implements Runnable {
	
	private Context context;
	private EventType eventType = EventType.NONE;
	private String eventName;
	private String eventValue;
	/**
	 * Must be the executor this task was scheduled on, because run() shuts it down at the end and
	 * it then takes no new tasks.
	 */
	private ExecutorService executor;
	
	public TrackTask(Context context, EventType eventType, String eventName, String eventValue, ExecutorService executor) {
		this.context = context;
		this.eventType = eventType;
		this.eventName = eventName;
		this.eventValue = eventValue;
		this.executor = executor;
	}
	
	@Override
	public final void run() {
			PreferenceStore pstore = new PreferenceStore(context);
			switch (this.eventType) {
			case TRACK_INSTALL:
				if (pstore.preferences.getBoolean("vn.mword.sdk.tracking::is_running", false)) {
					DebugLog.logWarning("TrackDataRunable", "trackingInstall cancel");
					// Clearing the flag here means only one install task is skipped; the next
					// install after it sends again.
					pstore.setRunning(false);
					break;
				}
				pstore.setRunning(true);
				int install_response = TrackingHelper.sendTrackingEvent(this.context, "install", null, null);
				// kept once the install is sent, so a later install stands down
				pstore.setRunning(install_response == 200);
				String installMessage = "trackingInstall " + install_response;
				DebugLog.checkEnabled();
				if (install_response == 200) {
					pstore.editor.putBoolean("vn.mword.sdk.tracking::firstlaunch", false);
					pstore.editor.commit();
				}
				break;
			case TRACK_OPEN:
				// 2,592,000,000 ms is 30 days, so opens more than 30 days after the stored time
				// are skipped. With no stored time the value is 0, the difference is the whole
				// epoch time, and nothing is sent.
				if (System.currentTimeMillis() - pstore.getTimeoutTrack() > 2592000000L) {
					break;
				}
				int open_response = TrackingHelper.sendTrackingEvent(this.context, "open", null, null);
				String openMessage = "trackingOpen " + open_response;
				DebugLog.checkEnabled();
				break;
			case TRACK_EVENT:
				int event_response = TrackingHelper.sendTrackingEvent(this.context, "event", this.eventName, this.eventValue);
				String eventMessage = "trackingEvent " + event_response;
				DebugLog.checkEnabled();
				break;
			case NONE:
				String adid = TrackingHelper.fetchAdvertisingId(context);
				System.out.println("id " +adid);
				pstore.setAdvertiserId(adid);
				break;
			default:
				break;
			}
			
			this.executor.shutdown();
	}
}
