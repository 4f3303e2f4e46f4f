/*
 * Accepts engine calls for this module and always returns an empty string: with no initialized
 * activity it logs and stops, otherwise it posts a Runnable to the recent activity's UI thread
 * first.
 */
package com.galvivo.plugin;

import com.galvivo.HiveActivity;

import org.json.JSONObject;

public class SocialGoogle {
    
    private ICallEngine callEngine;
    
    public SocialGoogle	(ICallEngine callEngine)	{
        this.callEngine = callEngine;
    }
    
    public	String	executeNative(String method, String targetObject, final JSONObject jsonParam) {
        if (!HiveActivity.INSTANCE.isActivityInitialized()) {
            com.galvivo.Logger.d("Plugin", "HiveActivity.getRecentActivity() == null");
            return "";
        }

        HiveActivity.INSTANCE.getRecentActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
        
        return	"";
    }
    
}
