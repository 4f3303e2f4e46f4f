/*
 * Exposes the provider's review-status query, user-info completeness check, user-info update
 * screen and character save to the engine, choosing one by method name in executeNative. The
 * review-status query runs on the calling thread and returns its JSON at once. The other three are
 * posted to the recent activity's UI thread and return an empty string. The two listener-based
 * calls later send their JSON result to targetObject through callEngine. If the activity is not
 * initialized, those three are only logged and never run.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.ProviderFuntap; each method takes the engine's target object
 * and JSON arguments and returns a string, with asynchronous results delivered later through
 * callEngine.
 */
class ProviderFuntap {
    /**
     * Sink for asynchronous replies; each callback passes the target object it was given together
     * with the serialized response.
     */
    private final ICallEngine callEngine;

    public ProviderFuntap(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Adds the boolean to a response built from jsonParam with a null result; if the put fails the
     * key is simply left out, but the string is still returned.
     */
    public String isFunTapUnderGovernmentReview(final String targetObject, final JSONObject jsonParam) {
        boolean underReview = com.galvivo.ProviderFuntap.isFunTapUnderGovernmentReview();

        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try {
            resJsonParam.put("isFunTapUnderGovernmentReview", underReview);
        } catch (Exception ignored) {
        }

        return resJsonParam.toString();
    }

    public String checkUserInfoComplete(final String targetObject, final JSONObject jsonParam) {
        // optString yields an empty string when "userId" is absent, and that empty id is passed on
        // unchanged.
        String userId = jsonParam.optString("userId");

        com.galvivo.ProviderFuntap.checkUserInfoComplete(userId, new com.galvivo.ProviderFuntap.CheckUserInfoCompleteListener() {
            @Override
            public void onResult(@NotNull  ResultAPI result, boolean isCompleted) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    resJsonParam.put("isCompleted", isCompleted);
                } catch (Exception ignored) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        // The empty return is only a placeholder; the real answer reaches the engine later through
        // callEngine.
        return "";
    }

    public String showUpdateUserInfo(final String targetObject, final JSONObject jsonParam) {
        String userId = jsonParam.optString("userId");
        com.galvivo.ProviderFuntap.showUpdateUserInfo(userId, new com.galvivo.ProviderFuntap.ShowUpdateUserInfoListener() {
            @Override
            public void onResult(@NotNull  ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String saveCharacter(final String targetObject, final JSONObject jsonParam) {
        String roleId = jsonParam.optString("roleId");
        String areaId = jsonParam.optString("areaId");

        // No listener is given, so nothing is ever sent back to the engine for this call.
        com.galvivo.ProviderFuntap.saveCharacter(roleId, areaId);
        return "";
    }

    public String executeNative(final String method, final String targetObject, final JSONObject jsonParam) {
        // Checked before the activity test, so this query answers even when no activity is
        // initialized and stays on the caller's thread.
        if ("isFunTapUnderGovernmentReview".equals(method)) {
            return isFunTapUnderGovernmentReview(targetObject, jsonParam);
        }

        if (!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
        } else {
            // The runnable matches the method name; an unknown name does nothing and the caller
            // still gets an empty string.
            HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("checkUserInfoComplete".equals(method)) {
                        checkUserInfoComplete(targetObject, jsonParam);
                    } else if ("showUpdateUserInfo".equals(method)) {
                        showUpdateUserInfo(targetObject, jsonParam);
                    } else if ("saveCharacter".equals(method)) {
                        saveCharacter(targetObject, jsonParam);
                    }
                }
            });
        }
        return "";
    }
}
