/*
 * Checks that Logger's d and e calls reach the Android log, as captured by Robolectric's
 * ShadowLog, only while the configuration's useLog flag is on.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoggerTest extends EngineTestBase {

    @Test
    public void debugAndErrorReachTheAndroidLogWhileUseLogIsOn() throws Exception {
        // A fresh tag keeps entries logged by other tests out of the counts.
        String tag = "tag" + System.nanoTime();
        call("Configuration", "setUseLog", "{\"setUseLog\":false}");
        call("Logger", "d", "{\"tag\":\"" + tag + "\",\"message\":\"off\"}");
        assertEquals(0, ShadowLog.getLogsForTag(tag).size());

        call("Configuration", "setUseLog", "{\"setUseLog\":true}");
        assertEquals("", call("Logger", "d", "{\"tag\":\"" + tag + "\",\"message\":\"one\"}"));
        assertEquals("", call("Logger", "e", "{\"tag\":\"" + tag + "\",\"message\":\"two\"}"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        assertEquals(2, logs.size());
        // d maps to Log.DEBUG and e to Log.ERROR, recorded in call order.
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("one", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("two", logs.get(1).msg);
    }
}
