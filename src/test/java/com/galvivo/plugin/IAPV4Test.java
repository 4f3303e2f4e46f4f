package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class IAPV4Test extends EngineTestBase {

    private static boolean holds(JSONArray receipts, String pid) {
        for (int i = 0; i < receipts.length(); i++) {
            if (pid.equals(receipts.optJSONObject(i).optString("pid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void purchaseIsUnpaidUnlessMarkedPaid() throws Exception {
        JSONObject unpaid = answer("IAPV4", "purchase", "{\"pid\":\"gem_unpaid\"}");
        assertFalse(success(unpaid));
        assertFalse(unpaid.has("receipt"));

        com.galvivo.IAPV4.markPaidForTest("gem_paid");
        JSONObject paid = answer("IAPV4", "purchase", "{\"pid\":\"gem_paid\"}");
        assertTrue(success(paid));
        assertEquals("gem_paid", paid.getJSONObject("receipt").getString("pid"));

        com.galvivo.engine.Deliveries.ALL.clear();
        call("IAPV4", "purchase", "{\"pid\":\"\"}");
        assertTrue(answers().isEmpty());
    }

    @Test
    public void restoreAnswersOnlyPaidProducts() throws Exception {
        JSONObject before = answer("IAPV4", "restore", null);
        assertTrue(success(before));
        assertFalse(holds(before.getJSONArray("receiptList"), "gem_restored"));

        com.galvivo.IAPV4.markPaidForTest("gem_restored");
        JSONObject after = answer("IAPV4", "restore", null);
        assertTrue(holds(after.getJSONArray("receiptList"), "gem_restored"));
    }
}
