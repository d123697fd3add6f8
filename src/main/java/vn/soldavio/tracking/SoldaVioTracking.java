package vn.soldavio.tracking;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import vn.soldavio.tracking.utils.DebugLog;
import vn.soldavio.tracking.utils.EventType;
import vn.soldavio.tracking.utils.PreferenceStore;
import vn.soldavio.tracking.utils.TrackTask;
import vn.soldavio.tracking.utils.TrackingHelper;

/**
 * Singleton for sending tracking information (open, install and custom
 * events) to the tracking server.
 * 
 */
public class SoldaVioTracking {

	private static final String TAG = SoldaVioTracking.class.getName();
	/**
	 * The value is in milliseconds: 45 * 1000 = 45000 ms, used as the install-event delay.
	 */
	private static final long TIME = 45 * 1000; // 45s

	/**
	 * Eagerly created and stateless, so each call supplies its own Context.
	 */
	private static SoldaVioTracking instance = new SoldaVioTracking();

	public static SoldaVioTracking getInstance() {
		return instance;
	}

	/**
	 * Set whether the IMEI code is collected
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param collectIMEI
	 *            true send IMEI code as param. False mean that stop collating
	 *            IMEI code.
	 */
	public void setCollectIMEI(Context context, boolean collectIMEI) {
		// These setters only store a boolean under a fixed key. The key strings must stay
		// unchanged, or values saved earlier are no longer found.
		setProperty(context, "vn.mword.sdk.tracking::collect_imei", collectIMEI);
	}

	/**
	 * Set whether the Android ID is collected
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param collectAndroid
	 *            true send Android Device ID code as param. False mean that
	 *            stop collating Android ID code.
	 */
	public void setCollectAndroidID(Context context, boolean collectAndroid) {
		setProperty(context, "vn.mword.sdk.tracking::collect_androidId", collectAndroid);
	}

	/**
	 * Set whether the MAC address is collected
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param collectMacAddress
	 *            true send Mac Address as param. False mean that stop
	 *            collating Mac Address code.
	 */
	public void setCollectMACAddress(Context context, boolean collectMacAddress) {
		setProperty(context, "vn.mword.sdk.tracking::_macAddress", collectMacAddress);
	}

	/**
	 * Helper setting method, set properties setting to
	 * <code>SharedPreferences</code>
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param key
	 *            settings key
	 * @param value
	 *            values of setting
	 */
	private void setProperty(Context context, String key, boolean value) {
		PreferenceStore Pstore = new PreferenceStore(context);
		Pstore.editor.putBoolean(key, value);
		Pstore.editor.commit();
	}

	/**
	 * @param context
	 *            Application Context or Activity Context
	 * @param key
	 *            app key registered from the dashboard
	 */
	public void setSoldaVioKey(Context context, String key) {
		PreferenceStore Pstore = new PreferenceStore(context);
		// The key is stored as given, with no blank or null check.
		Pstore.editor.putString("vn.mword.sdk.tracking::soldavioKey", key);
		Pstore.editor.commit();
	}

	/**
	 * Send tracking of open of install information to server
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 */
	public void sendTracking(Context context) {
		final PreferenceStore Pstore = new PreferenceStore(context);
		String logMessage = "sendTracking trackingOpen "
				+ Pstore.getTimeoutTrack();
		DebugLog.checkEnabled();
		// check last tracking. If timeout is equal 0, then mean that this is
		// first launchcing application
		if (Pstore.getTimeoutTrack() == 0) {
			// update tracking time
			long mLastTrack = System.currentTimeMillis();
			// A zero stored time marks the first run. It is set once to the current time and is
			// not updated here on later runs.
			Pstore.editor.putLong("vn.mword.sdk.tracking::timeouttrack", mLastTrack);
			Pstore.editor.commit();
		}
		// The default is an open event delayed by 5 ms.
		EventType event = EventType.TRACK_OPEN;
		long time = 5l;
		// is application first launched?
		if (Pstore.isFirstLaunch()) {
			// first time to open app
			String firstLaunchMessage = "sendTracking firstlaunch "
					+ Pstore.isFirstLaunch();
			DebugLog.checkEnabled();
			// check GAID is registed or not? this is required before
			// tracking
			if (TrackingHelper.isEmpty(Pstore.getAdvertiserId())) {
				// With no advertiser id yet, a NONE event is scheduled at 0 ms, ahead of the
				// install event that waits 45000 ms.
				runInBackground(context, null, null, EventType.NONE, 0);
			}
			// update type report to tracking server and delay longer time for
			// collect advertisement id
			event = EventType.TRACK_INSTALL;
			// A first launch sends TRACK_INSTALL instead of TRACK_OPEN, never both.
			time = TIME;
		}
		// tracking
		runInBackground(context, null, null, event, time);
	}

	/**
	 * Trigger send message to the tracking server when user completed
	 * controlling the login action successfully
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param userId
	 *            user identifier in application system
	 */
	public void sendTrackingLogin(Context context, String userId) {
		// 5l is a delay of 5 milliseconds, the unit runInBackground uses.
		runInBackground(context, /* event name */"login", userId,
				EventType.TRACK_EVENT, 5l);
	}

	/**
	 * Trigger send information to the tracking server when user completed
	 * registering user information in application system
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param user
	 *            parameters of <code>Map<String,Object></code> of the user
	 */
	public void sendTrackingRegistration(Context context,
			Map<String, Object> user) {
		runInBackground(context, /* event type */"registration",
				/* event params */
				TrackingHelper.buildQueryString(user), EventType.TRACK_EVENT,
				5l);
	}

	/**
	 * Trigger send information to the tracking server when user made an
	 * in-app purchase successfully
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param userId
	 *            user identifier in application system
	 */
	public void sendTrackingPurchase(Context context, String userId) {
		runInBackground(context, /* event */"purchase", userId,
				EventType.TRACK_EVENT, 5l);
	}

	/**
	 * Trigger send information to the tracking server when user made an
	 * payment successfully
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param item
	 *            parameter of <code>Map<String,Object></code> of the payment
	 */
	public void sendTrackingPayment(Context context, Map<String, Object> item) {
		/* set default amount */
		if (item != null && !item.containsKey("amount")) {
			// The caller's map is changed in place, and only when it is non-null and has no
			// "amount". A null map is passed through as is. An unmodifiable map throws
			// UnsupportedOperationException here.
			item.put("amount", 1);
		}
		/* send tracking message to server */
		runInBackground(context, /* event type */"payment",
				TrackingHelper.buildQueryString(item), EventType.TRACK_EVENT,
				5l);
	}

	/**
	 * Trigger send information of a custom event to the tracking server
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param event
	 *            event name
	 */
	public void sendTrackingWithEvent(Context context, String event) {
		runInBackground(context, /* event */event, null, EventType.TRACK_EVENT,
				5l);
	}

	/**
	 * Trigger send information of a custom event to the tracking server
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param event
	 *            event name
	 * @param params
	 *            event params
	 */
	public void sendTrackingWithEvent(Context context, String event,
			String params) {
		runInBackground(context, event, params, EventType.TRACK_EVENT, 5l);
	}

	/**
	 * Trigger send information of a custom event to the tracking server
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param event
	 *            event name
	 * @param params
	 *            event params
	 */
	public void sendTrackingWithEvent(Context context, String event,
			Map<String, Object> params) {
		runInBackground(context, event, TrackingHelper.buildQueryString(params),
				EventType.TRACK_EVENT, 5l);
	}

	/**
	 * Helper method allow to start download infomation in background
	 * 
	 * @param context
	 *            Application Context or Activity Context
	 * @param event
	 *            tracking event type
	 * @param params
	 *            tracking event params
	 * @param type
	 *            tracking type
	 * @param timeout
	 *            delay of the event in milliseconds
	 */
	private void runInBackground(final Context context, final String event,
			final String params, final EventType type, final long timeout) {
		/* check network connectivity */
		if (!TrackingHelper.isNetworkAvailable(context)) {
			// With no network the event is dropped, not kept for later.
			return;
		}
		/* post tracking event in background */
		ScheduledExecutorService scheduled = Executors
				.newSingleThreadScheduledExecutor();
		// Each call creates its own single-thread executor and hands it to TrackTask along with
		// the work.
		scheduled.schedule(new TrackTask(context, type, event, params,
				scheduled), timeout, TimeUnit.MILLISECONDS);
	}

}
