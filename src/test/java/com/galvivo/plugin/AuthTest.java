/*
 * Tests the v1 Auth module, built directly on a lambda engine that records each delivered JSON
 * string. run calls executeNative and treats a non-empty return as the answer; otherwise it
 * requires exactly one delivery. A logout before each test resets the login state. The tests cover
 * login type and account tracking, binding to a selected vid, login selection, maintenance and
 * emergency mode.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Auth (v1) is not routed by HivePlugin: a caller creates it with its own engine. */
public class AuthTest extends EngineTestBase {

    /**
     * Filled by the engine lambda below. The target argument is ignored and only the JSON is kept.
     */
    private final List<String> got = new ArrayList<>();
    private final Auth auth = new Auth((target, json) -> got.add(json));

    /** Runs a job and returns its answer: the returned JSON, or else the one delivery. */
    private JSONObject run(String method, String extraJson) throws Exception {
        got.clear();
        // The method name is also put into the parameters, and the target is always "T".
        String ret = auth.executeNative(method, "T", new JSONObject(extraJson).put("method", method));
        if (!ret.isEmpty()) {
            return new JSONObject(ret);
        }
        // If a call delivers nothing, or more than one answer, this fails and prints the collected
        // deliveries.
        assertEquals(got.toString(), 1, got.size());
        return new JSONObject(got.get(0));
    }

    @Before
    public void logout() throws Exception {
        // Each test starts signed out, so the "no login yet" checks hold regardless of test order.
        assertTrue(success(run("logout", "{}")));
    }

    @Test
    public void loginKeepsTypeAndAccount() throws Exception {
        assertFalse(run("getLoginType", "{}").has("getLoginType"));
        assertFalse(run("getAccount", "{}").has("getAccount"));
        assertFalse(run("initialize", "{}").getJSONObject("authInitResult").has("loginType"));

        JSONObject login = run("login", "{\"loginType\":\"guest\"}");
        assertTrue(success(login));
        // "guest" comes back upper-cased as "GUEST", and the account's vid equals the login type.
        // A plain login carries no usedAccount.
        assertEquals("GUEST", login.getString("loginType"));
        assertEquals("GUEST", login.getJSONObject("currentAccount").getString("vid"));
        assertFalse(login.has("usedAccount"));

        assertEquals("GUEST", run("getLoginType", "{}").getString("getLoginType"));
        assertEquals("GUEST", run("getAccount", "{}").getJSONObject("getAccount").getString("vid"));
        JSONObject init = run("initialize", "{}");
        assertTrue(success(init));
        assertEquals("GUEST", init.getJSONObject("authInitResult").getString("loginType"));

        // A login with an unknown type fails and leaves the earlier GUEST login in place.
        assertFalse(success(run("login", "{\"loginType\":\"nope\"}")));
        assertEquals("GUEST", run("getLoginType", "{}").getString("getLoginType"));
    }

    @Test
    public void bindLoginAndSelection() throws Exception {
        // bindLogin fails both before any login and when selectedVid is missing.
        assertFalse(success(run("bindLogin", "{\"selectedVid\":\"v7\"}")));
        run("login", "{\"loginType\":\"ACCOUNT\"}");
        assertFalse(success(run("bindLogin", "{}")));

        JSONObject bind = run("bindLogin", "{\"selectedVid\":\"v7\"}");
        assertTrue(success(bind));
        assertEquals("ACCOUNT", bind.getString("loginType"));
        assertEquals("v7", bind.getJSONObject("currentAccount").getString("vid"));
        // After binding, currentAccount is the selected "v7", and usedAccount holds the previous
        // account, whose vid is "ACCOUNT".
        assertEquals("ACCOUNT", bind.getJSONObject("usedAccount").getString("vid"));
        assertEquals("v7", run("getAccount", "{}").getJSONObject("getAccount").getString("vid"));

        JSONObject select = run("showLoginSelection",
                "{\"currentData\":{\"vid\":\"v7\"},\"selectData\":{\"vid\":\"v8\"}}");
        assertTrue(success(select));
        // The selection answer keeps currentData's vid "v7", not the offered "v8".
        assertEquals("v7", select.getJSONObject("currentAccount").getString("vid"));
    }

    @Test
    public void logoutMaintenanceAndEmergencyMode() throws Exception {
        run("login", "{\"loginType\":\"GUEST\"}");
        assertTrue(success(run("logout", "{}")));
        assertFalse(run("getAccount", "{}").has("getAccount"));

        JSONObject maintenance = run("checkMaintenance", "{\"isShow\":true}");
        assertTrue(success(maintenance));
        // A successful maintenance check with nothing to show has no authMaintenanceInfo key.
        assertFalse(maintenance.has("authMaintenanceInfo"));

        assertTrue(run("setEmergencyMode", "{}").getBoolean("isEmergencyMode"));
    }
}
