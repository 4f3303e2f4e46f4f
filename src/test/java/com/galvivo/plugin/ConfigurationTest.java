/*
 * Drives the Configuration class through the Unity entry point and checks what comes back. Results
 * arrive either as the synchronous string call() returns or as JSON answers delivered to the
 * engine. Setters are checked by reading the values back through getters, through the
 * getConfiguration summary and through getPermissionViewData. All of them read the same
 * process-wide configuration that earlier calls left behind.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ConfigurationTest extends EngineTestBase {

    /**
     * Parses the synchronous return of a Configuration call; getters answer with an object keyed
     * by the method name itself, as in {"getAppId": ...}.
     */
    private JSONObject get(String method, String extraJson) throws Exception {
        return new JSONObject(call("Configuration", method, extraJson));
    }

    @Test
    public void setterThenGetter() throws Exception {
        // The nanoTime suffix makes the id differ from anything an earlier test stored, so the
        // read-back can only pass if this set took effect.
        String id = "app" + System.nanoTime();
        assertEquals("", call("Configuration", "setAppId", "{\"setAppId\":\"" + id + "\"}"));
        assertEquals(id, get("getAppId", null).getString("getAppId"));

        call("Configuration", "setHttpConnectTimeout", "{\"setHttpConnectTimeout\":1234}");
        assertEquals(1234, get("getHttpConnectTimeout", null).getInt("getHttpConnectTimeout"));

        call("Configuration", "setZone", "{\"setZone\":\"real\"}");
        // An unrecognised zone still returns an empty string, and the read below expects the
        // earlier REAL to survive, so the unknown name leaves the zone unchanged; "real" comes
        // back upper-cased.
        assertEquals("", call("Configuration", "setZone", "{\"setZone\":\"nowhere\"}"));
        assertEquals("REAL", get("getZone", null).getString("getZone"));
    }

    @Test
    public void summaryHoldsWhatWasSet() throws Exception {
        String id = "app" + System.nanoTime();
        call("Configuration", "setAppId", "{\"setAppId\":\"" + id + "\"}");
        call("Configuration", "setUseLog", "{\"setUseLog\":true}");
        // The value is a JSON string with single quotes, which org.json accepts; the summary
        // serialises it back with double quotes.
        call("Configuration", "setPermissions", "{\"setPermissions\":\"{'CAMERA':true}\"}");

        JSONObject summary = get("getConfiguration", null).getJSONObject("getConfiguration");
        assertEquals(id, summary.getString("appId"));
        assertTrue(summary.getBoolean("useLog"));
        assertEquals("{\"CAMERA\":true}", summary.getJSONObject("permissions").toString());
        assertFalse(summary.getString("hiveSDKVersion").isEmpty());
    }

    @Test
    public void metaDataAnswersThroughCallEngine() throws Exception {
        JSONObject answer = answer("Configuration", "getMetaData", "{\"key\":\"notice\"}");
        assertTrue(success(answer));
        assertEquals("getMetaData", answer.getString("method"));
        assertEquals("", answer.getString("value"));

        assertFalse(success(answer("Configuration", "getMetaData", null)));
    }

    @Test
    public void permissionViewDataForALanguage() throws Exception {
        // Only entries set to true should appear: STORAGE is false, so two remain, CAMERA then
        // MICROPHONE, each mapped to its Android permission name (MICROPHONE to RECORD_AUDIO).
        call("Configuration", "setPermissions", "{\"setPermissions\":\"{'CAMERA':true,'MICROPHONE':true,'STORAGE':false}\"}");
        JSONObject data = get("getPermissionViewData", "{\"language\":\"id\"}").getJSONObject("data");
        // Language "id" is expected back as "in", and below an unrecognised "xx" falls back to
        // "en".
        assertEquals("in", data.getString("contents"));
        JSONArray permissions = data.getJSONArray("permissions");
        assertEquals(2, permissions.length());
        assertEquals("CAMERA", permissions.getJSONObject(0).getString("title"));
        assertEquals(Manifest.permission.CAMERA, permissions.getJSONObject(0).getString("nativePermissionName"));
        assertEquals("MICROPHONE", permissions.getJSONObject(1).getString("title"));
        assertEquals(Manifest.permission.RECORD_AUDIO, permissions.getJSONObject(1).getString("nativePermissionName"));
        assertEquals(0, data.getJSONArray("commons").length());

        JSONObject unknown = get("getPermissionViewData", "{\"language\":\"xx\"}").getJSONObject("data");
        assertEquals("en", unknown.getString("contents"));
    }
}
