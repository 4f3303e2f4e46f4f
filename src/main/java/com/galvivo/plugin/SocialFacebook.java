/*
 * Forwards engine requests for Facebook social actions to com.galvivo.SocialFacebook and reports
 * results back as JSON strings. executeNative answers isLogin synchronously through its return
 * value. Every other known method is posted to the recent activity's UI thread, returns an empty
 * string at once, and later delivers its reply to targetObject through the shared ICallEngine.
 * Each reply starts from HivePlugin.createResponse(result, jsonParam) and adds method-specific
 * fields such as profileList or invitedUserList. Method names are matched exactly, so an
 * unrecognized name produces no reply at all.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;
import com.galvivo.base.Android;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.SocialFacebook: each action takes a target object and JSON
 * params, and its result is returned to the engine as a JSON string via callEngine.
 */
public class SocialFacebook {
    /**
     * Receives every asynchronous reply; it is set once in the constructor and shared by all
     * listener callbacks created in this class.
     */
    private ICallEngine callEngine;

    public SocialFacebook(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Routes one engine call by method name. The return value carries data only for isLogin; for
     * every other name it is an empty string and the real answer comes through callEngine.
     */
    public String executeNative(String method, String targetObject, final JSONObject jsonParam) {
        // isLogin is checked before the activity test, so it still answers when no activity is
        // initialized, and it runs on the caller's thread.
        if ("isLogin".equals(method)) {
            return this.isLogin(targetObject, jsonParam);
        }

        // Without an initialized activity there is no UI thread to post to, so the call is dropped
        // after logging and the engine gets no callback.
        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.d("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // The work is posted rather than run inline, so this method returns before any listener
        // fires; method and targetObject are captured by the Runnable.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("getMyProfile".equals(method)) {
                    SocialFacebook.this.getMyProfile(targetObject, jsonParam);
                } else if ("getFriends".equals(method)) {
                    SocialFacebook.this.getFriends(targetObject, jsonParam);
                } else if ("sendMessageFacebook".equals(method)) {
                    SocialFacebook.this.sendMessageFacebook(targetObject, jsonParam);
                }
                else if ("showInvitationDialog".equals(method)) {
                    SocialFacebook.this.showInvitationDialog(targetObject, jsonParam);
                }
                else if ("postFacebookWithContentURL".equals(method)) {
                    SocialFacebook.this.postFacebookWithContentURL(targetObject, jsonParam);
                }
            }
        });

        return "";
    }

    public String	getMyProfile(final String targetObject, final JSONObject jsonParam)	{
        com.galvivo.SocialFacebook.ProfileListener callback = new com.galvivo.SocialFacebook.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, List<com.galvivo.SocialFacebook.ProfileFacebook> profileList) {
                // The reply keeps the request fields via createResponse and adds profileList; a
                // null list from the SDK becomes an empty array, so the key is present even when
                // no profiles come back.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialFacebook.ProfileFacebook profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                // A failed put is ignored, and the reply is still sent without profileList.
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }
                String resJsonParamString = resJsonParam.toString();
                SocialFacebook.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        // The listener runs later, and its callback is the only place the engine hears the
        // outcome.
        com.galvivo.SocialFacebook.getMyProfile(callback);
        return "";
    }

    public String getFriends(final String targetObject, final JSONObject jsonParam) {
        com.galvivo.SocialFacebook.ProfileListener callback = new com.galvivo.SocialFacebook.ProfileListener() {
            @Override
            public void onProfile(ResultAPI result, List<com.galvivo.SocialFacebook.ProfileFacebook> profileList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                // The reply has the same shape as getMyProfile: request fields plus a profileList
                // array that is empty when the SDK passes null.
                JSONArray profileArray = new JSONArray();
                if (profileList != null) {
                    for (com.galvivo.SocialFacebook.ProfileFacebook profile : profileList)
                        profileArray.put(profile.toJSON());
                }
                try {
                    resJsonParam.put("profileList", profileArray);
                } catch (JSONException e) {
                }

                String resJsonParamString = resJsonParam.toString();
                SocialFacebook.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        com.galvivo.SocialFacebook.getFriends(callback);
        return "";
    }

    public String sendMessageFacebook(final String targetObject, final JSONObject jsonParam) {
        // optJSONObject yields null when messageContents is absent or not an object, and that
        // value is handed to fromJSON unchanged.
        JSONObject jsonMessageContents = jsonParam.optJSONObject("messageContents");
        com.galvivo.SocialFacebook.SocialFacebookMessage socialFacebookMessage = Android.INSTANCE.fromJSON(jsonMessageContents, com.galvivo.SocialFacebook.SocialFacebookMessage.class);

        com.galvivo.SocialFacebook.SendMessageFacebookListener listener = new com.galvivo.SocialFacebook.SendMessageFacebookListener() {
            @Override
            public void onSendMessageFacebook(ResultAPI result) {
                // The reply carries only what createResponse builds; no extra fields are added for
                // a sent message.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialFacebook.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };

        com.galvivo.SocialFacebook.sendMessageFacebook(socialFacebookMessage, listener);
        return "";
    }
    public String showInvitationDialog(final String targetObject, final JSONObject jsonParam) {
        // Invitation contents use the same message type as sendMessageFacebook, but are read from
        // the inviteContents key.
        JSONObject inviteContentsJson = jsonParam.optJSONObject("inviteContents");
        com.galvivo.SocialFacebook.SocialFacebookMessage socialFacebookMessage = Android.INSTANCE.fromJSON(inviteContentsJson, com.galvivo.SocialFacebook.SocialFacebookMessage.class);

        com.galvivo.SocialFacebook.ShowInvitationDialogListener listener = new com.galvivo.SocialFacebook.ShowInvitationDialogListener() {
            @Override
            public void onShowInvitationDialog(ResultAPI result, List<String> invitedUserList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                // Invited IDs are copied as plain strings into invitedUserList, and a null list
                // yields an empty array.
                JSONArray invitedUserArray = new JSONArray();
                if (invitedUserList!=null) {
                  for(String userId : invitedUserList)
                    invitedUserArray.put(userId);
                }
                try {
                    resJsonParam.put("invitedUserList", invitedUserArray);
                } catch (JSONException e) {
                }
                String resJsonParamString = resJsonParam.toString();
                SocialFacebook.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };

        com.galvivo.SocialFacebook.showInvitationDialog(socialFacebookMessage, listener);
        return "";
    }
    public String postFacebookWithContentURL(final String targetObject, final JSONObject jsonParam) {
        // optString returns an empty string when contentURL is missing, so the SDK never receives
        // null here.
        String contentURL = jsonParam.optString("contentURL");

        com.galvivo.SocialFacebook.PostFacebookListener listener = new com.galvivo.SocialFacebook.PostFacebookListener() {
            @Override
            public void onPostFacebook(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialFacebook.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };

        com.galvivo.SocialFacebook.postFacebookWithContentURL(contentURL, listener);
        return "";
    }

    /**
     * Synchronous: the JSON string is returned directly to the caller and callEngine is not used.
     */
    public String isLogin(String targetObject, final JSONObject jsonParam) {
        // createResponse gets a null result because this query produces no SDK result object.
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        // If isLogin throws, the exception is swallowed and the response is returned without an
        // isLogin field.
        try {
            boolean bIsLogin = com.galvivo.SocialFacebook.isLogin();
            resJsonParam.put("isLogin", bIsLogin);
        } catch (Exception e) {
        }

        String resJsonParamString = resJsonParam.toString();
        return resJsonParamString;
    }
}
