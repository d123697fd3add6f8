// Stand-in for Google Play Games services' Games entry point (com.google.android.gms.games, not served):
// Leaderboards and Achievements keep what they are handed and return intents for their two screens; nothing is
// sent anywhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {
        /** Each submitScore call as handed: {client, leaderboard id, score}. */
        public final List<Object[]> submitted = new ArrayList<Object[]>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submitted.add(new Object[] {client, leaderboardId, score});
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("standin.games.LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static final class AchievementsApi {
        /** Each unlock call as handed: {client, achievement id}. */
        public final List<Object[]> unlocked = new ArrayList<Object[]>();

        public void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(new Object[] {client, achievementId});
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("standin.games.ACHIEVEMENTS");
        }
    }
}
