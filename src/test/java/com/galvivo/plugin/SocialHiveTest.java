/*
 * Tests the Hive social plug-in's profiles, friends, messages, dialogs and badge against guest
 * sign-ins made through AuthV4. A comment set on one player's profile stays with that player:
 * after sign-out and a second guest sign-in the new profile has no comment, but getProfiles by the
 * first player's id still returns it. Requests missing required content, or naming an unknown
 * friend or dialog type, fail.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SocialHiveTest extends EngineTestBase {

    private JSONObject hive(String method, String extra) throws Exception {
        return answer("SocialHive", method, extra);
    }

    private String signInGuest() throws Exception {
        // playerId is read with get and toString so the result matches the string vid it is later
        // compared with, whatever JSON type carries it.
        return answer("AuthV4", "signIn", "{\"providerType\":\"GUEST\"}").getJSONObject("playerInfo").get("playerId").toString();
    }

    @Test
    public void profilesAndFriends() throws Exception {
        String first = signInGuest();
        // A nanoTime comment makes sure the comment read back was set by this run.
        String comment = "c" + System.nanoTime();
        JSONObject set = hive("setMyProfile", "{\"comment\":\"" + comment + "\"}");
        assertTrue(success(set));
        assertEquals(comment, set.getJSONArray("profileList").getJSONObject(0).getString("comment"));
        JSONObject get = hive("getMyProfile", null);
        assertTrue(success(get));
        assertEquals(comment, get.getJSONArray("profileList").getJSONObject(0).getString("comment"));
        call("AuthV4", "signOut", null);
        // While signed out, getMyProfile still lists one profile, but that profile has no vid.
        assertFalse(hive("getMyProfile", null).getJSONArray("profileList").getJSONObject(0).has("vid"));
        String second = signInGuest();
        JSONObject mine = hive("getMyProfile", null).getJSONArray("profileList").getJSONObject(0);
        assertEquals(second, mine.getString("vid"));
        assertFalse(mine.has("comment"));

        // The profile list keeps the order of vidList: the first player's entry carries the
        // comment, and an unknown vid comes back without one.
        JSONArray profiles = hive("getProfiles", "{\"vidList\":[\"" + first + "\",\"v2\"]}").getJSONArray("profileList");
        assertEquals(2, profiles.length());
        assertEquals(comment, profiles.getJSONObject(0).getString("comment"));
        assertEquals("v2", profiles.getJSONObject(1).getString("vid"));
        assertFalse(profiles.getJSONObject(1).has("comment"));
        JSONObject none = hive("getProfiles", null);
        assertFalse(success(none));
        assertEquals(0, none.getJSONArray("profileList").length());

        JSONObject friends = hive("getFriends", "{\"friendType\":\"friends\"}");
        assertTrue(success(friends));
        assertEquals(0, friends.getJSONArray("profileList").length());
        assertFalse(success(hive("getFriends", "{\"friendType\":\"nope\"}")));
    }

    @Test
    public void messagesDialogsAndBadge() throws Exception {
        String msg = "{\"vid\":\"v1\",\"message\":\"hi\"}";
        assertTrue(success(hive("sendMessage", "{\"messageContent\":" + msg + "}")));
        assertTrue(success(hive("sendInvitationMessage", "{\"inviteContents\":" + msg + "}")));
        assertFalse(success(hive("sendMessage", null)));
        // A message content without its message fails.
        assertFalse(success(hive("sendMessage", "{\"messageContent\":{\"vid\":\"v1\"}}")));
        assertFalse(success(hive("sendInvitationMessage", "{\"messageContent\":" + msg + "}")));

        assertTrue(success(hive("showHiveDialog", "{\"hiveDialogType\":\"profile\",\"vid\":\"v1\"}")));
        assertTrue(success(hive("showHiveDialog",
                "{\"hiveDialogType\":\"message\",\"vid\":\"v1\",\"additionalInfo\":\"x\"}")));
        assertFalse(success(hive("showHiveDialog", "{\"hiveDialogType\":\"nope\",\"vid\":\"v1\"}")));

        JSONObject badge = hive("getBadgeInfo", null);
        assertTrue(success(badge));
        // With no badge, the successful answer carries no socialBadge member.
        assertFalse(badge.has("socialBadge"));
    }
}
