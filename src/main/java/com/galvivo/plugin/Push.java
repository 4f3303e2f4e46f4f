/*
 * Turns engine requests about local notifications, the remote push token and foreground display
 * settings into calls on the push singleton. executeNative posts every request to the recent
 * activity's UI thread, or only logs when no activity is initialized, and returns an empty string
 * either way. The listener-based requests build a reply with createResponse from the result and
 * the original arguments. They attach the returned object as JSON when it is non-null and send the
 * string to targetObject through callEngine. The unregister calls and the permission request pass
 * no listener and produce no reply.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;
import com.galvivo.base.Android;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.Push for local pushes, remote push tokens and foreground push
 * settings.
 */
public class Push {

    /**
     * Delivers each listener's JSON reply back to the engine, addressed to the requesting target
     * object.
     */
    private ICallEngine callEngine;

    public Push(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String registerLocalPush(final String targetObject, final JSONObject jsonParam) {
        // Starts from a freshly constructed LocalPush. A missing "localPush" object, or a setData
        // failure swallowed below, still registers this unfilled object.
        com.galvivo.Push.LocalPush localPush = new com.galvivo.Push.LocalPush();

        JSONObject localPushJson = jsonParam.optJSONObject("localPush");
        if (localPushJson != null) {
            try {
                localPush.setData(localPushJson);
            } catch (Exception ignored) {
            }
        }

        com.galvivo.Push.INSTANCE.registerLocalPush(localPush, new com.galvivo.Push.LocalPushListener() {
            @Override
            public void onRegisterLocalPush(ResultAPI result, com.galvivo.Push.LocalPush localPush) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    if (localPush != null) {
                        // The listener's localPush parameter shadows the local variable, so the
                        // reply carries the object the provider returned, not the one built from
                        // the request.
                        resJsonParam.put("localPush", localPush.toJSON());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String unregisterLocalPush(final String targetObject, final JSONObject jsonParam) {
        // optInt gives 0 when "noticeID" is missing or not numeric, so 0 is passed as the id in
        // that case.
        Integer noticeId = jsonParam.optInt("noticeID");
        com.galvivo.Push.INSTANCE.unregisterLocalPush(noticeId);

        return "";
    }

    public String unregisterLocalPushes(final String targetObject, final JSONObject jsonParam) {
        ArrayList<Integer> noticeIds = new ArrayList<>();

        // Each element is read with optInt, so a non-numeric entry becomes 0; for example
        // [3,"x",7] yields [3,0,7]. A missing array leaves the list empty, and the empty list is
        // still passed on.
        JSONArray noticeIdsJson = jsonParam.optJSONArray("noticeIDs");
        if (noticeIdsJson != null) {
            for (int i = 0; i < noticeIdsJson.length(); i++) {
                int noticeId = noticeIdsJson.optInt(i);
                noticeIds.add(noticeId);
            }
        }

        com.galvivo.Push.INSTANCE.unregisterLocalPushes(noticeIds);

        return "";
    }

    public String unregisterAllLocalPushes(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.Push.INSTANCE.unregisterAllLocalPushes();
        return "";
    }

    /**
     * No listener is given, so the engine gets no reply about the outcome of the permission
     * request.
     */
    public String requestPushPermission(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.Push.INSTANCE.requestPushPermission();
        return "";
    }

    public String getRemotePush(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.Push.INSTANCE.getRemotePush(new com.galvivo.Push.RemotePushListener() {

            @Override
            public void onPushToken(ResultAPI result, com.galvivo.Push.RemotePush remotePush) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    if (remotePush != null) {
                        resJsonParam.put("remotePush", remotePush.toJSON());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String setRemotePush(final String targetObject, final JSONObject jsonParam) {
        // Stays null when "remotePush" is absent, and that null is then handed to setRemotePush as
        // is.
        com.galvivo.Push.RemotePush remotePush = null;

        JSONObject remotePushJson = jsonParam.optJSONObject("remotePush");
        if (remotePushJson != null) {
            remotePush = Android.INSTANCE.fromJSON(remotePushJson, com.galvivo.Push.RemotePush.class);
        }

        com.galvivo.Push.INSTANCE.setRemotePush(remotePush, new com.galvivo.Push.RemotePushListener() {

            @Override
            public void onPushToken(ResultAPI result, com.galvivo.Push.RemotePush remotePush) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    if (remotePush != null) {
                        // The reply carries the RemotePush given to the listener, which may differ
                        // from the one sent, and it is omitted when that object is null.
                        resJsonParam.put("remotePush", remotePush.toJSON());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String setForegroundPush(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.Push.PushSetting pushSetting = null;

        JSONObject pushSettingJson = jsonParam.optJSONObject("pushSetting");
        if (pushSettingJson != null) {
            try {
                // getBoolean, unlike optBoolean, throws when either key is missing or not a
                // boolean. The catch then leaves pushSetting null, so both flags must be present
                // for a setting to be built.
                boolean isRemotePushEnabledWhileRunning = pushSettingJson.getBoolean("useForegroundRemotePush");
                boolean isLocalPushEnabledWhileRunning = pushSettingJson.getBoolean("useForegroundLocalPush");

                pushSetting = new com.galvivo.Push.PushSetting(isRemotePushEnabledWhileRunning, isLocalPushEnabledWhileRunning);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called even when pushSetting is null, so a malformed request still reaches the provider
        // and still gets a reply.
        com.galvivo.Push.INSTANCE.setForegroundPush(pushSetting, new com.galvivo.Push.PushSettingListener() {

            @Override
            public void onPushSetting(ResultAPI result, com.galvivo.Push.PushSetting pushSetting) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    if (pushSetting != null) {
                        // Rebuilt with the same two key names the request uses, so the engine
                        // reads and writes one shape.
                        JSONObject pushSettingJson = new JSONObject();
                        pushSettingJson.put("useForegroundRemotePush", pushSetting.isRemotePushEnabledWhileRunning());
                        pushSettingJson.put("useForegroundLocalPush", pushSetting.isLocalPushEnabledWhileRunning());
                        resJsonParam.put("pushSetting", pushSettingJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String getForegroundPush(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.Push.INSTANCE.getForegroundPush(new com.galvivo.Push.PushSettingListener() {

            @Override
            public void onPushSetting(ResultAPI result, com.galvivo.Push.PushSetting pushSetting) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                // When the provider returns a null setting, "pushSetting" is left out and the
                // reply holds only what createResponse produced.
                JSONObject pushSettingJson = new JSONObject();
                try {
                    if (pushSetting != null) {
                        pushSettingJson.put("useForegroundRemotePush", pushSetting.isRemotePushEnabledWhileRunning());
                        pushSettingJson.put("useForegroundLocalPush", pushSetting.isLocalPushEnabledWhileRunning());
                        resJsonParam.put("pushSetting", pushSettingJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String executeNative(final String method, final String targetObject, final JSONObject jsonParam) {
        // Here every method, including the simple unregister calls, goes through the UI thread.
        // Without an initialized activity nothing runs, and nothing is sent back to the engine.
        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.d("Plugin", "HiveActivity.getRecentActivity() == null");
        } else {
            HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A name not listed here falls through silently, and the caller still receives
                    // an empty string.
                    if ("registerLocalPush".equals(method)) {
                        registerLocalPush(targetObject, jsonParam);
                    } else if ("unregisterLocalPush".equals(method)) {
                        unregisterLocalPush(targetObject, jsonParam);
                    } else if ("unregisterLocalPushes".equals(method)) {
                        unregisterLocalPushes(targetObject, jsonParam);
                    } else if ("unregisterAllLocalPushes".equals(method)) {
                        unregisterAllLocalPushes(targetObject, jsonParam);
                    } else if ("requestPushPermission".equals(method)) {
                        requestPushPermission(targetObject, jsonParam);
                    } else if ("getRemotePush".equals(method)) {
                        getRemotePush(targetObject, jsonParam);
                    } else if ("setRemotePush".equals(method)) {
                        setRemotePush(targetObject, jsonParam);
                    } else if ("setForegroundPush".equals(method)) {
                        setForegroundPush(targetObject, jsonParam);
                    } else if ("getForegroundPush".equals(method)) {
                        getForegroundPush(targetObject, jsonParam);
                    }
                }
            });
        }
        return "";
    }
}
