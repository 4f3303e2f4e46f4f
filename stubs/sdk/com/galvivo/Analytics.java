// Stand-in for the platform SDK's Analytics: queues what is sent and keeps trackers and consents.
package com.galvivo;

import com.galvivo.analytics.provider.attributes.AnalyticsAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analytics {

    public static final Analytics INSTANCE = new Analytics();

    public enum TrackingType {
        ADJUST,
        APPSFLYER,
        FIREBASE,
        SINGULAR
    }

    public interface ConsentModeListener {
        void onConsentModeDismissed(ResultAPI result, List<ConsentMode.ConsentStatus> statusList);
    }

    public static class AnalyticsAdRevenue {

        private double revenue;
        private String adPlatform;
        private String adUnitId;
        private String adType;
        private String adPlacement;
        private String currency;

        public void setRevenue(double revenue) {
            this.revenue = revenue;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public void setAdPlacement(String adPlacement) {
            this.adPlacement = adPlacement;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    /** A consent screen's providers, each given as a JSON object under "providers". */
    public static class ConsentMode {

        public static final Companion Companion = new Companion();

        private final List<ConsentStatus> statuses = new ArrayList<>();

        public static class Companion {
            /** The consent mode of the JSON, or null when there is none. */
            public ConsentMode fromJson(JSONObject json) {
                if (json == null) {
                    return null;
                }
                ConsentMode consentMode = new ConsentMode();
                JSONArray providers = json.optJSONArray("providers");
                for (int i = 0; providers != null && i < providers.length(); i++) {
                    JSONObject provider = providers.optJSONObject(i);
                    if (provider != null) {
                        consentMode.statuses.add(new ConsentStatus(provider));
                    }
                }
                return consentMode;
            }
        }

        /** The consent status of one provider, as the JSON that gave it. */
        public static class ConsentStatus {

            private final JSONObject json;

            ConsentStatus(JSONObject json) {
                this.json = json;
            }

            public JSONObject toJson() {
                return json;
            }
        }
    }

    private static final List<Object> queue = new ArrayList<>();
    private static final Map<String, Boolean> trackers = new HashMap<>();
    private static final Map<String, Map<String, String>> consents = new HashMap<>();

    /** Queues the log; a missing log is not sent. */
    public static boolean sendAnalyticsLog(JSONObject logData) {
        if (logData == null) {
            return false;
        }
        queue.add(logData);
        return true;
    }

    public static void sendEvent(String eventName) {
        if (!eventName.isEmpty()) {
            queue.add(eventName);
        }
    }

    public static void sendEventWithAttributes(String eventName, AnalyticsAttributes attributes) {
        if (!eventName.isEmpty()) {
            queue.add(attributes);
        }
    }

    public static void sendAdRevenueEvent(AnalyticsAdRevenue adRevenue) {
        queue.add(adRevenue);
    }

    public static void sendUserEntryFunnelsLogs(String funnelTrack, String optionTag) {
        if (!funnelTrack.isEmpty()) {
            queue.add(funnelTrack);
        }
    }

    /** Nothing is sent out here, so every queued log remains. */
    public static int getRemainAnalyticsLogCount() {
        return queue.size();
    }

    public static void setEnableTracker(TrackingType trackingType, boolean isEnable) {
        trackers.put(trackingType.name(), isEnable);
    }

    public static void setEnableTrackerWithName(String name, boolean isEnable) {
        if (!name.isEmpty()) {
            trackers.put(name, isEnable);
        }
    }

    /** Each tracker set so far, by name, with whether it is on. */
    static JSONObject trackers() {
        return new JSONObject(trackers);
    }

    public static void setConsent(String providerName, Map<String, String> settings) {
        if (!providerName.isEmpty()) {
            consents.put(providerName, new HashMap<>(settings));
        }
    }

    /** The provider's settings, or null when none were set. */
    public static Map<String, String> getConsent(String providerName) {
        Map<String, String> settings = consents.get(providerName);
        return settings == null ? null : new HashMap<>(settings);
    }

    /** Answers as if the screen were closed at once: the statuses the consent mode came with. */
    public static void showConsentMode(ConsentMode consentMode, ConsentModeListener listener) {
        if (consentMode == null) {
            listener.onConsentModeDismissed(ResultAPI.failure("consentMode is required"), new ArrayList<>());
            return;
        }
        listener.onConsentModeDismissed(new ResultAPI(), new ArrayList<>(consentMode.statuses));
    }

    public static void showConsentModeIfRequire(boolean checkCmp, ConsentMode consentMode, ConsentModeListener listener) {
        showConsentMode(consentMode, listener);
    }
}
