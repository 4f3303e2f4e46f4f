/*
 * Exercises DataStore for a guest player signed in before each test, storing values under a
 * per-instance key prefix and reading them back through the get, getMyData and getUsersData
 * answers.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class DataStoreTest extends EngineTestBase {

    /**
     * A unique prefix per test instance keeps keys left by other tests from colliding with the
     * ones checked here.
     */
    private final String k = "k" + System.nanoTime();

    @Before
    public void signIn() throws Exception {
        call("AuthV4", "signIn", "{\"providerType\":\"GUEST\"}");
    }

    private JSONObject ds(String method, String extraJson) throws Exception {
        return answer("DataStore", method, extraJson);
    }

    @Test
    public void setAndGet() throws Exception {
        assertTrue(success(ds("set", "{\"key\":\"" + k + "a\",\"value\":\"v\"}")));
        // The data form takes a JSON object string of pairs; the numeric 5 is read back as the
        // string "5".
        assertTrue(success(ds("set", "{\"data\":\"{'" + k + "b':5}\"}")));
        assertFalse(success(ds("set", "{\"data\":\"not json\"}")));

        assertEquals("v", ds("get", "{\"key\":\"" + k + "a\"}").getString("data"));
        assertEquals("5", ds("get", "{\"key\":\"" + k + "b\"}").getString("data"));
        // A key that was never set still succeeds, but the answer carries no data field.
        JSONObject never = ds("get", "{\"key\":\"" + k + "c\"}");
        assertTrue(success(never));
        assertFalse(never.has("data"));
    }

    @Test
    public void myDataAndUsersData() throws Exception {
        ds("set", "{\"key\":\"" + k + "\",\"value\":\"v\"}");
        JSONObject my = new JSONObject(ds("getMyData", null).getString("myData"));
        assertEquals("v", my.getString(k));

        JSONObject users = ds("getUsersData", "{\"key\":\"" + k + "\"}");
        assertEquals(k, users.getString("key"));
        long me = com.galvivo.AuthV4.getPlayerInfo().getPlayerId();
        // Only the signed-in player stored under k, so usersData is expected to be exactly one
        // entry keyed by that player's id.
        assertEquals("{\"" + me + "\":\"v\"}", users.getString("usersData"));
    }
}
