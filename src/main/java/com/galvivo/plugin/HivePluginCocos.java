/*
 * Links a Cocos engine to HivePlugin through JNI. The engine calls the static callNative with a
 * JSON string and gets executeNative's answer, while deferred results go back through
 * jniCallEngine on the Cocos GL thread. The single instance is created at class load, and its
 * constructor calls native code, so the native library must be loaded first. setCocos2dxActivity
 * must run before any deferred result or log dialog, since both use that activity.
 */
package com.galvivo.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * @ingroup Plugin
 * @class HivePluginCocos
 * @brief HIVE SDK Plugin for Cocos.
 */
public class HivePluginCocos extends HivePlugin {

    private static HivePluginCocos hivePluginCocosImpl = new HivePluginCocos();
    /**
     * Typed as Object: callEngine reaches its runOnGLThread by reflection, and showAlertDialog
     * casts it to Activity.
     */
    private Object cocos2dxActivity;

    /**
     * @brief get instance method
     */
    public static HivePluginCocos getInstance() {
        return hivePluginCocosImpl;
    }

    private HivePluginCocos() {
        jniInitEngine();
    }

    /**
     * @brief set cocos2dxActivity
     */
    public void setCocos2dxActivity(Object cocos2dxActivity) {
        this.cocos2dxActivity = cocos2dxActivity;
    }

    /**
     * @brief JNI method for Cocos
     */
    public static String callNative(String jsonParamString) {
        HivePluginCocos hivePluginCocos = HivePluginCocos.getInstance();
        String retJsonParamString = hivePluginCocos.executeNative(jsonParamString);
        return retJsonParamString;
    }

    /**
     * @brief call from native to cocos engine
     */
    @Override
    public void callEngine(String targetObject, String jsonParamString) {
        Runnable runOnGLThread = new Runnable() {
            @Override
            public void run() {
                jniCallEngine(targetObject, jsonParamString);
            }
        };
        // jniCallEngine runs later on the thread used by runOnGLThread, not on the caller's
        // thread.
        HivePlugin.invokeMethod(cocos2dxActivity, "runOnGLThread", new Object[] {runOnGLThread});
    }

    /**
     * @brief Show Alert Dialog for log
     */
    public static void showAlertDialog(String logMessage) {
        if (logMessage == null) {
            logMessage = "(null)";
        }

        final String fMsg = logMessage;
        final HivePluginCocos hivePluginCocos = HivePluginCocos.getInstance();
        final Activity activity = (Activity)hivePluginCocos.cocos2dxActivity;

        // The dialog is shown from the main looper because Android dialogs need the UI thread. The
        // activity is read before posting, so it must already be set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("HIVE SDK Log Dialog")
                        .setMessage(fMsg)
                        .create()
                        .show();
            }
        });
    }

    private native void jniInitEngine();
    private native void jniCallEngine(String targetObject, String jsonParamString);
}
