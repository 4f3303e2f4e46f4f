// Stand-in for the platform SDK's SocialFacebook (Facebook profiles, friends, messages, posts).
package com.galvivo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocialFacebook {

    public static final SocialFacebook INSTANCE = new SocialFacebook();

    public interface ProfileListener {
        void onProfile(ResultAPI result, List<ProfileFacebook> profileList);
    }

    public interface SendMessageFacebookListener {
        void onSendMessageFacebook(ResultAPI result);
    }

    public interface ShowInvitationDialogListener {
        void onShowInvitationDialog(ResultAPI result, List<String> invitedUserList);
    }

    public interface PostFacebookListener {
        void onPostFacebook(ResultAPI result);
    }

    /** The signed-in player's Facebook profile: its player id and its FACEBOOK provider's name. */
    public static class ProfileFacebook {
        private final long playerId;
        private final AuthV4.ProviderInfo provider;

        ProfileFacebook(long playerId, AuthV4.ProviderInfo provider) {
            this.playerId = playerId;
            this.provider = provider;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("playerId", playerId);
                json.put("providerName", provider.getProviderName());
            } catch (Exception ignored) {
            }
            return json;
        }
    }

    /** Built by Gson from the engine's JSON: "to" lists the receiving users. */
    public static class SocialFacebookMessage {
        private List<String> to;
    }

    /** Whether the signed-in player has the Facebook provider. */
    public static boolean isLogin() {
        AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
        return player != null && player.getProviderInfoData() != null
                && player.getProviderInfoData().containsKey(AuthV4.ProviderType.FACEBOOK);
    }

    public static void getMyProfile(ProfileListener listener) {
        if (checkLogin(listener)) {
            AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
            List<ProfileFacebook> profiles = new ArrayList<>();
            profiles.add(new ProfileFacebook(player.getPlayerId(),
                    player.getProviderInfoData().get(AuthV4.ProviderType.FACEBOOK)));
            listener.onProfile(new ResultAPI(), profiles);
        }
    }

    /** No friends are known, so the list is empty. */
    public static void getFriends(ProfileListener listener) {
        if (checkLogin(listener)) {
            listener.onProfile(new ResultAPI(), new ArrayList<>());
        }
    }

    public static void sendMessageFacebook(SocialFacebookMessage message, SendMessageFacebookListener listener) {
        if (message == null) {
            listener.onSendMessageFacebook(ResultAPI.failure("no message"));
            return;
        }
        // Nothing is sent in this stub. Any non-null message, even one with no receivers in "to",
        // gets success.
        listener.onSendMessageFacebook(new ResultAPI());
    }

    public static void showInvitationDialog(SocialFacebookMessage message, ShowInvitationDialogListener listener) {
        if (message == null) {
            listener.onShowInvitationDialog(ResultAPI.failure("no message"), null);
            return;
        }
        // No invitation dialog appears. Every receiver listed in "to" is reported back as invited,
        // so the caller sees all invites accepted.
        List<String> invited = message.to == null ? new ArrayList<>() : new ArrayList<>(message.to);
        listener.onShowInvitationDialog(new ResultAPI(), invited);
    }

    public static void postFacebookWithContentURL(String contentURL, PostFacebookListener listener) {
        if (contentURL == null || contentURL.isEmpty()) {
            listener.onPostFacebook(ResultAPI.failure("no contentURL"));
            return;
        }
        // No post is made. Any non-empty URL is answered as posted.
        listener.onPostFacebook(new ResultAPI());
    }

    /** Without a Facebook sign-in, answers a failure and returns false. */
    private static boolean checkLogin(ProfileListener listener) {
        if (!isLogin()) {
            listener.onProfile(ResultAPI.failure("not signed in with Facebook"), null);
        }
        return isLogin();
    }
}
