// Stand-in for the platform SDK's Promotion: views close at once, info is built from the request.
package com.galvivo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Promotion {

    public static final Promotion INSTANCE = new Promotion();

    private static boolean engagementReady;
    private static String additionalInfo;
    private static EngagementListener engagementListener;
    /** Events that processURI accepted while not ready, delivered in order once ready. */
    private static final List<Runnable> heldEvents = new ArrayList<>();

    public enum PromotionViewType {
        NEWS
    }

    public enum PromotionCustomType {
        VIEW
    }

    public enum PromotionViewResultType {
        OPENED,
        CLOSED,
        START_PLAYBACK,
        FINISH_PLAYBACK,
        NEED_TO_EXIT,
        GOBACK
    }

    public enum OfferwallState {
        DISABLED
    }

    public enum PromotionCampaignType {
        EVENT,
        NOTICE;

        public static final Companion Companion = new Companion();

        public static class Companion {
            public PromotionCampaignType get(String name) {
                for (PromotionCampaignType type : values()) {
                    if (type.name().equalsIgnoreCase(name)) {
                        return type;
                    }
                }
                return null;
            }
        }
    }

    public enum PromotionBannerType {
        ROLLING,
        SMALL;

        public static final Companion Companion = new Companion();

        public static class Companion {
            public PromotionBannerType get(String name) {
                for (PromotionBannerType type : values()) {
                    if (type.name().equalsIgnoreCase(name)) {
                        return type;
                    }
                }
                return null;
            }
        }
    }

    public enum EngagementEventType {
        PROMOTION,
        OFFERWALL,
        COUPON
    }

    public enum EngagementEventState {
        END
    }

    public interface PromotionViewListener {
        void onPromotionView(ResultAPI result, PromotionViewResultType type);
    }

    public interface PromotionViewInfoListener {
        void onReceiveInfo(ResultAPI result, ArrayList<PromotionViewInfo> infos);
    }

    public interface PromotionBadgeInfoListener {
        void onReceiveInfo(ResultAPI result, ArrayList<PromotionBadge> infos);
    }

    public interface PromotionBannerInfoListener {
        void onReceiveInfo(ResultAPI result, ArrayList<PromotionBanner> bannerInfoList);
    }

    public interface AppInvitationDataListener {
        void onAppInvitationData(ResultAPI result, AppInvitationData appInvitationData);
    }

    public interface AppInvitationSenderInfoListener {
        void onAppInvitationSenderInfo(ResultAPI result, AppInvitationSenderInfo appInvitationSenderInfo);
    }

    public interface PromotionShareListener {
        void onPromotionShare(ResultAPI result);
    }

    public interface EngagementListener {
        void onEngagement(ResultAPI result, EngagementEventType type, EngagementEventState state, JSONObject param);
    }

    public static class PromotionViewInfo {
        private final PromotionCustomType customType;
        private final String contentsKey;

        PromotionViewInfo(PromotionCustomType customType, String contentsKey) {
            this.customType = customType;
            this.contentsKey = contentsKey;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("customType", customType.name());
                json.put("contentsKey", contentsKey);
            } catch (Exception ignored) {
            }
            return json;
        }
    }

    public static class PromotionBadge {
        public JSONObject toJSON() {
            return new JSONObject();
        }
    }

    public static class PromotionBanner {
        private final PromotionCampaignType campaignType;
        private final PromotionBannerType bannerType;

        PromotionBanner(PromotionCampaignType campaignType, PromotionBannerType bannerType) {
            this.campaignType = campaignType;
            this.bannerType = bannerType;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("campaignType", campaignType.name());
                json.put("bannerType", bannerType.name());
            } catch (Exception ignored) {
            }
            return json;
        }
    }

    public static class AppInvitationCampaign {
        public JSONObject toJson() {
            return new JSONObject();
        }
    }

    public static class AppInvitationCampaignStage {
        public JSONObject toJson() {
            return new JSONObject();
        }
    }

    public static class AppInvitationData {
        private String inviteCommonLink;
        private String inviteHivemsgLink;
        private String inviteFacebookLink;
        private byte[] qrcode;
        private String inviteMessage;
        private ArrayList<AppInvitationCampaign> eachCampaignList;
        private ArrayList<AppInvitationCampaignStage> stageCampaignList;

        public String getInviteCommonLink() {
            return inviteCommonLink;
        }

        public String getInviteHivemsgLink() {
            return inviteHivemsgLink;
        }

        public String getInviteFacebookLink() {
            return inviteFacebookLink;
        }

        public byte[] getQrcode() {
            return qrcode;
        }

        public String getInviteMessage() {
            return inviteMessage;
        }

        public ArrayList<AppInvitationCampaign> getEachCampaignList() {
            return eachCampaignList;
        }

        public ArrayList<AppInvitationCampaignStage> getStageCampaignList() {
            return stageCampaignList;
        }
    }

    public static class AppInvitationSenderInfo {
        private String senderVid;

        public String getSenderVid() {
            return senderVid;
        }
    }

    private static void openAndClose(PromotionViewListener listener) {
        listener.onPromotionView(new ResultAPI(), PromotionViewResultType.OPENED);
        listener.onPromotionView(new ResultAPI(), PromotionViewResultType.CLOSED);
    }

    public static void showPromotion(PromotionViewType type, boolean isForced, PromotionViewListener listener) {
        openAndClose(listener);
    }

    public static void showNews(String menu, ArrayList<Integer> giftPidList, PromotionViewListener listener) {
        openAndClose(listener);
    }

    public static void showCustomContents(PromotionCustomType type, String contentsKey, PromotionViewListener listener) {
        showCustomContentsOnGameWindow(type, contentsKey, listener);
    }

    public static void showCustomContentsOnGameWindow(PromotionCustomType type, String contentsKey, PromotionViewListener listener) {
        if (contentsKey == null || contentsKey.isEmpty()) {
            listener.onPromotionView(ResultAPI.failure("contentsKey is missing"), PromotionViewResultType.CLOSED);
            return;
        }
        openAndClose(listener);
    }

    public static void showOfferwall(PromotionViewListener listener) {
        openAndClose(listener);
    }

    public static void showReview(PromotionViewListener listener) {
        openAndClose(listener);
    }

    public static void showExit(PromotionViewListener listener) {
        openAndClose(listener);
    }

    public static void showNativeReview() {
    }

    public static OfferwallState getOfferwallState() {
        return OfferwallState.DISABLED;
    }

    public static void getViewInfo(PromotionCustomType type, String contentsKey, PromotionViewInfoListener listener) {
        ArrayList<PromotionViewInfo> infos = new ArrayList<>();
        if (contentsKey == null || contentsKey.isEmpty()) {
            listener.onReceiveInfo(ResultAPI.failure("contentsKey is missing"), infos);
            return;
        }
        infos.add(new PromotionViewInfo(type, contentsKey));
        listener.onReceiveInfo(new ResultAPI(), infos);
    }

    public static void getBadgeInfo(PromotionBadgeInfoListener listener) {
        listener.onReceiveInfo(new ResultAPI(), new ArrayList<>());
    }

    public static void getBannerInfo(PromotionCampaignType campaignType, PromotionBannerType bannerType, PromotionBannerInfoListener listener) {
        ArrayList<PromotionBanner> banners = new ArrayList<>();
        banners.add(new PromotionBanner(campaignType, bannerType));
        listener.onReceiveInfo(new ResultAPI(), banners);
    }

    public static void getBannerInfoString(String campaignType, String bannerType, PromotionBannerInfoListener listener) {
        PromotionCampaignType campaign = PromotionCampaignType.Companion.get(campaignType);
        PromotionBannerType banner = PromotionBannerType.Companion.get(bannerType);
        if (campaign == null || banner == null) {
            listener.onReceiveInfo(ResultAPI.failure("unknown campaignType or bannerType"), new ArrayList<>());
            return;
        }
        getBannerInfo(campaign, banner, listener);
    }

    public static void getAppInvitationData(AppInvitationDataListener listener) {
        listener.onAppInvitationData(new ResultAPI(), null);
    }

    public static void getAppInvitationSenderInfo(AppInvitationSenderInfoListener listener) {
        listener.onAppInvitationSenderInfo(new ResultAPI(), null);
    }

    public static void showUAShare(String inviteMessage, String inviteLink, PromotionShareListener listener) {
        if (inviteLink == null || inviteLink.isEmpty()) {
            listener.onPromotionShare(ResultAPI.failure("inviteLink is missing"));
            return;
        }
        listener.onPromotionShare(new ResultAPI());
    }

    public static void setAdditionalInfo(String info) {
        additionalInfo = info;
    }

    public static ResultAPI setEngagementReady(boolean isReady) {
        engagementReady = isReady;
        deliverHeldEvents();
        return new ResultAPI();
    }

    private static void deliverHeldEvents() {
        while (engagementReady && !heldEvents.isEmpty()) {
            heldEvents.remove(0).run();
        }
    }

    public static void setEngagementListener(EngagementListener listener) {
        engagementListener = listener;
    }

    /**
     * Handles a URI whose host names an engagement event type; its query parameters become the event's param.
     * The event is held until the game sets engagement ready.
     */
    public static boolean processURI(String uri) {
        Uri parsed = Uri.parse(uri == null ? "" : uri);
        String host = parsed.getHost();
        if (parsed.getScheme() == null || host == null) {
            return false;
        }
        EngagementEventType type;
        try {
            type = EngagementEventType.valueOf(host.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return false;
        }
        JSONObject param = new JSONObject();
        try {
            for (String name : parsed.getQueryParameterNames()) {
                param.put(name, parsed.getQueryParameter(name));
            }
        } catch (Exception ignored) {
        }
        heldEvents.add(() -> {
            if (engagementListener != null) {
                engagementListener.onEngagement(new ResultAPI(), type, EngagementEventState.END, param);
            }
        });
        deliverHeldEvents();
        return true;
    }

    public static void updatePromotionData() {
    }
}
