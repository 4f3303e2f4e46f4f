/*
 * Runs one engine plug-in entry inside a Robolectric activity, driven by system properties. The
 * "engine" property picks the host activity class and a string-to-string entry point. Every
 * non-blank line of the "calls" file goes through that entry, and its return is printed. After
 * each call the main looper is idled. An optional "alert" text is then shown through the cocos or
 * cpp dialog, and the title and message of the newest dialog are printed.
 */
package com.galvivo.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.galvivo.HiveActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Function;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: does the engine's part. -Dengine=unity|cocos|cpp|unreal|unreal-legacy picks the entry,
 * -Dcalls=FILE gives JSON calls one a line, -Dalert=TEXT (cocos, cpp) shows the log dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String engine = System.getProperty("engine", "unity");
        String calls = System.getProperty("calls");
        String alert = System.getProperty("alert");
        // Only "cocos" gets a Cocos2dxActivity host; every other engine, including an unknown
        // name, is built on a plain Activity first.
        Class<? extends Activity> host = "cocos".equals(engine) ? Cocos2dxActivity.class : Activity.class;
        // setup() drives the activity through create, start and resume, so HiveActivity.onCreate
        // receives a running activity.
        Activity activity = Robolectric.buildActivity(host).setup().get();
        HiveActivity.onCreate(activity);

        Function<String, String> entry;
        // Each engine maps to one entry that takes a JSON line and returns a string. The cocos and
        // cpp entries are first handed the activity they will use.
        switch (engine) {
            case "unity": entry = HivePluginUnity::callNative; break;
            case "cocos": HivePluginCocos.getInstance().setCocos2dxActivity(activity); entry = HivePluginCocos::callNative; break;
            case "cpp": HivePluginCpp.getInstance().setActivity(activity); entry = HivePluginCpp::callNative; break;
            case "unreal": entry = HivePluginUnreal::callNativeApi; break;
            case "unreal-legacy": entry = HivePluginUnrealLegacy::callNativeApi; break;
            // An unknown engine name fails here, after the activity was built but before any call
            // is made.
            default: throw new IllegalArgumentException("unknown engine: " + engine);
        }
        System.out.println("engine " + engine);

        if (calls != null) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                // Blank lines are skipped. Every other line is passed unchanged, so each one must
                // be a complete JSON call.
                if (line.isBlank()) {
                    continue;
                }
                System.out.println("call " + line);
                System.out.println("return " + entry.apply(line));
                // Runs whatever the call posted to the main looper before the next line, so posted
                // work and its answers print in call order.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        if (alert != null) {
            if ("cocos".equals(engine)) {
                HivePluginCocos.showAlertDialog(alert);
            } else if ("cpp".equals(engine)) {
                HivePluginCpp.showAlertDialog(alert);
            } else {
                // The alert is checked only after all calls have run, so an unsupported engine
                // still executes its calls and then fails here.
                throw new IllegalArgumentException("-Dalert goes with cocos or cpp");
            }
            // Idling lets the posted dialog be created before getLatestDialog reads the most
            // recent one.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }
}
