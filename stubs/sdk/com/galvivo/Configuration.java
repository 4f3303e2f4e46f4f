// Stand-in for the platform SDK's Configuration: keeps in memory what the plug-in sets.
package com.galvivo;

import android.Manifest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Configuration {

    public static final Configuration INSTANCE = new Configuration();

    /** The stand-in's own SDK version. */
    static final String SDK_VERSION = "0.0.0";

    public enum ZoneType {
        SANDBOX,
        REAL
    }

    /** Each type with the Android permission it stands for. */
    public enum HIVEPermissionType {
        CAMERA(Manifest.permission.CAMERA),
        CONTACTS(Manifest.permission.READ_CONTACTS),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        MICROPHONE(Manifest.permission.RECORD_AUDIO),
        PHONE(Manifest.permission.READ_PHONE_STATE),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE);

        final String nativePermissionName;

        HIVEPermissionType(String nativePermissionName) {
            this.nativePermissionName = nativePermissionName;
        }
    }

    public enum HiveLanguage {
        LanguageEN("en"),
        LanguageIN("in");

        private final String value;

        HiveLanguage(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HiveTheme {
        Light,
        Dark;

        public static final Companion Companion = new Companion();

        public static class Companion {
            /** The theme of that name (in any case), or null for an unknown name. */
            public HiveTheme getEnum(String name) {
                for (HiveTheme theme : values()) {
                    if (theme.name().equalsIgnoreCase(name)) {
                        return theme;
                    }
                }
                return null;
            }
        }
    }

    public enum HiveConfigType {
    }

    public interface GetMetaDataListener {
        void onGetMetaData(ResultAPI result, String data);
    }

    private static String appId = "";
    private static ZoneType zone = ZoneType.SANDBOX;
    private static String serverId = "";
    private static String gameLanguage = Locale.getDefault().getLanguage();
    private static boolean useLog = true;
    private static boolean ageGateU13;
    private static Map<HIVEPermissionType, Object> permissions = new HashMap<>();
    private static String company = "";
    private static int httpConnectTimeout;
    private static int httpReadTimeout;
    private static int maxGameLogSize;
    private static String channel = "";
    private static String market = "";
    private static int systemUI;
    private static int analyticsSendLimit;
    private static int analyticsQueueLimit;
    private static float analyticsSendCycleSeconds;
    private static String hiveCertificationKey = "";
    private static HiveTheme hiveTheme = HiveTheme.Light;
    private static boolean crossPromotionBannerShowing;
    private static int chatConnectionTimeout;
    private static boolean useGoogleCredentialSignIn;
    private static boolean testZone;

    /** The current values under the keys of the SDK's configuration summary. */
    public static Map<String, Object> getConfiguration() {
        Map<String, Object> permissionNames = new HashMap<>();
        for (Map.Entry<HIVEPermissionType, Object> entry : permissions.entrySet()) {
            permissionNames.put(entry.getKey().name(), entry.getValue());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("serverId", serverId);
        map.put("zone", zone.name());
        map.put("useLog", useLog);
        map.put("useAgeGateU13", ageGateU13);
        map.put("gameLanguage", gameLanguage);
        map.put("permissions", new JSONObject(permissionNames));
        map.put("company", company);
        map.put("channel", channel);
        map.put("market", market);
        map.put("httpConnectTimeout", httpConnectTimeout);
        map.put("httpReadTimeout", httpReadTimeout);
        map.put("maxGameLogSize", maxGameLogSize);
        map.put("trackers", Analytics.trackers());
        map.put("systemUI", systemUI);
        return map;
    }

    public static String getHiveSDKVersion() {
        return SDK_VERSION;
    }

    /** No reference SDK is bundled with the stand-in. */
    public static String getReferenceSDKVersion() {
        return "";
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static ZoneType getZone() {
        return zone;
    }

    public static void setZone(ZoneType value) {
        zone = value;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String value) {
        serverId = value;
    }

    public static void updateServerId(String value) {
        serverId = value;
    }

    public static String getGameLanguage() {
        return gameLanguage;
    }

    public static void setGameLanguage(String value) {
        gameLanguage = value;
    }

    public static void updateGameLanguage(String value) {
        gameLanguage = value;
    }

    public static Boolean getUseLog() {
        return useLog;
    }

    public static void setUseLog(boolean value) {
        useLog = value;
    }

    public static Boolean getAgeGateU13() {
        return ageGateU13;
    }

    public static void setAgeGateU13(boolean value) {
        ageGateU13 = value;
    }

    /** Nothing here can record such an agreement. */
    public static Boolean getAgeGateU16Agree() {
        return false;
    }

    /** Nothing here can record such an agreement. */
    public static Boolean getLegalGuardianConsentAgree() {
        return false;
    }

    public static Map<HIVEPermissionType, Object> getPermissions() {
        return new HashMap<>(permissions);
    }

    public static void setPermissions(Map<HIVEPermissionType, Object> value) {
        permissions = new HashMap<>(value);
    }

    public static String getCompany() {
        return company;
    }

    public static void setCompany(String value) {
        company = value;
    }

    public static int getHttpConnectTimeout() {
        return httpConnectTimeout;
    }

    public static void setHttpConnectTimeout(int value) {
        httpConnectTimeout = value;
    }

    public static int getHttpReadTimeout() {
        return httpReadTimeout;
    }

    public static void setHttpReadTimeout(int value) {
        httpReadTimeout = value;
    }

    public static int getMaxGameLogSize() {
        return maxGameLogSize;
    }

    public static void setMaxGameLogSize(int value) {
        maxGameLogSize = value;
    }

    public static String getHiveCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getMarket() {
        return market;
    }

    public static void setMarket(String value) {
        market = value;
    }

    public static String getHiveTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Nothing here can set a QQ app id. */
    public static String getQqAppId() {
        return "";
    }

    public static int getSystemUI() {
        return systemUI;
    }

    public static void setSystemUI(int value) {
        systemUI = value;
    }

    public static int getAnalyticsSendLimit() {
        return analyticsSendLimit;
    }

    public static void setAnalyticsSendLimit(int value) {
        analyticsSendLimit = value;
    }

    public static int getAnalyticsQueueLimit() {
        return analyticsQueueLimit;
    }

    public static void setAnalyticsQueueLimit(int value) {
        analyticsQueueLimit = value;
    }

    public static float getAnalyticsSendCycleSeconds() {
        return analyticsSendCycleSeconds;
    }

    public static void setAnalyticsSendCycleSeconds(float value) {
        analyticsSendCycleSeconds = value;
    }

    /** No permission screen is shown here, so the flag changes nothing. */
    public static void setHivePermissionViewOn(boolean isOn) {
    }

    public static Permission.PermissionViewData getPermissionViewData(HiveLanguage language) {
        return new Permission.PermissionViewData(language.getValue());
    }

    public static String getHiveCertificationKey() {
        return hiveCertificationKey;
    }

    public static void setHiveCertificationKey(String value) {
        hiveCertificationKey = value;
    }

    /** A null theme (an unknown name) keeps the current one. */
    public static void setHiveTheme(HiveTheme value) {
        if (value != null) {
            hiveTheme = value;
        }
    }

    public static HiveTheme getHiveTheme() {
        return hiveTheme;
    }

    public static void setCrossPromotionBannerShowing(boolean value) {
        crossPromotionBannerShowing = value;
    }

    public static Boolean getCrossPromotionBannerShowing() {
        return crossPromotionBannerShowing;
    }

    /** The stand-in knows no configuration types, so nothing reaches here. */
    public static void setConfigurations(HiveConfigType type, String value) {
    }

    /** No screen is shown here, so the orientation changes nothing. */
    public static void setHiveOrientation(String orientation) {
    }

    /** No community page is opened here, so the address changes nothing. */
    public static void setHiveCommunityUrl(String url) {
    }

    /** No security module runs here, so the flag changes nothing. */
    public static void setUseHercules(boolean isEnable) {
    }

    /** Answers as a server without metadata: an empty value, or a failure for an empty key. */
    public static void getMetaData(String key, boolean forceReload, GetMetaDataListener listener) {
        if (key == null || key.isEmpty()) {
            listener.onGetMetaData(ResultAPI.failure("key is required"), "");
            return;
        }
        listener.onGetMetaData(new ResultAPI(), "");
    }

    public static int getChatConnectionTimeout() {
        return chatConnectionTimeout;
    }

    public static void setChatConnectionTimeout(int value) {
        chatConnectionTimeout = value;
    }

    public static void setUseGoogleCredentialSignIn(boolean value) {
        useGoogleCredentialSignIn = value;
    }

    public static Boolean getUseGoogleCredentialSignIn() {
        return useGoogleCredentialSignIn;
    }

    public static void setTestZone() {
        testZone = true;
    }

    public static boolean isTestZone() {
        return testZone;
    }
}
