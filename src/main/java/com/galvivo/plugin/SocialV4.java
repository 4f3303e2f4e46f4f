/*
 * Forwards two engine requests, showCommunity and sharePhoto, to com.galvivo.SocialV4.INSTANCE.
 * executeNative posts the work to the recent activity's UI thread and returns an empty string
 * immediately. Each method converts the providerType text into an enum constant, and its listener
 * sends the reply JSON to targetObject through the shared ICallEngine. A missing or empty
 * providerType ends the request with no reply.
 */
package com.galvivo.plugin;

import android.text.TextUtils;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Bridges showCommunity and sharePhoto to com.galvivo.SocialV4, running them on the UI thread and
 * answering through callEngine.
 */
class SocialV4 {

    /**
     * Reply channel shared by the listeners of both methods.
     */
    private ICallEngine callEngine;

    public SocialV4(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String executeNative(String method, String targetObject, final JSONObject jsonParam) {
        // This is logged at error level, and the request is dropped without a reply.
        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        // Inside the lambda, this is the SocialV4 instance, so these calls reach the methods
        // below; any other method name does nothing.
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(() -> {
            if ("showCommunity".equals(method)) {
                this.showCommunity(targetObject, jsonParam);
            } else if ("sharePhoto".equals(method)) {
                this.sharePhoto(targetObject, jsonParam);
            }
        });

        return "";
    }

    public String showCommunity(final String targetObject, final JSONObject jsonParam) {
        // An absent or empty providerType returns before any SDK call, so the engine receives no
        // callback for this request.
        String providerTypeName = jsonParam.optString("providerType");
        if (TextUtils.isEmpty(providerTypeName))
            return "";

        // Locale.US makes the conversion independent of the device locale, so a name like "abc"
        // becomes "ABC" the same way on every device.
        providerTypeName = providerTypeName.toUpperCase(Locale.US);
        if (TextUtils.isEmpty(providerTypeName))
            return "";

        com.galvivo.SocialV4.ProviderType providerType = com.galvivo.SocialV4.ProviderType.valueOf(providerTypeName);

        // viewType is optional: an empty or missing value selects the showCommunity overload
        // without a view type.
        String strViewType = jsonParam.optString("viewType");
        if (TextUtils.isEmpty(strViewType)) {
            com.galvivo.SocialV4.SocialV4ShowCommunityListener listener = new com.galvivo.SocialV4.SocialV4ShowCommunityListener() {
                @Override
                public void onShowCommunity(@NotNull ResultAPI result) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    SocialV4.this.callEngine.callEngine(targetObject, resJsonParamString);
                }
            };
            com.galvivo.SocialV4.INSTANCE.showCommunity(providerType, listener);
        }
        else {
            // Unlike providerType, the view type text is not upper-cased, so it has to match the
            // constant's name exactly.
            com.galvivo.SocialV4.ViewType viewType = com.galvivo.SocialV4.ViewType.valueOf(strViewType);
            com.galvivo.SocialV4.SocialV4ShowCommunityListener listener = new com.galvivo.SocialV4.SocialV4ShowCommunityListener() {
                @Override
                public void onShowCommunity(@NotNull ResultAPI result) {
                    JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                    String resJsonParamString = resJsonParam.toString();
                    SocialV4.this.callEngine.callEngine(targetObject, resJsonParamString);
                }
            };
            com.galvivo.SocialV4.INSTANCE.showCommunity(providerType, viewType, listener);
        }
        return "";
    }

    public String sharePhoto(final String targetObject, final JSONObject jsonParam) {
        // providerType is handled as in showCommunity: an absent or empty value ends the request
        // with no reply, and otherwise it is upper-cased with Locale.US.
        String providerTypeName = jsonParam.optString("providerType");
        if (TextUtils.isEmpty(providerTypeName))
            return "";

        providerTypeName = providerTypeName.toUpperCase(Locale.US);
        if (TextUtils.isEmpty(providerTypeName))
            return "";

        com.galvivo.SocialV4.ProviderType providerType = com.galvivo.SocialV4.ProviderType.valueOf(providerTypeName);

        com.galvivo.SocialV4.SocialV4SharePhotoListener listener = new com.galvivo.SocialV4.SocialV4SharePhotoListener() {
            @Override
            public void onShare(@NotNull ResultAPI result) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                String resJsonParamString = resJsonParam.toString();
                SocialV4.this.callEngine.callEngine(targetObject, resJsonParamString);
            }
        };
        // The reply arrives later through onShare and carries only the createResponse fields.
        com.galvivo.SocialV4.INSTANCE.sharePhoto(providerType, listener);
        return "";
    }

}
