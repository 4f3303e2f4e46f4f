// Stand-in for the native half of the UnrealLegacy engine: a Robolectric shadow of HivePluginUnrealLegacy's native methods.
package com.galvivo.engine;

import com.galvivo.plugin.HivePluginUnrealLegacy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HivePluginUnrealLegacy.class)
public class ShadowHivePluginUnrealLegacy {

    @Implementation
    protected void jniCallEngine(String targetObject, String jsonParamString) {
        Deliveries.record(targetObject, jsonParamString);
    }
}
