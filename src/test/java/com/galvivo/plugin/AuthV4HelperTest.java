/*
 * Tests AuthV4Helper through the engine entry. Most calls are read through their delivered answer,
 * and player() asserts success before returning playerInfo. The sign-in state it changes is also
 * visible through AuthV4's getPlayerInfo. The tests cover synchronous queries, account switching,
 * deletion, provider connect and disconnect, conflict resolution, and game calls that answer only
 * when a handler is given.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.engine.Deliveries;

import org.json.JSONObject;
import org.junit.Test;

public class AuthV4HelperTest extends EngineTestBase {

    private JSONObject h(String method, String extra) throws Exception {
        // Returns the answer to an AuthV4Helper call with the given extra parameters.
        return answer("AuthV4Helper", method, extra);
    }

    private JSONObject player(String method, String extra) throws Exception {
        JSONObject answer = h(method, extra);
        // The method name is the failure message, so a failing step in a chain is named.
        assertTrue(method, success(answer));
        return answer.getJSONObject("playerInfo");
    }

    @Test
    public void synchronousQueries() throws Exception {
        JSONObject idp = new JSONObject(call("AuthV4Helper", "getIDPList", null));
        assertEquals("GUEST", idp.getJSONArray("idpList").getString(0));
        // Deliveries are cleared before getAgeGateU13 so the isEmpty check below shows that this
        // call only returns synchronously.
        Deliveries.ALL.clear();
        JSONObject u13 = new JSONObject(call("AuthV4Helper", "getAgeGateU13", null));
        assertEquals("AuthV4Helper", u13.getString("class"));
        assertFalse(u13.getBoolean("ageGateU13"));
        assertTrue(answers().isEmpty());
    }

    @Test
    public void signInOutAndDelete() throws Exception {
        long first = player("signIn", null).getLong("playerId");
        assertTrue(player("signIn", null).getJSONObject("providerInfoData").has("GUEST"));
        long switched = player("switchAccount", null).getLong("playerId");
        // switchAccount must produce a different player id. syncAccount for GOOGLE keeps the
        // switched one.
        assertNotEquals(first, switched);
        assertEquals(switched, player("syncAccount", "{\"providerType\":\"GOOGLE\"}").getLong("playerId"));

        // signOut and playerDelete answer with an empty playerInfo. Deleting while signed out
        // fails.
        assertEquals(0, player("signOut", null).length());
        assertFalse(success(h("playerDelete", null)));
        player("signIn", null);
        assertEquals(0, player("playerDelete", null).length());
        // After the delete, AuthV4 also reports an empty player, so both classes see the same
        // sign-in state.
        assertEquals(0, new JSONObject(call("AuthV4", "getPlayerInfo", null)).getJSONObject("getPlayerInfo").length());
    }

    @Test
    public void connectAndDisconnect() throws Exception {
        player("signIn", null);
        // The lower-case "google" is stored under "GOOGLE". The second disconnect fails because it
        // is no longer connected, and connect fails once signed out.
        assertTrue(player("connect", "{\"providerType\":\"google\"}").getJSONObject("providerInfoData").has("GOOGLE"));
        assertFalse(player("disconnect", "{\"providerType\":\"GOOGLE\"}").getJSONObject("providerInfoData").has("GOOGLE"));
        assertFalse(success(h("disconnect", "{\"providerType\":\"GOOGLE\"}")));
        h("signOut", null);
        assertFalse(success(h("connect", "{\"providerType\":\"GOOGLE\"}")));
    }

    @Test
    public void conflicts() throws Exception {
        long me = player("signIn", null).getLong("playerId");
        // Both conflict calls keep the signed-in player, including when showConflict gets
        // playerData with that same id.
        assertEquals(me, player("resolveConflict", null).getLong("playerId"));
        assertEquals(me, player("showConflict", null).getLong("playerId"));
        String data = "{\"playerData\":{\"player_id\":" + me + ",\"game_data\":{\"level\":3}}}";
        assertEquals(me, player("showConflict", data).getLong("playerId"));
    }

    @Test
    public void games() throws Exception {
        String[][] calls = {
            {"leaderboardsSubmitScore", "\"leaderboardId\":\"lb\",\"score\":10"},
            {"achievementsReveal", "\"achievementId\":\"a\""},
            {"achievementsUnlock", "\"achievementId\":\"a\""},
            {"achievementsIncrement", "\"achievementId\":\"a\",\"value\":2"},
        };
        for (String[] c : calls) {
            // With a "handler" each game call answers with success. Called again without one, it
            // must deliver nothing at all.
            assertTrue(c[0], success(h(c[0], "{" + c[1] + ",\"handler\":\"cb\"}")));
            Deliveries.ALL.clear();
            call("AuthV4Helper", c[0], "{" + c[1] + "}");
            assertTrue(c[0], answers().isEmpty());
        }
        assertTrue(success(h("showLeaderboard", null)));
        assertTrue(success(h("showAchievements", null)));
    }
}
