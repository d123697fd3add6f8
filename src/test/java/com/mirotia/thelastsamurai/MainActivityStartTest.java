/*
 * Robolectric tests of MainActivity's start. They check that the layout holds the libGDX view and
 * the two ad views in that order, and that the game's static hooks point at the activity and its
 * tracker. They also check that showAds turns exactly one banner on and both off. A second test
 * checks that a failed interstitial load clears the loading flag.
 */
package com.mirotia.thelastsamurai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.rennovel.game.MyGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** MainActivity starts under Robolectric: its onCreate runs whole and wires the game to the activity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void onCreateRunsWhole() {
		// AsyncTasks are held, not run, to count them (NetworkJobsTest runs them against the stand-in servers).
		List<Runnable> tasks = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The first child of android.R.id.content is the activity's root layout. Its three views
		// are checked by identity and position, so changing the order in which they are added
		// fails the test.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, layout.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
		assertSame(activity.adView, layout.getChildAt(1));
		assertSame(activity.adViewSoldaVio, layout.getChildAt(2));

		assertSame(activity, MyGame.gpgsActionResolver);
		assertSame(activity, MyGame.adRequestHandler);
		assertTrue(MyGame.gameTracker instanceof GameTrackerAndroid);

		// started: the SoldaVio banner load and the cross-promotion request; tracking stored its key
		assertEquals(2, tasks.size());
		assertEquals("ACCESS_KEY_PLACEHOLDER", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("vn.mword.sdk.tracking::soldavioKey", null));

		activity.showAds(true);
		// Idling the main looper runs what showAds left on the UI thread before the visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Each visible banner adds 1 to the sum. A total of 1 holds whichever of the two networks
		// was picked.
		assertEquals(1, (activity.adView.getVisibility() == View.VISIBLE ? 1 : 0)
				+ (activity.adViewSoldaVio.getVisibility() == View.VISIBLE ? 1 : 0));
		activity.showAds(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.adView.getVisibility());
		assertEquals(View.GONE, activity.adViewSoldaVio.getVisibility());
	}

	@Test
	public void aFailedInterstitialLoadLetsTheNextOneStart() throws Exception {
		// This executor drops every AsyncTask, so none of the activity's background tasks run in
		// this test.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.showFullAds(true); // the stand-in's load fails: no fill
		shadowOf(Looper.getMainLooper()).idle();
		// isLoadingAds is private, so reflection reads it. A value of false means a later
		// showFullAds call may start a new load.
		Field loading = MainActivity.class.getDeclaredField("isLoadingAds");
		loading.setAccessible(true);
		assertFalse(loading.getBoolean(activity));
	}
}
