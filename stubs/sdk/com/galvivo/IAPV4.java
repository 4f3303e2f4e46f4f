// Stand-in for the platform SDK's billing (IAPV4): nothing is paid here, so every purchase fails.
package com.galvivo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class IAPV4 {

    public static final IAPV4 INSTANCE = new IAPV4();

    /** Products paid for; only a test's own call to markPaidForTest adds one. */
    private static final Set<String> paidPids = new LinkedHashSet<>();

    public interface IAPV4PurchaseListener {
        void onIAPV4Purchase(ResultAPI result, IAPV4Receipt receipt);
    }

    public interface IAPV4RestoreListener {
        void onIAPV4Restore(ResultAPI result, List<IAPV4Receipt> receiptList);
    }

    public static class IAPV4Receipt {
        private final String pid;

        IAPV4Receipt(String pid) {
            this.pid = pid;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("pid", pid);
            } catch (Exception ignored) {
            }
            return json;
        }
    }

    /** For tests only: marks a product as paid. */
    public static void markPaidForTest(String pid) {
        paidPids.add(pid);
    }

    public static void purchase(String pid, IAPV4PurchaseListener listener) {
        if (paidPids.contains(pid)) {
            listener.onIAPV4Purchase(new ResultAPI(), new IAPV4Receipt(pid));
        } else {
            listener.onIAPV4Purchase(ResultAPI.failure("not paid: " + pid), null);
        }
    }

    public static void restore(IAPV4RestoreListener listener) {
        List<IAPV4Receipt> receipts = new ArrayList<>();
        for (String pid : paidPids) {
            receipts.add(new IAPV4Receipt(pid));
        }
        listener.onIAPV4Restore(new ResultAPI(), receipts);
    }
}
