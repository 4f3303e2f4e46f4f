/*
 * Exposes the matchmaking SDK to a game engine that names operations as strings. The engine calls
 * executeNative with a method name, a target object and a JSON parameter object. executeNative
 * moves to the UI thread of the most recent HiveActivity and dispatches to the matching public
 * method. Each method reads typed arguments from jsonParam with defaults, passes an anonymous
 * listener to the static com.galvivo.MatchMaking call, and returns an empty string at once. When
 * the listener fires, the reply starts from HivePlugin.createResponse over the result and the
 * request, gets the SDK payload under a fixed key, and goes as a string to targetObject through
 * the one shared callEngine.
 */
package com.galvivo.plugin;

import androidx.annotation.NonNull;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.MatchMaking: each public method reads its arguments from
 * jsonParam, starts the SDK call, and later answers through callEngine to targetObject with a JSON
 * response built from the original jsonParam.
 */
public class MatchMaking {

    /**
     * Reply sink for every listener this instance creates; assigned once in the constructor and
     * never replaced.
     */
    private final ICallEngine callEngine;

    public MatchMaking(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * A missing matchId or point falls back to 0 and a missing extraData to an empty string, so an
     * empty jsonParam still reaches the SDK as (0, 0, empty). The empty string returned here
     * carries no result; the outcome arrives only through callEngine.
     */
    public String requestMatchMaking(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        final int jsonPoint = jsonParam.optInt("point", 0);
        final String jsonExtraData = jsonParam.optString("extraData");
        com.galvivo.MatchMaking.requestMatchMaking(jsonMatchId, jsonPoint, jsonExtraData, new com.galvivo.MatchMaking.MatchMakingDataListener() {
            @Override
            public void onMatchMakingData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingData matchMakingData) {
                // createResponse receives both the SDK result and the original request object
                // captured by this listener.
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    // If toJson or put throws, the exception is swallowed and the reply is still
                    // sent, just without the matchMakingData key, so the engine side has to handle
                    // that key being absent.
                    resJsonParam.put("matchMakingData", matchMakingData.toJson());
                } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                // The reply goes to the same targetObject the engine named in the request, one
                // message per SDK callback.
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    /**
     * Only matchId is read, defaulting to 0. The reply uses the same matchMakingData key and shape
     * as requestMatchMaking, so one engine handler can parse both.
     */
    public String getRequestingStatus(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.getRequestingStatus(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingDataListener() {
            @Override
            public void onMatchMakingData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingData matchMakingData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingData", matchMakingData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    /**
     * Uses the result-only listener, so the reply holds nothing beyond what createResponse builds
     * from result and jsonParam.
     */
    public String deleteRequesting(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.deleteRequesting(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingResultListener() {
            @Override
            public void onMatchMakingResult(@NonNull ResultAPI result) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Arguments default exactly as in requestMatchMaking. The group variants reply under
     * matchMakingGroupData instead of matchMakingData.
     */
    public String createGroup(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        final int jsonPoint = jsonParam.optInt("point", 0);
        final String jsonExtraData = jsonParam.optString("extraData");
        com.galvivo.MatchMaking.createGroup(jsonMatchId, jsonPoint, jsonExtraData, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * groupCode becomes an empty string when absent. matchId, point and extraData default as in
     * createGroup.
     */
    public String joinGroup(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        final String jsonGroupCode = jsonParam.optString("groupCode");
        final int jsonPoint = jsonParam.optInt("point", 0);
        final String jsonExtraData = jsonParam.optString("extraData");
        com.galvivo.MatchMaking.joinGroup(jsonMatchId, jsonGroupCode, jsonPoint, jsonExtraData, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Like deleteRequesting, the reply has no payload key of its own.
     */
    public String leaveGroup(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.leaveGroup(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingResultListener() {
            @Override
            public void onMatchMakingResult(@NonNull ResultAPI result) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String kickGroupUser(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        // optLong without a fallback yields 0 when targetPlayerId is missing or not numeric, so
        // the SDK receives player id 0 rather than the call failing here.
        final long jsonTargetPlayerId = jsonParam.optLong("targetPlayerId");
        com.galvivo.MatchMaking.kickGroupUser(jsonMatchId, jsonTargetPlayerId, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Looks the group up by matchId alone; a missing matchId is sent as 0.
     */
    public String getGroupInfoByUser(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.getGroupInfoByUser(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * The only call keyed by groupCode alone; any matchId in jsonParam is ignored here, though it
     * is still part of the request passed to createResponse.
     */
    public String getGroupInfoByGroupCode(String targetObject, JSONObject jsonParam) {
        final String jsonGroupCode = jsonParam.optString("groupCode");
        com.galvivo.MatchMaking.getGroupInfoByGroupCode(jsonGroupCode, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String updateGroupUser(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        // optBoolean defaults to false, so an omitted ready flag is sent as false, not left out.
        final boolean jsonReady = jsonParam.optBoolean("ready");
        final int jsonPoint = jsonParam.optInt("point", 0);
        final String jsonExtraData = jsonParam.optString("extraData");
        com.galvivo.MatchMaking.updateGroupUser(jsonMatchId, jsonReady, jsonPoint, jsonExtraData, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Takes only matchId and replies with group data, like the other group calls.
     */
    public String requestGroupMatching(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.requestGroupMatching(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Mirrors requestGroupMatching: same argument, same listener type, same reply key.
     */
    public String deleteGroupMatching(String targetObject, JSONObject jsonParam) {
        final int jsonMatchId = jsonParam.optInt("matchId", 0);
        com.galvivo.MatchMaking.deleteGroupMatching(jsonMatchId, new com.galvivo.MatchMaking.MatchMakingGroupDataListener() {
            @Override
            public void onMatchMakingGroupData(@NonNull ResultAPI result, @NonNull com.galvivo.MatchMaking.MatchMakingGroupData matchMakingGroupData) {
                final JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try { resJsonParam.put("matchMakingGroupData", matchMakingGroupData.toJson()); } catch (Exception ignored) {}

                final String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Entry point for the engine. With no initialized activity it logs and returns without
     * replying, so that call never produces a callback. Otherwise the dispatch is handed to
     * runOnUiThread, which runs it inline on the UI thread or queues it from any other thread. In
     * the queued case this method returns its empty string before the operation starts.
     */
    public String executeNative(String method, String targetObject, JSONObject jsonParam) {
        if (!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // The dispatched methods' return values are discarded here; callEngine is the only channel
        // back to the engine.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Matching is exact and case-sensitive. A name not listed falls through every
                // branch and is dropped with no log and no reply.
                if ("requestMatchMaking".equals(method)) {
                    requestMatchMaking(targetObject, jsonParam);
                }
                else if ("getRequestingStatus".equals(method)) {
                    getRequestingStatus(targetObject, jsonParam);
                }
                else if ("deleteRequesting".equals(method)) {
                    deleteRequesting(targetObject, jsonParam);
                }
                else if ("createGroup".equals(method)) {
                    createGroup(targetObject, jsonParam);
                }
                else if ("joinGroup".equals(method)) {
                    joinGroup(targetObject, jsonParam);
                }
                else if ("leaveGroup".equals(method)) {
                    leaveGroup(targetObject, jsonParam);
                }
                else if ("kickGroupUser".equals(method)) {
                    kickGroupUser(targetObject, jsonParam);
                }
                else if ("getGroupInfoByUser".equals(method)) {
                    getGroupInfoByUser(targetObject, jsonParam);
                }
                else if ("getGroupInfoByGroupCode".equals(method)) {
                    getGroupInfoByGroupCode(targetObject, jsonParam);
                }
                else if ("updateGroupUser".equals(method)) {
                    updateGroupUser(targetObject, jsonParam);
                }
                else if ("requestGroupMatching".equals(method)) {
                    requestGroupMatching(targetObject, jsonParam);
                }
                else if ("deleteGroupMatching".equals(method)) {
                    deleteGroupMatching(targetObject, jsonParam);
                }
            }
        });

        return "";
    }

}
