// Stand-in for the native half of the Cocos engine: a Robolectric shadow of HivePluginCocos's native methods.
package com.galvivo.engine;

import com.galvivo.plugin.HivePluginCocos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HivePluginCocos.class)
public class ShadowHivePluginCocos {

    public static int initCount;

    @Implementation
    protected void jniInitEngine() {
        initCount++;
    }

    @Implementation
    protected void jniCallEngine(String targetObject, String jsonParamString) {
        Deliveries.record(targetObject, jsonParamString);
    }
}
