// Stand-in for the platform SDK's ProviderGoogle: keeps achievements and scores in memory; screens close at once.
package com.galvivo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderGoogle {

    public static final ProviderGoogle INSTANCE = new ProviderGoogle();

    private static final Set<String> revealed = new HashSet<>();
    private static final Set<String> unlocked = new HashSet<>();
    private static final Map<String, Integer> increments = new HashMap<>();
    private static final Map<String, Long> scores = new HashMap<>();

    public interface GoogleAchievementsListener {
        void onAchievementsResult(ResultAPI result);
    }

    public interface GoogleLeaderboardsListener {
        void onLeaderboardsResult(ResultAPI result);
    }

    public interface GooglePlayerIdListener {
        void onPlayerIdResult(ResultAPI result, String googlePlayerId, String authCode);
    }

    public static void achievementsReveal(String achievementId) {
        achievementsReveal(achievementId, result -> { });
    }

    public static void achievementsReveal(String achievementId, GoogleAchievementsListener listener) {
        if (achievementId == null || achievementId.isEmpty()) {
            listener.onAchievementsResult(ResultAPI.failure("missing achievementId"));
            return;
        }
        revealed.add(achievementId);
        listener.onAchievementsResult(new ResultAPI());
    }

    public static void achievementsUnlock(String achievementId) {
        achievementsUnlock(achievementId, result -> { });
    }

    public static void achievementsUnlock(String achievementId, GoogleAchievementsListener listener) {
        if (achievementId == null || achievementId.isEmpty()) {
            listener.onAchievementsResult(ResultAPI.failure("missing achievementId"));
            return;
        }
        unlocked.add(achievementId);
        listener.onAchievementsResult(new ResultAPI());
    }

    public static void achievementsIncrement(String incrementalAchievementId, int value) {
        achievementsIncrement(incrementalAchievementId, value, result -> { });
    }

    public static void achievementsIncrement(String incrementalAchievementId, int value, GoogleAchievementsListener listener) {
        if (incrementalAchievementId == null || incrementalAchievementId.isEmpty()) {
            listener.onAchievementsResult(ResultAPI.failure("missing incrementalAchievementId"));
            return;
        }
        // Steps add up here with no upper bound, whereas Google Play Games caps an incremental
        // achievement at its total number of steps.
        increments.merge(incrementalAchievementId, value, Integer::sum);
        listener.onAchievementsResult(new ResultAPI());
    }

    public static void showAchievements(GoogleAchievementsListener listener) {
        listener.onAchievementsResult(new ResultAPI());
    }

    public static void leaderboardsSubmitScore(String leaderboardId, long score) {
        leaderboardsSubmitScore(leaderboardId, score, result -> { });
    }

    public static void leaderboardsSubmitScore(String leaderboardId, long score, GoogleLeaderboardsListener listener) {
        if (leaderboardId == null || leaderboardId.isEmpty()) {
            listener.onLeaderboardsResult(ResultAPI.failure("missing leaderboardId"));
            return;
        }
        // This keeps only the last score submitted, even a lower one, unlike Google Play Games
        // leaderboards, which keep the player's best score.
        scores.put(leaderboardId, score);
        listener.onLeaderboardsResult(new ResultAPI());
    }

    public static void showLeaderboards(GoogleLeaderboardsListener listener) {
        listener.onLeaderboardsResult(new ResultAPI());
    }

    public static void getGooglePlayerId(GooglePlayerIdListener listener) {
        AuthV4.PlayerInfo playerInfo = AuthV4.getPlayerInfo();
        if (playerInfo == null) {
            listener.onPlayerIdResult(ResultAPI.failure("not signed in"), null, null);
            return;
        }
        String playerId = String.valueOf(playerInfo.getPlayerId());
        // The auth code here is just the player id with a fixed prefix, while Google Play Games
        // issues a one-time server auth code.
        listener.onPlayerIdResult(new ResultAPI(), playerId, "authcode-" + playerId);
    }
}
