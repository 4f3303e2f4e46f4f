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

    public static class ProfileFacebook {
        public JSONObject toJSON() {
            return new JSONObject();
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
        answerProfiles(listener);
    }

    public static void getFriends(ProfileListener listener) {
        answerProfiles(listener);
    }

    public static void sendMessageFacebook(SocialFacebookMessage message, SendMessageFacebookListener listener) {
        if (message == null) {
            listener.onSendMessageFacebook(ResultAPI.failure("no message"));
            return;
        }
        listener.onSendMessageFacebook(new ResultAPI());
    }

    public static void showInvitationDialog(SocialFacebookMessage message, ShowInvitationDialogListener listener) {
        if (message == null) {
            listener.onShowInvitationDialog(ResultAPI.failure("no message"), null);
            return;
        }
        List<String> invited = message.to == null ? new ArrayList<>() : new ArrayList<>(message.to);
        listener.onShowInvitationDialog(new ResultAPI(), invited);
    }

    public static void postFacebookWithContentURL(String contentURL, PostFacebookListener listener) {
        if (contentURL == null || contentURL.isEmpty()) {
            listener.onPostFacebook(ResultAPI.failure("no contentURL"));
            return;
        }
        listener.onPostFacebook(new ResultAPI());
    }

    /** Nothing is known of the Facebook account, so the list is empty; without sign-in it fails. */
    private static void answerProfiles(ProfileListener listener) {
        if (!isLogin()) {
            listener.onProfile(ResultAPI.failure("not signed in with Facebook"), null);
            return;
        }
        listener.onProfile(new ResultAPI(), new ArrayList<>());
    }
}
