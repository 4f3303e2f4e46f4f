// Stand-in for the platform SDK's SocialV4: community and photo-share screens close at once.
package com.galvivo;

public class SocialV4 {

    public static final SocialV4 INSTANCE = new SocialV4();

    public enum ProviderType {
        HIVE,
        FACEBOOK
    }

    public enum ViewType {
        FullScreen,
        Frame
    }

    public interface SocialV4ShowCommunityListener {
        void onShowCommunity(ResultAPI result);
    }

    public interface SocialV4SharePhotoListener {
        void onShare(ResultAPI result);
    }

    public static void showCommunity(ProviderType providerType, SocialV4ShowCommunityListener listener) {
        showCommunity(providerType, ViewType.FullScreen, listener);
    }

    public static void showCommunity(ProviderType providerType, ViewType viewType, SocialV4ShowCommunityListener listener) {
        // viewType makes no difference in this stub.
        listener.onShowCommunity(new ResultAPI());
    }

    public static void sharePhoto(ProviderType providerType, SocialV4SharePhotoListener listener) {
        listener.onShare(new ResultAPI());
    }
}
