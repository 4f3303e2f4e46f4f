// Stand-in for the platform SDK's SocialHive (Hive profiles, friends, messages, dialogs, badges).
package com.galvivo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocialHive {

    public static final SocialHive INSTANCE = new SocialHive();

    /** The comment each player last gave to setMyProfile, under the player's vid. */
    private static final Map<String, String> comments = new HashMap<>();

    public enum FriendType {
        FRIENDS
    }

    public enum HiveDialogType {
        PROFILE,
        MESSAGE
    }

    public interface ProfileListener {
        void onProfile(ResultAPI result, ArrayList<ProfileHive> profileList);
    }

    public interface SendMessageListener {
        void onSendMessage(ResultAPI result);
    }

    public interface ShowHiveDialogListener {
        void onShowHiveDialog(ResultAPI result);
    }

    public interface SocialBadgeListener {
        void onSocialBadge(ResultAPI result, SocialBadge badge);
    }

    public static class ProfileHive {
        private final String vid;
        private final String comment;

        ProfileHive(String vid, String comment) {
            this.vid = vid;
            this.comment = comment;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("vid", vid);
                json.put("comment", comment);
            } catch (Exception ignored) {
            }
            return json;
        }
    }

    /** Built by Gson from the engine's JSON: "vid" is the receiver, "message" the text. */
    public static class MessageContent {
        private String vid;
        private String message;
    }

    public static class SocialBadge {
        public JSONObject toJSON() {
            return new JSONObject();
        }
    }

    public static void getMyProfile(ProfileListener listener) {
        listener.onProfile(new ResultAPI(), myProfileList());
    }

    public static void setMyProfile(String comment, ProfileListener listener) {
        // Comments live only in this process's map, so they are lost on restart and are never seen
        // on other devices. With no signed-in player, the comment is stored under a null key.
        comments.put(myVid(), comment);
        listener.onProfile(new ResultAPI(), myProfileList());
    }

    public static void getProfiles(String[] vidList, ProfileListener listener) {
        if (vidList == null) {
            listener.onProfile(ResultAPI.failure("no vidList"), null);
            return;
        }
        ArrayList<ProfileHive> profiles = new ArrayList<>();
        for (String vid : vidList) {
            profiles.add(new ProfileHive(vid, comments.get(vid)));
        }
        listener.onProfile(new ResultAPI(), profiles);
    }

    public static void getFriends(FriendType friendType, ProfileListener listener) {
        // friendType is ignored, and the friend list is always empty here.
        listener.onProfile(new ResultAPI(), new ArrayList<>());
    }

    public static void sendMessage(MessageContent messageContent, SendMessageListener listener) {
        // Only the receiver vid and the text are checked. Nothing is delivered to anyone.
        listener.onSendMessage(checkMessage(messageContent));
    }

    public static void sendInvitationMessage(MessageContent inviteContents, SendMessageListener listener) {
        listener.onSendMessage(checkMessage(inviteContents));
    }

    public static void showHiveDialog(HiveDialogType type, String vid, ShowHiveDialogListener listener) {
        listener.onShowHiveDialog(new ResultAPI());
    }

    public static void showHiveDialog(HiveDialogType type, String vid, String additionalInfo,
            ShowHiveDialogListener listener) {
        listener.onShowHiveDialog(new ResultAPI());
    }

    public static void getBadgeInfo(SocialBadgeListener listener) {
        // The badge passed back is null, not an empty SocialBadge, so calling toJSON on it would
        // throw.
        listener.onSocialBadge(new ResultAPI(), null);
    }

    private static String myVid() {
        AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
        return player == null ? null : String.valueOf(player.getPlayerId());
    }

    private static ArrayList<ProfileHive> myProfileList() {
        ArrayList<ProfileHive> profiles = new ArrayList<>();
        profiles.add(new ProfileHive(myVid(), comments.get(myVid())));
        return profiles;
    }

    private static ResultAPI checkMessage(MessageContent content) {
        if (content == null || isEmpty(content.vid) || isEmpty(content.message)) {
            return ResultAPI.failure("a message needs a receiver vid and a message text");
        }
        return new ResultAPI();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
