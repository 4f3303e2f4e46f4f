/*
 * Bridges calls from a game engine, which arrive as a method name and a JSON parameter object, to
 * the singleton com.galvivo.Promotion API, and sends the outcome back as JSON text. executeNative
 * is the entry point. A few calls run at once on the caller's thread and return their JSON
 * response directly. All others are run on the recent activity's UI thread and return an empty
 * string, and their result arrives later through a listener. Each listener builds a response with
 * HivePlugin.createResponse from the result and the original parameters, adds its payload, and
 * hands it to the shared ICallEngine under the caller's targetObject.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion {
    /**
     * Receives every asynchronous response built in this class. It is set once in the constructor
     * and used by all listeners.
     */
    private ICallEngine callEngine;

    public Promotion(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Turns a view event into an engine message. The event type goes into "promotionEventType",
     * mostly under its own name, except OPENED becomes "OPEN", CLOSED becomes "CLOSE" and
     * NEED_TO_EXIT becomes "EXIT". A type with no case here adds no field. A null type throws
     * inside the try, and the catch swallows it, so the message is still sent without the field.
     */
    private void promotionViewCallback(final String targetObject, final JSONObject jsonParam, ResultAPI result,
                                       final com.galvivo.Promotion.PromotionViewResultType type) {

        JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

        try {
            switch (type) {
                case OPENED:
                    resJsonParam.put("promotionEventType", "OPEN");
                    break;
                case CLOSED:
                    resJsonParam.put("promotionEventType", "CLOSE");
                    break;
                case START_PLAYBACK:
                    resJsonParam.put("promotionEventType", "START_PLAYBACK");
                    break;
                case FINISH_PLAYBACK:
                    resJsonParam.put("promotionEventType", "FINISH_PLAYBACK");
                    break;
                case NEED_TO_EXIT:
                    resJsonParam.put("promotionEventType","EXIT");
                    break;
                case GOBACK:
                    resJsonParam.put("promotionEventType", "GOBACK");
                    break;
            }
        } catch (Exception e) {
        }

        // Call Target Function.
        String resJsonParamString = resJsonParam.toString();
        // targetObject goes through unchanged, so the engine can route the reply to the object
        // that made the request.
        this.callEngine.callEngine(targetObject, resJsonParamString);
    }

    /**
     * Displays the promotion page.
     */
    public String showPromotion(final String targetObject, final JSONObject jsonParam) {
        // promotionType
        String promotionTypeString = jsonParam.optString("promotionType").toUpperCase(Locale.US);
        // Upper-casing with Locale.US keeps the mapping independent of the device locale, so "abc"
        // always becomes "ABC" even where locale rules such as Turkish change the case of i.
        // valueOf throws IllegalArgumentException when the string names no constant, and a missing
        // key yields "", which names none. The exception leaves this method before any listener is
        // registered, so no reply is sent.
        com.galvivo.Promotion.PromotionViewType promotionType = com.galvivo.Promotion.PromotionViewType.valueOf(promotionTypeString);

        // isForced
        Boolean isForced = jsonParam.optBoolean("isForced");

        // The listener may fire more than once, for example on open and then on close. Each firing
        // sends its own message that reuses the captured targetObject and jsonParam.
        com.galvivo.Promotion.INSTANCE.showPromotion(promotionType, isForced, new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType type) {
                promotionViewCallback(targetObject, jsonParam, result, type);
            }
        });

        // The real result comes through the listener, so the direct return is empty.
        return "";
    }

    /**
     * Shows the NEWS page with the given menu.
     */
    public String showNews(final String targetObject, final JSONObject jsonParam) {
        // menu
        String menu = jsonParam.optString("menu");

        // giftPidList
        ArrayList<Integer> giftPidList = null;
        // giftPidList stays null when the key is missing or the array is empty. Callers therefore
        // get null rather than an empty list.
        JSONArray giftPidArray = jsonParam.optJSONArray("giftPidList");
        if (giftPidArray != null && giftPidArray.length() > 0) {
            giftPidList = new ArrayList<>();
            for (int i = 0; i < giftPidArray.length(); i++) {
                // optInt gives 0 for an entry it can't read as a number, so [5, "x"] becomes [5,
                // 0].
                giftPidList.add(giftPidArray.optInt(i));
            }
        }

        // Forwards every view event, as showPromotion does.
        com.galvivo.Promotion.INSTANCE.showNews(menu, giftPidList, new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType promotionEventType) {
                promotionViewCallback(targetObject, jsonParam, result, promotionEventType);
            }
        });

        return "";
    }

    /**
     * Displays a page in various ways depending on the custom contents type.
     */
    public String showCustomContents(final String targetObject, final JSONObject jsonParam) {
        // customType
        String promotionCustomTypeString = jsonParam.optString("customType").toUpperCase(Locale.US);
        // As in showPromotion, a missing or unknown customType makes valueOf throw, and nothing is
        // shown or sent back.
        com.galvivo.Promotion.PromotionCustomType customType = com.galvivo.Promotion.PromotionCustomType.valueOf(promotionCustomTypeString);

        // contentsKey
        String contentsKey = jsonParam.optString("contentsKey");

        // Each view event from the custom contents page goes through promotionViewCallback.
        com.galvivo.Promotion.INSTANCE.showCustomContents(customType, contentsKey, new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType type) {
                promotionViewCallback(targetObject, jsonParam, result, type);
            }
        });

        return "";
    }

    /**
     * Displays a page in various ways depending on the custom contents type.
     */
    public String showCustomContentsOnGameWindow(final String targetObject, final JSONObject jsonParam) {
        // customType
        String promotionCustomTypeString = jsonParam.optString("customType").toUpperCase(Locale.US);
        // Parses customType the same way as showCustomContents, with the same failure on unknown
        // values.
        com.galvivo.Promotion.PromotionCustomType customType = com.galvivo.Promotion.PromotionCustomType.valueOf(promotionCustomTypeString);

        // contentsKey
        String contentsKey = jsonParam.optString("contentsKey");

        // Only the API entry point differs from showCustomContents. Parameter parsing and event
        // forwarding are the same.
        com.galvivo.Promotion.INSTANCE.showCustomContentsOnGameWindow(customType, contentsKey, new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType type) {
                promotionViewCallback(targetObject, jsonParam, result, type);
            }
        });

        return "";
    }

    /**
     * Checks the offerwall state.
     */
    public String getOfferwallState(final String targetObject, final JSONObject jsonParam) {
        // A synchronous reply with no ResultAPI. createResponse gets null, and the JSON string is
        // returned to the caller instead of going through callEngine.
        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);


        try {
            // If the call throws, or returns null so that name() throws, the catch drops the
            // error. The reply then has no "offerwallState".
            com.galvivo.Promotion.OfferwallState offerwallState = com.galvivo.Promotion.INSTANCE.getOfferwallState();
            resJsonParam.put("offerwallState", offerwallState.name());
        } catch (Exception e) {
        }
        String resJsonParamString = resJsonParam.toString();

        // Only this direct return carries the answer. Nothing goes to the engine.
        return resJsonParamString;
    }

    /**
     * Opens the offerwall.
     */
    public String showOfferwall(final String targetObject, final JSONObject jsonParam) {

        // Takes no input from jsonParam. The parameters are kept only to echo into each event
        // reply.
        com.galvivo.Promotion.INSTANCE.showOfferwall(new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType type) {
                promotionViewCallback(targetObject, jsonParam, result, type);
            }
        });

        return "";
    }

    /**
     * Shows native review popup.
     */
    public String showNativeReview(final String targetObject, final JSONObject jsonParam) {

        // No listener is passed, so this call never produces a message to the engine.
        com.galvivo.Promotion.INSTANCE.showNativeReview();

        return "";
    }


    /**
     * Opens the Review URL for each plaform.
     */
    public String showReview(final String targetObject, final JSONObject jsonParam) {

        // Review events go through the same path as the other view events.
        com.galvivo.Promotion.INSTANCE.showReview(new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(@NotNull ResultAPI result, @NotNull com.galvivo.Promotion.PromotionViewResultType promotionEventType) {
                promotionViewCallback(targetObject, jsonParam, result, promotionEventType);
            }
        });

        return "";
    }

    /**
     * Displays the Exit campaign.
     */
    public String showExit(final String targetObject, final JSONObject jsonParam) {

        // The exit flow's events, including NEED_TO_EXIT, come back through promotionViewCallback
        // as "EXIT" and the other event names.
        com.galvivo.Promotion.INSTANCE.showExit(new com.galvivo.Promotion.PromotionViewListener() {
            @Override
            public void onPromotionView(ResultAPI result, com.galvivo.Promotion.PromotionViewResultType type) {
                promotionViewCallback(targetObject, jsonParam, result, type);
            }
        });

        return "";
    }

    /**
     * Gets view request information of the Custom Contents type.
     */
    public String getViewInfo(final String targetObject, final JSONObject jsonParam) {
        // customType
        String promotionCustomTypeString = jsonParam.optString("customType").toUpperCase(Locale.US);
        // A missing or unknown customType throws here, and then no listener is registered and no
        // reply follows.
        com.galvivo.Promotion.PromotionCustomType customType = com.galvivo.Promotion.PromotionCustomType.valueOf(promotionCustomTypeString);

        // contentsKey
        String contentsKey = jsonParam.optString("contentsKey");

        // Sends exactly one message per listener call, carrying the list of view infos instead of
        // an event type.
        com.galvivo.Promotion.INSTANCE.getViewInfo(customType, contentsKey, new com.galvivo.Promotion.PromotionViewInfoListener() {
            @Override
            public void onReceiveInfo(ResultAPI result, ArrayList<com.galvivo.Promotion.PromotionViewInfo> infos) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    JSONArray viewInfoArray = new JSONArray();
                    // A null list becomes an empty JSON array, so the engine sees "viewInfoList":
                    // [] rather than no key.
                    if (infos != null) {
                        for (com.galvivo.Promotion.PromotionViewInfo viewInfo : infos) {
                            viewInfoArray.put(viewInfo.toJSON());
                        }
                    }
                    // The list is put only after the loop ends. If any toJSON throws, the whole
                    // "viewInfoList" is left out, but the reply is still sent.
                    resJsonParam.put("viewInfoList", viewInfoArray);
                } catch (Exception e) {
                }

                // Call Target Function.
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Gets badge information.
     */
    public String getBadgeInfo(final String targetObject, final JSONObject jsonParam) {

        // Same pattern as getViewInfo, but for badges and needing no input parameters.
        com.galvivo.Promotion.INSTANCE.getBadgeInfo(new com.galvivo.Promotion.PromotionBadgeInfoListener() {
            @Override
            public void onReceiveInfo(ResultAPI result, ArrayList<com.galvivo.Promotion.PromotionBadge> infos) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    JSONArray badgeInfoArray = new JSONArray();
                    if (infos != null) {
                        for (com.galvivo.Promotion.PromotionBadge badgeInfo : infos) {
                            badgeInfoArray.put(badgeInfo.toJSON());
                        }
                    }
                    // As with view info, a failure part way through the loop drops the whole
                    // "badgeInfoList" key.
                    resJsonParam.put("badgeInfoList", badgeInfoArray);
                } catch (Exception e) {
                }

                // Call Target Function.
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Get the banner list.
     */
    public String getBannerInfo(final String targetObject, final JSONObject jsonParam) {
        // campaignType
        String campaignTypeStr = jsonParam.optString("campaignType");
        // The lookup can give null. Whenever it does, the campaign type defaults to EVENT, so the
        // API always receives a non-null value.
        com.galvivo.Promotion.PromotionCampaignType campaignType =
                com.galvivo.Promotion.PromotionCampaignType.Companion.get(campaignTypeStr);
        if (campaignType == null) {
            campaignType = com.galvivo.Promotion.PromotionCampaignType.EVENT;
        }

        // bannerType
        String bannerTypeStr = jsonParam.optString("bannerType");
        com.galvivo.Promotion.PromotionBannerType bannerType =
                com.galvivo.Promotion.PromotionBannerType.Companion.get(bannerTypeStr);
        // Likewise, a null banner type lookup falls back to ROLLING.
        if (bannerType == null) {
            bannerType = com.galvivo.Promotion.PromotionBannerType.ROLLING;
        }

        com.galvivo.Promotion.INSTANCE.getBannerInfo(campaignType, bannerType, new com.galvivo.Promotion.PromotionBannerInfoListener() {
            @Override
            public void onReceiveInfo(ResultAPI result, ArrayList<com.galvivo.Promotion.PromotionBanner> bannerInfoList) {
                // Null banner lists become an empty array, and a toJSON failure drops the
                // "bannerInfoList" key while still replying.
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    JSONArray jsonBannerInfoArray = new JSONArray();
                    if (bannerInfoList != null) {
                        for (com.galvivo.Promotion.PromotionBanner banner : bannerInfoList) {
                            jsonBannerInfoArray.put(banner.toJSON());
                        }
                    }
                    resJsonParam.put("bannerInfoList", jsonBannerInfoArray);
                } catch (Exception e) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Get the banner list.
     */
    public String getBannerInfoString(final String targetObject, final JSONObject jsonParam) {
        // campaignType
        String campaignTypeStr = jsonParam.optString("campaignType");

        // bannerType
        String bannerTypeStr = jsonParam.optString("bannerType");

        // Unlike getBannerInfo, this passes the raw strings, including "" for missing keys, with
        // no lookup or default applied here.
        com.galvivo.Promotion.INSTANCE.getBannerInfoString(campaignTypeStr, bannerTypeStr, new com.galvivo.Promotion.PromotionBannerInfoListener() {
            @Override
            public void onReceiveInfo(ResultAPI result, ArrayList<com.galvivo.Promotion.PromotionBanner> bannerInfoList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    JSONArray jsonBannerInfoArray = new JSONArray();
                    if (bannerInfoList != null) {
                        for (com.galvivo.Promotion.PromotionBanner banner : bannerInfoList) {
                            jsonBannerInfoArray.put(banner.toJSON());
                        }
                    }
                    resJsonParam.put("bannerInfoList", jsonBannerInfoArray);
                } catch (Exception e) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Get the app link info.
     */
    public String getAppInvitationData(final String targetObject, final JSONObject jsonParam) {

        // Sends one reply holding an "appInvitationData" object, which is empty when the data is
        // null.
        com.galvivo.Promotion.INSTANCE.getAppInvitationData(new com.galvivo.Promotion.AppInvitationDataListener() {
            @Override
            public void onAppInvitationData(ResultAPI result, com.galvivo.Promotion.AppInvitationData appInvitationData) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    JSONObject jsonAppInvitationData = new JSONObject();
                    if (appInvitationData != null) {
                        jsonAppInvitationData.put("inviteCommonLink", appInvitationData.getInviteCommonLink());
                        jsonAppInvitationData.put("inviteHivemsgLink", appInvitationData.getInviteHivemsgLink());
                        jsonAppInvitationData.put("inviteFacebookLink", appInvitationData.getInviteFacebookLink());
                        // The QR code bytes are sent as lowercase hex. For null or empty bytes
                        // byteArrayToHex returns null, and JSONObject.put with a null value
                        // removes the key, so "qrcode" is left out. The same applies to any null
                        // link or message.
                        jsonAppInvitationData.put("qrcode", byteArrayToHex(appInvitationData.getQrcode()));
                        jsonAppInvitationData.put("inviteMessage", appInvitationData.getInviteMessage());

                        JSONArray jarrayEachCampaignList = new JSONArray();
                        // Null campaign lists become empty arrays, so "eachCampaignList" and
                        // "stageCampaignList" are always present when the data is non-null.
                        if (appInvitationData.getEachCampaignList() != null) {
                            for (com.galvivo.Promotion.AppInvitationCampaign eachCampaign : appInvitationData.getEachCampaignList()) {
                                jarrayEachCampaignList.put(eachCampaign.toJson());
                            }
                        }
                        jsonAppInvitationData.put("eachCampaignList", jarrayEachCampaignList);

                        JSONArray jarrayStageCampaignList = new JSONArray();
                        if (appInvitationData.getStageCampaignList() != null) {
                            for (com.galvivo.Promotion.AppInvitationCampaignStage stageCampaign : appInvitationData.getStageCampaignList()) {
                                jarrayStageCampaignList.put(stageCampaign.toJson());
                            }
                        }
                        jsonAppInvitationData.put("stageCampaignList", jarrayStageCampaignList);
                    }
                    // This put runs after all fields are built. An exception earlier in the block
                    // leaves "appInvitationData" out of the reply entirely.
                    resJsonParam.put("appInvitationData", jsonAppInvitationData);
                } catch (Exception e) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);

            }
        });

        return "";
    }


    /**
     * Shows the sharing contents.
     */
    public String showUAShare(final String targetObject, final JSONObject jsonParam) {

        // inviteMessage
        String inviteMessage = jsonParam.optString("inviteMessage");

        // inviteLink
        String inviteLink = jsonParam.optString("inviteLink");

        // The share reply carries only the common response fields built from the result, with no
        // extra payload.
        com.galvivo.Promotion.INSTANCE.showUAShare(inviteMessage,inviteLink, new com.galvivo.Promotion.PromotionShareListener() {
            @Override
            public void onPromotionShare(ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                // Call Target Function.
                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }



    /**
     * Sets additional information for campaigns.
     */
    public String setAdditionalInfo(String targetObject, final JSONObject jsonParam) {
        // additional information
        String additionalInfo = jsonParam.optString("setAdditionalInfo");

        // The value is read from the key "setAdditionalInfo" and is "" when that key is missing.
        // No reply is produced.
        com.galvivo.Promotion.INSTANCE.setAdditionalInfo(additionalInfo);

        return "";
    }

    /**
     * Set up the engagement event.
     */
    public String setEngagementReady(String targetObject, final JSONObject jsonParam) {
        // Set isReady
        Boolean isReady = jsonParam.optBoolean("isReady");

        // Runs synchronously, and the returned ResultAPI is wrapped and given back as the direct
        // return value rather than through callEngine. A missing "isReady" sends false.
        ResultAPI result = com.galvivo.Promotion.INSTANCE.setEngagementReady(isReady);

        JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

        String resJsonParamString = resJsonParam.toString();
        return resJsonParamString;
    }

    /**
     * Handles the engagement event.
     */
    public String setEngagementHandler(final String targetObject, final JSONObject jsonParam) {

        // Registers a long-lived listener. Every later engagement event sends a message to this
        // targetObject, echoing the jsonParam captured at registration.
        com.galvivo.Promotion.INSTANCE.setEngagementListener(new com.galvivo.Promotion.EngagementListener() {
            @Override
            public void onEngagement(ResultAPI result, com.galvivo.Promotion.EngagementEventType engagementEventType, com.galvivo.Promotion.EngagementEventState engagementEventState, JSONObject param) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);

                try {
                    // Only JSONException is caught here. A null event type or state makes name()
                    // throw a NullPointerException that this block does not catch, so the engine
                    // call below is not reached for that event.
                    resJsonParam.put("engagementEventType", engagementEventType.name());
                    resJsonParam.put("engagementEventState", engagementEventState.name());
                    // A null param removes the "param" key rather than storing JSON null.
                    resJsonParam.put("param", param);
                } catch (JSONException e) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Processes by parsing the URI.
     */
    public String processURI(String targetObject, final JSONObject jsonParam) {
        // A missing "URI" key gives "", which is still passed on.
        String uri = jsonParam.optString("URI");

        Boolean result = com.galvivo.Promotion.INSTANCE.processURI(uri);

        JSONObject resJsonParam = HivePlugin.createResponse(null, jsonParam);
        try {
            // The Boolean result is returned directly to the caller. If it is null, put removes
            // the key and the reply has no "processURI".
            resJsonParam.put("processURI", result);
        } catch (Exception e) {
        }
        String resJsonParamString = resJsonParam.toString();
        return resJsonParamString;
    }

    /**
     * Get the App invite sender information.
     */
    public String getAppInvitationSenderInfo(final String targetObject, final JSONObject jsonParam) {

        // A null sender info makes getSenderVid throw inside the try. The catch swallows it, so
        // the reply is still sent, but without "senderInfo".
        com.galvivo.Promotion.INSTANCE.getAppInvitationSenderInfo(new com.galvivo.Promotion.AppInvitationSenderInfoListener() {
            @Override
            public void onAppInvitationSenderInfo(ResultAPI result, com.galvivo.Promotion.AppInvitationSenderInfo appInvitationSenderInfo) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                try {
                    JSONObject jsonSenderInfo = new JSONObject();
                    jsonSenderInfo.put("vid", appInvitationSenderInfo.getSenderVid());
                    resJsonParam.put("senderInfo", jsonSenderInfo);
                } catch (Exception e) {
                }

                String resJsonParamString = resJsonParam.toString();
                callEngine.callEngine(targetObject, resJsonParamString);
            }
        });

        return "";
    }

    /**
     * Updates promotion related data.
     */
    public String updatePromotionData(String targetObject, final JSONObject jsonParam) {

        // Fire-and-forget: no listener and no reply.
        com.galvivo.Promotion.INSTANCE.updatePromotionData();

        return "";
    }



    /**
     * Dispatches by exact, case-sensitive method name. The four names checked first run on the
     * calling thread and return their own result, so they work even before an activity exists. All
     * other names are queued for the UI thread and always return "".
     */
    public String executeNative(final String method, final String targetObject, final JSONObject jsonParam ){

        if("getOfferwallState".equals(method)) {
            return getOfferwallState(targetObject, jsonParam);
        } else if("setEngagementReady".equals(method)) {
            return setEngagementReady(targetObject, jsonParam);
        } else if("processURI".equals(method)) {
            return processURI(targetObject, jsonParam);
        } else if("updatePromotionData".equals(method)) {
            return updatePromotionData(targetObject, jsonParam);
        }


        // Without an initialized activity there is no thread to post to. The request is logged and
        // dropped, and no listener is registered, so the engine never gets a reply for it.
        if(!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.INSTANCE.d("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it. The handlers' own empty returns are discarded, and a name matching none of the
        // branches does nothing.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("showPromotion".equals(method)) {
                    showPromotion(targetObject, jsonParam);
                }else if("showNews".equals(method)) {
                    showNews(targetObject, jsonParam);
                }else if("showCustomContents".equals(method)) {
                    showCustomContents(targetObject, jsonParam);
                }else if("showCustomContentsOnGameWindow".equals(method)) {
                    showCustomContentsOnGameWindow(targetObject, jsonParam);
                } else if("showOfferwall".equals(method)) {
                    showOfferwall(targetObject, jsonParam);
                } else if("showNativeReview".equals(method)) {
                    showNativeReview(targetObject, jsonParam);
                } else if("showReview".equals(method)) {
                    showReview(targetObject, jsonParam);
                } else if("showExit".equals(method)) {
                    showExit(targetObject, jsonParam);
                } else if("getViewInfo".equals(method)) {
                    getViewInfo(targetObject, jsonParam);
                } else if("getBadgeInfo".equals(method)) {
                    getBadgeInfo(targetObject, jsonParam);
                } else if("getBannerInfo".equals(method)) {
                    getBannerInfo(targetObject, jsonParam);
                } else if("getBannerInfoString".equals(method)) {
                    getBannerInfoString(targetObject, jsonParam);
                } else if("getAppInvitationData".equals(method)) {
                    getAppInvitationData(targetObject, jsonParam);
                } else if("showUAShare".equals(method)) {
                    showUAShare(targetObject, jsonParam);
                } else if("setAdditionalInfo".equals(method)) {
                    setAdditionalInfo(targetObject, jsonParam);
                } else if("setEngagementHandler".equals(method)) {
                    setEngagementHandler(targetObject, jsonParam);
                } else if("getAppInvitationSenderInfo".equals(method)) {
                    getAppInvitationSenderInfo(targetObject, jsonParam);
                }
            }
        });

        return "";
    }

    /**
     * Encodes bytes as lowercase hex with two digits per byte. Masking with 0xFF turns a signed
     * byte into 0..255, and values below 16 get a leading zero. For example, bytes 0x0A and 0xFF
     * (signed -1) become "0a" and "ff", giving "0aff". Null or empty input returns null.
     */
    String byteArrayToHex(byte[] ba) {
        if(ba == null || ba.length == 0) {
            return null;
        }

        try{
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < ba.length; i++) {
                if ((ba[i]&0xFF)<16){
                    sb.append("0");
                }
                sb.append(Long.toString(ba[i]&0xFF,16));
            }
            return sb.toString();
        }catch(Exception e){
            return null;
        }
    }
}
