/*
 * Covers PlatformHelper's share, permission request, in-app browser and web view, launch parameter
 * and update calls through the engine bridge. Robolectric shadows set the Android permission
 * state. Requests here use single-quoted JSON, which org.json accepts.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galvivo.engine.Deliveries;

import org.json.JSONObject;
import org.junit.Test;

public class PlatformHelperTest extends EngineTestBase {

    @Test
    public void shareSucceedsWithTextOrMediaAndFailsEmpty() throws Exception {
        JSONObject text = answer("PlatformHelper", "share", "{'shareType':0,'shareText':'hi'}");
        assertTrue(text.getBoolean("isSuccess"));
        assertTrue(success(text));
        assertTrue(answer("PlatformHelper", "share", "{'shareMedia':['/a.png']}").getBoolean("isSuccess"));

        // A share with only a subject has neither text nor media, so it fails with code -99 and
        // isSuccess false.
        JSONObject empty = answer("PlatformHelper", "share", "{'shareSubject':'s'}");
        assertFalse(empty.getBoolean("isSuccess"));
        assertEquals(-99, empty.getJSONObject("resultAPI").getInt("code"));
    }

    @Test
    public void permissionsSortedByAndroidState() throws Exception {
        // CAMERA is already granted and RECORD_AUDIO denied, so the answer sorts them into the
        // granted and denied lists.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        JSONObject a = answer("PlatformHelper", "requestUserPermissions",
                "{'requests':['" + Manifest.permission.CAMERA + "','" + Manifest.permission.RECORD_AUDIO + "']}");
        assertTrue(success(a));
        assertEquals("[\"" + Manifest.permission.CAMERA + "\"]", a.getJSONArray("granted").toString());
        assertEquals("[\"" + Manifest.permission.RECORD_AUDIO + "\"]", a.getJSONArray("denied").toString());
        // Only the permission not yet granted should be passed on to the system request.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // With no requests list, the answer fails and both lists are empty.
        JSONObject none = answer("PlatformHelper", "requestUserPermissions", null);
        assertFalse(success(none));
        assertEquals(0, none.getJSONArray("granted").length() + none.getJSONArray("denied").length());
    }

    @Test
    public void browserAndWebViewShowOnlyWithUrl() throws Exception {
        for (String method : new String[] {"showInAppBrowser", "showInAppWebView"}) {
            // The param value is itself a JSON string; a url inside it is what lets the view open
            // and answer under its own method name.
            JSONObject shown = answer("PlatformHelper", method, "{'param':'{\"url\":\"https://example.com\"}'}");
            assertTrue(success(shown));
            assertEquals(method, shown.getString("method"));

            Deliveries.ALL.clear();
            // A param without a url, or one that is not JSON, must deliver nothing at all.
            call("PlatformHelper", method, "{'param':'{\"title\":\"t\"}'}");
            call("PlatformHelper", method, "{'param':'not json'}");
            assertTrue(answers().isEmpty());
        }
    }

    @Test
    public void launchParametersEmptyAndCompleteUpdateSilent() throws Exception {
        JSONObject a = answer("PlatformHelper", "getLaunchParameters", null);
        assertTrue(success(a));
        assertEquals(0, a.getJSONObject("parameters").length());

        Deliveries.ALL.clear();
        // completeUpdate returns an empty string and delivers no answer.
        assertEquals("", call("PlatformHelper", "completeUpdate", "{'completeState':1}"));
        assertTrue(answers().isEmpty());
    }
}
