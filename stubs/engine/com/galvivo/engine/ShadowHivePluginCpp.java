// Stand-in for the native half of the Cpp engine: a Robolectric shadow of HivePluginCpp's native methods.
package com.galvivo.engine;

import com.galvivo.plugin.HivePluginCpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HivePluginCpp.class)
public class ShadowHivePluginCpp {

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
