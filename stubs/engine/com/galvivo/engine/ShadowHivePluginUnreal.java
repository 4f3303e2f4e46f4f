// Stand-in for the native half of the Unreal engine: a Robolectric shadow of HivePluginUnreal's native method.
package com.galvivo.engine;

import com.galvivo.plugin.HivePluginUnreal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HivePluginUnreal.class)
public class ShadowHivePluginUnreal {

    @Implementation
    protected void jniCallEngine(String jsonParamString) {
        Deliveries.record(null, jsonParamString);
    }
}
