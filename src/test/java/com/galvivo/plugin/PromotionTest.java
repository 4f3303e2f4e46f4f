/*
 * Exercises the Promotion calls through the engine bridge. Views answer with OPEN then CLOSE
 * events, and info queries are built from the request fields. App invitation queries answer as if
 * the server had nothing, and the engagement handler holds processed URIs until it is ready. Some
 * calls answer synchronously through call()'s return value and others only through deliveries,
 * which the tests read with answers() or answer().
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivo.HiveActivity;
import com.galvivo.engine.Deliveries;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PromotionTest extends EngineTestBase {

    private static final String P = "Promotion";

    @Test
    public void viewsAnswerOpenThenClose() throws Exception {
        // Each row is a method and its extra JSON, or null for none; customType appears in lower
        // and upper case to show that both spellings are accepted.
        String[][] views = {
                {"showPromotion", "{\"promotionType\":\"news\",\"isForced\":true}"},
                {"showNews", "{\"menu\":\"m\",\"giftPidList\":[1,2]}"},
                {"showCustomContents", "{\"customType\":\"view\",\"contentsKey\":\"k\"}"},
                {"showCustomContentsOnGameWindow", "{\"customType\":\"VIEW\",\"contentsKey\":\"k\"}"},
                {"showOfferwall", null},
                {"showReview", null},
                {"showExit", null}};
        for (String[] view : views) {
            Deliveries.ALL.clear();
            assertEquals("", call(P, view[0], view[1]));
            List<JSONObject> list = answers();
            // Each view must deliver exactly two answers, OPEN then CLOSE, both successful, with
            // the view's method name on the CLOSE answer.
            assertEquals(view[0], 2, list.size());
            assertEquals("OPEN", list.get(0).getString("promotionEventType"));
            assertEquals("CLOSE", list.get(1).getString("promotionEventType"));
            assertEquals(view[0], list.get(1).getString("method"));
            assertTrue(success(list.get(0)) && success(list.get(1)));
        }

        // An unknown promotionType or customType answers nothing.
        Deliveries.ALL.clear();
        call(P, "showPromotion", "{\"promotionType\":\"nope\"}");
        call(P, "showCustomContents", "{\"customType\":\"nope\",\"contentsKey\":\"k\"}");
        assertTrue(answers().isEmpty());

        // A missing contentsKey answers one failure.
        JSONObject failed = answer(P, "showCustomContents", "{\"customType\":\"view\"}");
        assertFalse(success(failed));
        assertEquals("CLOSE", failed.getString("promotionEventType"));
    }

    @Test
    public void infoIsBuiltFromTheRequest() throws Exception {
        // handlerId is echoed, customType is upper-cased and contentsKey is copied into the single
        // view info entry.
        JSONObject view = answer(P, "getViewInfo", "{\"customType\":\"view\",\"contentsKey\":\"k1\",\"handlerId\":4}");
        assertTrue(success(view));
        assertEquals(4, view.getInt("handlerId"));
        JSONArray infos = view.getJSONArray("viewInfoList");
        assertEquals(1, infos.length());
        assertEquals("VIEW", infos.getJSONObject(0).getString("customType"));
        assertEquals("k1", infos.getJSONObject(0).getString("contentsKey"));
        // Without contentsKey the answer fails and the list is empty.
        JSONObject noKey = answer(P, "getViewInfo", "{\"customType\":\"view\"}");
        assertFalse(success(noKey));
        assertEquals(0, noKey.getJSONArray("viewInfoList").length());

        JSONObject badge = answer(P, "getBadgeInfo", null);
        assertTrue(success(badge));
        assertEquals(0, badge.getJSONArray("badgeInfoList").length());

        assertBanner(answer(P, "getBannerInfo", "{\"campaignType\":\"notice\",\"bannerType\":\"small\"}"), "NOTICE", "SMALL");
        // For getBannerInfo, an unknown campaignType falls back to EVENT and a missing bannerType
        // to ROLLING; getBannerInfoString instead fails on an unknown campaignType with an empty
        // list.
        assertBanner(answer(P, "getBannerInfo", "{\"campaignType\":\"nope\"}"), "EVENT", "ROLLING");
        assertBanner(answer(P, "getBannerInfoString", "{\"campaignType\":\"notice\",\"bannerType\":\"small\"}"), "NOTICE", "SMALL");
        JSONObject unknown = answer(P, "getBannerInfoString", "{\"campaignType\":\"nope\",\"bannerType\":\"small\"}");
        assertFalse(success(unknown));
        assertEquals(0, unknown.getJSONArray("bannerInfoList").length());
    }

    /**
     * Requires a successful answer with exactly one banner entry of the given campaign and banner
     * types.
     */
    private static void assertBanner(JSONObject answer, String campaign, String banner) throws Exception {
        assertTrue(success(answer));
        JSONArray list = answer.getJSONArray("bannerInfoList");
        assertEquals(1, list.length());
        assertEquals(campaign, list.getJSONObject(0).getString("campaignType"));
        assertEquals(banner, list.getJSONObject(0).getString("bannerType"));
    }

    @Test
    public void appInvitationAnswersAsAnEmptyServer() throws Exception {
        JSONObject data = answer(P, "getAppInvitationData", null);
        assertTrue(success(data));
        assertEquals(0, data.getJSONObject("appInvitationData").length());

        JSONObject sender = answer(P, "getAppInvitationSenderInfo", null);
        assertTrue(success(sender));
        assertFalse(sender.has("senderInfo"));

        // showUAShare succeeds with both a message and a link, and fails when the link is missing.
        assertTrue(success(answer(P, "showUAShare", "{\"inviteMessage\":\"hi\",\"inviteLink\":\"https://x\"}")));
        assertFalse(success(answer(P, "showUAShare", "{\"inviteMessage\":\"hi\"}")));
    }

    @Test
    public void processUriReachesTheEngagementHandlerOnceReady() throws Exception {
        // Registers handler 9 but keeps the engagement not ready, so processed URIs are held
        // rather than delivered.
        call(P, "setEngagementHandler", "{\"handlerId\":9}");
        call(P, "setEngagementReady", "{\"isReady\":false}");
        Deliveries.ALL.clear();
        JSONObject handled = new JSONObject(call(P, "processURI", "{\"URI\":\"game://coupon?id=7\"}"));
        // processURI reports true at once, even though nothing has been delivered yet.
        assertTrue(handled.getBoolean("processURI"));
        assertTrue(answers().isEmpty());
        // Turning ready on delivers the held coupon event to the handler: method
        // setEngagementHandler, handlerId 9, type COUPON, state END, and the URI query id=7 as
        // param.id "7".
        call(P, "setEngagementReady", "{\"isReady\":true}");
        List<JSONObject> list = answers();
        assertEquals(1, list.size());
        JSONObject event = list.get(0);
        assertTrue(success(event));
        assertEquals("setEngagementHandler", event.getString("method"));
        assertEquals(9, event.getInt("handlerId"));
        assertEquals("COUPON", event.getString("engagementEventType"));
        assertEquals("END", event.getString("engagementEventState"));
        assertEquals("7", event.getJSONObject("param").getString("id"));
        Deliveries.ALL.clear();
        // Once ready, a later URI is delivered straight away with its own id.
        call(P, "processURI", "{\"URI\":\"game://coupon?id=8\"}");
        assertEquals("8", answers().get(0).getJSONObject("param").getString("id"));

        Deliveries.ALL.clear();
        // A URI with no known event, or no URI at all, returns false and delivers nothing.
        assertFalse(new JSONObject(call(P, "processURI", "{\"URI\":\"game://nothing\"}")).getBoolean("processURI"));
        assertFalse(new JSONObject(call(P, "processURI", "{}")).getBoolean("processURI"));
        assertTrue(answers().isEmpty());
    }

    @Test
    public void synchronousCallsAnswerByReturnAndOthersDeliverNothing() throws Exception {
        // setEngagementReady answers in its return value with a resultAPI, while
        // getOfferwallState's return holds only the state, DISABLED here.
        JSONObject ready = new JSONObject(call(P, "setEngagementReady", "{\"isReady\":true}"));
        assertTrue(success(ready));
        JSONObject offerwall = new JSONObject(call(P, "getOfferwallState", null));
        assertEquals("DISABLED", offerwall.getString("offerwallState"));
        assertFalse(offerwall.has("resultAPI"));

        Deliveries.ALL.clear();
        // These calls return an empty string and deliver no answer.
        assertEquals("", call(P, "setAdditionalInfo", "{\"setAdditionalInfo\":\"extra\"}"));
        assertEquals("", call(P, "updatePromotionData", null));
        assertEquals("", call(P, "showNativeReview", null));
        assertTrue(answers().isEmpty());

        // Without an activity, UI calls are dropped while the synchronous ones still answer.
        HiveActivity.onCreate(null);
        call(P, "showExit", null);
        assertTrue(answers().isEmpty());
        assertEquals("DISABLED", new JSONObject(call(P, "getOfferwallState", null)).getString("offerwallState"));
    }
}
