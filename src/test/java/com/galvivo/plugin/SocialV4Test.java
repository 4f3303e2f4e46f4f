/*
 * Checks that the community and share-photo calls deliver a successful answer, and that an empty
 * or missing provider type delivers nothing.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SocialV4Test extends EngineTestBase {

    @Test
    public void showCommunityAnswersClosedWithAndWithoutViewType() throws Exception {
        // Both lowercase and uppercase provider types are accepted, and viewType is optional.
        assertTrue(success(answer("SocialV4", "showCommunity", "{\"providerType\":\"hive\"}")));
        assertTrue(success(answer("SocialV4", "showCommunity", "{\"providerType\":\"HIVE\",\"viewType\":\"Frame\"}")));
    }

    @Test
    public void sharePhotoAnswersClosed() throws Exception {
        assertTrue(success(answer("SocialV4", "sharePhoto", "{\"providerType\":\"FACEBOOK\"}")));
    }

    @Test
    public void emptyProviderTypeAnswersNothing() throws Exception {
        // The empty providerType also makes the call itself return an empty string.
        assertEquals("", call("SocialV4", "showCommunity", "{\"providerType\":\"\"}"));
        call("SocialV4", "sharePhoto", null);
        assertTrue(answers().isEmpty());
    }
}
