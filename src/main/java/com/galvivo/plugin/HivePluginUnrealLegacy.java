package com.galvivo.plugin;

/**
 * @ingroup Plugin
 * @class HivePluginUnrealLegacy
 * @brief HIVE SDK Plugin for Unreal.
 */
public class HivePluginUnrealLegacy extends HivePlugin {

    /**
     * Eager singleton; jniInitEngine is declared but never called here, unlike the Cocos and C++
     * plugins.
     */
    private static HivePluginUnrealLegacy hivePluginUnrealLegacyImpl = new HivePluginUnrealLegacy();
    private String _cbGameObject = "";
    /**
     * @brief get instance method
     */
    public static HivePluginUnrealLegacy getInstance() {
        android.util.Log.d("UE4", "HIVE SDK UE get instance" );
        return hivePluginUnrealLegacyImpl;
    }

    private HivePluginUnrealLegacy() {
        android.util.Log.d("UE4", "HIVE SDK UE Constructor" );
    }

    /**
     * @brief JNI method for Unreal
     */
    public static String callNativeApi(String jsonParamString) {
        android.util.Log.d("UE4", "HIVE SDK callNativeApi" + " Success" );
        HivePluginUnrealLegacy hivePluginUnrealLegacy = HivePluginUnrealLegacy.getInstance();
        String retJsonParamString = hivePluginUnrealLegacy.executeNative(jsonParamString);
        return retJsonParamString;
    }

    /**
     * @brief call from native to unreal engine
     */
    @Override
    public void callEngine(String targetObject, String jsonParamString) {
        // Unlike HivePluginUnreal, this variant passes targetObject on to native code.
        jniCallEngine(targetObject, jsonParamString);
    }

    private native void jniInitEngine();
    private native void jniCallEngine(String targetObject, String jsonParamString);

}
