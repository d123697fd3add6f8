/*
 * Saves the referrer extra from an incoming broadcast, but only while no referrer is stored yet;
 * null, empty and the text "null" all count as none. If this is still the first launch and a
 * network is up, it then schedules one install report 100 ms later on its own single-thread
 * scheduler, which the task shuts down when it finishes.
 */
package vn.soldavio.tracking.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		PreferenceStore store = new PreferenceStore(context);
		if (extras != null && TrackingHelper.isEmpty(store.getReferrer())) {
			String referrer = extras.getString("referrer");
			Log.w("ReferReceiver", "referrer " + referrer);
			store.editor.putString("vn.mword.sdk.tracking::referrer", referrer);
			store.editor.commit();
			if (store.isFirstLaunch()) {
				if (TrackingHelper.isNetworkAvailable(context)) {
					ScheduledExecutorService pool = Executors
							.newSingleThreadScheduledExecutor();
					pool.schedule(new TrackTask(context, EventType.TRACK_INSTALL, null, null,
							pool), 100, TimeUnit.MILLISECONDS);
				}
			}
		}

	}

}
