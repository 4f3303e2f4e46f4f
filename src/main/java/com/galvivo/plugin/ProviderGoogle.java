/*
 * Forwards engine requests for achievements, leaderboards and the player id to the provider
 * singleton and reports results back through callEngine. executeNative runs reveal, unlock,
 * increment and score submission directly on the calling thread. The two screens and the player-id
 * request are posted to the recent activity's UI thread, or only logged when no activity is
 * initialized. For the four direct calls, a non-empty "handler" argument selects the listener
 * overload so a reply is sent; without it the call gets no reply. Every method returns an empty
 * string, so results arrive only through callEngine.
 */
package com.galvivo.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.ProviderGoogle achievements, leaderboards and player id,
 * answering asynchronously through callEngine.
 */
public class ProviderGoogle {

    /**
     * Receives each asynchronous JSON reply, addressed to the targetObject of the request that
     * started it.
     */
    private ICallEngine callEngine;

    public ProviderGoogle(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String achievementsReveal(final String targetObject, final JSONObject jsonParam) {
        String achievementId = jsonParam.optString("achievementId");
        String handler = jsonParam.optString("handler");

        // TextUtils.isEmpty treats null and "" alike, and optString returns "" for a missing key,
        // so omitting "handler" picks the overload with no callback and the engine never hears
        // back.
        if (TextUtils.isEmpty(handler)) {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsReveal(achievementId);
        } else {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsReveal(achievementId, new com.galvivo.ProviderGoogle.GoogleAchievementsListener() {
                @Override
                public void onAchievementsResult(ResultAPI resultAPI) {
                    // The reply is built from the provider's result and the original request
                    // arguments, serialized, then sent to the target object.
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        return "";
    }

    public String achievementsUnlock(final String targetObject, final JSONObject jsonParam) {
        String achievementId = jsonParam.optString("achievementId");
        String handler = jsonParam.optString("handler");

        // Same handler rule as reveal: only a non-empty "handler" makes the unlock report back.
        if (TextUtils.isEmpty(handler)) {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsUnlock(achievementId);
        } else {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsUnlock(achievementId, new com.galvivo.ProviderGoogle.GoogleAchievementsListener() {
                @Override
                public void onAchievementsResult(ResultAPI resultAPI) {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        return "";
    }

    public String achievementsIncrement(final String targetObject, final JSONObject jsonParam) {
        String incrementalAchievementId = jsonParam.optString("incrementalAchievementId");
        // optInt returns 0 when "value" is missing or not numeric, so such a request passes 0 as
        // the increment.
        int value = jsonParam.optInt("value");
        String handler = jsonParam.optString("handler");

        if (TextUtils.isEmpty(handler)) {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsIncrement(incrementalAchievementId, value);
        } else {
            com.galvivo.ProviderGoogle.INSTANCE.achievementsIncrement(incrementalAchievementId, value, new com.galvivo.ProviderGoogle.GoogleAchievementsListener() {
                @Override
                public void onAchievementsResult(ResultAPI resultAPI) {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        return "";
    }

    public String showAchievements(final String targetObject, final JSONObject jsonParam) {
        // There is no handler check here; the achievements screen is always opened with a listener
        // and always reports back.
        com.galvivo.ProviderGoogle.INSTANCE.showAchievements(new com.galvivo.ProviderGoogle.GoogleAchievementsListener() {
            @Override
            public void onAchievementsResult(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String leaderboardsSubmitScore(final String targetObject, final JSONObject jsonParam) {
        String leaderboardId = jsonParam.optString("leaderboardId");
        // optLong returns 0 for a missing or non-numeric score, and the primitive is boxed into a
        // Long before being passed on.
        Long score = jsonParam.optLong("score");
        String handler = jsonParam.optString("handler");

        if (TextUtils.isEmpty(handler)) {
            com.galvivo.ProviderGoogle.INSTANCE.leaderboardsSubmitScore(leaderboardId, score);
        } else {
            com.galvivo.ProviderGoogle.INSTANCE.leaderboardsSubmitScore(leaderboardId, score, new com.galvivo.ProviderGoogle.GoogleLeaderboardsListener() {
                @Override
                public void onLeaderboardsResult(ResultAPI resultAPI) {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        }
        return "";
    }

    public String showLeaderboards(final String targetObject, final JSONObject jsonParam) {
        // Like the achievements screen, this always reports back, whatever the arguments hold.
        com.galvivo.ProviderGoogle.INSTANCE.showLeaderboards(new com.galvivo.ProviderGoogle.GoogleLeaderboardsListener() {
            @Override
            public void onLeaderboardsResult(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    public String getGooglePlayerId(final String targetObject, final JSONObject jsonParam) {
        // The outer catch swallows anything thrown while starting the request; in that case no
        // reply is ever sent to the engine.
        try {
            com.galvivo.ProviderGoogle.INSTANCE.getGooglePlayerId(new com.galvivo.ProviderGoogle.GooglePlayerIdListener() {
                @Override
                public void onPlayerIdResult(ResultAPI result, String googlePlayerId, String authCode) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                    try {
                        // Both values are Base64 encoded before being added; for example the id
                        // "abc" becomes "YWJj". If a put throws, later keys are skipped, but the
                        // reply is still sent.
                        resJsonParam.put("googlePlayerId", getBase64encode(googlePlayerId));
                        resJsonParam.put("authCode", getBase64encode(authCode));
                    } catch (Exception e) {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject, resJsonParamString);
                }
            });
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Encodes the UTF-8 bytes of content as a single Base64 line with NO_WRAP; a null content
     * throws inside the try and yields an empty string.
     */
    private String getBase64encode(String content) {
        try {
            byte[] bytes = content.getBytes("UTF-8");
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String executeNative(final String method, final String targetObject, final JSONObject jsonParam) {
        // These four return directly, with no activity check and no thread switch, so they run on
        // the caller's thread even when no activity is initialized.
        if ("achievementsReveal".equals(method)) {
            return achievementsReveal(targetObject, jsonParam);
        }
        if ("achievementsUnlock".equals(method)) {
            return achievementsUnlock(targetObject, jsonParam);
        }
        if ("achievementsIncrement".equals(method)) {
            return achievementsIncrement(targetObject, jsonParam);
        }
        if ("leaderboardsSubmitScore".equals(method)) {
            return leaderboardsSubmitScore(targetObject, jsonParam);
        }

        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
        } else {
            // Only the three UI methods are matched here; any other name does nothing, and the
            // caller still gets an empty string.
            HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("showAchievements".equals(method)) {
                        showAchievements(targetObject, jsonParam);
                    } else if ("showLeaderboards".equals(method)) {
                        showLeaderboards(targetObject, jsonParam);
                    } else if ("getGooglePlayerId".equals(method)) {
                        getGooglePlayerId(targetObject, jsonParam);
                    }
                }
            });
        }
        return "";
    }
}
