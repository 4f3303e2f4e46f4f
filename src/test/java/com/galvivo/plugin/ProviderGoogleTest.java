/*
 * Exercises the Google-provider plug-in's achievement, leaderboard and player-id calls and checks
 * the answers each one delivers. Achievement and leaderboard calls deliver an answer only when the
 * extra JSON carries a handler, which the answer echoes, and they fail when the id is missing. The
 * player id follows sign-in: after a GOOGLE sign-in it decodes to the signed-in player's id, and
 * after sign-out the call fails with an empty id.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.galvivo.engine.Deliveries;

import org.json.JSONObject;
import org.junit.Test;

public class ProviderGoogleTest extends EngineTestBase {

    /**
     * Reads a Base64 field of an answer, encoded without line breaks, back as UTF-8 text.
     */
    private static String decode(JSONObject answer, String key) throws Exception {
        return new String(Base64.decode(answer.getString(key), Base64.NO_WRAP), "UTF-8");
    }

    @Test
    public void achievementsAnswerOnlyWithHandler() throws Exception {
        // Each row pairs a method with the JSON members, without braces, that complete its
        // request; the loop wraps them with or without a handler.
        String[][] calls = {
                {"achievementsReveal", "\"achievementId\":\"a1\""},
                {"achievementsUnlock", "\"achievementId\":\"a1\""},
                {"achievementsIncrement", "\"incrementalAchievementId\":\"a2\",\"value\":3"}};
        for (String[] c : calls) {
            // Clearing the deliveries each round keeps the previous round's answers out of the
            // emptiness check that follows.
            Deliveries.ALL.clear();
            assertEquals("", call("ProviderGoogle", c[0], "{" + c[1] + "}"));
            assertTrue(answers().isEmpty());
            JSONObject answer = answer("ProviderGoogle", c[0], "{\"handler\":\"h\"," + c[1] + "}");
            assertTrue(success(answer));
            assertEquals("h", answer.getString("handler"));
            assertFalse(success(answer("ProviderGoogle", c[0], "{\"handler\":\"h\"}")));
        }
        assertTrue(success(answer("ProviderGoogle", "showAchievements", null)));
    }

    @Test
    public void leaderboardsSubmitAndShow() throws Exception {
        call("ProviderGoogle", "leaderboardsSubmitScore", "{\"leaderboardId\":\"l1\",\"score\":10}");
        assertTrue(answers().isEmpty());
        String submit = "{\"handler\":\"h\",\"leaderboardId\":\"l1\",\"score\":10}";
        assertTrue(success(answer("ProviderGoogle", "leaderboardsSubmitScore", submit)));
        assertFalse(success(answer("ProviderGoogle", "leaderboardsSubmitScore", "{\"handler\":\"h\"}")));
        assertTrue(success(answer("ProviderGoogle", "showLeaderboards", null)));
    }

    @Test
    public void googlePlayerIdIsSignedInPlayers() throws Exception {
        JSONObject signIn = answer("AuthV4", "signIn", "{\"providerType\":\"GOOGLE\"}");
        // The player id is a long in the sign-in answer but a decoded string in the Google answer,
        // so it is compared as text.
        String playerId = String.valueOf(signIn.getJSONObject("playerInfo").getLong("playerId"));
        JSONObject answer = answer("ProviderGoogle", "getGooglePlayerId", null);
        assertTrue(success(answer));
        assertEquals(playerId, decode(answer, "googlePlayerId"));
        assertTrue(decode(answer, "authCode").contains(playerId));

        answer("AuthV4", "signOut", null);
        answer = answer("ProviderGoogle", "getGooglePlayerId", null);
        assertFalse(success(answer));
        assertEquals("", answer.getString("googlePlayerId"));
    }
}
