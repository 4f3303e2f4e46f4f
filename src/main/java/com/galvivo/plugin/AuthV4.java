/*
 * Bridges string-named requests from a game engine to the authentication SDK's AuthV4 API and its
 * Helper. It turns JSON request parameters into SDK arguments, and SDK results back into JSON.
 * executeNative is the entry point: it answers isAutoSignIn, getAgeGateU13 and getPlayerInfo at
 * once with a returned JSON string, and for every other known name it moves to the UI thread of
 * the most recent activity and returns an empty string. Those asynchronous methods register a
 * listener whose callback starts from createResponse, adds its own keys and passes the text to
 * callEngine along with the caller's targetObject. Private converters such as playerInfoToJson and
 * maintenanceInfoToJson are shared by the outer class and by the inner Helper, which repeats the
 * same pattern for its own set of methods.
 */
package com.galvivo.plugin;

import android.text.TextUtils;

import com.galvivo.HiveActivity;
import com.galvivo.Logger;
import com.galvivo.Permission;
import com.galvivo.ResultAPI;
import com.galvivo.AuthV4.AuthV4AdultConfirmListener;
import com.galvivo.AuthV4.AuthV4CheckProviderListener;
import com.galvivo.AuthV4.AuthV4ConnectListener;
import com.galvivo.AuthV4.AuthV4DisconnectListener;
import com.galvivo.AuthV4.AuthV4GetProfileListener;
import com.galvivo.AuthV4.AuthV4MaintenanceActionType;
import com.galvivo.AuthV4.AuthV4MaintenanceExtraButton;
import com.galvivo.AuthV4.AuthV4MaintenanceInfo;
import com.galvivo.AuthV4.AuthV4MaintenanceListener;
import com.galvivo.AuthV4.AuthV4ProviderFriendsListener;
import com.galvivo.AuthV4.AuthV4ResolveConflictListener;
import com.galvivo.AuthV4.AuthV4ShowChatbotInquiryListener;
import com.galvivo.AuthV4.AuthV4ShowDeviceManagementListener;
import com.galvivo.AuthV4.AuthV4ShowIdentityVerificationListener;
import com.galvivo.AuthV4.AuthV4ShowInquiryListener;
import com.galvivo.AuthV4.AuthV4ShowMyInquiryListener;
import com.galvivo.AuthV4.AuthV4ShowTermsListener;
import com.galvivo.AuthV4.AuthV4SignInListener;
import com.galvivo.AuthV4.AuthV4SignOutListener;
import com.galvivo.AuthV4.Identity;
import com.galvivo.AuthV4.PlayerInfo;
import com.galvivo.AuthV4.ProfileInfo;
import com.galvivo.AuthV4.ProviderInfo;
import com.galvivo.AuthV4.ProviderType;
import com.galvivo.base.Android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the engine receiver and its Helper. The methods keep no state of their own
 * between calls, so each request is handled only through the parameters its listener captures.
 */
public class AuthV4
{
    /**
     * Receiver for every asynchronous reply. Callbacks call callEngine(targetObject, json) on it
     * after the SDK answers; no public method sends through it directly.
     */
    private ICallEngine callEngine;

    public AuthV4(ICallEngine callEngine)
    {
        // Helper receives the constructor argument directly, so building it before this.callEngine
        // is assigned causes no problem. Both end up holding the same engine.
        helper = new Helper(callEngine);
        this.callEngine = callEngine;
    }

    /**
     * Starts SDK setup and replies with isAutoSignIn, did and providerTypeList. Provider types go
     * into the array as ProviderType objects, so the org.json serializer writes each entry in its
     * string form rather than as the getIndex() number that providerInfoToJson uses.
     */
    public String setup(String targetObject, JSONObject jsonObject)
    {
        // The final copies let the anonymous listener capture the request and the target, because
        // the listener may run after setup has already returned.
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.setup(new com.galvivo.AuthV4.AuthV4SetupListener()
        {
            public void onAuthV4Setup(ResultAPI resultAPI,
                                      boolean isAutoSignIn,
                                      String did,
                                      ArrayList<com.galvivo.AuthV4.ProviderType> providerTypeList)
            {
                // Every callback in this class starts from createResponse with the SDK result and
                // the original request object, then adds its own keys on top.
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try
                {
                    resJsonParam.put("isAutoSignIn", isAutoSignIn);
                    resJsonParam.put("did", did);

                    JSONArray providerTypeListArray = new JSONArray();
                    // A null providerTypeList throws inside the try, and the exception is caught.
                    // The reply is still sent and carries the keys put before the failure, which
                    // here are isAutoSignIn and did.
                    for(com.galvivo.AuthV4.ProviderType providerType: providerTypeList)
                    {
                        providerTypeListArray.put(providerType);
                    }

                    resJsonParam.put("providerTypeList", providerTypeListArray);
                }
                catch (Exception e)
                {

                }

                String resJsonParamString = resJsonParam.toString();
                // The engine gets the setup result only here. The method's own return value is
                // always the empty string.
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Signs in with the provider named by providerType. The reply carries playerInfo built by
     * playerInfoToJson.
     */
    public String signIn(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        String providerTypeString = jsonParam.optString("providerType");
        // An absent or empty providerType returns at once without calling the SDK, because
        // optString yields "" for a missing key. In that case no reply is ever sent to the engine
        // for this request.
        if("".equals(providerTypeString) || providerTypeString == null) return "";
        // Upper-casing lets lower-case or mixed-case input match the upper-case constant names.
        // Locale.US keeps the result independent of the device language, since some locales map
        // letters such as i to different capitals.
        providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
        if("".equals(providerTypeString) || providerTypeString == null) return "";

        // Enum valueOf throws IllegalArgumentException for a name with no matching constant, and
        // nothing in this method catches it.
        ProviderType providerType = ProviderType.valueOf(providerTypeString);
        com.galvivo.AuthV4.signIn(providerType, new AuthV4SignInListener()
        {
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo player)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                // playerInfoToJson turns a null player into an empty object, so even a failed
                // sign-in reports a playerInfo key.
                JSONObject playerInfo = playerInfoToJson(player);
                try
                {
                    resJsonParam.put("playerInfo", playerInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Signs in with a supplied authKey instead of a provider. An empty or missing key drops the
     * request with no reply; otherwise the reply has the same shape as signIn.
     */
    public String signInWithAuthKey(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String authKey = jsonParam.optString("authKey");
        if("".equals(authKey) || authKey == null) return "";

        com.galvivo.AuthV4.signInWithAuthKey(authKey, new AuthV4SignInListener()
        {
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo player)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject playerInfo = playerInfoToJson(player);
                try
                {
                    resJsonParam.put("playerInfo", playerInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Signs out. The reply holds only what createResponse builds from the result, with no extra
     * keys.
     */
    public String signOut(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.signOut(new AuthV4SignOutListener()
        {
            public void onAuthV4SignOut(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Deletes the player through the SDK. It reuses the sign-out listener type, so the reply has
     * exactly the shape of signOut.
     */
    public String playerDelete(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.playerDelete(new AuthV4SignOutListener()
        {
            public void onAuthV4SignOut(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Links another provider to the current player, using the same providerType parsing and silent
     * early return as signIn. A conflicting player reported by the SDK is written under
     * conflictPlayer, and a null one becomes an empty object.
     */
    public String connect(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        String providerTypeString = jsonParam.optString("providerType");
        if("".equals(providerTypeString) || providerTypeString == null) return "";
        providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
        if("".equals(providerTypeString) || providerTypeString == null) return "";

        ProviderType providerType = ProviderType.valueOf(providerTypeString);
        com.galvivo.AuthV4.connect(providerType, new AuthV4ConnectListener()
        {
            public void onAuthV4Connect(ResultAPI resultAPI, PlayerInfo conflictPlayer)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject playerInfo = playerInfoToJson(conflictPlayer);
                try
                {
                    resJsonParam.put("conflictPlayer", playerInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Same flow as connect, but keyed by authKey instead of a provider type. An empty authKey
     * sends no reply.
     */
    public String connectWithAuthKey(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String authKey = jsonParam.optString("authKey");
        if("".equals(authKey) || authKey == null) return "";

        com.galvivo.AuthV4.connectWithAuthKey(authKey, new AuthV4ConnectListener()
        {
            public void onAuthV4Connect(ResultAPI resultAPI, PlayerInfo conflictPlayer)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject playerInfo = playerInfoToJson(conflictPlayer);
                try
                {
                    resJsonParam.put("conflictPlayer", playerInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Unlinks the provider named by providerType, with the same upper-case parsing and silent
     * early return as signIn. The reply carries only the result.
     */
    public String disconnect(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        String providerTypeString = jsonParam.optString("providerType");
        if("".equals(providerTypeString) || providerTypeString == null) return "";
        providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
        if("".equals(providerTypeString) || providerTypeString == null) return "";

        ProviderType providerType = ProviderType.valueOf(providerTypeString);
        com.galvivo.AuthV4.disconnect(providerType, new AuthV4DisconnectListener()
        {
            public void onAuthV4Disconnect(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);


                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Unlinks by providerName without upper-casing or enum parsing, so the string reaches the SDK
     * exactly as sent. An empty name still returns without any reply.
     */
    public String disconnectWithName(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String providerName = jsonParam.optString("providerName");
        if("".equals(providerName) || providerName == null) return "";

        com.galvivo.AuthV4.disconnectWithName(providerName, new AuthV4DisconnectListener()
        {
            public void onAuthV4Disconnect(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);


                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Picks one side of an account conflict by selectedPlayerId. optLong returns 0 when the key is
     * missing or cannot be read as a number, so an absent id reaches the SDK as 0 instead of being
     * rejected.
     */
    public String selectConflict(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        long selectedPlayerId = jsonParam.optLong("selectedPlayerId");

        com.galvivo.AuthV4.selectConflict(selectedPlayerId, new AuthV4SignInListener()
        {
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo playerInfo)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject player = playerInfoToJson(playerInfo);
                try
                {
                    resJsonParam.put("playerInfo", player);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Synchronous query. It builds the response with a null result because no SDK callback is
     * involved, and returns the JSON text to executeNative instead of using callEngine.
     */
    public String isAutoSignIn(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;

        boolean isAutoSignIn = com.galvivo.AuthV4.isAutoSignIn();
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try
        {
            resJsonParam.put("isAutoSignIn", isAutoSignIn);
        }
        catch (Exception e)
        {
        }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }
    
    /**
     * Synchronous like isAutoSignIn, but it reads the flag through AuthV4.INSTANCE.
     * Helper.executeNative also routes to this method, because Helper declares no method of that
     * name.
     */
    public String getAgeGateU13(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;

        boolean ageGateU13 = com.galvivo.AuthV4.INSTANCE.getAgeGateU13();
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try
        {
            resJsonParam.put("ageGateU13", ageGateU13);
        }
        catch (Exception e)
        {
        }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }

    /**
     * Synchronous. The player object goes under the key getPlayerInfo, not playerInfo as in the
     * callbacks. If the SDK returns null, playerInfoToJson writes it as an empty object.
     */
    public String getPlayerInfo(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;

        PlayerInfo playerInfo = com.galvivo.AuthV4.getPlayerInfo();
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        JSONObject resPlayerInfo = playerInfoToJson(playerInfo);
        try
        {
            resJsonParam.put("getPlayerInfo", resPlayerInfo);
        }
        catch (Exception e)
        {
        }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }

    /**
     * Converts playerIdList into longs before asking the SDK for profiles. The reply carries
     * profileInfoList, an array of objects with playerId, playerName and playerImageUrl.
     */
    public String getProfile(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        JSONArray playerIdListJsonArray = jsonParam.optJSONArray("playerIdList");
        List<Object> playerIdListObject = Android.INSTANCE.jsonToList(playerIdListJsonArray);
        ArrayList<Long> playerIdList = new ArrayList<>();
        for(Object playerIdObject: playerIdListObject)
        {
            // The cast expects each element returned by jsonToList to be a String; for example,
            // "1234" becomes 1234L. A non-String element or non-digit text throws before the SDK
            // is called, and nothing here catches it.
            Long playerId = Long.parseLong((String)playerIdObject);
            playerIdList.add(playerId);
        }

        com.galvivo.AuthV4.getProfile(playerIdList, new AuthV4GetProfileListener()
        {
            public void onAuthV4GetProfile(ResultAPI resultAPI, ArrayList<ProfileInfo> profileInfoList)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONArray profileInfoListArray = new JSONArray();

                try
                {
                    // A null list throws inside the try and is caught, so the reply then has no
                    // profileInfoList key. A single profile that fails to convert still appears in
                    // the array as an empty object.
                    for(ProfileInfo profileInfo: profileInfoList)
                    {
                        JSONObject jsonObject = profileInfoToJson(profileInfo);
                        profileInfoListArray.put(jsonObject);
                    }

                    resJsonParam.put("profileInfoList", profileInfoListArray);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Opens the SDK's own sign-in UI instead of naming a provider. The reply has the same shape as
     * signIn.
     */
    public String showSignIn(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.showSignIn(new AuthV4SignInListener()
        {
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo player)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject playerInfo = playerInfoToJson(player);
                try
                {
                    resJsonParam.put("playerInfo", playerInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Passes optional display data for both sides of a conflict to the SDK. A side becomes a map
     * only when its object is present and has at least one key; otherwise null is passed, so {}
     * and a missing key behave the same.
     */
    public String showConflictSelection(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        JSONObject currentPlayerJsonData = jsonParam.optJSONObject("currentPlayerData");
        JSONObject conflictPlayerJsonData = jsonParam.optJSONObject("conflictPlayerData");

        Map<String, Object> currentPlayerData = null;
        Map<String, Object> conflictPlayerData = null;

        if(currentPlayerJsonData != null && currentPlayerJsonData.length() > 0)
        {
            currentPlayerData = Android.INSTANCE.jsonToMap(currentPlayerJsonData);
        }

        if(conflictPlayerJsonData != null && conflictPlayerJsonData.length() > 0)
        {
            conflictPlayerData = Android.INSTANCE.jsonToMap(conflictPlayerJsonData);
        }

        com.galvivo.AuthV4.showConflictSelection(currentPlayerData, conflictPlayerData, new com.galvivo.AuthV4.AuthV4SignInListener()
        {
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo playerInfo)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject player = playerInfoToJson(playerInfo);
                try
                {
                    resJsonParam.put("playerInfo", player);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * playerId defaults to 0 when it is missing. The reply carries only the result.
     */
    public String showProfile(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        long playerId = jsonParam.optLong("playerId");

        com.galvivo.AuthV4.showProfile(playerId, new com.galvivo.AuthV4.AuthV4ShowProfileListener()
        {
            public void onAuthV4ShowProfile(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Reads no request parameters. It replies with the result once the SDK calls the listener.
     */
    public String showInquiry(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        com.galvivo.AuthV4.showInquiry(new AuthV4ShowInquiryListener()
        {
            public void onAuthV4ShowInquiry(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Follows the same pattern as showInquiry. No request parameters are read.
     */
    public String showMyInquiry(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        com.galvivo.AuthV4.showMyInquiry(new AuthV4ShowMyInquiryListener()
        {
            public void onAuthV4ShowMyInquiry(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    public String showChatbotInquiry(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        // optString gives an empty string, not null, when additionalInfo is absent, so the SDK
        // always receives a non-null value.
        String additionalInfo = jsonParam.optString("additionalInfo");

        com.galvivo.AuthV4.showChatbotInquiry(additionalInfo, new AuthV4ShowChatbotInquiryListener()
        {
            public void onAuthV4ShowChatbotInquiry(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Takes no parameters. The reply is only the createResponse result.
     */
    public String showTerms(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        com.galvivo.AuthV4.showTerms(new AuthV4ShowTermsListener() {

            public void onAuthV4ShowTerms(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Takes no parameters. Like showTerms, the reply carries only the result.
     */
    public String showAdultConfirm(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.showAdultConfirm(new AuthV4AdultConfirmListener()
        {
            @Override
            public void onAuthV4AdultConfirm(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Replies with the result and an identity object built from the SDK's Identity.
     */
    public String showIdentityVerification(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.showIdentityVerification(new AuthV4ShowIdentityVerificationListener()
        {
            public void onAuthV4ShowIdentityVerification(ResultAPI resultAPI, Identity identity)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    // A null identity is sent as an empty object, so the identity key is present
                    // whenever toJSON does not throw.
                    JSONObject identityJson = (identity != null) ? identity.toJSON() : new JSONObject();
                    resJsonParam.put("identity", identityJson);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Queries the device-side state of one provider. In the providerInfo of the reply,
     * providerType is the numeric getIndex() value, not the upper-case name the request used.
     */
    public String checkProvider(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String providerTypeString = jsonParam.optString("providerType");
        if("".equals(providerTypeString) || providerTypeString == null) return "";
        providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
        if("".equals(providerTypeString) || providerTypeString == null) return "";

        ProviderType providerType = ProviderType.valueOf(providerTypeString);
        com.galvivo.AuthV4.checkProvider(providerType, new AuthV4CheckProviderListener()
        {
            public void onDeviceProviderInfo(ResultAPI resultAPI, ProviderInfo providerInfo)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject resProviderInfo = providerInfoToJson(providerInfo);
                try
                {
                    resJsonParam.put("providerInfo", resProviderInfo);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * isShow defaults to false when absent. The list goes under AuthV4MaintenanceInfoList; a null
     * list makes the loop throw inside the try, which is caught, so the reply then has no such
     * key.
     */
    public String checkMaintenance(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        Boolean isShow = jsonParam.optBoolean("isShow");

        com.galvivo.AuthV4.checkMaintenance(isShow, new AuthV4MaintenanceListener()
        {
            public void onAuthV4Maintenance(ResultAPI resultAPI, ArrayList<AuthV4MaintenanceInfo> maintenanceInfoList)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try
                {
                    JSONArray maintenanceInfoListArray = new JSONArray();

                    for(AuthV4MaintenanceInfo maintenanceInfo: maintenanceInfoList)
                    {
                        JSONObject jsonObject = maintenanceInfoToJson(maintenanceInfo);
                        maintenanceInfoListArray.put(jsonObject);
                    }


                    resJsonParam.put("AuthV4MaintenanceInfoList", maintenanceInfoListArray);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Shares the maintenance listener and JSON shape with checkMaintenance. Because the list is
     * null-checked first, a null list yields an empty AuthV4MaintenanceInfoList array instead of a
     * missing key.
     */
    public String checkBlacklist(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;


        boolean isShow = jsonParam.optBoolean("isShow");

        com.galvivo.AuthV4.checkBlacklist(isShow, new AuthV4MaintenanceListener()
        {
            public void onAuthV4Maintenance(ResultAPI resultAPI, ArrayList<AuthV4MaintenanceInfo> maintenanceInfoList)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try
                {
                    JSONArray maintenanceInfoListArray = new JSONArray();

                    if(maintenanceInfoList != null)
                    {
                        for(AuthV4MaintenanceInfo maintenanceInfo: maintenanceInfoList)
                        {
                            JSONObject jsonObject = maintenanceInfoToJson(maintenanceInfo);
                            maintenanceInfoListArray.put(jsonObject);
                        }
                    }

                    resJsonParam.put("AuthV4MaintenanceInfoList", maintenanceInfoListArray);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Registers a listener rather than making a single request. Each time the SDK invokes it, a
     * new reply goes to the targetObject captured when it was registered.
     */
    public String setProviderChangedListener(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.setProviderChangedListener(new AuthV4CheckProviderListener()
        {
            public void onDeviceProviderInfo(ResultAPI resultAPI, ProviderInfo providerInfo)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try
                {
                    JSONObject providerInfoJSON = providerInfoToJson(providerInfo);
                    resJsonParam.put("providerInfo", providerInfoJSON);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Takes no listener and sends no reply. The empty string it returns is all the caller
     * receives.
     */
    public String resetAgreement(String targetObject, JSONObject jsonObject)
    {
        com.galvivo.AuthV4.resetAgreement();

        return "";
    }

    /**
     * Requests friend ids for one provider. The reply has providerType as the enum name() and
     * providerUserIdList as an object that maps each key to its Long id.
     */
    public String getProviderFriendsList(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String providerTypeString = jsonParam.optString("providerType");
        if("".equals(providerTypeString) || providerTypeString == null) return "";
        providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
        if("".equals(providerTypeString) || providerTypeString == null) return "";

        ProviderType providerType = ProviderType.valueOf(providerTypeString);
        com.galvivo.AuthV4.getProviderFriendsList(providerType, new AuthV4ProviderFriendsListener()
        {
            public void onGetProviderFriendsList(ResultAPI resultAPI, ProviderType providerType, Map<String, Long> providerUserIdList)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject providerUserIdListJson = new JSONObject();

                try
                {
                    // This providerType is the callback's parameter, which shadows the local value
                    // parsed from the request.
                    resJsonParam.put("providerType", providerType.name());
                    // For a map such as {"a": 5}, the reply gets providerUserIdList {"a":5}. A
                    // null map throws after providerType has been put, so the reply keeps
                    // providerType but has no list.
                    for(String key: providerUserIdList.keySet())
                    {
                        Long providerUserId = providerUserIdList.get(key);
                        providerUserIdListJson.put(key, providerUserId);
                    }

                    resJsonParam.put("providerUserIdList", providerUserIdListJson);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Replies with the result only. Its Helper counterpart is helperResolveConflict, which also
     * returns a PlayerInfo.
     */
    public String resolveConflict(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.resolveConflict(new AuthV4ResolveConflictListener() {
            public void onAuthV4ResolveConflict(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Takes no parameters. The reply carries the result only.
     */
    public String showDeviceManagement(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.showDeviceManagement(new AuthV4ShowDeviceManagementListener()
        {
            public void onAuthV4ShowDeviceManagement(@NotNull ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Fetches the content of the permission notice and writes it under data, with contents,
     * permissions and commons. Each permission entry carries contents, nativePermissionName, the
     * category's getId() value and title.
     */
    public String requestPermissionViewData(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.INSTANCE.requestPermissionViewData(new Permission.PermissionViewDataListener()
        {
            @Override
            public void onPermissionViewData(ResultAPI result, Permission.PermissionViewData permissionViewData)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                JSONObject dataJson = new JSONObject();

                try
                {
                    // With null view data the data key is left out entirely rather than sent
                    // empty.
                    if(permissionViewData != null)
                    {
                        // If either list or a category is null, the exception is caught. data is
                        // then not attached at all, because its put comes last in the block.
                        dataJson.put("contents", permissionViewData.getContents());
                        {
                            JSONArray permissionsJson = new JSONArray();

                            for(Permission.PermissionViewUnitData permissionViewUnitData : permissionViewData.getPermissions())
                            {
                                JSONObject permissionJson = new JSONObject();
                                permissionJson.put("contents", permissionViewUnitData.getContents());
                                permissionJson.put("nativePermissionName", permissionViewUnitData.getNativePermissionName());
                                permissionJson.put("permissionCategory", permissionViewUnitData.getPermissionCategory().getId());
                                permissionJson.put("title", permissionViewUnitData.getTitle());

                                permissionsJson.put(permissionJson);
                            }

                            dataJson.put("permissions", permissionsJson);
                        }

                        {
                            JSONArray commonsJson = new JSONArray();

                            for(Permission.PermissionViewUnitData permissionViewUnitData : permissionViewData.getCommons())
                            {
                                JSONObject permissionJson = new JSONObject();
                                permissionJson.put("contents", permissionViewUnitData.getContents());
                                permissionJson.put("nativePermissionName", permissionViewUnitData.getNativePermissionName());
                                permissionJson.put("permissionCategory", permissionViewUnitData.getPermissionCategory().getId());
                                permissionJson.put("title", permissionViewUnitData.getTitle());

                                commonsJson.put(permissionJson);
                            }

                            dataJson.put("commons", commonsJson);
                        }

                        resJsonParam.put("data", dataJson);
                    }
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * The lambda listener receives the result and the new token. A null token leaves accessToken
     * out of the reply, since org.json's put removes a key whose value is null.
     */
    public String refreshAccessToken(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.refreshAccessToken((resultApi, accessToken) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);

            try
            {
                resJsonParam.put("accessToken", accessToken);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * Signs in as a previously stored player. playerId defaults to 0 and useAutoSignIn to false
     * when they are absent.
     */
    public String signInWithStoredPlayerId(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        long playerId = jsonParam.optLong("playerId");
        boolean useAutoSignIn = jsonParam.optBoolean("useAutoSignIn");

        com.galvivo.AuthV4.signInWithStoredPlayerId(playerId, useAutoSignIn, new com.galvivo.AuthV4.AuthV4SignInListener()
        {
            @Override
            public void onAuthV4SignIn(ResultAPI resultAPI, PlayerInfo playerInfo)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONObject playerInfoJson = playerInfoToJson(playerInfo);
                try
                {
                    resJsonParam.put("playerInfo", playerInfoJson);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Replies with playerIdList as a JSON array of numbers. A null list throws inside the try, and
     * the key is then omitted.
     */
    public String getStoredPlayerIdList(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.getStoredPlayerIdList(new com.galvivo.AuthV4.AuthV4PlayerIdListListener()
        {
            @Override
            public void onAuthV4GetPlayerIdList(ResultAPI resultAPI, ArrayList<Long> playerIdList)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                JSONArray playerIdArray = new JSONArray();

                try
                {
                    for(Long playerId: playerIdList)
                        playerIdArray.put(playerId);

                    resJsonParam.put("playerIdList", playerIdArray);
                }
                catch (Exception e)
                {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Stores the current player's id through the SDK; the reply carries only the result. It pairs
     * with getStoredPlayerIdList and signInWithStoredPlayerId, which read what it stores.
     */
    public String storeCurrentPlayerId(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.storeCurrentPlayerId(new com.galvivo.AuthV4.AuthV4StorePlayerIdListener()
        {
            @Override
            public void onAuthV4StorePlayerId(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * playerId defaults to 0 when missing, and the SDK receives that value unchanged.
     */
    public String deleteStoredPlayerId(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        long playerId = jsonParam.optLong("playerId");

        com.galvivo.AuthV4.deleteStoredPlayerId(playerId, new com.galvivo.AuthV4.AuthV4DeletePlayerIdListener()
        {
            @Override
            public void onAuthV4DeletePlayerId(ResultAPI resultAPI)
            {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject_last, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * hashedDi goes straight into the reply. A null value removes the key.
     */
    public String getHashedDi(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.getHashedDi((resultApi, hashedDi) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);
            try
            {
                resJsonParam.put("hashedDi", hashedDi);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * useCloseButton defaults to false. dateOfBirth is put as whatever value the SDK passes to the
     * callback, and null drops the key.
     */
    public String checkAgeGate(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        boolean useCloseButton = jsonParam.optBoolean("useCloseButton");

        com.galvivo.AuthV4.checkAgeGate(useCloseButton, (resultApi, dateOfBirth) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);

            try
            {
                resJsonParam.put("dateOfBirth", dateOfBirth);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * Reads the request's enabled flag into enableInput. The enabled value in the reply comes from
     * the callback, not from the request.
     */
    public String setAutoLoginEnabled(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        boolean enableInput = jsonParam.optBoolean("enabled");

        com.galvivo.AuthV4.setAutoLoginEnabled(enableInput, (resultApi, enabled) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);

            try
            {
                resJsonParam.put("enabled", enabled);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * A null age range becomes an empty object, so the ageRange key is present whenever toJSON
     * does not throw.
     */
    public String getAgeRange(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        com.galvivo.AuthV4.getAgeRange((resultApi, ageRange) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);

            try
            {
                JSONObject jsonAgeRange = (ageRange == null) ? new JSONObject() : ageRange.toJSON();
                resJsonParam.put("ageRange", jsonAgeRange);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * description defaults to an empty string. The reply has the same shape as getAgeRange.
     */
    public String showAgeRangeUpdatePermission(String targetObject, JSONObject jsonObject)
    {
        final JSONObject jsonParam = jsonObject;
        final String targetObject_last = targetObject;

        String description = jsonParam.optString("description");

        com.galvivo.AuthV4.showAgeRangeUpdatePermission(description, (resultApi, ageRange) ->
        {
            JSONObject resJsonParam = HivePlugin.createResponse(resultApi, jsonParam);

            try
            {
                JSONObject jsonAgeRange = (ageRange == null) ? new JSONObject() : ageRange.toJSON();
                resJsonParam.put("ageRange", jsonAgeRange);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();
            callEngine.callEngine(targetObject_last, resJsonParamString);
        });

        return "";
    }

    /**
     * Maps action types to the integers written into the JSON: OPEN_URL gives 1, EXIT gives 2,
     * DONE gives 3, and any other value, including null, gives 0.
     */
    private int getAuthV4MaintenanceActionTypeInt(AuthV4MaintenanceActionType actionType)
    {
        if(actionType == AuthV4MaintenanceActionType.OPEN_URL)
        {
            return 1;
        }
        else if(actionType == AuthV4MaintenanceActionType.EXIT)
        {
            return 2;
        }
        else if(actionType == AuthV4MaintenanceActionType.DONE)
        {
            return 3;
        }

        return 0;
    }

    /**
     * Writes five provider fields, with providerType as its getIndex() number. A null providerInfo
     * throws at once and yields {}. A null providerType throws after providerName is put, so the
     * result holds only providerName.
     */
    private JSONObject providerInfoToJson(ProviderInfo providerInfo)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            ProviderType providerType = providerInfo.getProviderType();
            jsonObject.put("providerName", providerInfo.getProviderName());
            jsonObject.put("providerType", providerType.getIndex());
            jsonObject.put("providerUserId", providerInfo.getProviderUserId());
            jsonObject.put("providerAppId", providerInfo.getProviderAppId());
            jsonObject.put("providerEmail", providerInfo.getProviderEmail());
        }
        catch (Exception e)
        {
        }

        return jsonObject;
    }

    /**
     * Serializes one maintenance or blacklist entry. action becomes its integer code and exButtons
     * comes from exButtonsToJSONArray; when the buttons list is null that helper returns null, and
     * put then leaves exButtons out.
     */
    private JSONObject maintenanceInfoToJson(AuthV4MaintenanceInfo maintenanceInfo)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("title", maintenanceInfo.getTitle());
            jsonObject.put("message", maintenanceInfo.getMessage());
            jsonObject.put("button", maintenanceInfo.getButton());

            jsonObject.put("action", getAuthV4MaintenanceActionTypeInt(maintenanceInfo.getAction()));
            jsonObject.put("url", maintenanceInfo.getUrl());

            jsonObject.put("remainingTime", maintenanceInfo.getRemainingTime());

            jsonObject.put("startDate", maintenanceInfo.getStartDate());
            jsonObject.put("endDate", maintenanceInfo.getEndDate());

            jsonObject.put("customerButton", maintenanceInfo.getCustomerButton());
            jsonObject.put("customerLink", maintenanceInfo.getCustomerLink());

            jsonObject.put("exButtons", exButtonsToJSONArray(maintenanceInfo.getExButtons()));
        }
        catch (Exception e)
        {
        }

        return jsonObject;
    }

    /**
     * Builds the player object in three steps: six scalar fields, then providerInfoData keyed by
     * each ProviderType's toString(), then customProviderInfoData keyed by its string key.
     * Everything sits in one try, so a null player yields {}, and a null provider map stops the
     * build after the scalar fields.
     */
    private JSONObject playerInfoToJson(PlayerInfo player)
    {
        JSONObject playerInfo = new JSONObject();

        try
        {
            playerInfo.put("playerId", player.getPlayerId());
            playerInfo.put("playerName", player.getPlayerName());
            playerInfo.put("playerImageUrl", player.getPlayerImageUrl());
            playerInfo.put("playerToken", player.getPlayerToken());
            playerInfo.put("did", player.getDid());
            playerInfo.put("accessToken", player.getAccessToken());

            JSONObject providerInfoDataJson = new JSONObject();
            Iterator<ProviderType> providerTypeIter = player.getProviderInfoData().keySet().iterator();
            while(providerTypeIter.hasNext())
            {
                ProviderType key = providerTypeIter.next();
                // Each value is looked up again by key. A null value still produces an entry,
                // written as an empty object by providerInfoToJson.
                ProviderInfo value = player.getProviderInfoData().get(key);

                JSONObject providerInfoJson = providerInfoToJson(value);

                providerInfoDataJson.put(key.toString(), providerInfoJson);
            }

            playerInfo.put("providerInfoData", providerInfoDataJson);

            JSONObject customProviderInfoDataJson = new JSONObject();
            Iterator<String> customProviderTypeIter = player.getCustomProviderInfoData().keySet().iterator();
            while(customProviderTypeIter.hasNext())
            {
                String key = customProviderTypeIter.next();
                ProviderInfo value = player.getCustomProviderInfoData().get(key);

                JSONObject providerInfoJson = providerInfoToJson(value);

                customProviderInfoDataJson.put(key, providerInfoJson);
            }

            playerInfo.put("customProviderInfoData", customProviderInfoDataJson);
        }
        catch (Exception e)
        {
        }

        return playerInfo;
    }

    /**
     * Writes three fields. A null profile yields an empty object.
     */
    private JSONObject profileInfoToJson(ProfileInfo profile)
    {
        JSONObject profileInfo = new JSONObject();
        try
        {
            profileInfo.put("playerId", profile.getPlayerId());
            profileInfo.put("playerName", profile.getPlayerName());
            profileInfo.put("playerImageUrl", profile.getPlayerImageUrl());
        }
        catch (Exception e)
        {
        }

        return profileInfo;
    }

    /**
     * Puts each ProviderType object as is, as setup does. A null list throws inside the try and
     * the method returns null, which makes getIDPList leave idpList out.
     */
    private JSONArray idpListToJSONArray(ArrayList<ProviderType> idpList)
    {
        try
        {
            JSONArray idpListJsonArray = new JSONArray();
            for(ProviderType providerType: idpList)
                idpListJsonArray.put(providerType);

            return idpListJsonArray;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns null for a null list, and otherwise one object per button. Failures are caught per
     * button, so a bad button still adds an object with the keys set before the failure.
     */
    private JSONArray exButtonsToJSONArray(List<AuthV4MaintenanceExtraButton> buttons)
    {
        if (buttons == null)
        {
            return null;
        }

        try
        {
            JSONArray buttonJsonArray = new JSONArray();
            for (AuthV4MaintenanceExtraButton button : buttons)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("action", getAuthV4MaintenanceActionTypeInt(button.getAction()));

                    // TextUtils.isEmpty treats null and "" alike, so url and button are always
                    // written as strings, "" when empty.
                    jsonObject.put("url", TextUtils.isEmpty(button.getUrl()) ? "" : button.getUrl());
                    jsonObject.put("button", TextUtils.isEmpty(button.getButton()) ? "" : button.getButton());
                }
                catch (Exception e)
                {
                }

                buttonJsonArray.put(jsonObject);
            }

            return buttonJsonArray;
        }
        catch (Exception e)
        {
            return null;
        }

    }

    /**
     * method is compared by exact, case-sensitive equality. An unknown name falls through both
     * chains and returns an empty string with nothing invoked.
     */
    public String executeNative(String method, final String targetObject, final JSONObject jsonParam)
    {
        // Synchronous queries return their result directly; everything else runs on the UI thread.
        if("isAutoSignIn".equals(method))
        {
            return isAutoSignIn(targetObject, jsonParam);
        }
        else if("getAgeGateU13".equals(method))
        {
            return getAgeGateU13(targetObject, jsonParam);
        }
        else if("getPlayerInfo".equals(method))
        {
            return getPlayerInfo(targetObject, jsonParam);
        }


        // Without an initialized activity the request is logged and dropped, and no callback ever
        // reaches the engine for it.
        if(!HiveActivity.INSTANCE.isActivityInitialized())
        {
            Logger.INSTANCE.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise. In the posted case this method returns before the SDK call starts. The value
        // each handler returns is discarded.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each branch reuses the targetObject and jsonParam captured from executeNative.
                // Only the first matching name runs.
                if("setup".equals(method))
                    setup(targetObject, jsonParam);
                else if("signIn".equals(method))
                    signIn(targetObject, jsonParam);
                else if("signInWithAuthKey".equals(method))
                    signInWithAuthKey(targetObject, jsonParam);
                else if("signOut".equals(method))
                    signOut(targetObject, jsonParam);
                else if("playerDelete".equals(method))
                    playerDelete(targetObject, jsonParam);
                else if("connect".equals(method))
                    connect(targetObject, jsonParam);
                else if("connectWithAuthKey".equals(method))
                    connectWithAuthKey(targetObject, jsonParam);
                else if("disconnect".equals(method))
                    disconnect(targetObject, jsonParam);
                else if("disconnectWithName".equals(method))
                    disconnectWithName(targetObject, jsonParam);
                else if("selectConflict".equals(method))
                    selectConflict(targetObject, jsonParam);
                else if("getProfile".equals(method))
                    getProfile(targetObject, jsonParam);
                else if("showSignIn".equals(method))
                    showSignIn(targetObject, jsonParam);
                else if("showConflictSelection".equals(method))
                    showConflictSelection(targetObject, jsonParam);
                else if("showProfile".equals(method))
                    showProfile(targetObject, jsonParam);
                else if("showInquiry".equals(method))
                    showInquiry(targetObject, jsonParam);
                else if("showMyInquiry".equals(method))
                    showMyInquiry(targetObject, jsonParam);
                else if("showChatbotInquiry".equals(method))
                    showChatbotInquiry(targetObject, jsonParam);
                else if("showTerms".equals(method))
                    showTerms(targetObject, jsonParam);
                else if("showAdultConfirm".equals(method))
                    showAdultConfirm(targetObject, jsonParam);
                else if("showIdentityVerification".equals(method))
                    showIdentityVerification(targetObject, jsonParam);
                else if("checkProvider".equals(method))
                    checkProvider(targetObject, jsonParam);
                else if("checkMaintenance".equals(method))
                    checkMaintenance(targetObject, jsonParam);
                else if("checkBlacklist".equals(method))
                    checkBlacklist(targetObject, jsonParam);
                else if("setProviderChangedListener".equals(method))
                    setProviderChangedListener(targetObject, jsonParam);
                else if("resetAgreement".equals(method))
                    resetAgreement(targetObject, jsonParam);
                else if("getProviderFriendsList".equals(method))
                    getProviderFriendsList(targetObject, jsonParam);
                else if("resolveConflict".equals(method))
                    resolveConflict(targetObject, jsonParam);
                else if("showDeviceManagement".equals(method))
                    showDeviceManagement(targetObject, jsonParam);
                else if("requestPermissionViewData".equals(method))
                    requestPermissionViewData(targetObject, jsonParam);
                else if("refreshAccessToken".equals(method))
                    refreshAccessToken(targetObject, jsonParam);
                else if("signInWithStoredPlayerId".equals(method))
                    signInWithStoredPlayerId(targetObject, jsonParam);
                else if("getStoredPlayerIdList".equals(method))
                    getStoredPlayerIdList(targetObject, jsonParam);
                else if("storeCurrentPlayerId".equals(method))
                    storeCurrentPlayerId(targetObject, jsonParam);
                else if("deleteStoredPlayerId".equals(method))
                    deleteStoredPlayerId(targetObject, jsonParam);
                else if("getHashedDi".equals(method))
                    getHashedDi(targetObject, jsonParam);
                else if("checkAgeGate".equals(method))
                    checkAgeGate(targetObject, jsonParam);
                else if("setAutoLoginEnabled".equals(method))
                    setAutoLoginEnabled(targetObject, jsonParam);
                else if("getAgeRange".equals(method))
                    getAgeRange(targetObject, jsonParam);
                else if("showAgeRangeUpdatePermission".equals(method))
                    showAgeRangeUpdatePermission(targetObject, jsonParam);
            }
        });


        return "";
    }

    /**
     * Public so callers can reach the Helper's own executeNative. It is assigned once, in the
     * constructor.
     */
    public Helper helper;

    /**
     * Non-static inner class, so it uses the outer instance's private converters such as
     * playerInfoToJson and idpListToJSONArray. Calls to names that Helper does not declare resolve
     * to the outer class.
     */
    public class Helper
    {
        /**
         * Holds the same engine as the outer field, passed in by the outer constructor.
         */
        private ICallEngine callEngine;

        public Helper(ICallEngine callEngine)
        {
            this.callEngine = callEngine;
        }

        /**
         * Parses providerType as the outer signIn does, with the same silent return on empty
         * input. It replies with playerInfo from the Helper listener.
         */
        public String syncAccount(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;
            String providerTypeString = jsonParam.optString("providerType");
            if("".equals(providerTypeString) || providerTypeString == null) return "";
            providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
            if("".equals(providerTypeString) || providerTypeString == null) return "";

            ProviderType providerType = ProviderType.valueOf(providerTypeString);
            com.galvivo.AuthV4.Helper.INSTANCE.syncAccount(providerType, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Helper variant with no provider argument. Every Helper callback has the same shape: a
         * result plus a PlayerInfo written under playerInfo.
         */
        public String signIn(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.signIn(new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Unlike the outer signOut, the Helper listener also delivers a PlayerInfo, so this reply
         * includes playerInfo, which is an empty object when the player is null.
         */
        public String signOut(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.signOut(new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Same callback shape as the other Helper methods; no request parameters are read.
         */
        public String playerDelete(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.playerDelete(new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Uses the same parsing as syncAccount. The callback's PlayerInfo goes under playerInfo,
         * not under conflictPlayer as in the outer connect.
         */
        public String connect(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String providerTypeString = jsonParam.optString("providerType");
            if("".equals(providerTypeString) || providerTypeString == null) return "";
            providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
            if("".equals(providerTypeString) || providerTypeString == null) return "";
            ProviderType providerType = ProviderType.valueOf(providerTypeString);

            com.galvivo.AuthV4.Helper.INSTANCE.connect(providerType, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Parses providerType as connect does, and an empty value returns without any reply.
         */
        public String disconnect(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String providerTypeString = jsonParam.optString("providerType");
            if("".equals(providerTypeString) || providerTypeString == null) return "";
            providerTypeString = providerTypeString.toUpperCase(java.util.Locale.US);
            if("".equals(providerTypeString) || providerTypeString == null) return "";
            ProviderType providerType = ProviderType.valueOf(providerTypeString);

            com.galvivo.AuthV4.Helper.INSTANCE.disconnect(providerType, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Takes no parameters. The reply includes playerInfo like every Helper callback.
         */
        public String showLeaderboard(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.showLeaderboard(new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Takes no parameters. The reply has the same shape as showLeaderboard.
         */
        public String showAchievements(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.showAchievements(new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Builds one listener first, so that both SDK overloads below share the same reply logic.
         */
        public String showConflict(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.AuthV4HelperListener listener = new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
            {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            };

            JSONObject viewInfoDataJson = jsonParam.optJSONObject("playerData");
            // A missing or empty playerData calls the overload that takes no view info.
            if(viewInfoDataJson == null || viewInfoDataJson.length() == 0)
            {
                com.galvivo.AuthV4.Helper.INSTANCE.showConflict(listener);
            }
            else
            {
                Map<String, Object> viewInfoData = Android.INSTANCE.jsonToMap(viewInfoDataJson);

                // player_id must be present and numeric once playerData has any key; a missing
                // value gives null, and longValue throws before the SDK is reached. For
                // {"player_id": 42}, the view info is built for player 42.
                long playerId = ((Number)viewInfoData.get("player_id")).longValue();
                com.galvivo.AuthV4.Helper.ConflictSingleViewInfo viewInfo = new com.galvivo.AuthV4.Helper.ConflictSingleViewInfo(playerId);
                // game_data is optional. It is read from the raw JSON rather than the converted
                // map and then converted on its own; when it is absent, setGameData is not called.
                JSONObject gameDataJson = viewInfoDataJson.optJSONObject("game_data");
                if(gameDataJson != null)
                {
                    Map<String, Object> gameData = Android.INSTANCE.jsonToMap(gameDataJson);
                    viewInfo.setGameData(gameData);
                }
                com.galvivo.AuthV4.Helper.INSTANCE.showConflict(viewInfo, listener);

            }

            return "";
        }

        /**
         * Takes no parameters. The reply carries the result and playerInfo.
         */
        public String switchAccount(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.switchAccount(new com.galvivo.AuthV4.Helper.AuthV4HelperListener() {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * executeNative maps the engine name resolveConflict to this method, which calls the
         * Helper's resolveConflict.
         */
        public String helperResolveConflict(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            com.galvivo.AuthV4.Helper.INSTANCE.resolveConflict(new com.galvivo.AuthV4.Helper.AuthV4HelperListener() {
                public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                {
                    JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                    JSONObject player = playerInfoToJson(playerInfo);
                    try
                    {
                        resJsonParam.put("playerInfo", player);
                    }
                    catch (Exception e)
                    {
                    }

                    String resJsonParamString = resJsonParam.toString();
                    callEngine.callEngine(targetObject_last, resJsonParamString);
                }
            });

            return "";
        }

        /**
         * Synchronous like the outer isAutoSignIn: it passes a null result to createResponse,
         * fills idpList from idpListToJSONArray and returns the JSON directly.
         */
        public String getIDPList(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;

            ArrayList<ProviderType> idpList = com.galvivo.AuthV4.Helper.INSTANCE.getIdpList();
            JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
            JSONArray idpListJson = idpListToJSONArray(idpList);
            try
            {
                resJsonParam.put("idpList", idpListJson);
            }
            catch (Exception e)
            {
            }

            String resJsonParamString = resJsonParam.toString();

            return resJsonParamString;
        }

        /**
         * An empty leaderboardId returns before anything is sent, and score defaults to 0. The
         * handler value works only as a flag: any non-empty text selects the overload with a
         * listener and so a reply, while an empty one submits without any reply.
         */
        public String leaderboardsSubmitScore(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String leaderboardId = jsonParam.optString("leaderboardId");
            long score = jsonParam.optLong("score");
            if(TextUtils.isEmpty(leaderboardId)) return "";

            String handler = jsonParam.optString("handler");
            if(TextUtils.isEmpty(handler))
            {
                com.galvivo.AuthV4.Helper.INSTANCE.leaderboardsSubmitScore(leaderboardId, score);
            }
            else
            {
                com.galvivo.AuthV4.Helper.INSTANCE.leaderboardsSubmitScore(leaderboardId, score, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
                {
                    public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                    {
                        JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                        JSONObject player = playerInfoToJson(playerInfo);
                        try
                        {
                            resJsonParam.put("playerInfo", player);
                        }
                        catch (Exception e)
                        {
                            // These callbacks print the stack trace of a failed put but still send
                            // the reply.
                            e.printStackTrace();
                        }

                        String resJsonParamString = resJsonParam.toString();
                        callEngine.callEngine(targetObject_last, resJsonParamString);
                    }
                });
            }

            return "";
        }

        /**
         * Uses the same handler flag as leaderboardsSubmitScore, keyed by achievementId; an empty
         * id returns with nothing sent.
         */
        public String achievementsReveal(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String achievementId = jsonParam.optString("achievementId");
            if(TextUtils.isEmpty(achievementId)) return "";

            String handler = jsonParam.optString("handler");
            if(TextUtils.isEmpty(handler))
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsReveal(achievementId);
            }
            else
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsReveal(achievementId, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
                {
                    public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                    {
                        JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                        JSONObject player = playerInfoToJson(playerInfo);
                        try
                        {
                            resJsonParam.put("playerInfo", player);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String resJsonParamString = resJsonParam.toString();
                        callEngine.callEngine(targetObject_last, resJsonParamString);
                    }
                });
            }

            return "";
        }

        /**
         * Same handler flag and early return as achievementsReveal.
         */
        public String achievementsUnlock(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String achievementId = jsonParam.optString("achievementId");
            if(TextUtils.isEmpty(achievementId)) return "";

            String handler = jsonParam.optString("handler");
            if(TextUtils.isEmpty(handler))
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsUnlock(achievementId);
            }
            else
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsUnlock(achievementId, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
                {
                    public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                    {
                        JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                        JSONObject player = playerInfoToJson(playerInfo);
                        try
                        {
                            resJsonParam.put("playerInfo", player);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String resJsonParamString = resJsonParam.toString();
                        callEngine.callEngine(targetObject_last, resJsonParamString);
                    }
                });
            }

            return "";
        }

        /**
         * value defaults to 0 when absent. With a handler the reply arrives through callEngine;
         * without one, none is sent.
         */
        public String achievementsIncrement(String targetObject, JSONObject jsonObject)
        {
            final JSONObject jsonParam = jsonObject;
            final String targetObject_last = targetObject;

            String achievementId = jsonParam.optString("achievementId");
            int value = jsonParam.optInt("value");
            if(TextUtils.isEmpty(achievementId)) return "";

            String handler = jsonParam.optString("handler");
            if(TextUtils.isEmpty(handler))
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsIncrement(achievementId, value);
            }
            else
            {
                com.galvivo.AuthV4.Helper.INSTANCE.achievementsIncrement(achievementId, value, new com.galvivo.AuthV4.Helper.AuthV4HelperListener()
                {
                    public void onAuthV4Helper(ResultAPI resultAPI, PlayerInfo playerInfo)
                    {
                        JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                        JSONObject player = playerInfoToJson(playerInfo);
                        try
                        {
                            resJsonParam.put("playerInfo", player);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String resJsonParamString = resJsonParam.toString();
                        callEngine.callEngine(targetObject_last, resJsonParamString);
                    }
                });
            }

            return "";
        }

        /**
         * Only getIDPList and getAgeGateU13 return their JSON directly. Every other Helper method runs on the UI
         * thread and answers through callEngine.
         */
        public String executeNative(String method, final String targetObject, final JSONObject jsonParam)
        {
            if("getIDPList".equals(method))
                return getIDPList(targetObject, jsonParam);
            else if("getAgeGateU13".equals(method))
                return getAgeGateU13(targetObject, jsonParam);


            // Same activity guard as the outer executeNative. An unknown method name likewise runs
            // nothing and returns an empty string.
            if(!HiveActivity.INSTANCE.isActivityInitialized())
            {
                Logger.INSTANCE.e("Plugin", "HiveActivity.getRecentActivity() == null");
                return "";
            }

            HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Inside Helper, signIn, signOut, playerDelete, connect and disconnect resolve
                    // to Helper's own methods because Helper declares them, not to the outer ones
                    // of the same name.
                    if ("syncAccount".equals(method))
                        syncAccount(targetObject, jsonParam);
                    else if ("signIn".equals(method))
                        signIn(targetObject, jsonParam);
                    else if ("signOut".equals(method))
                        signOut(targetObject, jsonParam);
                    else if ("playerDelete".equals(method))
                        playerDelete(targetObject, jsonParam);
                    else if ("connect".equals(method))
                        connect(targetObject, jsonParam);
                    else if ("disconnect".equals(method))
                        disconnect(targetObject, jsonParam);
                    else if("leaderboardsSubmitScore".equals(method))
                        leaderboardsSubmitScore(targetObject, jsonParam);
                    else if("showLeaderboard".equals(method))
                        showLeaderboard(targetObject, jsonParam);
                    else if("achievementsReveal".equals(method))
                        achievementsReveal(targetObject, jsonParam);
                    else if("achievementsUnlock".equals(method))
                        achievementsUnlock(targetObject, jsonParam);
                    else if("achievementsIncrement".equals(method))
                        achievementsIncrement(targetObject, jsonParam);
                    else if("showAchievements".equals(method))
                        showAchievements(targetObject, jsonParam);
                    else if("showConflict".equals(method))
                        showConflict(targetObject, jsonParam);
                    else if("switchAccount".equals(method))
                        switchAccount(targetObject, jsonParam);
                    else if("resolveConflict".equals(method))
                        helperResolveConflict(targetObject, jsonParam);
                }
            });

            return "";
        }
    }
}
