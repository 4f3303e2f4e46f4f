/*
 * Tests the Analytics and tracker calls through the engine entry. Queue effects are measured as
 * the change in getRemainAnalyticsLogCount, so the checks do not depend on logs queued earlier.
 * Tracker state is read back from Configuration's getConfiguration "trackers" object. Consent
 * values use a provider name unique to the run. Consent-mode screens are checked through their
 * delivered answers.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsTest extends EngineTestBase {

    private JSONObject get(String className, String method, String extraJson) throws Exception {
        // Parses the synchronous return of call as a JSON object. This fits calls that answer with
        // a key named after the method.
        return new JSONObject(call(className, method, extraJson));
    }

    private int remaining() throws Exception {
        return get("Analytics", "getRemainAnalyticsLogCount", null).getInt("getRemainAnalyticsLogCount");
    }

    @Test
    public void sentLogsAndEventsAreQueued() throws Exception {
        // A baseline is taken so that the five sends below can be counted as +5, whatever the
        // queue held before.
        int before = remaining();
        assertTrue(get("Analytics", "sendAnalyticsLog", "{\"logData\":{\"a\":1}}").getBoolean("sendAnalyticsLog"));
        call("Analytics", "sendEvent", "{\"eventName\":\"e\"}");
        call("Analytics", "sendEventWithAttributes", "{\"eventName\":\"e\",\"attributes\":{\"customAttributes\":{\"k\":1}}}");
        call("Analytics", "sendAdRevenueEvent", "{\"analyticsAdRevenue\":{\"revenue\":0.5,\"currency\":\"XYZ\"}}");
        call("Analytics", "sendUserEntryFunnelsLogs", "{\"funnelTrack\":\"100\",\"optionTag\":\"t\"}");
        assertEquals(before + 5, remaining());

        // Without logData the send reports false and queues nothing. sendAdRevenueEvent without
        // parameters returns "". The count must still be before + 5 afterwards.
        assertFalse(get("Analytics", "sendAnalyticsLog", null).getBoolean("sendAnalyticsLog"));
        assertEquals("", call("Analytics", "sendAdRevenueEvent", null));
        assertEquals(before + 5, remaining());
    }

    private boolean tracker(String name) throws Exception {
        return get("Configuration", "getConfiguration", null).getJSONObject("getConfiguration")
                .getJSONObject("trackers").getBoolean(name);
    }

    @Test
    public void trackersTurnOnAndOff() throws Exception {
        call("Analytics", "setEnableTracker", "{\"trackingType\":\"ADJUST\",\"isEnable\":true}");
        assertTrue(tracker("ADJUST"));
        // With isEnable left out, the tracker is expected to turn off, so a missing flag counts as
        // false.
        call("Analytics", "setEnableTracker", "{\"trackingType\":\"ADJUST\"}");
        assertFalse(tracker("ADJUST"));

        call("Analytics", "setEnableTrackerWithName", "{\"name\":\"mine\",\"isEnable\":true}");
        assertTrue(tracker("mine"));
        call("Analytics", "setEnableTrackerWithName", "{\"name\":\"mine\",\"isEnable\":false}");
        assertFalse(tracker("mine"));
    }

    @Test
    public void consent() throws Exception {
        // nanoTime makes the provider name new to this run, so getConsent can only see what
        // setConsent stored here.
        String provider = "p" + System.nanoTime();
        call("Analytics", "setConsent", "{\"providerName\":\"" + provider + "\",\"settings\":\"{'ads':true}\"}");
        JSONObject got = get("Analytics", "getConsent", "{\"providerName\":\"" + provider + "\"}");
        // The settings go in with single quotes and a boolean true, and are expected back as
        // {"ads":"true"}, with the value as a string.
        assertEquals("{\"ads\":\"true\"}", got.getString("settings"));
        assertFalse(get("Analytics", "getConsent", "{\"providerName\":\"none\"}").has("settings"));

        String mode = "{\"consentMode\":{\"providers\":[{\"providerName\":\"" + provider + "\"}]}}";
        for (String method : new String[] {"showConsentMode", "showConsentModeIfRequire"}) {
            // Both screens are expected to answer with a statusList whose first entry names the
            // provider from the request.
            JSONObject answer = answer("Analytics", method, mode);
            assertTrue(success(answer));
            assertEquals(provider, answer.getJSONArray("statusList").getJSONObject(0).getString("providerName"));
        }
    }
}
