// Stand-in for the platform SDK's Logger: writes through android.util.Log.
package com.galvivo;

import android.util.Log;

public class Logger {

    public static final Logger INSTANCE = new Logger();

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
