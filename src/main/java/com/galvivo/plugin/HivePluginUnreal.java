package com.galvivo.plugin;

/**
 * @ingroup Plugin
 * @class HivePluginUnreal
 * @brief HIVE SDK Plugin for Unreal.
 */
public class HivePluginUnreal extends HivePlugin {

    /**
     * Eager singleton; the constructor only logs.
     */
    private static HivePluginUnreal hivePluginUnrealImpl = new HivePluginUnreal();

    /**
     * @brief get instance method
     */
    public static HivePluginUnreal getInstance() {
        android.util.Log.d("UE", "HIVE SDK UE get instance" );
        return hivePluginUnrealImpl;
    }

    private HivePluginUnreal() {
        android.util.Log.d("UE", "HIVE SDK UE Constructor" );
    }

    /**
     * @brief JNI method for Unreal
     */
    public static String callNativeApi(String jsonParamString) {
        android.util.Log.d("UE", "HIVE SDK callNativeApi" + " Success" );
        HivePluginUnreal hivePluginUnreal = HivePluginUnreal.getInstance();
        String retJsonParamString = hivePluginUnreal.executeNative(jsonParamString);
        return retJsonParamString;
    }

    /**
     * @brief call from native to unreal engine
     */
    @Override
    public void callEngine(String targetObject, String jsonParamString) {
        // targetObject is dropped; the native side receives only the JSON payload.
        jniCallEngine(jsonParamString);
    }

    private native void jniCallEngine(String jsonParamString);

}
