/*
 * Checks that purchase and restore report only products marked paid. Restore starts empty and a
 * purchase of an empty pid fails without a receipt. After markPaidForTest, one purchase succeeds
 * and restore then lists that single receipt.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class IAPV4Test extends EngineTestBase {

    @Test
    public void purchaseAndRestoreFindOnlyWhatIsPaid() throws Exception {
        JSONObject before = answer("IAPV4", "restore", null);
        assertTrue(success(before));
        assertEquals(0, before.getJSONArray("receiptList").length());

        JSONObject unpaid = answer("IAPV4", "purchase", "{\"pid\":\"\"}");
        assertFalse(success(unpaid));
        assertFalse(unpaid.has("receipt"));

        // Only after this mark is the purchase of gem_paid expected to succeed.
        com.galvivo.IAPV4.markPaidForTest("gem_paid");
        JSONObject paid = answer("IAPV4", "purchase", "{\"pid\":\"gem_paid\"}");
        assertTrue(success(paid));
        assertEquals("gem_paid", paid.getJSONObject("receipt").getString("pid"));

        JSONArray restored = answer("IAPV4", "restore", null).getJSONArray("receiptList");
        assertEquals(1, restored.length());
        assertEquals("gem_paid", restored.getJSONObject(0).getString("pid"));
    }
}
