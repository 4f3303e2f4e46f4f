// Stand-in for the platform SDK's HiveActivity: keeps the Activity that the host hands it.
package com.galvivo;

import android.app.Activity;

public class HiveActivity {

    public static final HiveActivity INSTANCE = new HiveActivity();

    private static Activity recentActivity;

    public static void onCreate(Activity activity) {
        recentActivity = activity;
    }

    public static boolean isActivityInitialized() {
        return recentActivity != null;
    }

    public static Activity getRecentActivity() {
        return recentActivity;
    }
}
