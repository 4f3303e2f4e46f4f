/*
 * Exposes the SDK's static configuration to an engine through string-keyed handlers, each taking a
 * target object name and a JSON parameter object. Most getters start from
 * HivePlugin.createResponse, call the matching static getter on com.galvivo.Configuration, store
 * the value under a key usually equal to the handler name, and return the serialized object;
 * exceptions are swallowed, so the key is then absent. Most setters read one value from jsonParam
 * with org.json opt* accessors, so a missing key becomes "", false or 0 instead of an error.
 * getMetaData is the one asynchronous handler: it returns at once and later pushes its reply
 * through the ICallEngine supplied at construction. No other state is held here; every setting
 * lives in com.galvivo.Configuration.
 */
package com.galvivo.plugin;

import com.galvivo.Permission;
import com.galvivo.ResultAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges string-keyed calls from the engine side onto com.galvivo.Configuration. Each handler takes
 * the caller's target object and a JSON parameter object and returns a JSON string; setters that
 * report nothing return an empty string instead.
 */
public class Configuration {

    /**
     * Used only by getMetaData to push its delayed reply back to the engine; every other handler
     * returns its JSON directly and never touches it.
     */
    private final ICallEngine callEngine;

    public Configuration(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String getConfiguration(String targetObject, JSONObject jsonParam) {

        // The reply starts from HivePlugin.createResponse with no result object, and the handlers
        // below add their value on top of that base.
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            JSONObject jsonConfiguration = new JSONObject();

            // Values are copied from this map under the same key names without conversion, so
            // their JSON types follow whatever objects the map holds. In org.json, putting a null
            // value removes the key, so a setting the map lacks is left out of the snapshot rather
            // than written as null.
            Map<String, Object> configurationMap = com.galvivo.Configuration.getConfiguration();
            String hiveSDKVersion = com.galvivo.Configuration.getHiveSDKVersion();

            jsonConfiguration.put("hiveSDKVersion"      , hiveSDKVersion);
            jsonConfiguration.put("appId"               , configurationMap.get("appId"));
            jsonConfiguration.put("serverId"            , configurationMap.get("serverId"));
            jsonConfiguration.put("zone"                , configurationMap.get("zone"));
            jsonConfiguration.put("useLog"              , configurationMap.get("useLog"));
            jsonConfiguration.put("useAgeGateU13"       , configurationMap.get("useAgeGateU13"));
            jsonConfiguration.put("gameLanguage"        , configurationMap.get("gameLanguage"));
            jsonConfiguration.put("permissions"         , configurationMap.get("permissions"));
            jsonConfiguration.put("company"             , configurationMap.get("company"));
            jsonConfiguration.put("channel"             , configurationMap.get("channel"));
            jsonConfiguration.put("market"              , configurationMap.get("market"));
            jsonConfiguration.put("httpConnectTimeout"  , configurationMap.get("httpConnectTimeout"));
            jsonConfiguration.put("httpReadTimeout"     , configurationMap.get("httpReadTimeout"));
            jsonConfiguration.put("maxGameLogSize"      , configurationMap.get("maxGameLogSize"));
            jsonConfiguration.put("trackers"            , configurationMap.get("trackers"));
            jsonConfiguration.put("systemUI"            , configurationMap.get("systemUI"));

            // Attached only after every field has been copied; if anything above throws, for
            // example because the map is null, the reply has no getConfiguration entry at all
            // rather than a partial one.
            resJsonParam.put("getConfiguration", jsonConfiguration);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getHiveSDKVersion(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        // Same pattern as the other getters: if the call or the put throws, the exception is
        // dropped and the caller receives the base reply without a getHiveSDKVersion key.
        try {
            String hiveSDKVersion = com.galvivo.Configuration.getHiveSDKVersion();
            resJsonParam.put("getHiveSDKVersion", hiveSDKVersion);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getReferenceSDKVersion(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String referenceSDKVersion = com.galvivo.Configuration.getReferenceSDKVersion();
            resJsonParam.put("getReferenceSDKVersion", referenceSDKVersion);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getAppId(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String appId = com.galvivo.Configuration.getAppId();
            resJsonParam.put("getAppId", appId);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setAppId(String targetObject, JSONObject jsonParam) {

        // optString yields an empty string when setAppId is missing, so an absent key still
        // reaches setAppId with "" instead of skipping the call.
        String appId = jsonParam.optString("setAppId");

        com.galvivo.Configuration.setAppId(appId);

        return "";
    }

    public String getZone(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            com.galvivo.Configuration.ZoneType zoneType = com.galvivo.Configuration.getZone();
            // name() gives the constant's exact identifier; a null zone throws here, and the reply
            // comes back without getZone.
            resJsonParam.put("getZone", zoneType.name());
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setZone(String targetObject, JSONObject jsonParam) {
        // Upper-casing with the fixed Locale.US turns, for example, "abc" into "ABC" on every
        // device, whatever the default locale's case rules, so the text can be compared with enum
        // constant names.
        String zoneTypeString = jsonParam.optString("setZone").toUpperCase(Locale.US);

        // The text must equal a ZoneType constant name once upper-cased; otherwise valueOf throws
        // IllegalArgumentException out of this handler before setZone runs, since nothing here
        // catches it.
        com.galvivo.Configuration.ZoneType zoneType = com.galvivo.Configuration.ZoneType.valueOf(zoneTypeString);

        com.galvivo.Configuration.setZone(zoneType);

        return "";
    }

    public String getServerId(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String serverId = com.galvivo.Configuration.getServerId();
            resJsonParam.put("getServerId", serverId);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setServerId(String targetObject, JSONObject jsonParam) {

        String serverId = jsonParam.optString("setServerId");

        com.galvivo.Configuration.setServerId(serverId);

        return "";
    }

    public String updateServerId(String targetObject, JSONObject jsonParam) {
        // Reads its own key, updateServerId, rather than sharing setServerId's key, and passes the
        // text through unchanged.
        String serverId = jsonParam.optString("updateServerId");

        com.galvivo.Configuration.updateServerId(serverId);

        return "";
    }

    public String getGameLanguage(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String gameLanguage = com.galvivo.Configuration.getGameLanguage();
            resJsonParam.put("getGameLanguage", gameLanguage);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    /**
     * Unlike the plain setters, replies with a fresh JSONObject rather than
     * HivePlugin.createResponse: it echoes the language under setGameLanguage when the call
     * returns normally and yields "{}" if it throws, so the key's presence shows whether the call
     * completed.
     */
    public String setGameLanguage(String targetObject, JSONObject jsonParam) {
        String gameLanguage = jsonParam.optString("setGameLanguage");

        JSONObject resJsonParam = new JSONObject();

        try {
            com.galvivo.Configuration.setGameLanguage(gameLanguage);
            resJsonParam.put("setGameLanguage", gameLanguage);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    /**
     * Same shape as setGameLanguage, with the echo stored under updateGameLanguage instead.
     */
    public String updateGameLanguage(String targetObject, JSONObject jsonParam) {
        String gameLanguage = jsonParam.optString("updateGameLanguage");

        JSONObject resJsonParam = new JSONObject();

        try {
            com.galvivo.Configuration.updateGameLanguage(gameLanguage);
            resJsonParam.put("updateGameLanguage", gameLanguage);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getUseLog(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean useLog = com.galvivo.Configuration.getUseLog();
            // A boxed Boolean selects put's Object overload, so a null result removes the key
            // instead of throwing, and the reply simply has no getUseLog.
            resJsonParam.put("getUseLog", useLog);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setUseLog(String targetObject, JSONObject jsonParam) {
        // optBoolean gives false when setUseLog is missing or not boolean-like; org.json also
        // accepts the strings "true" and "false" in any letter case.
        boolean useLog = jsonParam.optBoolean("setUseLog");

        com.galvivo.Configuration.setUseLog(useLog);

        return "";
    }

    public String getAgeGateU13(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean useAgeGateU13 = com.galvivo.Configuration.getAgeGateU13();
            resJsonParam.put("getAgeGateU13", useAgeGateU13);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setAgeGateU13(String targetObject, JSONObject jsonParam) {
        boolean useAgeGateU13 = jsonParam.optBoolean("setAgeGateU13");

        com.galvivo.Configuration.setAgeGateU13(useAgeGateU13);

        return "";
    }

    /**
     * Read-only here, as is getLegalGuardianConsentAgree: no handler in this class sets either
     * value.
     */
    public String getAgeGateU16Agree(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean ageGateU16Agree = com.galvivo.Configuration.getAgeGateU16Agree();
            resJsonParam.put("getAgeGateU16Agree", ageGateU16Agree);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getLegalGuardianConsentAgree(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean legalGuardianConsentAgree = com.galvivo.Configuration.getLegalGuardianConsentAgree();
            resJsonParam.put("getLegalGuardianConsentAgree", legalGuardianConsentAgree);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getPermissions(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            // Converts the enum-keyed map into a JSON object keyed by each HIVEPermissionType's
            // toString(). Each value is cast to Boolean, so a value of another type throws
            // ClassCastException, which is caught, and the whole getPermissions entry is then
            // missing because it is only added after the loop.
            Map<com.galvivo.Configuration.HIVEPermissionType, Object> permissions = com.galvivo.Configuration.getPermissions();
            JSONObject jsonPermissions = new JSONObject();

            for(com.galvivo.Configuration.HIVEPermissionType key : permissions.keySet()) {

                Boolean permission = (Boolean) permissions.get(key);

                jsonPermissions.put(key.toString(), permission);
            }

            resJsonParam.put("getPermissions", jsonPermissions);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setPermissions(String targetObject, JSONObject jsonParam) {
        Map<com.galvivo.Configuration.HIVEPermissionType, Object> permissions = new HashMap<>();

        try {
            // Reads setPermissions as a string and parses that text as a JSON object whose keys
            // are HIVEPermissionType constant names and whose values are booleans; a missing key
            // makes getString throw JSONException before anything is added.
            JSONObject jsonPermissions = new JSONObject(jsonParam.getString("setPermissions"));

            Iterator<String> it = jsonPermissions.keys();

            while (it.hasNext()) {
                String key = it.next();

                // Keys must match constant names exactly, because valueOf throws
                // IllegalArgumentException otherwise and only JSONException is caught here;
                // getBoolean throws JSONException for a value that is neither a boolean nor "true"
                // or "false", ending the loop at that key.
                permissions.put(com.galvivo.Configuration.HIVEPermissionType.valueOf(key), jsonPermissions.getBoolean(key));
            }

        } catch (JSONException e) {}

        // Reached even after a JSONException: a missing or malformed setPermissions string sends
        // an empty map, and a failure partway through sends only the entries added before it, in
        // whatever order JSONObject.keys() produced.
        com.galvivo.Configuration.setPermissions(permissions);

        return "";
    }

    public String getCompany(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String company = com.galvivo.Configuration.getCompany();
            resJsonParam.put("getCompany", company);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setCompany(String targetObject, JSONObject jsonParam) {
        String company = jsonParam.optString("setCompany");

        com.galvivo.Configuration.setCompany(company);

        return "";
    }

    public String getHttpConnectTimeout(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int httpConnectTimeout = com.galvivo.Configuration.getHttpConnectTimeout();
            resJsonParam.put("getHttpConnectTimeout", httpConnectTimeout);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setHttpConnectTimeout(String targetObject, JSONObject jsonParam) {
        // optInt returns 0 for a missing key and truncates a fractional number, so 2.9 arrives as
        // 2; the value goes on without any range check here.
        int httpConnectTimeout = jsonParam.optInt("setHttpConnectTimeout");

        com.galvivo.Configuration.setHttpConnectTimeout(httpConnectTimeout);

        return "";
    }

    public String getHttpReadTimeout(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int httpReadTimeout = com.galvivo.Configuration.getHttpReadTimeout();
            resJsonParam.put("getHttpReadTimeout", httpReadTimeout);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setHttpReadTimeout(String targetObject, JSONObject jsonParam) {
        // Same int handling as the connect timeout: 0 when missing, fractions truncated.
        int httpReadTimeout = jsonParam.optInt("setHttpReadTimeout");

        com.galvivo.Configuration.setHttpReadTimeout(httpReadTimeout);

        return "";
    }

    public String getMaxGameLogSize(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int maxGameLogSize = com.galvivo.Configuration.getMaxGameLogSize();

            resJsonParam.put("getMaxGameLogSize", maxGameLogSize);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setMaxGameLogSize(String targetObject, JSONObject jsonParam) {
        // Same int handling: a missing setMaxGameLogSize sends 0 to the library.
        int maxGameLogSize = jsonParam.optInt("setMaxGameLogSize");

        com.galvivo.Configuration.setMaxGameLogSize(maxGameLogSize);

        return "";
    }

    public String getHiveCountry(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String country = com.galvivo.Configuration.getHiveCountry();
            resJsonParam.put("getHiveCountry", country);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getChannel(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String channel = com.galvivo.Configuration.getChannel();
            resJsonParam.put("getChannel", channel);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setChannel(String targetObject, JSONObject jsonParam) {
        // Passed through as given, with no case change of the kind setZone applies.
        String channel = jsonParam.optString("setChannel");

        com.galvivo.Configuration.setChannel(channel);

        return "";
    }

    public String getMarket(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String market = com.galvivo.Configuration.getMarket();
            resJsonParam.put("getMarket", market);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setMarket(String targetObject, JSONObject jsonParam) {
        String market = jsonParam.optString("setMarket");

        com.galvivo.Configuration.setMarket(market);

        return "";
    }

    public String getHiveTimeZone(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String hiveTimeZone = com.galvivo.Configuration.getHiveTimeZone();
            resJsonParam.put("getHiveTimeZone", hiveTimeZone);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getQQAppId(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String qqAppId = com.galvivo.Configuration.getQqAppId();
            resJsonParam.put("getQQAppId", qqAppId);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getSystemUI(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int systemUI = com.galvivo.Configuration.getSystemUI();
            resJsonParam.put("getSystemUI", systemUI);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setSystemUI(String targetObject, JSONObject jsonParam) {
        // Read as an int, 0 when missing, and reported back by getSystemUI as an int.
        int systemUI = jsonParam.optInt("setSystemUI");

        com.galvivo.Configuration.setSystemUI(systemUI);

        return "";
    }

    public String getAnalyticsSendLimit(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int limit = com.galvivo.Configuration.getAnalyticsSendLimit();
            resJsonParam.put("getAnalyticsSendLimit", limit);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setAnalyticsSendLimit(String targetObject, JSONObject jsonParam) {
        int limit = jsonParam.optInt("setAnalyticsSendLimit");

        com.galvivo.Configuration.setAnalyticsSendLimit(limit);

        return "";
    }

    public String getAnalyticsQueueLimit(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int limit = com.galvivo.Configuration.getAnalyticsQueueLimit();
            resJsonParam.put("getAnalyticsQueueLimit", limit);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setAnalyticsQueueLimit(String targetObject, JSONObject jsonParam) {
        int limit = jsonParam.optInt("setAnalyticsQueueLimit");

        com.galvivo.Configuration.setAnalyticsQueueLimit(limit);

        return "";
    }

    public String getAnalyticsSendCycleSeconds(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            // Reported as a double although the setter below narrows its input to float.
            double seconds = com.galvivo.Configuration.getAnalyticsSendCycleSeconds();
            resJsonParam.put("getAnalyticsSendCycleSeconds", seconds);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setAnalyticsSendCycleSeconds(String targetObject, JSONObject jsonParam) {
        // Narrowed to float, so 0.1 becomes the float nearest 0.1, which widened back to double is
        // 0.10000000149011612; a missing or non-numeric value falls back to 0.0 and is sent as
        // 0.0f.
        float seconds = (float) jsonParam.optDouble("setAnalyticsSendCycleSeconds", 0.0);

        com.galvivo.Configuration.setAnalyticsSendCycleSeconds(seconds);

        return "";
    }

    public String setHivePermissionViewOn(String targetObject, JSONObject jsonParam) {
        // The flag is read from "isOn", not from a key named after the handler; missing means
        // false.
        boolean isOn = jsonParam.optBoolean("isOn");

        com.galvivo.Configuration.setHivePermissionViewOn(isOn);

        return "";
    }

    public String getPermissionViewData(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        // A missing language yields the placeholder "failed", which selects a constant only if
        // some HiveLanguage value equals it; otherwise the LanguageEN default on the next line
        // stays.
        String languageStr = jsonParam.optString("language", "failed");
        com.galvivo.Configuration.HiveLanguage languageType = com.galvivo.Configuration.HiveLanguage.LanguageEN;

        // Walks the constants in declaration order and stops at the first whose getValue() equals
        // the input exactly, with case significant.
        for(com.galvivo.Configuration.HiveLanguage item : com.galvivo.Configuration.HiveLanguage.values()) {
            if (item.getValue().equals(languageStr)) {
                languageType = item;
                break;
            }

            // Because this check sits inside the loop, it runs as soon as the first constant fails
            // to match, so input "id" maps to LanguageIN unless the very first constant's value is
            // "id".
            if(languageStr.equals("id")) {
                languageType = com.galvivo.Configuration.HiveLanguage.LanguageIN;
                break;
            }
        }

        // Called outside the try, so an exception from the library leaves this handler; a null
        // result just skips building data.
        Permission.PermissionViewData data = com.galvivo.Configuration.getPermissionViewData(languageType);

        JSONObject dataJson = new JSONObject();

        try {

            // The data entry is attached only after both arrays are complete, so a failure
            // partway, such as a unit whose permission category is null, yields a reply with no
            // data key rather than a partial one.
            if( data != null ) {
                dataJson.put("contents", data.getContents());

                JSONArray permissionsJson = new JSONArray();

                // Each unit becomes an object with contents, nativePermissionName, title and
                // permissionCategory, the last holding the category's getId() value rather than
                // the category object.
                for(Permission.PermissionViewUnitData unit : data.getPermissions()) {
                    JSONObject unitJson = new JSONObject();

                    unitJson.put("contents", unit.getContents());
                    unitJson.put("nativePermissionName", unit.getNativePermissionName());
                    unitJson.put("permissionCategory", unit.getPermissionCategory().getId());
                    unitJson.put("title", unit.getTitle());

                    permissionsJson.put( unitJson );
                }

                dataJson.put("permissions", permissionsJson);

                JSONArray commonsJson = new JSONArray();

                // Built with the same field layout as the permissions array, under the key
                // commons.
                for(Permission.PermissionViewUnitData unit : data.getCommons()) {
                    JSONObject unitJson = new JSONObject();

                    unitJson.put("contents", unit.getContents());
                    unitJson.put("nativePermissionName", unit.getNativePermissionName());
                    unitJson.put("permissionCategory", unit.getPermissionCategory().getId());
                    unitJson.put("title", unit.getTitle());

                    commonsJson.put( unitJson );
                }

                dataJson.put("commons", commonsJson);

                resJsonParam.put("data", dataJson);
            }

        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String getHiveCertificationKey(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            String hiveCertificationKey = com.galvivo.Configuration.getHiveCertificationKey();
            resJsonParam.put("getHiveCertificationKey", hiveCertificationKey);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setHiveCertificationKey(String targetObject, JSONObject jsonParam) {
        // The key is read from "appKey", while getHiveCertificationKey replies under
        // getHiveCertificationKey.
        String value = jsonParam.optString("appKey");

        com.galvivo.Configuration.setHiveCertificationKey(value);

        return "";
    }

    public String setHiveTheme(String targetObject, JSONObject jsonParam) {
        String hiveThemeTypeString = jsonParam.optString("hiveThemeType");

        // Turning the text into a HiveTheme is left entirely to HiveTheme.Companion.getEnum; this
        // handler adds no check of its own.
        com.galvivo.Configuration.HiveTheme hiveThemeType = com.galvivo.Configuration.HiveTheme.Companion.getEnum(hiveThemeTypeString);

        com.galvivo.Configuration.setHiveTheme(hiveThemeType);

        return "";
    }

    public String getHiveTheme(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            com.galvivo.Configuration.HiveTheme hiveThemeType = com.galvivo.Configuration.getHiveTheme();
            // Stored under hiveThemeType, the same key setHiveTheme reads, as the constant's
            // name(); a null theme throws, is caught, and leaves the key out.
            resJsonParam.put("hiveThemeType", hiveThemeType.name());
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setCrossPromotionBannerShowing(String targetObject, JSONObject jsonParam) {
        boolean crossPromotionBannerShowing = jsonParam.optBoolean("setCrossPromotionBannerShowing");

        com.galvivo.Configuration.setCrossPromotionBannerShowing(crossPromotionBannerShowing);

        return "";
    }

    public String getCrossPromotionBannerShowing(String targetObject, JSONObject jsonParam) {

        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean crossPromotionBannerShowing = com.galvivo.Configuration.getCrossPromotionBannerShowing();
            resJsonParam.put("getCrossPromotionBannerShowing", crossPromotionBannerShowing);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setConfigurations(String targetObject, JSONObject jsonParam) {
        // optString turns a number or boolean into its text form, so value always reaches
        // setConfigurations as a string, whatever JSON type the caller sent.
        String strHiveConfigType = jsonParam.optString("configType");
        String value = jsonParam.optString("value");

        try {
            // configType must be an exact HiveConfigType constant name; a missing one arrives as
            // "" and fails valueOf like any other unknown name.
            com.galvivo.Configuration.HiveConfigType hiveConfigType = com.galvivo.Configuration.HiveConfigType.valueOf(strHiveConfigType);

            com.galvivo.Configuration.setConfigurations(hiveConfigType, value);
        } catch (Exception e) {
            // The failure is only printed; the handler still returns "", the same reply as on
            // success.
            e.printStackTrace();
        }

        return "";
    }

    public String setHiveOrientation(String targetObject, JSONObject jsonParam) {
        String hiveOrientation = jsonParam.optString("hiveOrientation");

        com.galvivo.Configuration.setHiveOrientation(hiveOrientation);

        return "";
    }

    /**
     * Asynchronous: returns "" at once, and the metadata reaches the engine later through
     * callEngine.
     */
    public String getMetaData(String targetObject, JSONObject jsonParam) {
        String key = jsonParam.optString("key");

        // forceReload defaults to false when the key is absent.
        boolean forceReload = jsonParam.optBoolean("forceReload", false);

        // The listener captures targetObject and jsonParam, so the reply is built from the
        // original request and addressed to the same target whenever the library calls
        // onGetMetaData, which may be after this method has returned.
        com.galvivo.Configuration.getMetaData(key, forceReload, new com.galvivo.Configuration.GetMetaDataListener() {
            @Override
            public void onGetMetaData(@NotNull ResultAPI result, @NotNull String data) {

                // Unlike the synchronous getters, the library's ResultAPI is passed to
                // createResponse here instead of null.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    resJsonParam.put("value", data);
                } catch (Exception e) {
                    // A failed put is only printed; the reply is still sent, just without value.
                    e.printStackTrace();
                }

                String resJsonParamString = resJsonParam.toString();

                // The only use of the callEngine field, and this handler's only way of returning
                // its data.
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    public String setHiveCommunityUrl(String targetObject, JSONObject jsonParam) {
        String hiveCommunityUrl = jsonParam.optString("hiveCommunityUrl");

        com.galvivo.Configuration.setHiveCommunityUrl(hiveCommunityUrl);

        return "";
    }

    public String setUseHercules(String targetObject, JSONObject jsonParam) {
        // Defaults to true when enable is missing, unlike the other boolean setters here, which
        // default to false.
        Boolean isEnable = jsonParam.optBoolean("enable", true);

        com.galvivo.Configuration.setUseHercules(isEnable);

        return "";
    }

    public String getChatConnectionTimeout(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            int chatConnectionTimeout = com.galvivo.Configuration.getChatConnectionTimeout();
            resJsonParam.put("getChatConnectionTimeout", chatConnectionTimeout);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setChatConnectionTimeout(String targetObject, JSONObject jsonParam) {
        // Same int handling as the HTTP timeouts: 0 when missing, fractions truncated.
        int chatConnectionTimeout = jsonParam.optInt("setChatConnectionTimeout");

        com.galvivo.Configuration.setChatConnectionTimeout(chatConnectionTimeout);

        return "";
    }

    public String setUseGoogleCredentialSignIn(String targetObject, JSONObject jsonParam) {
        boolean useGoogleCredentialSignIn = jsonParam.optBoolean("useGoogleCredentialSignIn");

        com.galvivo.Configuration.setUseGoogleCredentialSignIn(useGoogleCredentialSignIn);

        return "";
    }

    public String getUseGoogleCredentialSignIn(String targetObject, JSONObject jsonParam) {
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            Boolean useGoogleCredentialSignIn = com.galvivo.Configuration.getUseGoogleCredentialSignIn();
            // The reply key has no get prefix and matches the key setUseGoogleCredentialSignIn
            // reads.
            resJsonParam.put("useGoogleCredentialSignIn", useGoogleCredentialSignIn);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }

    public String setTestZone(String targetObject, JSONObject jsonParam) {
        // Takes no parameters, so jsonParam is ignored.
        com.galvivo.Configuration.setTestZone();

        return "";
    }

    public String isTestZone(String targetObject, JSONObject jsonParam) {
        // Queried before the reply is created and outside the try, so an exception from isTestZone
        // leaves the handler instead of being swallowed like the other getters' failures.
        boolean isTestZone = com.galvivo.Configuration.isTestZone();

        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);

        try {
            resJsonParam.put("isTestZone", isTestZone);
        } catch (Exception e) {}

        return resJsonParam.toString();
    }
}
