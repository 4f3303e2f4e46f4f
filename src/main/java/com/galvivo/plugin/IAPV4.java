/*
 * Bridges engine purchase calls to com.galvivo.IAPV4.INSTANCE. executeNative checks for an
 * initialized activity, then posts the named call to the UI thread. The module's listener builds a
 * response with HivePlugin.createResponse from the result and the original parameters, adds the
 * receipt data, and sends it to targetObject through callEngine. All three methods return "" at
 * once; answers arrive only through callEngine.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;
import com.galvivo.ResultAPI;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges engine calls to com.galvivo.IAPV4, the in-app purchase module; every result comes back
 * asynchronously through callEngine, and each method returns "".
 */
public class IAPV4 {
    /**
     * Set once in the constructor and used by every listener to deliver the answer to the engine.
     */
    private final ICallEngine callEngine;

    public IAPV4(ICallEngine callEngine) {
        this.callEngine = callEngine;
    }

    public String purchase(String targetObject, JSONObject jsonParam) {
        // optString yields "" when "pid" is absent, and that value is still passed on to the
        // purchase.
        String pid = jsonParam.optString("pid");
        com.galvivo.IAPV4.INSTANCE.purchase(pid, new com.galvivo.IAPV4.IAPV4PurchaseListener() {
            @Override
            public void onIAPV4Purchase(@NotNull ResultAPI result, @Nullable com.galvivo.IAPV4.IAPV4Receipt receipt) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                // A null receipt, such as on a failed purchase, sends the response without a
                // "receipt" key.
                if (receipt != null) {
                    try {
                        resJsonParam.put("receipt", receipt.toJSON());
                    } catch (Exception ignore) {
                    }
                }
                callEngine.callEngine(targetObject, resJsonParam.toString());
            }
        });
        return "";
    }

    public String restore(String targetObject, JSONObject jsonParam) {
        com.galvivo.IAPV4.INSTANCE.restore(new com.galvivo.IAPV4.IAPV4RestoreListener() {
            @Override
            public void onIAPV4Restore(@NotNull ResultAPI result, @NotNull List<com.galvivo.IAPV4.IAPV4Receipt> receiptList) {
                JSONObject resJsonParam = HivePlugin.createResponse(result, jsonParam);
                JSONArray receiptListJson = new JSONArray();
                // One try wraps the whole loop and the put after it. If any receipt fails to
                // convert, "receiptList" is left out entirely rather than sent partly filled.
                try {
                    for (com.galvivo.IAPV4.IAPV4Receipt receipt : receiptList) {
                        receiptListJson.put(receipt.toJSON());
                    }
                    resJsonParam.put("receiptList", receiptListJson);
                } catch (Exception ignore) {
                }
                callEngine.callEngine(targetObject, resJsonParam.toString());
            }
        });
        return "";
    }

    public String executeNative(String method, String targetObject, JSONObject jsonParam) {
        // With no initialized activity the call only logs an error. No listener runs, so the
        // engine never receives an answer.
        if (!HiveActivity.isActivityInitialized()) {
            com.galvivo.Logger.e("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }
        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Method names other than "purchase" and "restore" are dropped on the UI thread
                // without any delivery.
                if ("purchase".equals(method)) {
                    purchase(targetObject, jsonParam);
                } else if ("restore".equals(method)) {
                    restore(targetObject, jsonParam);
                }
            }
        });
        // Returns before the posted task runs, so callers must wait for the callEngine delivery.
        return "";
    }
}
