/*
 * Tests the Chat module through the engine entry. chat() clears deliveries, makes one call and
 * keeps everything it delivered in got. It returns the single delivery whose method matches the
 * call, and events() picks listener events by uniqueKey. Ids are made unique per call, so channels
 * and listener keys from other tests do not interfere. Most tests first sign in as GUEST and
 * connect. The tests cover connection events, channel lifecycle, messages and queries, reactions,
 * translation, reports, blocking, and the failures of server calls without a connected player or
 * with bad input.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.engine.Deliveries;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ChatTest extends EngineTestBase {

    /**
     * Static, so it keeps counting across tests. It keeps unique() distinct even if two calls read
     * the same nanoTime.
     */
    private static int count = 0;
    /** What the last chat(...) call delivered: its answer and listener events. */
    private List<JSONObject> got;

    private static String unique(String prefix) {
        // For example, the first unique("ch") is "ch", then the nanoTime, then "_1".
        return prefix + System.nanoTime() + "_" + (++count);
    }

    /** A JSON object string of the given keys and values. */
    private static String json(Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        // Keys sit at even indexes, each followed by its value: json("a", 1, "b", "x") gives
        // {"a":1,"b":"x"}. A nested json(...) result is a String, so values such as "params" are
        // sent as JSON text inside a string.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json.toString();
    }

    /** Calls a Chat method; returns its own answer (null when none), keeping every delivery in got. */
    private JSONObject chat(String method, String extraJson) throws Exception {
        // Clearing first makes got hold only what this one call delivered.
        Deliveries.ALL.clear();
        call("Chat", method, extraJson);
        got = answers();
        JSONObject reply = null;
        for (JSONObject json : got) {
            if (method.equals(json.optString("method"))) {
                // More than one delivery for the same method fails here. No matching delivery
                // gives null, as for a send without uniqueKey.
                assertNull(reply);
                reply = json;
            }
        }
        return reply;
    }

    /** The events the last chat call delivered to the listener added under the key. */
    private List<JSONObject> events(String key) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject json : got) {
            // Only deliveries with an "event" key and this uniqueKey count, so the call's own
            // answer and other listeners' events are left out.
            if (json.has("event") && key.equals(json.optString("uniqueKey"))) {
                events.add(json);
            }
        }
        return events;
    }

    private List<String> eventNames(String key) {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events(key)) {
            names.add(event.optString("event"));
        }
        return names;
    }

    /** Signs in as a new guest, connects chat, and returns the player id. */
    private long signInAndConnect() throws Exception {
        JSONObject signIn = answer("AuthV4", "signIn", json("providerType", "GUEST"));
        // The player id comes from the sign-in answer, read after connect has succeeded.
        assertTrue(success(chat("connect", null)));
        return signIn.getJSONObject("playerInfo").getLong("playerId");
    }

    private boolean isConnected() throws Exception {
        return new JSONObject(call("Chat", "isConnected", null)).getBoolean("isConnected");
    }

    /** A new channel, entered by the signed-in player. */
    private String enteredChannel() throws Exception {
        String id = unique("ch");
        assertTrue(success(chat("createChannel", json("params", json("channelId", id, "channelName", "Room")))));
        // The channel is created and then entered, so the signed-in player is its member.
        assertTrue(success(chat("enterChannel", json("params", json("channelId", id)))));
        return id;
    }

    private static List<String> ids(JSONArray channels) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            // Channel ids in list order, for comparing with List.of(...).
            ids.add(channels.optJSONObject(i).optString("channelId"));
        }
        return ids;
    }

    @Test
    public void connectionListenerHearsEachChangeUntilRemoved() throws Exception {
        signInAndConnect();
        String id = enteredChannel();
        String key = unique("conn");
        // The listener is added with a plain call, so its own deliveries are not inspected.
        call("Chat", "addConnectionListener", json("uniqueKey", key));

        assertTrue(success(chat("disconnect", null)));
        // A disconnect sends exactly one onDisconnected to the listener.
        assertEquals(List.of("onDisconnected"), eventNames(key));
        assertFalse(isConnected());

        JSONObject reply = chat("reconnect", null);
        assertTrue(success(reply));
        // reconnect lists the entered channel in channelIds with no failures, and the events
        // arrive as onReconnectStarted then onReconnected.
        assertEquals(id, reply.getJSONArray("channelIds").getString(0));
        assertEquals(0, reply.getJSONArray("failChannelIds").length());
        assertEquals(List.of("onReconnectStarted", "onReconnected"), eventNames(key));
        assertTrue(isConnected());

        assertTrue(success(chat("connect", null)));
        // connect while already connected still sends onConnected.
        assertEquals(List.of("onConnected"), eventNames(key));

        call("Chat", "removeConnectionListener", json("uniqueKey", key));
        assertTrue(success(chat("disconnect", null)));
        // After removal the listener hears nothing, even on disconnect.
        assertEquals(List.of(), eventNames(key));
    }

    @Test
    public void channelsAreKeptAndListenerHearsEnterExitDelete() throws Exception {
        long me = signInAndConnect();
        String key = unique("chl");
        String id = unique("ch");
        // A type unique to this test makes the filtered page contain only this channel, with
        // totalElements 1.
        String type = unique("type");
        call("Chat", "addChannelListener", json("uniqueKey", key));
        assertTrue(success(chat("createChannel",
                json("params", json("channelId", id, "channelName", "Room", "type", type, "maxMemberCount", 5)))));

        JSONObject all = chat("getChannels", null);
        assertTrue(ids(all.getJSONArray("channels")).contains(id));
        // Without params the answer has no channelPage; paging appears only when params are given.
        assertFalse(all.has("channelPage"));
        JSONObject page = chat("getChannels", json("params", json("type", type, "pageSize", 10)));
        assertEquals(List.of(id), ids(page.getJSONArray("channels")));
        assertEquals(1, page.getJSONObject("channelPage").getInt("totalElements"));

        assertTrue(success(chat("enterChannel", json("params", json("channelId", id)))));
        assertEquals(List.of("onEnteredMember"), eventNames(key));
        // The enter event's member is this player, and the channel then counts 1 member.
        assertEquals(me, events(key).get(0).getJSONObject("member").getLong("playerId"));
        JSONObject info = chat("getChannelInfo", json("channelId", id));
        assertEquals("Room", info.getJSONObject("channel").getString("channelName"));
        assertEquals(1, info.getJSONObject("channel").getInt("memberCount"));
        JSONArray members = chat("getChannelMembers", json("channelId", id)).getJSONArray("members");
        assertEquals(me, members.getJSONObject(0).getLong("playerId"));
        assertEquals(List.of(id), ids(chat("getChannelsByUser", null).getJSONArray("channels")));

        assertTrue(success(chat("exitChannel", json("channelId", id))));
        assertEquals(List.of("onExitedMember"), eventNames(key));
        // Exiting empties the member list and the player's channel list.
        assertEquals(0, chat("getChannelMembers", json("channelId", id)).getJSONArray("members").length());
        assertEquals(0, chat("getChannelsByUser", null).getJSONArray("channels").length());

        assertTrue(success(chat("deleteChannel", json("channelId", id))));
        assertEquals(List.of("onDeletedChannel"), eventNames(key));
        assertEquals(id, events(key).get(0).getJSONObject("channel").getString("channelId"));
        // After the delete event, getChannelInfo fails and carries no channel.
        JSONObject gone = chat("getChannelInfo", json("channelId", id));
        assertFalse(success(gone));
        assertFalse(gone.has("channel"));
    }

    @Test
    public void messagesReachTheirListenersAndAreQueried() throws Exception {
        long me = signInAndConnect();
        String channelKey = unique("chl");
        String directKey = unique("dm");
        String userKey = unique("user");
        call("Chat", "addChannelListener", json("uniqueKey", channelKey));
        call("Chat", "addDirectMessageListener", json("uniqueKey", directKey));
        call("Chat", "addUserListener", json("uniqueKey", userKey));
        String id = enteredChannel();

        JSONObject reply = chat("sendMessageWithChannelSendMessageParams",
                json("uniqueKey", "send1", "params", json("channelId", id, "message", "one")));
        assertTrue(success(reply));
        // The reply echoes the send's uniqueKey. The channel listener gets the message with this
        // player as "from".
        assertEquals("send1", reply.getString("uniqueKey"));
        JSONObject message = events(channelKey).get(0).getJSONObject("message");
        assertEquals("one", message.getString("message"));
        assertEquals(me, message.getLong("from"));

        // Without uniqueKey there is no reply, but the channel listener still gets
        // onChannelMessage.
        assertNull(chat("sendMessageWithChannelSendMessageParams", json("params", json("channelId", id, "message", "two"))));
        assertEquals(List.of("onChannelMessage"), eventNames(channelKey));

        reply = chat("sendMessageWithDirectSendMessageParams",
                json("uniqueKey", "dm1", "params", json("toPlayerId", 42, "message", "hey")));
        assertTrue(success(reply));
        assertEquals(List.of("onDirectMessage"), eventNames(directKey));
        // A direct message reaches both the direct-message and the user listener, addressed to 42.
        assertEquals(List.of("onDirectMessage"), eventNames(userKey));
        assertEquals(42, events(userKey).get(0).getJSONObject("message").getLong("to"));

        JSONObject response = chat("ChannelMessageListQuery",
                json("channel", json("channelId", id), "params", json("prevSize", 1))).getJSONObject("response");
        // With prevSize 1 the newest message "two" is returned, and hasPrev is true because "one"
        // precedes it.
        assertTrue(response.getBoolean("hasPrev"));
        assertEquals("two", response.getJSONArray("content").getJSONObject(0).getString("message"));
        String firstId = message.getString("messageId");
        response = chat("ChannelMessageListQuery",
                json("channel", json("channelId", id), "params", json("prevSize", 5, "messageId", firstId))).getJSONObject("response");
        // Asking for messages before the first one returns none.
        assertEquals(0, response.getJSONArray("content").length());
    }

    @Test
    public void reactionsTranslationAndReport() throws Exception {
        long me = signInAndConnect();
        String key = unique("chl");
        call("Chat", "addChannelListener", json("uniqueKey", key));
        String id = enteredChannel();
        String channel = json("channelId", id);
        chat("sendMessageWithChannelSendMessageParams", json("params", json("channelId", id, "message", "hi")));
        String messageId = events(key).get(0).getJSONObject("message").getString("messageId");

        JSONObject reply = chat("ChannelAddReaction", json("channel", channel, "messageId", messageId, "type", "Wow"));
        assertTrue(success(reply));
        // Adding "Wow" is answered with type "Like", and the stored message maps "Like" to a list
        // of player ids starting with this player.
        assertEquals("Like", reply.getString("type"));
        assertEquals(List.of("onAddReaction"), eventNames(key));
        JSONObject kept = chat("ChannelMessageListQuery", json("channel", channel, "params", json("prevSize", 1)))
                .getJSONObject("response").getJSONArray("content").getJSONObject(0);
        assertEquals(me, kept.getJSONObject("reaction").getJSONArray("Like").getLong(0));

        assertTrue(success(chat("ChannelRemoveReaction", json("channel", channel, "messageId", messageId, "type", "Like"))));
        assertEquals(List.of("onRemoveReaction"), eventNames(key));
        // Removing an absent reaction fails, and so does reacting to an unknown messageId.
        assertFalse(success(chat("ChannelRemoveReaction", json("channel", channel, "messageId", messageId, "type", "Like"))));
        assertFalse(success(chat("ChannelAddReaction", json("channel", channel, "messageId", "none", "type", "Like"))));

        assertTrue(success(chat("ChannelSetTranslationEnabled", json("channel", channel, "isEnabled", true))));
        // Translation cannot be set on a channel that does not exist.
        assertFalse(success(chat("ChannelSetTranslationEnabled", json("channel", json("channelId", unique("no"))))));

        JSONObject translations = chat("translate",
                json("params", json("message", "hello", "targetLanguages", new JSONArray().put("ko").put("ja"))))
                .getJSONObject("translations");
        // Each target language maps to the text unchanged.
        assertEquals("hello", translations.getString("ko"));
        assertEquals("hello", translations.getString("ja"));

        assertTrue(success(chat("reportMessage", json("params", json("messageId", messageId)))));
    }

    @Test
    public void blockedMembersAreListedUntilUnblocked() throws Exception {
        signInAndConnect();
        assertTrue(success(chat("blockMember", json("blockPlayerId", 7001))));
        assertTrue(success(chat("blockMember", json("blockPlayerId", 7002))));
        JSONArray blocked = chat("getBlockMembers", null).getJSONArray("blockMembers");
        assertEquals(2, blocked.length());
        // Blocked members are listed in the order they were blocked.
        assertEquals(7001, blocked.getJSONObject(0).getLong("playerId"));

        assertTrue(success(chat("unblockMember", json("blockPlayerId", 7001))));
        blocked = chat("getBlockMembers", null).getJSONArray("blockMembers");
        assertEquals(1, blocked.length());
        assertEquals(7002, blocked.getJSONObject(0).getLong("playerId"));
        // Unblocking a member who is not blocked fails.
        assertFalse(success(chat("unblockMember", json("blockPlayerId", 7001))));
    }

    @Test
    public void serverCallsNeedASignedInConnectedPlayerAndValidInput() throws Exception {
        answer("AuthV4", "signOut", null);
        // While signed out, both connect and server queries fail.
        assertFalse(success(chat("connect", null)));
        assertFalse(success(chat("getChannelsByUser", null)));

        signInAndConnect();
        String id = unique("ch");
        // The channel has a password and room for one member.
        String params = json("channelId", id, "channelName", "Room", "password", "pw", "maxMemberCount", 1);
        assertTrue(success(chat("createChannel", json("params", params))));
        // Creating the same id twice fails, and sending before entering fails.
        assertFalse(success(chat("createChannel", json("params", params))));
        assertFalse(success(chat("sendMessageWithChannelSendMessageParams",
                json("uniqueKey", "k", "params", json("channelId", id, "message", "hi")))));
        // A wrong password fails, the right one succeeds, and entering a second time fails. A
        // query with empty params fails.
        assertFalse(success(chat("enterChannel", json("params", json("channelId", id, "password", "bad")))));
        assertTrue(success(chat("enterChannel", json("params", json("channelId", id, "password", "pw")))));
        assertFalse(success(chat("enterChannel", json("params", json("channelId", id, "password", "pw")))));
        assertFalse(success(chat("ChannelMessageListQuery", json("channel", json("channelId", id), "params", "{}"))));

        signInAndConnect();
        // After a fresh signInAndConnect, entering still fails; the channel allows one member and
        // already has one.
        assertFalse(success(chat("enterChannel", json("params", json("channelId", id, "password", "pw")))));

        assertTrue(success(chat("disconnect", null)));
        // Once disconnected, server calls such as getChannelInfo fail.
        assertFalse(success(chat("getChannelInfo", json("channelId", id))));
    }
}
