/*
 * Forwards requests from a game engine to the com.galvivo.Auth singleton and turns each result
 * into a JSON string. executeNative is the single entry point. Three queries (getLoginType,
 * getAccount, setEmergencyMode) run at once and return their JSON as the call's value. The other
 * nine methods run on the UI thread of HiveActivity's recent activity and return "". Their JSON
 * arrives later, when an SDK listener fires and passes it to the shared callEngine together with
 * the caller's targetObject.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.Permission;
import com.galvivo.ResultAPI;
import com.galvivo.base.Android;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.Auth. Each method takes the engine's target object and JSON
 * request and builds its reply with HivePlugin.createResponse, so the request fields come back
 * with the result. JSON errors are swallowed so a reply is still produced.
 */
public class Auth {

    /**
     * Every asynchronous reply, including login's early failure reply, goes out through this one
     * field. Listeners read it when they fire, possibly long after the request method has
     * returned.
     */
    private ICallEngine callEngine;

    /**
     * The engine bridge is stored as given; nothing here checks it for null.
     */
    public Auth(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Returns "" at once. The engine receives the real answer only when onAuthInitialize runs.
     */
    public String initialize(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.initialize(new com.galvivo.Auth.AuthInitializeListener() {
            @Override
            public void onAuthInitialize(ResultAPI resultAPI, com.galvivo.Auth.AuthInitResult authInitResult) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    // A null result is replaced with a default AuthInitResult, so toJSON is never
                    // called on null and the reply still carries an authInitResult object.
                    if (authInitResult == null) { authInitResult = new com.galvivo.Auth.AuthInitResult(); }
                    resJsonParam.put("authInitResult", authInitResult.toJSON());
                } catch (JSONException e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Runs synchronously, so the JSON is the return value and callEngine is not used. If
     * getLoginType returns null, name() throws, the catch absorbs it, and the reply goes back
     * without a getLoginType key.
     */
    public String getLoginType(final String targetObject, final JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
            String loginType = auth.getLoginType().name();
            resJsonParam.put("getLoginType", loginType);
        } catch (Exception e) { }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }

    public String login(final String targetObject, final JSONObject jsonParam) {

        // A missing "loginType" gives "", and any name not in LoginType is answered as a failure;
        // matching ignores case only because the text is upper-cased with Locale.US, so a device
        // locale cannot change letters such as "i".
        final String loginTypeString = jsonParam.optString("loginType").toUpperCase(Locale.US);
        com.galvivo.Auth.LoginType loginType;
        try {
            // Example: a request with no "loginType" gives "". valueOf("") throws
            // IllegalArgumentException, so the engine gets a reply built from code -1,
            // CommonUnknown and "unknown loginType", and Auth.login is never called.
            loginType = com.galvivo.Auth.LoginType.valueOf(loginTypeString);
        } catch (IllegalArgumentException e) {
            // The failure is delivered through callEngine, not the return value, so the engine
            // reads success and failure from the same callback path.
            callEngine.callEngine(targetObject, HivePlugin.createResponse(new ResultAPI(-1, ResultAPI.Code.CommonUnknown, "unknown loginType"), jsonParam).toString());
            return "";
        }

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        // The listener's loginType parameter hides the local of the same name, so the reply
        // reports the type the SDK passed back.
        auth.login(loginType, new com.galvivo.Auth.AuthLoginListener() {
            @Override
            public void onAuthLogin(ResultAPI resultAPI, com.galvivo.Auth.LoginType loginType, com.galvivo.Auth.Account currentAccount,
                                       com.galvivo.Auth.Account usedAccount) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    resJsonParam.put("loginType", loginType.name());

                    // Each account key is written only when that account is non-null, so a missing
                    // key tells the engine there was no such account.
                    if (currentAccount != null) {
                        resJsonParam.put("currentAccount", currentAccount.toJSON());
                    }

                    if (usedAccount != null) {
                        resJsonParam.put("usedAccount", usedAccount.toJSON());
                    }
                } catch (Exception e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String showLoginSelection(final String targetObject, final JSONObject jsonParam) {

        // Both fields are optional. optJSONObject gives null when a key is missing or is not an
        // object, and that null goes straight to jsonToMap.
        final JSONObject currentDataJson = jsonParam.optJSONObject("currentData");
        final JSONObject selectDataJson = jsonParam.optJSONObject("selectData");

        Map<String, Object> currentDataMap = Android.INSTANCE.jsonToMap(currentDataJson);
        Map<String, Object> selectDataMap = Android.INSTANCE.jsonToMap(selectDataJson);

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.showLoginSelection(currentDataMap, selectDataMap, new com.galvivo.Auth.AuthLoginListener() {
            @Override
            public void onAuthLogin(ResultAPI resultAPI, com.galvivo.Auth.LoginType loginType, com.galvivo.Auth.Account currentAccount,
                                      com.galvivo.Auth.Account usedAccount) {
                // The reply has the same shape as login's: loginType, then currentAccount and
                // usedAccount when present.
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    resJsonParam.put("loginType", loginType.name());

                    if (currentAccount != null) {
                        resJsonParam.put("currentAccount", currentAccount.toJSON());
                    }

                    if (usedAccount != null) {
                        resJsonParam.put("usedAccount", usedAccount.toJSON());
                    }
                } catch (Exception e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String bindLogin(final String targetObject, final JSONObject jsonParam) {

        // optString gives "" when "selectedVid" is absent, so an empty id is passed to bindLogin
        // rather than being rejected here.
        final String selectedVid = jsonParam.optString("selectedVid");

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.bindLogin(selectedVid, new com.galvivo.Auth.AuthLoginListener() {
            @Override
            public void onAuthLogin(ResultAPI resultAPI, com.galvivo.Auth.LoginType loginType, com.galvivo.Auth.Account currentAccount,
                                      com.galvivo.Auth.Account usedAccount) {
                // Because bindLogin reports through AuthLoginListener, its reply uses the same
                // keys as login.
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    resJsonParam.put("loginType", loginType.name());

                    if (currentAccount != null) {
                        resJsonParam.put("currentAccount", currentAccount.toJSON());
                    }

                    if (usedAccount != null) {
                        resJsonParam.put("usedAccount", usedAccount.toJSON());
                    }
                } catch (Exception e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * The logout reply has only the fields createResponse builds, since the listener supplies
     * nothing but a ResultAPI.
     */
    public String logout(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.logout(new com.galvivo.Auth.AuthLogoutListener() {
            @Override
            public void onAuthLogout(ResultAPI resultAPI) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Runs synchronously. When getAccount returns null, the reply has no getAccount key, and that
     * absence is the only sign that no account exists.
     */
    public String getAccount(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        com.galvivo.Auth.Account account = auth.getAccount();

        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            if (account != null) { resJsonParam.put("getAccount", account.toJSON()); }
        } catch (Exception e) { }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }

    /**
     * The reply carries only the ResultAPI fields, sent once the terms view reports back.
     */
    public String showTerms(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.showTerms(new com.galvivo.Auth.AuthShowTermsListener() {
            @Override
            public void onAuthShowTerms(ResultAPI resultAPI) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Same pattern as showTerms: a single callEngine reply carrying the listener's ResultAPI.
     */
    public String showAdultConfirm(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.showAdultConfirm(new com.galvivo.Auth.AuthAdultConfirmListener() {
            @Override
            public void onAuthAdultConfirm(ResultAPI resultAPI) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String checkMaintenance(final String targetObject, final JSONObject jsonParam) {

        // optBoolean gives false when "isShow" is missing or cannot be read as a boolean.
        Boolean isShow = jsonParam.optBoolean("isShow");

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.checkMaintenance(isShow, new com.galvivo.Auth.AuthMaintenanceListener() {
            @Override
            public void onAuthMaintenance(ResultAPI resultAPI, com.galvivo.Auth.AuthMaintenanceInfo authMaintenanceInfo) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                try {
                    // authMaintenanceInfo is added only when the listener supplies one, so a reply
                    // without that key means no maintenance info was given.
                    if (authMaintenanceInfo != null) {
                        resJsonParam.put("authMaintenanceInfo", authMaintenanceInfo.toJSON());
                    }
                } catch (JSONException e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * The reply's data object contains contents plus two arrays, permissions and commons. Each
     * element of either array has contents, nativePermissionName, permissionCategory and title.
     */
    public String requestPermissionViewData(final String targetObject, final JSONObject jsonParam) {

        com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
        auth.requestPermissionViewData(new Permission.PermissionViewDataListener() {
            @Override
            public void onPermissionViewData(ResultAPI resultAPI, Permission.PermissionViewData permissionViewData) {
                JSONObject resJsonParam = HivePlugin.createResponse(resultAPI, jsonParam);

                // dataJson is attached to the reply only at the end, after both arrays are built.
                // If any step throws, for example a null list in a for-each, the catch skips that
                // attach and the reply has no data key at all.
                JSONObject dataJson = new JSONObject();

                try {
                    if (permissionViewData != null) {
                        dataJson.put("contents", permissionViewData.getContents());

                        JSONArray permissionsJson = new JSONArray();
                        for (Permission.PermissionViewUnitData unit : permissionViewData.getPermissions()) {
                            JSONObject unitJson = new JSONObject();

                            unitJson.put("contents", unit.getContents());
                            unitJson.put("nativePermissionName", unit.getNativePermissionName());
                            // The category is sent as its getId() value, not its enum name, so the
                            // engine side must map ids.
                            unitJson.put("permissionCategory", unit.getPermissionCategory().getId());
                            unitJson.put("title", unit.getTitle());

                            permissionsJson.put(unitJson);
                        }

                        dataJson.put("permissions", permissionsJson);

                        JSONArray commonsJson = new JSONArray();
                        for (Permission.PermissionViewUnitData unit : permissionViewData.getCommons()) {
                            JSONObject unitJson = new JSONObject();

                            unitJson.put("contents", unit.getContents());
                            unitJson.put("nativePermissionName", unit.getNativePermissionName());
                            unitJson.put("permissionCategory", unit.getPermissionCategory().getId());
                            unitJson.put("title", unit.getTitle());

                            commonsJson.put(unitJson);
                        }

                        dataJson.put("commons", commonsJson);

                        // When permissionViewData is null, this put is never reached and the reply
                        // has no data key.
                        resJsonParam.put("data", dataJson);
                    }
                } catch (Exception e) { }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Runs synchronously and reads no request fields; jsonParam is only echoed back through
     * createResponse. The boolean that setEmergencyMode returns becomes isEmergencyMode.
     */
    public String setEmergencyMode(final String targetObject, final JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            com.galvivo.Auth auth = com.galvivo.Auth.INSTANCE;
            final boolean isEmergencyMode = auth.setEmergencyMode();
            resJsonParam.put("isEmergencyMode", isEmergencyMode);
        } catch (Exception e) { }

        String resJsonParamString = resJsonParam.toString();

        return resJsonParamString;
    }

    /**
     * The three synchronous names are checked before the activity check, so they still answer when
     * no activity is initialized.
     */
    public String executeNative(final String method, final String targetObject, final JSONObject jsonParam) {
        if ("getLoginType".equals(method)) {
            return getLoginType(targetObject, jsonParam);
        } else if ("getAccount".equals(method)) {
            return getAccount(targetObject, jsonParam);
        } else if ("setEmergencyMode".equals(method)) {
            return setEmergencyMode(targetObject, jsonParam);
        }

        // Every other method needs the recent activity. Without it the call logs an error and
        // returns "", and the engine never receives a callback for that request.
        com.galvivo.HiveActivity hiveActivity = com.galvivo.HiveActivity.INSTANCE;
        if (!hiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // The posted Runnable runs later on the UI thread, so this method returns "" before the
        // dispatched call has even started.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A method name that matches none of these branches is dropped silently, with no
                // reply and no log.
                if ("initialize".equals(method)) {
                    initialize(targetObject, jsonParam);
                } else if ("login".equals(method)) {
                    login(targetObject, jsonParam);
                } else if ("showLoginSelection".equals(method)) {
                    showLoginSelection(targetObject, jsonParam);
                } else if ("bindLogin".equals(method)) {
                    bindLogin(targetObject, jsonParam);
                } else if ("logout".equals(method)) {
                    logout(targetObject, jsonParam);
                } else if ("showTerms".equals(method)) {
                    showTerms(targetObject, jsonParam);
                } else if ("showAdultConfirm".equals(method)) {
                    showAdultConfirm(targetObject, jsonParam);
                } else if ("checkMaintenance".equals(method)) {
                    checkMaintenance(targetObject, jsonParam);
                } else if ("requestPermissionViewData".equals(method)) {
                    requestPermissionViewData(targetObject, jsonParam);
                }
            }
        });

        // The empty string only acknowledges dispatch. Results for these methods always come later
        // through callEngine.
        return "";
    }

}
