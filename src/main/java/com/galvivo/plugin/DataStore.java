/*
 * Forwards engine requests to the com.galvivo.DataStore singleton and relays each listener result
 * to the caller's targetObject as a response built from the original request. executeNative is the
 * entry point: it picks a handler by name and runs it on the UI thread of the most recent
 * HiveActivity. set chooses between a single key-value write and a bulk map write, depending on
 * whether a data string is given. Read results are added as strings: get's value directly, maps as
 * JSON text.
 */
package com.galvivo.plugin;

import android.text.TextUtils;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.DataStore; every result comes back asynchronously through
 * callEngine, and each method returns "".
 */
public class DataStore {
    /**
     * Receives every response; each handler's listener calls it once per SDK callback.
     */
    private final ICallEngine callEngine;

    public DataStore(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String set(String targetObject, JSONObject jsonParam) {
        String jsonKey = jsonParam.optString("key");
        String jsonValue = jsonParam.optString("value");
        String jsonDataString = jsonParam.optString("data");
        // When data is non-empty, key and value are ignored; data holding {"hp":10,"mp":5} writes
        // both pairs in one call.
        if (TextUtils.isEmpty(jsonDataString)) {
            com.galvivo.DataStore.INSTANCE.set(jsonKey, jsonValue, new com.galvivo.DataStore.DataStoreSetListener() {
                @Override
                public void onDataStoreSet(@NotNull ResultAPI result) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        else {
            JSONObject jsonData;
            try {
                jsonData = new JSONObject(jsonDataString);
            } catch (Exception ignore) {
                // Unparsable "data" is answered as a failure, and nothing is sent to set.
                callEngine.callEngine(targetObject, HivePlugin.createResponse(new ResultAPI(-1, ResultAPI.Code.CommonUnknown, "data is not a JSON object"), jsonParam).toString());
                // Returning here makes this failure the engine's only response for the call.
                return "";
            }
            Map<String, String> data = new HashMap<>();
            Iterator<String> it = jsonData.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Values are flattened with optString, so numbers and booleans are stored as text,
                // e.g. 10 becomes "10".
                data.put(key, jsonData.optString(key));
            }
            com.galvivo.DataStore.INSTANCE.set(data, new com.galvivo.DataStore.DataStoreSetListener() {
                @Override
                public void onDataStoreSet(@NotNull ResultAPI result) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        return "";
    }

    public String get(String targetObject, JSONObject jsonParam) {
        String jsonKey = jsonParam.optString("key");
        com.galvivo.DataStore.INSTANCE.get(jsonKey, new com.galvivo.DataStore.DataStoreGetListener() {
            @Override
            public void onDataStoreGet(@NotNull ResultAPI result, @Nullable String data) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                // A null value from the SDK leaves data out of the response rather than sending a
                // JSON null.
                if (data != null) {
                    try {
                        resJsonParam.put("data", data);
                    } catch (Exception ignore) {
                    }
                }
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String getMyData(String targetObject, JSONObject jsonParam) {
        com.galvivo.DataStore.INSTANCE.getMyData(new com.galvivo.DataStore.DataStoreMyDataListener() {
            @Override
            public void onDataStoreMyData(@NotNull ResultAPI result, @NotNull Map<String, String> myData) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONObject myDataJson = new JSONObject();
                try {
                    for (String key : myData.keySet()) {
                        String value = myData.get(key);
                        myDataJson.put(key, value);
                    }
                    // myData is returned as a JSON string, not a nested object; an exception while
                    // filling it drops the key.
                    resJsonParam.put("myData", myDataJson.toString());
                } catch (Exception ignore) {}
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String getUsersData(String targetObject, JSONObject jsonParam) {
        String jsonKey = jsonParam.optString("key");
        com.galvivo.DataStore.INSTANCE.getUsersData(jsonKey, new com.galvivo.DataStore.DataStoreUsersDataListener() {
            @Override
            public void onDataStoreUsersData(@NotNull ResultAPI result, @Nullable String key, @NotNull Map<Long, String> usersData) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONObject usersDataJson = new JSONObject();
                try {
                    // key may be null, and JSONObject.put with a null value removes the mapping,
                    // so the response then has no key entry.
                    resJsonParam.put("key", key);
                    for (Long playerId : usersData.keySet()) {
                        String value = usersData.get(playerId);
                        // JSON names must be strings, so each Long player id becomes its decimal
                        // text, e.g. 1234567 becomes "1234567".
                        usersDataJson.put(playerId.toString(), value);
                    }
                    resJsonParam.put("usersData", usersDataJson.toString());
                } catch (Exception ignore) {}
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String executeNative(String method, String targetObject, JSONObject jsonParam) {
        // Without an initialized HiveActivity the call is only logged: no handler runs and the
        // engine never gets a response.
        if (!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }
        // Handlers run on the UI thread, and this method returns "" without waiting; results reach
        // the engine only through callEngine.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Method names must match exactly; an unknown name does nothing and sends no
                // response.
                if ("set".equals(method)) {
                    set(targetObject, jsonParam);
                } else if ("get".equals(method)) {
                    get(targetObject, jsonParam);
                } else if ("getMyData".equals(method)) {
                    getMyData(targetObject, jsonParam);
                } else if ("getUsersData".equals(method)) {
                    getUsersData(targetObject, jsonParam);
                }
            }
        });
        return "";
    }
}
