/*
 * Checks each engine bridge (Unity, Cocos, plain C++, Unreal and its legacy form) against the same
 * asynchronous purchase call. The call returns an empty string at once, and after the main looper
 * is drained exactly one delivery must reach Deliveries. Each delivery holds a target and a JSON
 * answer; the Unreal bridge records no target. The tests also cover the log dialog that Cocos and
 * C++ show, and calls that must produce nothing.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.galvivo.HiveActivity;
import com.galvivo.engine.Deliveries;
import com.galvivo.engine.ShadowHivePluginCocos;
import com.unity3d.player.UnityPlayer;

import java.util.function.Consumer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class EngineTest extends EngineTestBase {

    /**
     * purchase answers asynchronously, so it serves as the delivery probe; its targetObject and
     * handlerId must come back unchanged.
     */
    private static final String PURCHASE =
            "{\"class\":\"IAPV4\",\"method\":\"purchase\",\"targetObject\":\"Shop\",\"pid\":\"p1\",\"handlerId\":5}";

    /**
     * Answers are posted to the main looper, so nothing is in Deliveries until the queued tasks
     * run here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each delivery is a two-element array: index 0 is the target object and index 1 the answer
     * JSON.
     */
    private static void assertOneDelivery(String target) throws Exception {
        assertEquals(1, Deliveries.ALL.size());
        assertEquals(target, Deliveries.ALL.get(0)[0]);
        JSONObject answer = new JSONObject(Deliveries.ALL.get(0)[1]);
        assertEquals("purchase", answer.getString("method"));
        assertEquals(5, answer.getInt("handlerId"));
    }

    @Test
    public void unityAnswersSyncAndDeliversAsyncThroughUnitySendMessage() throws Exception {
        call("Configuration", "setAppId", "{\"setAppId\":\"com.example.unity\"}");
        JSONObject ret = new JSONObject(call("Configuration", "getAppId", null));
        assertEquals("com.example.unity", ret.getString("getAppId"));

        assertEquals("", HivePluginUnity.callNative(PURCHASE));
        idle();
        assertOneDelivery("Shop");
        // UnityPlayer.METHODS is expected to end with callEngine, the engine-side method the
        // delivery was sent to.
        assertEquals("callEngine", UnityPlayer.METHODS.get(UnityPlayer.METHODS.size() - 1));
    }

    @Test
    public void cocosDeliversThroughGlThreadToNative() throws Exception {
        Cocos2dxActivity cocos = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        HiveActivity.onCreate(cocos);
        HivePluginCocos.getInstance().setCocos2dxActivity(cocos);
        // Handing the activity to the Cocos bridge should run its init exactly once.
        assertEquals(1, ShadowHivePluginCocos.initCount);
        int glRuns = Cocos2dxActivity.glRuns;

        assertEquals("", HivePluginCocos.callNative(PURCHASE));
        idle();
        assertOneDelivery("Shop");
        // glRuns counts work queued onto the Cocos GL thread, so one more run shows the delivery
        // passed through it.
        assertEquals(glRuns + 1, Cocos2dxActivity.glRuns);
    }

    @Test
    public void cppDeliversToNative() throws Exception {
        assertEquals("", HivePluginCpp.callNative(PURCHASE));
        idle();
        assertOneDelivery("Shop");
    }

    @Test
    public void logDialogShowsTextAndNull() throws Exception {
        HivePluginCocos.getInstance().setCocos2dxActivity(activity);
        HivePluginCpp.getInstance().setActivity(activity);
        Consumer<String> cocos = HivePluginCocos::showAlertDialog;
        Consumer<String> cpp = HivePluginCpp::showAlertDialog;
        // Both bridges are tried with a text and with null, fetching the latest dialog after each;
        // null should display as "(null)".
        for (Consumer<String> show : java.util.List.of(cocos, cpp)) {
            for (String text : new String[] {"log line", null}) {
                show.accept(text);
                idle();
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals("HIVE SDK Log Dialog", shadowOf(dialog).getTitle().toString());
                assertEquals(text == null ? "(null)" : text, shadowOf(dialog).getMessage().toString());
            }
        }
    }

    @Test
    public void unrealDeliversJsonOnly() throws Exception {
        assertEquals("", HivePluginUnreal.callNativeApi(PURCHASE));
        idle();
        // The Unreal bridge delivers the JSON alone, so the target slot is null, unlike the legacy
        // bridge below.
        assertOneDelivery(null);
    }

    @Test
    public void unrealLegacyDeliversTargetAndJson() throws Exception {
        assertEquals("", HivePluginUnrealLegacy.callNativeApi(PURCHASE));
        idle();
        assertOneDelivery("Shop");
    }

    @Test
    public void badCallsGiveEmptyAnswer() throws Exception {
        assertEquals("", HivePluginUnity.callNative("not json"));
        assertEquals("", call("NoSuchClass", "getAppId", null));
        // With the host activity cleared, the purchase still returns an empty string, but nothing
        // may be delivered.
        HiveActivity.onCreate(null);
        assertEquals("", HivePluginUnity.callNative(PURCHASE));
        idle();
        assertTrue(Deliveries.ALL.isEmpty());
    }
}
