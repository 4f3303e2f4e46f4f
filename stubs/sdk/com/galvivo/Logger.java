// Stand-in for the platform SDK's Logger: writes through android.util.Log while Configuration's useLog is on.
package com.galvivo;

import android.util.Log;

public class Logger {

    public static final Logger INSTANCE = new Logger();

    public static void d(String tag, String message) {
        if (Configuration.getUseLog()) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (Configuration.getUseLog()) {
            Log.e(tag, message);
        }
    }
}
