// Stand-in for the platform SDK's Push: local pushes, remote push setting and foreground push setting.
package com.galvivo;

import android.Manifest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Push {

    public static final Push INSTANCE = new Push();

    private static final Map<Integer, LocalPush> localPushes = new LinkedHashMap<>();
    private static RemotePush remotePush;
    private static PushSetting pushSetting;

    public interface LocalPushListener {
        void onRegisterLocalPush(ResultAPI result, LocalPush localPush);
    }

    public interface RemotePushListener {
        void onPushToken(ResultAPI result, RemotePush remotePush);
    }

    public interface PushSettingListener {
        void onPushSetting(ResultAPI result, PushSetting pushSetting);
    }

    public static class LocalPush {

        private Integer noticeId;
        private JSONObject data = new JSONObject();

        /** Takes the push as JSON; "noticeID" is required. */
        public void setData(JSONObject json) throws JSONException {
            noticeId = json.getInt("noticeID");
            data = new JSONObject(json.toString());
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject(data.toString());
        }
    }

    public static class RemotePush {

        private boolean isAgreeNotice;
        private boolean isAgreeNight;

        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("isAgreeNotice", isAgreeNotice);
            json.put("isAgreeNight", isAgreeNight);
            return json;
        }
    }

    public static class PushSetting {

        private final boolean remotePushEnabledWhileRunning;
        private final boolean localPushEnabledWhileRunning;

        public PushSetting(boolean remotePushEnabledWhileRunning, boolean localPushEnabledWhileRunning) {
            this.remotePushEnabledWhileRunning = remotePushEnabledWhileRunning;
            this.localPushEnabledWhileRunning = localPushEnabledWhileRunning;
        }

        public boolean isRemotePushEnabledWhileRunning() {
            return remotePushEnabledWhileRunning;
        }

        public boolean isLocalPushEnabledWhileRunning() {
            return localPushEnabledWhileRunning;
        }
    }

    public static void registerLocalPush(LocalPush localPush, LocalPushListener listener) {
        if (localPush == null || localPush.noticeId == null) {
            listener.onRegisterLocalPush(ResultAPI.failure("local push without noticeID"), localPush);
            return;
        }
        // Registered pushes are only kept in this map and are never posted as notifications. A
        // second push with the same noticeID replaces the first.
        localPushes.put(localPush.noticeId, localPush);
        listener.onRegisterLocalPush(new ResultAPI(), localPush);
    }

    public static void unregisterLocalPush(int noticeId) {
        localPushes.remove(noticeId);
    }

    public static void unregisterLocalPushes(List<Integer> noticeIds) {
        for (Integer noticeId : noticeIds) {
            localPushes.remove(noticeId);
        }
    }

    public static void unregisterAllLocalPushes() {
        localPushes.clear();
    }

    /** Asks Android for the notification permission through the host activity. */
    public static void requestPushPermission() {
        HiveActivity.getRecentActivity().requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
    }

    public static void getRemotePush(RemotePushListener listener) {
        listener.onPushToken(new ResultAPI(), remotePush);
    }

    public static void setRemotePush(RemotePush remotePush, RemotePushListener listener) {
        if (remotePush == null) {
            listener.onPushToken(ResultAPI.failure("remote push missing"), null);
            return;
        }
        Push.remotePush = remotePush;
        listener.onPushToken(new ResultAPI(), remotePush);
    }

    public static void getForegroundPush(PushSettingListener listener) {
        listener.onPushSetting(new ResultAPI(), pushSetting);
    }

    public static void setForegroundPush(PushSetting pushSetting, PushSettingListener listener) {
        if (pushSetting == null) {
            listener.onPushSetting(ResultAPI.failure("push setting missing"), null);
            return;
        }
        Push.pushSetting = pushSetting;
        listener.onPushSetting(new ResultAPI(), pushSetting);
    }
}
