/*
 * Forwards engine requests for profiles, friends, messages, dialogs and badges to
 * com.galvivo.SocialHive.INSTANCE and answers each one through the shared ICallEngine.
 * executeNative posts the matching method onto the recent activity's UI thread and returns an
 * empty string at once, so every result reaches targetObject later as a JSON string. Each reply is
 * built by HivePlugin.createResponse from the SDK result and the original jsonParam, then extended
 * with fields such as profileList or socialBadge. getFriends and showHiveDialog check their enum
 * parameter first and send a failure reply themselves when it matches no constant.
 */
package com.galvivo.plugin;

import android.text.TextUtils;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;
import com.galvivo.base.Android;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.SocialHive; all methods run on the UI thread and answer through
 * callEngine with a JSON string built from jsonParam plus the result fields.
 */
public class SocialHive {
    /**
     * Shared reply channel for all callbacks in this class; it is assigned once by the
     * constructor.
     */
    private ICallEngine callEngine;

    public SocialHive(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Every path returns an empty string, and results arrive only through callEngine.
     */
    public String executeNative(String method, String targetObject, final JSONObject jsonParam) {
        // With no initialized activity the call is dropped after a debug log, and targetObject
        // never receives a reply.
        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.d("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // Dispatch happens inside the Runnable, so an unknown method name is silently ignored on
        // the UI thread.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("getMyProfile".equals(method)) {
                    SocialHive.this.getMyProfile(targetObject, jsonParam);
                } else if ("setMyProfile".equals(method)) {
                    SocialHive.this.setMyProfile(targetObject, jsonParam);
                } else if ("getProfiles".equals(method)) {
                    SocialHive.this.getProfiles(targetObject, jsonParam);
                } else if ("getFriends".equals(method)) {
                    SocialHive.this.getFriends(targetObject, jsonParam);
                } else if ("sendMessage".equals(method)) {
                    SocialHive.this.sendMessage(targetObject, jsonParam);
                } else if ("sendInvitationMessage".equals(method)) {
                    SocialHive.this.sendInvitationMessage(targetObject, jsonParam);
                } else if ("showHiveDialog".equals(method)) {
                    SocialHive.this.showHiveDialog(targetObject, jsonParam);
                } else if ("getBadgeInfo".equals(method)) {
                    SocialHive.this.getBadgeInfo(targetObject, jsonParam);
                }
            }
        });

        return "";
    }

    public String getMyProfile(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.SocialHive.ProfileListener callback = new com.galvivo.SocialHive.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, ArrayList<com.galvivo.SocialHive.ProfileHive> profileList) {
                // The reply holds the request fields from createResponse plus a profileList array;
                // a null list from the SDK becomes an empty array rather than a missing key.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialHive.ProfileHive profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                // A JSONException from put is ignored; the reply is still sent, only without
                // profileList.
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }
                String resJsonParamString = resJsonParam.toString();
                // This is the same field as SocialHive.this.callEngine; the unqualified name
                // resolves to the outer instance from inside the anonymous class.
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialHive.INSTANCE.getMyProfile(callback);
        return "";
    }

    public String setMyProfile(final String targetObject, final JSONObject jsonParam) {
        // A missing comment key becomes an empty string, which is passed to setMyProfile as is.
        String comment = jsonParam.optString("comment");
        com.galvivo.SocialHive.ProfileListener callback = new com.galvivo.SocialHive.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, ArrayList<com.galvivo.SocialHive.ProfileHive> profileList) {
                // The updated profile comes back in the same profileList shape as getMyProfile.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialHive.ProfileHive profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }

                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialHive.INSTANCE.setMyProfile(comment, callback);
        return "";
    }

    public String getProfiles(final String targetObject, final JSONObject jsonParam) {
        // vidList stays null when the key is missing or not an array, because getJSONArray throws
        // and the catch lets execution continue; getProfiles then receives null.
        JSONArray vidListJsonArray = null;
        String[] vidList = null;
        try {
            vidListJsonArray = jsonParam.getJSONArray("vidList");
            vidList = new String[vidListJsonArray.length()];

            // If reading an element fails, the loop stops and the already-sized array is passed on
            // with its remaining slots null; for three entries failing at index 1, slots 1 and 2
            // stay null.
            for (int i = 0; i < vidListJsonArray.length(); i++) {
                String vid = vidListJsonArray.getString(i);
                vidList[i] = vid;
            }
        } catch (JSONException e) {
        }
        com.galvivo.SocialHive.ProfileListener callback = new com.galvivo.SocialHive.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, ArrayList<com.galvivo.SocialHive.ProfileHive> profileList) {
                // Profiles for the requested vids are returned in profileList, which is empty when
                // the SDK passes null.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialHive.ProfileHive profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }

                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialHive.INSTANCE.getProfiles(vidList, callback);
        return "";
    }

    /**
     * friendType is upper-cased with Locale.US, so "friends" maps to the constant FRIENDS, and
     * locale rules such as the Turkish dotless i can't change the name. A missing key gives "", and
     * a name that matches no constant is answered as a failure.
     */
    public String getFriends(final String targetObject, final JSONObject jsonParam) {
        String friendTypeString = jsonParam.optString("friendType");
        com.galvivo.SocialHive.FriendType friendType;
        try {
            friendType = com.galvivo.SocialHive.FriendType.valueOf(friendTypeString.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // The failure reply is sent right away through callEngine and the SDK is never called,
            // so the engine still gets exactly one answer for this request.
            callEngine.callEngine(targetObject, HivePlugin.createResponse(new ResultAPI(-1, ResultAPI.Code.CommonUnknown, "unknown friendType"), jsonParam).toString());
            return "";
        }
        com.galvivo.SocialHive.ProfileListener callback = new com.galvivo.SocialHive.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, ArrayList<com.galvivo.SocialHive.ProfileHive> profileList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialHive.ProfileHive profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }

                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        // This call is only reached with a valid friendType, and its reply comes later through the
        // listener.
        com.galvivo.SocialHive.INSTANCE.getFriends(friendType, callback);
        return "";
    }

    public String sendMessage(final String targetObject, final JSONObject jsonParam) {
        // messageContent stays null when its key is absent or not an object, and null is then
        // passed to sendMessage.
        com.galvivo.SocialHive.MessageContent messageContent = null;
        JSONObject messageContentJson = jsonParam.optJSONObject("messageContent");
        if (messageContentJson != null) {
            messageContent = Android.INSTANCE.fromJSON(messageContentJson, com.galvivo.SocialHive.MessageContent.class);
        }
        com.galvivo.SocialHive.SendMessageListener listener = new com.galvivo.SocialHive.SendMessageListener() {
            @Override
            public void onSendMessage(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialHive.INSTANCE.sendMessage(messageContent, listener);
        return "";
    }

    public String sendInvitationMessage(final String targetObject, final JSONObject jsonParam) {
        // Invitations reuse MessageContent, read from inviteContents; null is passed on when that
        // key is absent or not an object.
        com.galvivo.SocialHive.MessageContent inviteContents = null;
        JSONObject inviteContentsJson = jsonParam.optJSONObject("inviteContents");
        if (inviteContentsJson != null) {
            inviteContents = Android.INSTANCE.fromJSON(inviteContentsJson, com.galvivo.SocialHive.MessageContent.class);
        }
        com.galvivo.SocialHive.SendMessageListener listener = new com.galvivo.SocialHive.SendMessageListener() {
            @Override
            public void onSendMessage(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialHive.INSTANCE.sendInvitationMessage(inviteContents, listener);
        return "";
    }

    /**
     * hiveDialogType must name an enum constant after upper-casing, or the call is answered as a
     * failure and no dialog is shown.
     */
    public String showHiveDialog(final String targetObject, final JSONObject jsonParam) {
        // optString never returns null, so toUpperCase here cannot hit a null; a missing key
        // becomes an empty name, which valueOf rejects.
        String hiveDialogTypeString = jsonParam.optString("hiveDialogType").toUpperCase(Locale.US);
        com.galvivo.SocialHive.HiveDialogType hiveDialogType;
        try {
            hiveDialogType = com.galvivo.SocialHive.HiveDialogType.valueOf(hiveDialogTypeString);
        } catch (IllegalArgumentException e) {
            // The failure is reported through callEngine at once, and the method returns before
            // vid and additionalInfo are read.
            callEngine.callEngine(targetObject, HivePlugin.createResponse(new ResultAPI(-1, ResultAPI.Code.CommonUnknown, "unknown hiveDialogType"), jsonParam).toString());
            return "";
        }
        // Both keys default to empty strings when missing, and vid is passed through even if it is
        // empty.
        String vid = jsonParam.optString("vid");
        String additionalInfo = jsonParam.optString("additionalInfo");

        com.galvivo.SocialHive.ShowHiveDialogListener listener = (new com.galvivo.SocialHive.ShowHiveDialogListener() {
            @Override
            public void onShowHiveDialog(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        // An empty or missing additionalInfo selects the overload without it, so the SDK never
        // receives an empty additionalInfo string.
        if (TextUtils.isEmpty(additionalInfo)) {
            com.galvivo.SocialHive.INSTANCE.showHiveDialog(hiveDialogType, vid, listener);
        } else {
            com.galvivo.SocialHive.INSTANCE.showHiveDialog(hiveDialogType, vid, additionalInfo, listener);
        }
        return "";
    }

    public String getBadgeInfo(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.SocialHive.SocialBadgeListener listener = (new com.galvivo.SocialHive.SocialBadgeListener() {
            @Override
            public void onSocialBadge(ResultAPI result, com.galvivo.SocialHive.SocialBadge badge) {
                // socialBadge is added only when the SDK supplies a badge; with a null badge the
                // reply holds just the createResponse fields.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    if (badge != null) {
                        resJsonParam.put("socialBadge", badge.toJSON());
                    }
                } catch (JSONException e) {
                }
                String resJsonParamString = resJsonParam.toString();
                SocialHive.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        // No request parameters are read here; jsonParam is used only to build the reply.
        com.galvivo.SocialHive.INSTANCE.getBadgeInfo(listener);
        return "";
    }


}
