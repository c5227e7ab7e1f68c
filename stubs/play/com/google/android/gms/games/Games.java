// Stand-in for Google Play Games' Games entry point: leaderboards keep submitted scores in the
// client, and the leaderboard intent names the board. No server is reached.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final class Leaderboards {

        public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            apiClient.getSubmittedScores(leaderboardId).add(score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
