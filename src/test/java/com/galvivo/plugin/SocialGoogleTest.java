/*
 * Any call to the Google social plug-in, even an unknown method with arguments, returns an empty
 * string and delivers no answer.
 */
package com.galvivo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SocialGoogleTest extends EngineTestBase {

    @Test
    public void anyCallReturnsEmptyAndAnswersNothing() throws Exception {
        assertEquals("", call("SocialGoogle", "showLeaderboards", null));
        assertEquals("", call("SocialGoogle", "noSuchMethod", "{\"x\":1}"));
        assertTrue(answers().isEmpty());
    }
}
