package com.galvivo.plugin;

/**
 * @ingroup Plugin
 * @brief HIVE SDK Plugin for Unity.
 */
public class HivePluginUnity extends HivePlugin {

    /**
     * Eager singleton; unlike the native-backed plugins it needs no initialization.
     */
    private static HivePluginUnity hivePluginUnityImpl = new HivePluginUnity();

    /**
     * @brief get instance method
     */
    public static HivePluginUnity getInstance() {
        return hivePluginUnityImpl;
    }

    private HivePluginUnity() {
    }

    /**
     * @brief JNI method for Unity
     */
    public static String callNative(String jsonParamString) {
        HivePluginUnity hivePluginUnity = HivePluginUnity.getInstance();
        String retJsonParamString = hivePluginUnity.executeNative(jsonParamString);
        return retJsonParamString;
    }

    /**
     * @brief call from native to unity engine
     */
    @Override
    public void callEngine(String targetObject, String jsonParamString) {
        // Reflection keeps Unity classes off the compile path; "callEngine" is the method name
        // invoked on targetObject.
        invokeMethod("com.unity3d.player.UnityPlayer", "UnitySendMessage", new Object[] {targetObject, "callEngine", jsonParamString});
    }

}
