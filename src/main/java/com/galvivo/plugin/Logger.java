package com.galvivo.plugin;

import org.json.JSONObject;

/**
 * Bridges engine log calls onto com.galvivo.Logger. Each handler reads "tag" and "message" from
 * the JSON parameter object and returns an empty string, as Configuration's setters do.
 */
public class Logger {

    /** Logging answers nothing later, so the engine is not kept. */
    public Logger(ICallEngine callEngine) {
    }

    public String d(String targetObject, JSONObject jsonParam) {
        // A missing "tag" or "message" is logged as an empty string. targetObject is ignored.
        com.galvivo.Logger.d(jsonParam.optString("tag"), jsonParam.optString("message"));
        return "";
    }

    public String e(String targetObject, JSONObject jsonParam) {
        com.galvivo.Logger.e(jsonParam.optString("tag"), jsonParam.optString("message"));
        return "";
    }
}
