// Stand-in for Google Play services' API client: holds the scores submitted through it, per
// leaderboard id. No server is reached.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    private final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();

    public List<Long> getSubmittedScores(String leaderboardId) {
        if (!submittedScores.containsKey(leaderboardId)) {
            submittedScores.put(leaderboardId, new ArrayList<Long>());
        }
        return submittedScores.get(leaderboardId);
    }
}
