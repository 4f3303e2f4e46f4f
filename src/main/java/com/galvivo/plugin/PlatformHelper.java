/*
 * Exposes platform helper features to the engine: sharing, permission prompts, update completion,
 * in-app browser and web view, and launch parameters. executeNative moves to the UI thread of the
 * current HiveActivity and picks a method by name. Each method turns jsonParam into SDK arguments
 * and registers a callback. The callback builds a reply with HivePlugin.createResponse, adds its
 * payload and hands the string to callEngine for targetObject. completeUpdate registers no
 * callback and sends no reply.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;
import com.galvivo.platformhelper.PlatformShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.PlatformHelper; replies reach targetObject through callEngine
 * as JSON built from the request's jsonParam.
 */
public class PlatformHelper {

    /**
     * Reply sink shared by every callback this instance registers; set only by the constructor.
     */
    private ICallEngine callEngine;

    public PlatformHelper(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String share(String targetObject, JSONObject jsonParam) {
        // A missing shareType becomes 0, and a missing subject or text becomes an empty string.
        final int shareType = jsonParam.optInt("shareType");
        final String shareSubject = jsonParam.optString("shareSubject");
        final String shareText = jsonParam.optString("shareText");

        JSONArray pathListJsonArray = new JSONArray();
        String[] paths;
        // getJSONArray throws when shareMedia is absent or not an array, and getString throws on
        // an element it cannot return. Either way paths is reset to an empty array, discarding
        // entries already copied, so a partly bad list shares no media at all.
        try {
            pathListJsonArray = jsonParam.getJSONArray("shareMedia");
            paths = new String[pathListJsonArray.length()];
            for (int i = 0; i < pathListJsonArray.length(); i++) {
                paths[i] = pathListJsonArray.getString(i);
            }
        }
        catch (JSONException e) {
            paths = new String[0];
        }

        PlatformShare platformShare = new PlatformShare();
        platformShare.setShareType(shareType);
        platformShare.setSubject(shareSubject);
        platformShare.setText(shareText);
        platformShare.setMedia(paths);

        com.galvivo.PlatformHelper.share(platformShare, new com.galvivo.PlatformHelper.PlatformHelperListener() {
            @Override
            public void onShare(Boolean isSuccess) {
                ResultAPI result = null;
                // Unboxes the Boolean. True maps to a no-argument ResultAPI; false maps to one
                // built from -99, Code.CommonUnknown and an empty message.
                if(isSuccess) {
                    result = new ResultAPI();
                } else {
                    result = new ResultAPI(-99, ResultAPI.Code.CommonUnknown, "");
                }

                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                // The raw flag is echoed as isSuccess next to whatever createResponse derives from
                // result.
                try { resJsonParam.put("isSuccess", isSuccess); } catch (Exception ignored) { }
                final String resJsonParamString = resJsonParam.toString();

                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String requestUserPermissions(String targetObject, JSONObject jsonParam) {
        JSONArray jsonArray = new JSONArray();
        List<String> requests = new ArrayList<>();
        // Unlike share, a failure here keeps the entries read before it. With three requests where
        // reading the second throws, only the first is sent. A missing key leaves the list empty,
        // and the SDK is still called with it.
        try {
            jsonArray = jsonParam.getJSONArray("requests");

            for (int i = 0; i < jsonArray.length(); i++) {
                requests.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }

        com.galvivo.PlatformHelper.requestUserPermissions(requests, new com.galvivo.PlatformHelper.RequestUserPermissionsListener() {
            @Override
            public void onRequestUserPermissions(ResultAPI resultApi, List<String> granted, List<String> denied) {
                final JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);
                // Both keys are added only if nothing throws first. An exception in the first loop
                // leaves out granted and denied; one in the second leaves only granted.
                try {
                    JSONArray jsonGranted = new JSONArray();
                    for (String str : granted) {
                        jsonGranted.put(str);
                    }
                    resJsonParam.put("granted", jsonGranted);
                    JSONArray jsonDenied = new JSONArray();
                    for (String str : denied) {
                        jsonDenied.put(str);
                    }
                    resJsonParam.put("denied", jsonDenied);
                } catch (Exception e) { }
                final String resJsonParamString = resJsonParam.toString();

                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Returns void and sends no reply, so the engine gets no callback for this call. A missing
     * completeState is passed as 0.
     */
    public void completeUpdate(String targetObject, JSONObject jsonParam) {
        final int completeState = jsonParam.optInt("completeState");

        com.galvivo.PlatformHelper.completeUpdate(completeState);
    }

    public String showInAppBrowser(String targetObject, JSONObject jsonParam) {
        final String jsonString = jsonParam.optString("param");
        // createFromJson parses the nested param string. When it yields null the browser is not
        // opened and targetObject never gets a reply.
        final com.galvivo.PlatformHelper.InAppBrowserParam param = com.galvivo.PlatformHelper.InAppBrowserParam.Companion.createFromJson(jsonString);
        if (param != null) {
            com.galvivo.PlatformHelper.showInAppBrowser(param, result -> {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            });
        }
        return "";
    }

    public String showInAppWebView(String targetObject, JSONObject jsonParam) {
        final String jsonString = jsonParam.optString("param");
        // Same null rule as showInAppBrowser: an unparsable param means no web view and no reply.
        final com.galvivo.PlatformHelper.InAppWebViewParam param = com.galvivo.PlatformHelper.InAppWebViewParam.Companion.createFromJson(jsonString);
        if (param != null) {
            com.galvivo.PlatformHelper.showInAppWebView(param, result -> {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            });
        }
        return "";
    }

    public String getLaunchParameters(String targetObject, JSONObject jsonParam) {
        // Reads nothing from jsonParam, which serves only to build the reply. parameters is put as
        // the SDK returns it; if put throws, the reply is sent without it.
        com.galvivo.PlatformHelper.getLaunchParameters((result, parameters) -> {
            final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
            try {
                resJsonParam.put("parameters", parameters);
            } catch (Exception ignored) { }
            final String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject, resJsonParamString);
        });
        return "";
    }

    public String executeNative(String method, String targetObject, JSONObject jsonParam) {
        // Same guard as the matchmaking bridge: with no activity, a log line and no reply for this
        // call.
        if (!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Names are matched exactly; an unknown name falls through silently.
                // completeUpdate is dispatched here like the others but never replies.
                if ("share".equals(method)) {
                    share(targetObject, jsonParam);
                }
                else if("requestUserPermissions".equals(method)) {
                    requestUserPermissions(targetObject, jsonParam);
                }
                else if("completeUpdate".equals(method)) {
                    completeUpdate(targetObject, jsonParam);
                }
                else if("showInAppBrowser".equals(method)) {
                    showInAppBrowser(targetObject, jsonParam);
                }
                else if("showInAppWebView".equals(method)) {
                    showInAppWebView(targetObject, jsonParam);
                }
                else if("getLaunchParameters".equals(method)) {
                    getLaunchParameters(targetObject, jsonParam);
                }

            }
        });

        return "";
    }

}
