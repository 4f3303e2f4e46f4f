/*
 * Maps engine requests onto com.galvivo.Analytics. sendAnalyticsLog, getRemainAnalyticsLogCount
 * and getConsent answer synchronously. Their response is built from the request by
 * HivePlugin.createResponse, plus one result key. The other calls return "" at once. Only the two
 * consent-mode methods answer later: their listener builds a response from the SDK's ResultAPI and
 * status list and sends it through the shared callEngine to the caller's targetObject. Absent
 * arguments mostly fall back to org.json opt defaults such as an empty string or false instead of
 * raising errors.
 */
package com.galvivo.plugin;

import androidx.annotation.NonNull;

import com.galvivo.ResultAPI;
import com.galvivo.analytics.provider.attributes.AnalyticsAttributes;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.Analytics: each method reads its arguments from jsonParam and
 * returns a JSON string, or "" when the result is delivered later through callEngine.
 */
public class Analytics {
    /**
     * Sink for deferred results; only the consent-mode listeners use it, passing back the
     * targetObject of the request that opened the dialog.
     */
    private ICallEngine callEngine;

    public Analytics(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String sendAnalyticsLog(String targetObject, JSONObject jsonParam) {
        // A missing "logData" gives null here, and that null is passed on to
        // com.galvivo.Analytics.sendAnalyticsLog unchanged.
        JSONObject logData = jsonParam.optJSONObject("logData");
        boolean isSending = com.galvivo.Analytics.sendAnalyticsLog(logData);
        // A null result is passed because this call answers synchronously; the SDK's boolean is
        // added under a key named after the method.
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try {
            resJsonParam.put("sendAnalyticsLog", isSending);
        } catch (Exception ignore) {}
        String resJsonParamString = resJsonParam.toString();
        return resJsonParamString;
    }

    public String setEnableTracker(String targetObject, JSONObject jsonParam) {
        String trackingTypeParam = jsonParam.optString("trackingType");
        // valueOf needs the exact enum constant name, case included; any name that is not a
        // constant makes it throw IllegalArgumentException before the tracker is touched.
        com.galvivo.Analytics.TrackingType trackingType = com.galvivo.Analytics.TrackingType.valueOf(trackingTypeParam);
        // optBoolean yields false when isEnable is absent, so an omitted flag disables the
        // tracker.
        boolean isEnable = jsonParam.optBoolean("isEnable");
        com.galvivo.Analytics.setEnableTracker(trackingType, isEnable);
        return "";
    }

    public String setEnableTrackerWithName(String targetObject, JSONObject jsonParam) {
        String name = jsonParam.optString("name");
        boolean isEnable = jsonParam.optBoolean("isEnable");
        com.galvivo.Analytics.setEnableTrackerWithName(name, isEnable);
        return "";
    }

    public String sendEvent(String targetObject, JSONObject jsonParam) {
        String eventName = jsonParam.optString("eventName");
        com.galvivo.Analytics.sendEvent(eventName);
        return "";
    }

    public String sendEventWithAttributes(String targetObject, JSONObject jsonParam) {
        String eventName = jsonParam.optString("eventName");

        // Both groups default to empty objects. getJSONObject throws when a key is missing or not
        // an object, and the catch keeps the empty default. So {"customAttributes":{"a":1}} gives
        // empty module-specific attributes and the given custom ones.
        JSONObject attributes = jsonParam.optJSONObject("attributes");
        JSONObject moduleSpecificAttributes = new JSONObject();
        JSONObject customAttributes = new JSONObject();
        if (attributes != null) {
            try {
                moduleSpecificAttributes = attributes.getJSONObject("moduleSpecificAttributes");
            } catch (JSONException ignore) {}

            try {
                customAttributes = attributes.getJSONObject("customAttributes");
            } catch (JSONException ignore) {}
        }
        AnalyticsAttributes analyticsAttributes = new AnalyticsAttributes(moduleSpecificAttributes, customAttributes);
        com.galvivo.Analytics.sendEventWithAttributes(eventName, analyticsAttributes);
        return "";
    }

    public String sendAdRevenueEvent(String targetObject, JSONObject jsonParam) {
        JSONObject adRevenueParam = jsonParam.optJSONObject("analyticsAdRevenue");
        // revenue defaults to 0 when absent or not numeric, and the string fields default to empty
        // strings; analyticsAdRevenue must be present as an object, since every lookup is made on
        // it.
        double revenue = adRevenueParam.optDouble("revenue", 0);
        String adPlatform = adRevenueParam.optString("adPlatform");
        String adUnitId = adRevenueParam.optString("adUnitId");
        String adType = adRevenueParam.optString("adType");
        String adPlacement = adRevenueParam.optString("adPlacement");
        String currencyStr = adRevenueParam.optString("currency", "USD");

        com.galvivo.Analytics.AnalyticsAdRevenue analyticsAdRevenue = new com.galvivo.Analytics.AnalyticsAdRevenue();
        analyticsAdRevenue.setRevenue(revenue);
        analyticsAdRevenue.setAdPlatform(adPlatform);
        analyticsAdRevenue.setAdUnitId(adUnitId);
        analyticsAdRevenue.setAdType(adType);
        analyticsAdRevenue.setAdPlacement(adPlacement);

        // USD, the US-locale currency, is the fallback: Currency.getInstance throws
        // IllegalArgumentException for a code such as "ABCD" that is not ISO 4217, and the catch
        // keeps USD, so only a valid code like "EUR" replaces it.
        Currency currency = Currency.getInstance(Locale.US);
        try {
            currency = Currency.getInstance(currencyStr);
        } catch (Exception ignore) {}
        // The SDK receives the code string of the resolved Currency, so an invalid input is sent
        // as "USD".
        analyticsAdRevenue.setCurrency(currency.getCurrencyCode());

        com.galvivo.Analytics.sendAdRevenueEvent(analyticsAdRevenue);
        return "";
    }

    public String getRemainAnalyticsLogCount(String targetObject, JSONObject jsonParam) {
        // The count is reported as an int under a key named after the method.
        int logCount = com.galvivo.Analytics.getRemainAnalyticsLogCount();
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try {
            resJsonParam.put("getRemainAnalyticsLogCount", logCount);
        } catch (Exception ignore) {}
        return resJsonParam.toString();
    }

    public String sendUserEntryFunnelsLogs(String targetObject, JSONObject jsonParam) {
        String funnelTrackParam = jsonParam.optString("funnelTrack");
        String optionTagParam = jsonParam.optString("optionTag");
        com.galvivo.Analytics.sendUserEntryFunnelsLogs(funnelTrackParam, optionTagParam);
        return "";
    }

    public String setConsent(String targetObject, JSONObject jsonParam) {
        String providerName = jsonParam.optString("providerName");
        // settings is read as a string holding JSON; if it arrives as a nested object, optString
        // returns that object's text, which parses the same way.
        String jsonSettingsString = jsonParam.optString("settings");
        JSONObject jsonSettings;
        try {
            // Absent or unparsable settings become an empty object, so setConsent is still called,
            // with an empty map.
            jsonSettings = new JSONObject(jsonSettingsString);
        } catch (Exception ignore) {
            jsonSettings = new JSONObject();
        }
        Map<String, String> settings = new HashMap<>();
        Iterator<String> it = jsonSettings.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Every value is flattened to text, so {"ad":true,"level":2} becomes ad="true" and
            // level="2".
            settings.put(key, jsonSettings.optString(key));
        }
        com.galvivo.Analytics.setConsent(providerName, settings);
        return "";
    }

    public String getConsent(String targetObject, JSONObject jsonParam) {
        String providerName = jsonParam.optString("providerName");
        // If the SDK returns null, the loop below throws inside the try and the response goes out
        // without a settings key.
        Map<String, String> settings = com.galvivo.Analytics.getConsent(providerName);
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        JSONObject settingsJson = new JSONObject();
        try {
            for (String key : settings.keySet()) {
                String value = settings.get(key);
                settingsJson.put(key, value);
            }
            // The map is returned as a JSON string, not a nested object, so the engine must parse
            // it again.
            resJsonParam.put("settings", settingsJson.toString());
        } catch (Exception ignore) {}
        return resJsonParam.toString();
    }

    public String showConsentModeIfRequire(String targetObject, JSONObject jsonParam) {
        boolean checkCmp = jsonParam.optBoolean("checkCmp");
        JSONObject jsonConsentMode = jsonParam.optJSONObject("consentMode");
        // The SDK's companion fromJson builds the ConsentMode from the raw consentMode object.
        com.galvivo.Analytics.ConsentMode consentMode = com.galvivo.Analytics.ConsentMode.Companion.fromJson(jsonConsentMode);
        com.galvivo.Analytics.showConsentModeIfRequire(checkCmp, consentMode, new com.galvivo.Analytics.ConsentModeListener() {
            @Override
            public void onConsentModeDismissed(@NonNull ResultAPI result, @NonNull List<com.galvivo.Analytics.ConsentMode.ConsentStatus> statusList) {
                // The captured jsonParam lets the delayed response be built from the same request,
                // now with the SDK's ResultAPI instead of null.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONArray statusJsonArray = new JSONArray();
                try {
                    for (com.galvivo.Analytics.ConsentMode.ConsentStatus status : statusList) {
                        // Each status is serialized by its own toJson and, unlike getConsent's
                        // settings, sent as a nested JSON array.
                        statusJsonArray.put(status.toJson());
                    }
                    resJsonParam.put("statusList", statusJsonArray);
                } catch (Exception ignore) {}
                String resJsonParamString = resJsonParam.toString();
                // The response goes to the targetObject of the request that opened the dialog.
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }

    /**
     * Same flow as showConsentModeIfRequire, without reading checkCmp.
     */
    public String showConsentMode(String targetObject, JSONObject jsonParam) {
        JSONObject jsonConsentMode = jsonParam.optJSONObject("consentMode");
        com.galvivo.Analytics.ConsentMode consentMode = com.galvivo.Analytics.ConsentMode.Companion.fromJson(jsonConsentMode);
        com.galvivo.Analytics.showConsentMode(consentMode, new com.galvivo.Analytics.ConsentModeListener() {
            @Override
            public void onConsentModeDismissed(@NonNull ResultAPI result, @NonNull List<com.galvivo.Analytics.ConsentMode.ConsentStatus> statusList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONArray statusJsonArray = new JSONArray();
                try {
                    for (com.galvivo.Analytics.ConsentMode.ConsentStatus status : statusList) {
                        statusJsonArray.put(status.toJson());
                    }
                    resJsonParam.put("statusList", statusJsonArray);
                } catch (Exception ignore) {}
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });
        return "";
    }
}
