// Stand-in for the Cocos engine's activity: the GL thread is this one, so runOnGLThread runs at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public static int glRuns;

    public void runOnGLThread(Runnable runnable) {
        glRuns++;
        runnable.run();
    }
}
