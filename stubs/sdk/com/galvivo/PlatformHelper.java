// Stand-in for the platform SDK's PlatformHelper: share, permissions, in-app browser and web view, launch parameters.
package com.galvivo;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.galvivo.platformhelper.PlatformShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlatformHelper {

    public static final PlatformHelper INSTANCE = new PlatformHelper();

    public interface PlatformHelperListener {
        void onShare(Boolean isSuccess);
    }

    public interface RequestUserPermissionsListener {
        void onRequestUserPermissions(ResultAPI result, List<String> granted, List<String> denied);
    }

    public interface InAppBrowserListener {
        void onInAppBrowser(ResultAPI result);
    }

    public interface InAppWebViewListener {
        void onInAppWebView(ResultAPI result);
    }

    public interface GetLaunchParametersListener {
        void onGetLaunchParameters(ResultAPI result, JSONObject parameters);
    }

    public static class InAppBrowserParam {

        public static final Companion Companion = new Companion();

        private final String url;

        private InAppBrowserParam(String url) {
            this.url = url;
        }

        public static class Companion {
            /** Null when the JSON cannot be read or has no "url". */
            public InAppBrowserParam createFromJson(String json) {
                String url = readUrl(json);
                return url == null ? null : new InAppBrowserParam(url);
            }
        }
    }

    public static class InAppWebViewParam {

        public static final Companion Companion = new Companion();

        private final String url;

        private InAppWebViewParam(String url) {
            this.url = url;
        }

        public static class Companion {
            /** Null when the JSON cannot be read or has no "url". */
            public InAppWebViewParam createFromJson(String json) {
                String url = readUrl(json);
                return url == null ? null : new InAppWebViewParam(url);
            }
        }
    }

    private static String readUrl(String json) {
        try {
            String url = new JSONObject(json).optString("url");
            return url.isEmpty() ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    /** Succeeds when there is text or media to share. */
    public static void share(PlatformShare share, PlatformHelperListener listener) {
        boolean hasText = share.getText() != null && !share.getText().isEmpty();
        boolean hasMedia = share.getMedia() != null && share.getMedia().length > 0;
        listener.onShare(hasText || hasMedia);
    }

    /** Asks the host activity for the permissions not yet granted, then sorts them all by Android's permission state. */
    public static void requestUserPermissions(List<String> requests, RequestUserPermissionsListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (requests.isEmpty()) {
            listener.onRequestUserPermissions(ResultAPI.failure("no permissions asked"), granted, denied);
            return;
        }
        Activity activity = HiveActivity.getRecentActivity();
        for (String permission : requests) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), 0);
        }
        listener.onRequestUserPermissions(new ResultAPI(), granted, denied);
    }

    public static void completeUpdate(int completeState) {
    }

    public static void showInAppBrowser(InAppBrowserParam param, InAppBrowserListener listener) {
        listener.onInAppBrowser(new ResultAPI());
    }

    public static void showInAppWebView(InAppWebViewParam param, InAppWebViewListener listener) {
        listener.onInAppWebView(new ResultAPI());
    }

    public static void getLaunchParameters(GetLaunchParametersListener listener) {
        listener.onGetLaunchParameters(new ResultAPI(), new JSONObject());
    }
}
