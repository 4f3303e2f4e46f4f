package com.galvivo.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvivo.HiveActivity;
import com.galvivo.engine.Deliveries;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the engine's part for the tests: a host activity handed to the SDK, calls through
 * HivePluginUnity.callNative, and the deliveries that reached the engine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {

    protected Activity activity;

    @Before
    public void setUpEngine() {
        // A fresh host activity for every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HiveActivity.onCreate(activity);
        // Deliveries.ALL is static and would otherwise carry answers over from the previous test.
        Deliveries.ALL.clear();
    }

    /** Calls the Unity entry with a JSON call of the given class and method, plus extra keys. */
    protected String call(String className, String method, String extraJson) throws Exception {
        // extraJson is parsed and written out again, so single-quoted input reaches the SDK as
        // standard JSON.
        JSONObject json = extraJson == null ? new JSONObject() : new JSONObject(extraJson);
        // Put after parsing, so these three keys override any same keys in extraJson.
        json.put("class", className).put("method", method).put("targetObject", "Target");
        String ret = HivePluginUnity.callNative(json.toString());
        // Posted deliveries only reach Deliveries.ALL once the main looper runs, so it is idled
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return ret;
    }

    /** The answers delivered since the last clear, as JSON. */
    protected List<JSONObject> answers() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String[] delivery : Deliveries.ALL) {
            list.add(new JSONObject(delivery[1]));
        }
        return list;
    }

    /**
     * Clears the deliveries, calls, and returns the one answer the call delivered under its own
     * method (listeners that earlier calls registered may answer too).
     */
    protected JSONObject answer(String className, String method, String extraJson) throws Exception {
        // Cleared first, so only this call's answers are searched.
        Deliveries.ALL.clear();
        call(className, method, extraJson);
        JSONObject found = null;
        for (JSONObject answer : answers()) {
            if (method.equals(answer.optString("method"))) {
                // A second answer under the same method fails the test rather than being picked
                // silently.
                if (found != null) {
                    throw new AssertionError(method + " answered twice: " + answers());
                }
                found = answer;
            }
        }
        if (found == null) {
            throw new AssertionError(method + " not answered: " + answers());
        }
        return found;
    }

    /** Whether a delivered answer's resultAPI is a success. */
    protected static boolean success(JSONObject answer) {
        // A missing code falls to -1 and counts as failure.
        return answer.optJSONObject("resultAPI").optInt("code", -1) == 0;
    }
}
