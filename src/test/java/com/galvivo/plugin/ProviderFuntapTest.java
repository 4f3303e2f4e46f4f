/*
 * Checks the plug-in's calls by method name, in three cases. One call reads a flag straight from
 * its return value. A pair of user-info calls keeps state per user across calls. A third call
 * returns an empty string and delivers nothing.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ProviderFuntapTest extends EngineTestBase {

    @Test
    public void governmentReviewIsFalseAndReturnedDirectly() throws Exception {
        // The flag comes back as the call's own JSON return, so no answer is delivered for it.
        JSONObject ret = new JSONObject(call("ProviderFuntap", "isFunTapUnderGovernmentReview", null));
        assertFalse(ret.getBoolean("isFunTapUnderGovernmentReview"));
        assertTrue(answers().isEmpty());
    }

    @Test
    public void userInfoCompleteOnlyAfterUpdate() throws Exception {
        // A nanoTime suffix gives each run a fresh user id, so a completion left by an earlier run
        // cannot make the first check pass.
        String user = "{\"userId\":\"u" + System.nanoTime() + "\"}";
        JSONObject before = answer("ProviderFuntap", "checkUserInfoComplete", user);
        assertTrue(success(before));
        assertFalse(before.getBoolean("isCompleted"));
        assertTrue(success(answer("ProviderFuntap", "showUpdateUserInfo", user)));
        assertTrue(answer("ProviderFuntap", "checkUserInfoComplete", user).getBoolean("isCompleted"));
        assertFalse(success(answer("ProviderFuntap", "checkUserInfoComplete", null)));
        assertFalse(success(answer("ProviderFuntap", "showUpdateUserInfo", null)));
    }

    @Test
    public void saveCharacterAnswersNothing() throws Exception {
        assertEquals("", call("ProviderFuntap", "saveCharacter", "{\"roleId\":\"r1\",\"areaId\":\"a1\"}"));
        assertTrue(answers().isEmpty());
    }
}
