/*
 * Checks the Facebook social plug-in against the sign-in state kept by the AuthV4 plug-in. While
 * signed out, isLogin is false and the profile and friend calls fail. After a FACEBOOK sign-in,
 * the profile list holds exactly the signed-in player and the friend list is empty. Message,
 * invitation and post calls succeed with their content and fail without it.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SocialFacebookTest extends EngineTestBase {

    /**
     * Shorthand that sends a call to the Facebook plug-in and returns the answer it delivered.
     */
    private JSONObject fb(String method, String extra) throws Exception {
        return answer("SocialFacebook", method, extra);
    }

    private boolean isLogin() throws Exception {
        // isLogin is read from the call's return value, not from a delivered answer.
        return new JSONObject(call("SocialFacebook", "isLogin", null)).getBoolean("isLogin");
    }

    @Test
    public void loginProfileAndFriends() throws Exception {
        // Signing out first makes the signed-out checks hold whatever an earlier test left signed
        // in.
        call("AuthV4", "signOut", null);
        assertFalse(isLogin());
        assertFalse(success(fb("getMyProfile", null)));
        assertFalse(success(fb("getFriends", null)));

        long player = answer("AuthV4", "signIn", "{\"providerType\":\"FACEBOOK\"}").getJSONObject("playerInfo").getLong("playerId");
        assertTrue(isLogin());
        JSONArray me = fb("getMyProfile", null).getJSONArray("profileList");
        assertEquals(1, me.length());
        assertEquals(player, me.getJSONObject(0).getLong("playerId"));
        assertEquals("FACEBOOK", me.getJSONObject(0).getString("providerName"));
        JSONObject friends = fb("getFriends", null);
        assertTrue(success(friends));
        assertEquals(0, friends.getJSONArray("profileList").length());

        call("AuthV4", "signOut", null);
        assertFalse(isLogin());
    }

    @Test
    public void messagesInvitationsAndPosts() throws Exception {
        String msg = "{\"to\":[\"u1\",\"u2\"]}";
        assertTrue(success(fb("sendMessageFacebook", "{\"messageContents\":" + msg + "}")));
        assertFalse(success(fb("sendMessageFacebook", null)));

        JSONObject invite = fb("showInvitationDialog", "{\"inviteContents\":" + msg + "}");
        assertTrue(success(invite));
        JSONArray invited = invite.getJSONArray("invitedUserList");
        assertEquals(2, invited.length());
        assertEquals("u2", invited.getString(1));
        // The invitation needs inviteContents, so the same recipients given under messageContents
        // fail.
        assertFalse(success(fb("showInvitationDialog", "{\"messageContents\":" + msg + "}")));

        assertTrue(success(fb("postFacebookWithContentURL", "{\"contentURL\":\"https://example.com/a\"}")));
        assertFalse(success(fb("postFacebookWithContentURL", null)));
    }
}
