/*
 * Runs matchmaking requests and group operations for match 7 through the engine bridge, switching
 * between guest players with AuthV4 sign-in calls. Every answer goes through answer(), so each
 * call must deliver exactly one answer under its own method name. group() additionally requires
 * success and returns the group data.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MatchMakingTest extends EngineTestBase {

    private long signIn() throws Exception {
        call("AuthV4", "signIn", "{\"providerType\":\"GUEST\"}");
        return com.galvivo.AuthV4.getPlayerInfo().getPlayerId();
    }

    private JSONObject mm(String method, String extraJson) throws Exception {
        // extraJson is spliced in after matchId, so it must be empty or start with a comma, as in
        // ",\"point\":10".
        return answer("MatchMaking", method, "{\"matchId\":7" + extraJson + "}");
    }

    private JSONObject group(String method, String extraJson) throws Exception {
        JSONObject a = mm(method, extraJson);
        assertTrue(a.toString(), success(a));
        return a.getJSONObject("matchMakingGroupData");
    }

    @Test
    public void requestStatusDelete() throws Exception {
        long me = signIn();
        assertEquals(me, mm("requestMatchMaking", ",\"point\":10,\"extraData\":\"x\"")
                .getJSONObject("matchMakingData").getLong("playerId"));
        JSONObject status = mm("getRequestingStatus", "").getJSONObject("matchMakingData");
        assertEquals(10, status.getInt("point"));
        assertEquals("x", status.getString("extraData"));
        assertTrue(success(mm("deleteRequesting", "")));
        // A second delete and a status read after deleting both fail because no request is left.
        assertFalse(success(mm("deleteRequesting", "")));
        assertFalse(success(mm("getRequestingStatus", "")));
    }

    @Test
    public void groups() throws Exception {
        long owner = signIn();
        // Stores the owner so signInWithStoredPlayerId can switch back to it after the second
        // guest signs in.
        call("AuthV4", "storeCurrentPlayerId", null);
        JSONObject g = group("createGroup", ",\"point\":1");
        String code = g.getString("groupCode");
        assertEquals(owner, g.getJSONArray("memberInfoList").getJSONObject(0).getLong("playerId"));
        String byCode = ",\"groupCode\":\"" + code + "\"";

        // A new guest sign-in gives a different player, who joins by code as the second member;
        // updateGroupUser then edits that member at index 1.
        long other = signIn();
        assertEquals(2, group("joinGroup", byCode).getJSONArray("memberInfoList").length());
        JSONObject me = group("updateGroupUser", ",\"ready\":true,\"point\":3,\"extraData\":\"e\"")
                .getJSONArray("memberInfoList").getJSONObject(1);
        assertEquals(other, me.getLong("playerId"));
        assertTrue(me.getBoolean("ready"));
        assertEquals(3, me.getInt("point"));
        assertEquals("requested", group("requestGroupMatching", "").getString("requestStatus"));
        assertEquals("none", group("deleteGroupMatching", "").getString("requestStatus"));
        assertFalse(success(mm("deleteGroupMatching", "")));
        assertTrue(success(mm("leaveGroup", "")));
        assertFalse(success(mm("getGroupInfoByUser", "")));
        // Rejoining puts the second player back in the group so the owner can kick it below.
        group("joinGroup", byCode);

        call("AuthV4", "signInWithStoredPlayerId", "{\"playerId\":" + owner + "}");
        // The owner may not kick itself; kicking the other player leaves one member.
        assertFalse(success(mm("kickGroupUser", ",\"targetPlayerId\":" + owner)));
        JSONArray members = group("kickGroupUser", ",\"targetPlayerId\":" + other).getJSONArray("memberInfoList");
        assertEquals(1, members.length());
        assertEquals(code, group("getGroupInfoByUser", "").getString("groupCode"));
        assertEquals(owner, group("getGroupInfoByGroupCode", byCode).getLong("ownerPlayerId"));
    }
}
