/*
 * Tests AuthV4 through the engine entry. signIn asserts success and returns playerInfo, and
 * playerInfo() reads the current player synchronously. Many tests sign out first, so their checks
 * do not depend on the state left by other tests. The checks cover setup and auto sign-in, the
 * provider type codes (FACEBOOK 2, GOOGLE 3), connect and disconnect by type or name, conflicts,
 * profiles, stored player ids, screens that close at once, maintenance checks, tokens and
 * permission data.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.engine.Deliveries;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AuthV4Test extends EngineTestBase {

    private JSONObject a(String method, String extra) throws Exception {
        return answer("AuthV4", method, extra);
    }

    private JSONObject signIn(String provider) throws Exception {
        // The provider is passed unchanged; case handling is shown by the "google" and "GOOGLE"
        // calls below.
        JSONObject answer = a("signIn", "{\"providerType\":\"" + provider + "\"}");
        assertTrue(success(answer));
        return answer.getJSONObject("playerInfo");
    }

    private JSONObject playerInfo() throws Exception {
        return new JSONObject(call("AuthV4", "getPlayerInfo", null)).getJSONObject("getPlayerInfo");
    }

    @Test
    public void setupAndSignIn() throws Exception {
        // Signing out first makes setup report isAutoSignIn false. setup also returns a non-empty
        // did and a provider list starting with GUEST.
        a("signOut", null);
        JSONObject setup = a("setup", null);
        assertTrue(success(setup));
        assertFalse(setup.getBoolean("isAutoSignIn"));
        String did = setup.getString("did");
        assertFalse(did.isEmpty());
        assertEquals("GUEST", setup.getJSONArray("providerTypeList").getString(0));

        JSONObject google = signIn("google");
        // A "google" sign-in is stored under "GOOGLE" with providerType 3, and keeps setup's did.
        assertEquals(3, google.getJSONObject("providerInfoData").getJSONObject("GOOGLE").getInt("providerType"));
        assertEquals(did, google.getString("did"));
        assertEquals(google.getLong("playerId"), playerInfo().getLong("playerId"));
        // Once signed in, both setup and isAutoSignIn report auto sign-in as on.
        assertTrue(a("setup", null).getBoolean("isAutoSignIn"));
        assertTrue(new JSONObject(call("AuthV4", "isAutoSignIn", null)).getBoolean("isAutoSignIn"));

        Deliveries.ALL.clear();
        // An empty providerType returns "" and delivers nothing, so no answer ever arrives for it.
        assertEquals("", call("AuthV4", "signIn", "{\"providerType\":\"\"}"));
        assertTrue(answers().isEmpty());

        JSONObject byKey = a("signInWithAuthKey", "{\"authKey\":\"key1\"}").getJSONObject("playerInfo");
        // An auth-key sign-in gives a different player, listed in customProviderInfoData under the
        // key as its providerName.
        assertNotEquals(google.getLong("playerId"), byKey.getLong("playerId"));
        assertEquals("key1", byKey.getJSONObject("customProviderInfoData").getJSONObject("key1").getString("providerName"));

        JSONObject shown = a("showSignIn", null).getJSONObject("playerInfo");
        // showSignIn signs in through GUEST and becomes the current player.
        assertTrue(shown.getJSONObject("providerInfoData").has("GUEST"));
        assertEquals(shown.getLong("playerId"), playerInfo().getLong("playerId"));
    }

    @Test
    public void signOutAndDelete() throws Exception {
        signIn("GUEST");
        assertTrue(success(a("signOut", null)));
        // Signing out empties getPlayerInfo and turns auto sign-in off.
        assertEquals(0, playerInfo().length());
        assertFalse(new JSONObject(call("AuthV4", "isAutoSignIn", null)).getBoolean("isAutoSignIn"));

        signIn("HIVE");
        assertTrue(success(a("playerDelete", null)));
        assertEquals(0, playerInfo().length());
        // A second playerDelete fails because no player is signed in any more.
        assertFalse(success(a("playerDelete", null)));
    }

    @Test
    public void providers() throws Exception {
        a("signOut", null);
        // connect fails while signed out.
        assertFalse(success(a("connect", "{\"providerType\":\"FACEBOOK\"}")));
        signIn("GUEST");

        call("AuthV4", "setProviderChangedListener", null);
        // Connecting delivers the provider-change event as well as the answer. The test expects
        // answers() to start with that event, carrying FACEBOOK's code 2. An empty conflictPlayer
        // means no conflict.
        JSONObject connect = a("connect", "{\"providerType\":\"facebook\"}");
        assertTrue(success(connect));
        assertEquals(0, connect.getJSONObject("conflictPlayer").length());
        JSONObject changed = answers().get(0);
        assertEquals("setProviderChangedListener", changed.getString("method"));
        assertEquals(2, changed.getJSONObject("providerInfo").getInt("providerType"));
        assertTrue(playerInfo().getJSONObject("providerInfoData").has("FACEBOOK"));

        assertTrue(success(a("connectWithAuthKey", "{\"authKey\":\"k2\"}")));
        assertTrue(playerInfo().getJSONObject("customProviderInfoData").has("k2"));
        // disconnectWithName removes custom keys and also built-in names like "GOOGLE". Repeating
        // a disconnect, by name or by type, fails.
        assertTrue(success(a("disconnectWithName", "{\"providerName\":\"k2\"}")));
        assertTrue(success(a("connect", "{\"providerType\":\"GOOGLE\"}")));
        assertTrue(success(a("disconnectWithName", "{\"providerName\":\"GOOGLE\"}")));
        assertFalse(playerInfo().getJSONObject("providerInfoData").has("GOOGLE"));
        assertFalse(success(a("disconnectWithName", "{\"providerName\":\"k2\"}")));
        assertTrue(success(a("disconnect", "{\"providerType\":\"FACEBOOK\"}")));
        assertFalse(playerInfo().getJSONObject("providerInfoData").has("FACEBOOK"));
        assertFalse(success(a("disconnect", "{\"providerType\":\"FACEBOOK\"}")));

        JSONObject check = a("checkProvider", "{\"providerType\":\"GOOGLE\"}");
        assertEquals("GOOGLE", check.getJSONObject("providerInfo").getString("providerName"));
        // checkProvider reports GOOGLE with the same code 3 that sign-in stores.
        assertEquals(3, check.getJSONObject("providerInfo").getInt("providerType"));
        JSONObject friends = a("getProviderFriendsList", "{\"providerType\":\"google\"}");
        assertTrue(success(friends));
        // The friends answer upper-cases the requested provider and returns an empty id map.
        assertEquals("GOOGLE", friends.getString("providerType"));
        assertEquals(0, friends.getJSONObject("providerUserIdList").length());
    }

    @Test
    public void conflicts() throws Exception {
        long me = signIn("GUEST").getLong("playerId");
        JSONObject selected = a("selectConflict", "{\"selectedPlayerId\":" + me + "}");
        assertTrue(success(selected));
        assertEquals(me, selected.getJSONObject("playerInfo").getLong("playerId"));
        // Selecting the current player succeeds, and an unknown id such as -1 fails.
        assertFalse(success(a("selectConflict", "{\"selectedPlayerId\":-1}")));

        String data = "{\"currentPlayerData\":{\"player_id\":" + me + "},\"conflictPlayerData\":{\"player_id\":7}}";
        JSONObject selection = a("showConflictSelection", data);
        assertTrue(success(selection));
        assertEquals(me, selection.getJSONObject("playerInfo").getLong("playerId"));
        // The selection answers with the current player. Without conflictPlayerData and a
        // player_id it fails.
        assertFalse(success(a("showConflictSelection", "{\"currentPlayerData\":{}}")));
        assertTrue(success(a("resolveConflict", null)));
    }

    @Test
    public void profiles() throws Exception {
        JSONObject profile = a("getProfile", "{\"playerIdList\":[\"1001\",\"1002\"]}");
        assertTrue(success(profile));
        JSONArray list = profile.getJSONArray("profileInfoList");
        // One profile per requested id, in request order. The string ids come back as numbers,
        // e.g. "1002" becomes 1002 at index 1.
        assertEquals(2, list.length());
        assertEquals(1002, list.getJSONObject(1).getLong("playerId"));
        assertTrue(success(a("showProfile", "{\"playerId\":1001}")));
    }

    @Test
    public void storedPlayerIds() throws Exception {
        a("signOut", null);
        // Storing fails while signed out.
        assertFalse(success(a("storeCurrentPlayerId", null)));
        long me = signIn("GOOGLE").getLong("playerId");
        String id = "{\"playerId\":" + me + "}";
        assertTrue(success(a("storeCurrentPlayerId", null)));
        JSONArray stored = a("getStoredPlayerIdList", null).getJSONArray("playerIdList");
        // The newly stored id is last in the list.
        assertEquals(me, stored.getLong(stored.length() - 1));

        a("signOut", null);
        JSONObject back = a("signInWithStoredPlayerId", id);
        assertTrue(success(back));
        // Signing in by the stored id restores that player with its GOOGLE provider.
        assertTrue(back.getJSONObject("playerInfo").getJSONObject("providerInfoData").has("GOOGLE"));
        assertEquals(me, playerInfo().getLong("playerId"));

        assertTrue(success(a("deleteStoredPlayerId", id)));
        stored = a("getStoredPlayerIdList", null).getJSONArray("playerIdList");
        // Earlier tests may have stored ids too, so this only requires that the list is empty or
        // no longer ends with this player.
        assertTrue(stored.length() == 0 || stored.getLong(stored.length() - 1) != me);
        assertFalse(success(a("deleteStoredPlayerId", id)));
        assertFalse(success(a("signInWithStoredPlayerId", id)));
    }

    @Test
    public void screensCloseAtOnce() throws Exception {
        String[] screens = {"showInquiry", "showMyInquiry", "showChatbotInquiry", "showTerms", "showAdultConfirm",
                "showIdentityVerification", "showDeviceManagement", "showAgeRangeUpdatePermission"};
        for (String screen : screens) {
            // Each screen must answer with success at once; the same extra parameters are sent to
            // all of them.
            assertTrue(screen, success(a(screen, "{\"additionalInfo\":\"i\",\"description\":\"d\"}")));
        }
        assertEquals(0, a("showIdentityVerification", null).getJSONObject("identity").length());
        assertEquals(0, a("showAgeRangeUpdatePermission", null).getJSONObject("ageRange").length());
    }

    @Test
    public void checksAndTokens() throws Exception {
        for (String check : new String[] {"checkMaintenance", "checkBlacklist"}) {
            JSONObject answer = a(check, "{\"isShow\":true}");
            assertTrue(success(answer));
            // Both checks succeed with an empty AuthV4MaintenanceInfoList.
            assertEquals(0, answer.getJSONArray("AuthV4MaintenanceInfoList").length());
        }
        JSONObject ageGate = a("checkAgeGate", "{\"useCloseButton\":true}");
        assertTrue(success(ageGate));
        assertFalse(ageGate.has("dateOfBirth"));
        assertFalse(new JSONObject(call("AuthV4", "getAgeGateU13", null)).getBoolean("ageGateU13"));
        assertEquals(0, a("getAgeRange", null).getJSONObject("ageRange").length());

        String token = signIn("GUEST").getString("accessToken");
        String refreshed = a("refreshAccessToken", null).getString("accessToken");
        // A refresh issues a new token, which getPlayerInfo then reports. Refreshing while signed
        // out fails.
        assertNotEquals(token, refreshed);
        assertEquals(refreshed, playerInfo().getString("accessToken"));
        a("signOut", null);
        assertFalse(success(a("refreshAccessToken", null)));
        JSONObject hashed = a("getHashedDi", null);
        assertTrue(success(hashed));
        // getHashedDi succeeds even while signed out and returns a 64-character string.
        assertEquals(64, hashed.getString("hashedDi").length());

        signIn("GUEST");
        // The answer echoes the enabled flag, and isAutoSignIn follows it.
        assertFalse(a("setAutoLoginEnabled", "{\"enabled\":false}").getBoolean("enabled"));
        assertFalse(new JSONObject(call("AuthV4", "isAutoSignIn", null)).getBoolean("isAutoSignIn"));
        assertTrue(a("setAutoLoginEnabled", "{\"enabled\":true}").getBoolean("enabled"));
        assertTrue(new JSONObject(call("AuthV4", "isAutoSignIn", null)).getBoolean("isAutoSignIn"));

        Deliveries.ALL.clear();
        // resetAgreement returns "" and delivers nothing.
        assertEquals("", call("AuthV4", "resetAgreement", null));
        assertTrue(answers().isEmpty());

        JSONObject view = a("requestPermissionViewData", null);
        assertTrue(success(view));
        // The permission view contents are expected to be the default locale's language code.
        assertEquals(Locale.getDefault().getLanguage(), view.getJSONObject("data").getString("contents"));
    }
}
