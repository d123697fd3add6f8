/*
 * Builds MainActivity under Robolectric and fires the same four Play Games calls twice. The first
 * round comes after loginGPGS while still signed out, and must leave the score and achievement
 * lists empty and start no activity. The helper is then signed in through its private field. The
 * second round must record the score and achievement with the helper's own client, and start the
 * leaderboard and achievements screens for result.
 */
package com.mirotia.thelastsamurai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.rennovel.game.GPGSActionResolver;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Play Games calls do nothing while signed out and reach the stand-in once signed in. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	@Rule
	public final StandIn standIn = new StandIn();

	@Test
	public void callsReachGamesOnlyWhenSignedIn() throws Exception {
		// AsyncTasks are held, not run: the ad loads are not part of this test.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// setup() carries the activity through its lifecycle to resumed before any call is made.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.loginGPGS();
		callAll(activity);
		// loginGPGS alone does not sign in here, so this round checks the signed-out path.
		assertEquals(false, activity.getSignedInGPGS());
		assertEquals(0, Games.Leaderboards.submitted.size());
		assertEquals(0, Games.Achievements.unlocked.size());
		assertNull(shadow.getNextStartedActivityForResult());

		// gameHelper is private; setAccessible lets the test read it and call signInForTest.
		Field field = MainActivity.class.getDeclaredField("gameHelper");
		field.setAccessible(true);
		GameHelper helper = (GameHelper) field.get(activity);
		helper.signInForTest();
		callAll(activity);
		GoogleApiClient client = helper.getApiClient();
		assertEquals(true, activity.getSignedInGPGS());
		// The int 1200 arrives as a Long, so the expected array holds 1200L; an Integer 1200 would
		// not equal it.
		assertArrayEquals(new Object[] {client, "LEADERBOARD_ID_PLACEHOLDER", 1200L},
				Games.Leaderboards.submitted.get(0));
		assertArrayEquals(new Object[] {client, GPGSActionResolver.ACHIVE_LEVEL_1},
				Games.Achievements.unlocked.get(0));
		// the last started comes first
		ShadowActivity.IntentForResult achievements = shadow.getNextStartedActivityForResult();
		assertEquals(101, achievements.requestCode);
		assertEquals("standin.games.ACHIEVEMENTS", achievements.intent.getAction());
		ShadowActivity.IntentForResult leaderboard = shadow.getNextStartedActivityForResult();
		// 100 is the leaderboard's request code; callAll starts it before the achievements screen.
		assertEquals(100, leaderboard.requestCode);
		assertEquals("LEADERBOARD_ID_PLACEHOLDER", leaderboard.intent.getStringExtra("leaderboardId"));
	}

	private void callAll(MainActivity activity) {
		activity.submitScoreGPGS(1200);
		activity.unlockAchievementGPGS(GPGSActionResolver.ACHIVE_LEVEL_1);
		activity.getLeaderboardGPGS();
		activity.getAchievementsGPGS();
	}
}
