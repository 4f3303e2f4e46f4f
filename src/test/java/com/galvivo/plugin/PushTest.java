/*
 * Drives the push plug-in through local and remote push calls and reads back its settings.
 * Registering a local push answers with the push as given, and fails without a noticeID; the three
 * unregister calls deliver nothing. Remote and foreground settings are set and then got, so each
 * get must reflect the last successful set, and a failed set must leave that value unchanged.
 * Asking for push permission goes to Android rather than delivering an answer.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galvivo.engine.Deliveries;

import org.json.JSONObject;
import org.junit.Test;

public class PushTest extends EngineTestBase {

    @Test
    public void localPushesRegisterThenUnregister() throws Exception {
        // Two ids check that each registration echoes its own noticeID rather than a fixed one.
        for (int id : new int[] {9101, 9102}) {
            JSONObject a = answer("Push", "registerLocalPush", "{'localPush':{'noticeID':" + id + ",'title':'t'}}");
            assertTrue(success(a));
            assertEquals(id, a.getJSONObject("localPush").getInt("noticeID"));
            assertEquals("t", a.getJSONObject("localPush").getString("title"));
        }
        assertFalse(success(answer("Push", "registerLocalPush", "{'localPush':{'title':'t'}}")));

        // Cleared so the check below sees only what the unregister calls delivered.
        Deliveries.ALL.clear();
        call("Push", "unregisterLocalPush", "{'noticeID':9101}");
        call("Push", "unregisterLocalPushes", "{'noticeIDs':[9102]}");
        call("Push", "unregisterAllLocalPushes", null);
        assertTrue(answers().isEmpty());
    }

    @Test
    public void remotePushSetThenGet() throws Exception {
        // Setting true and then false shows that the get follows each set; the loop ends with
        // isAgreeNight false, which the check after the failed set relies on.
        for (boolean night : new boolean[] {true, false}) {
            String push = "{'remotePush':{'isAgreeNotice':true,'isAgreeNight':" + night + "}}";
            assertTrue(success(answer("Push", "setRemotePush", push)));
            JSONObject got = answer("Push", "getRemotePush", null);
            assertTrue(success(got));
            assertTrue(got.getJSONObject("remotePush").getBoolean("isAgreeNotice"));
            assertEquals(night, got.getJSONObject("remotePush").getBoolean("isAgreeNight"));
        }
        // A set without a push fails and keeps the one set before.
        assertFalse(success(answer("Push", "setRemotePush", null)));
        assertFalse(answer("Push", "getRemotePush", null).getJSONObject("remotePush").getBoolean("isAgreeNight"));
    }

    @Test
    public void foregroundPushSetThenGet() throws Exception {
        // This loop likewise ends with useForegroundLocalPush false, the value the final get
        // expects after the refused setting.
        for (boolean local : new boolean[] {true, false}) {
            String setting = "{'pushSetting':{'useForegroundRemotePush':true,'useForegroundLocalPush':" + local + "}}";
            JSONObject set = answer("Push", "setForegroundPush", setting);
            assertTrue(success(set));
            assertEquals(local, set.getJSONObject("pushSetting").getBoolean("useForegroundLocalPush"));
            JSONObject got = answer("Push", "getForegroundPush", null).getJSONObject("pushSetting");
            assertTrue(got.getBoolean("useForegroundRemotePush"));
            assertEquals(local, got.getBoolean("useForegroundLocalPush"));
        }
        // A setting missing a key is not sent on, so the SDK refuses it.
        assertFalse(success(answer("Push", "setForegroundPush", "{'pushSetting':{'useForegroundRemotePush':true}}")));
        assertFalse(answer("Push", "getForegroundPush", null).getJSONObject("pushSetting").getBoolean("useForegroundLocalPush"));
    }

    @Test
    public void requestPushPermissionAsksAndroid() throws Exception {
        call("Push", "requestPushPermission", null);
        assertTrue(answers().isEmpty());
        // Robolectric's shadow records the last permission request made on the test activity, and
        // POST_NOTIFICATIONS must be its first requested permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
