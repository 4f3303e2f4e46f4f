/*
 * Links a C++ engine to HivePlugin through JNI. callNative hands the engine's JSON request to
 * executeNative and returns its answer, and jniCallEngine passes deferred results to native code.
 * The singleton is built at class load and its constructor calls native code, so the native
 * library must be loaded first.
 */
package com.galvivo.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * @ingroup Plugin
 * @class HivePluginCpp
 * @brief HIVE SDK Plugin for C++.
 */
public class HivePluginCpp extends HivePlugin {

    private static HivePluginCpp hivePluginCppImpl = new HivePluginCpp();
    private Object activity;

    /**
     * @brief get instance method
     */
    public static HivePluginCpp getInstance() {
        return hivePluginCppImpl;
    }

    /**
     * @brief set activity
     */
    public void setActivity(Object activity) {
        this.activity = activity;
    }

    private HivePluginCpp() {
        jniInitEngine();
    }

    /**
     * @brief JNI method for C++
     */
    public static String callNative(String jsonParamString) {
        HivePluginCpp hivePluginCpp = HivePluginCpp.getInstance();
        String retJsonParamString = hivePluginCpp.executeNative(jsonParamString);
        return retJsonParamString;
    }

    /**
     * @brief call from native to engine
     */
    @Override
    public void callEngine(String targetObject, String jsonParamString) {
        // Unlike the Cocos plugin, the result goes to native code directly, on whichever thread
        // calls callEngine.
        jniCallEngine(targetObject, jsonParamString);
    }

    /**
     * @brief Show Alert Dialog for log
     */
    public static void showAlertDialog(String logMessage) {
        if (logMessage == null) {
            logMessage = "(null)";
        }

        final String fMsg = logMessage;
        final HivePluginCpp hivePluginCpp = HivePluginCpp.getInstance();
        final Activity act = (Activity)hivePluginCpp.activity;

        // The dialog is shown from the main looper; setActivity must have been called, since its
        // value is read before posting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act)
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
