// Stand-in for the platform SDK's Chat: keeps the connection, channels, members, messages, blocks and listeners in memory.
package com.galvivo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat {

    public static final Chat INSTANCE = new Chat();

    private static boolean connected = false;
    /** Channels by channel id. */
    private static final Map<String, Channel> channels = new LinkedHashMap<>();
    /** Blocked members by the blocking player's id, then by the blocked player's id. */
    private static final Map<Long, Map<Long, BlockMember>> blocks = new HashMap<>();
    private static long lastMessageNumber = 0;

    private static final Map<String, ConnectionListener> connectionListeners = new LinkedHashMap<>();
    private static final Map<String, ChannelListener> channelListeners = new LinkedHashMap<>();
    private static final Map<String, DirectMessageListener> directMessageListeners = new LinkedHashMap<>();
    private static final Map<String, UserListener> userListeners = new LinkedHashMap<>();
    private static final Map<String, CustomDataListener> customDataListeners = new LinkedHashMap<>();

    public interface ConnectListener {
        void onResult(ResultAPI result);
    }

    public interface ReconnectListener {
        void onResult(ResultAPI result, ArrayList<String> channelIds, ArrayList<String> failChannelIds);
    }

    public interface DisconnectListener {
        void onResult(ResultAPI result);
    }

    public interface ChannelSendMessageListener {
        void onResult(ResultAPI result, ChannelSendMessageParams retryParams);
    }

    public interface DirectSendMessageListener {
        void onResult(ResultAPI result, DirectSendMessageParams retryParams);
    }

    public interface ConnectionListener {
        void onConnected();

        void onReconnectStarted();

        void onReconnected(ResultAPI result, ArrayList<String> channelIds, ArrayList<String> failChannelIds);

        void onDisconnected();
    }

    public interface ChannelListener {
        void onEnteredMember(EnteredMember member);

        void onExitedMember(ExitedMember member);

        void onDeletedChannel(DeletedChannel channel);

        void onNoticeMessage(ChannelNoticeMessage message);

        void onChannelMessage(ChannelMessage message);

        void onAddReaction(Reaction reaction);

        void onRemoveReaction(Reaction reaction);
    }

    public interface DirectMessageListener {
        void onDirectMessage(DirectMessage message);
    }

    public interface UserListener {
        void onDirectMessage(DirectMessage message);

        void onNoticeMessage(NoticeMessage message);
    }

    public interface CustomDataListener {
        void onCustomData(String data);
    }

    public interface CreateChannelListener {
        void onResult(ResultAPI result);
    }

    public interface GetChannelsListener {
        void onResult(ResultAPI result, ArrayList<Channel> channels, ChannelPage channelPage);
    }

    public interface GetChannelInfoListener {
        void onResult(ResultAPI result, Channel channel, ArrayList<Member> members);
    }

    public interface GetChannelMembersListener {
        void onResult(ResultAPI result, ArrayList<Member> members);
    }

    public interface DeleteChannelListener {
        void onResult(ResultAPI result);
    }

    public interface EnterChannelListener {
        void onResult(ResultAPI result);
    }

    public interface ExitChannelListener {
        void onResult(ResultAPI result);
    }

    public interface GetChannelsByUserListener {
        void onResult(ResultAPI result, ArrayList<Channel> channels);
    }

    public interface GetBlockMembersListener {
        void onResult(ResultAPI result, ArrayList<BlockMember> blockMembers);
    }

    public interface BlockMemberListener {
        void onResult(ResultAPI result);
    }

    public interface UnblockMemberListener {
        void onResult(ResultAPI result);
    }

    public interface ChannelMessageListQueryListener {
        void onResult(ResultAPI result, ChannelMessageListQueryResponse response);
    }

    public interface ChannelTranslationSettingListener {
        void onResult(ResultAPI result);
    }

    public interface ReactionListener {
        void onResult(ResultAPI result, ReactionType type);
    }

    public interface TranslateListener {
        void onResult(ResultAPI result, TranslationData data);
    }

    public interface ReportMessageListener {
        void onResult(ResultAPI result);
    }

    public enum ReactionType {
        Like;

        /** The type of the given name, or null. */
        public static ReactionType getValue(String name) {
            for (ReactionType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class CreateChannelParams {
        private final String channelId;
        private final String password;
        private final String channelName;
        private final int maxMemberCount;
        private final String type;

        public CreateChannelParams(JSONObject json) {
            channelId = json.optString("channelId");
            password = json.optString("password");
            channelName = json.optString("channelName");
            maxMemberCount = json.optInt("maxMemberCount");
            type = json.optString("type");
        }
    }

    public static class GetChannelsParams {
        private final String type;
        private final int pageSize;
        private final int pageNumber;

        public GetChannelsParams(JSONObject json) {
            type = json.optString("type");
            pageSize = json.optInt("pageSize");
            pageNumber = json.optInt("pageNumber");
        }
    }

    public static class EnterChannelParams {
        private final String channelId;
        private final String password;

        public EnterChannelParams(JSONObject json) {
            channelId = json.optString("channelId");
            password = json.optString("password");
        }
    }

    public static class ChannelSendMessageParams {
        private final String channelId;
        private final String message;
        private final String extraData;

        public ChannelSendMessageParams(JSONObject json) {
            channelId = json.optString("channelId");
            message = json.optString("message");
            extraData = json.optString("extraData");
        }
    }

    public static class DirectSendMessageParams {
        private final long toPlayerId;
        private final String message;
        private final String extraData;

        public DirectSendMessageParams(JSONObject json) {
            toPlayerId = json.optLong("toPlayerId");
            message = json.optString("message");
            extraData = json.optString("extraData");
        }
    }

    public static class ChannelMessageListQueryParams {
        private final int prevSize;
        private final String messageId;

        public ChannelMessageListQueryParams(JSONObject json) {
            prevSize = json.optInt("prevSize");
            messageId = json.optString("messageId");
        }
    }

    public static class TranslateParams {
        private final String message;
        private final JSONArray targetLanguages;

        public TranslateParams(JSONObject json) {
            message = json.optString("message");
            targetLanguages = json.optJSONArray("targetLanguages");
        }
    }

    public static class ReportMessageParams {
        private final String messageId;

        public ReportMessageParams(JSONObject json) {
            messageId = json.optString("messageId");
        }
    }

    public static class Channel {
        private final String channelId;
        private final String type;
        private final String channelName;
        private final long owner;
        private final int maxMemberCount;
        private final String password;
        private final List<Member> members = new ArrayList<>();
        private final List<ChannelMessage> messages = new ArrayList<>();
        private boolean translationEnabled = false;

        public Channel(JSONObject json) {
            this(json.optString("channelId"), json.optString("type"), json.optString("channelName"),
                    json.optLong("owner"), json.optInt("maxMemberCount"), "");
        }

        private Channel(String channelId, String type, String channelName, long owner, int maxMemberCount, String password) {
            this.channelId = channelId;
            this.type = type;
            this.channelName = channelName;
            this.owner = owner;
            this.maxMemberCount = maxMemberCount;
            this.password = password;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("channelId", channelId).put("type", type).put("channelName", channelName)
                    .put("owner", owner).put("memberCount", members.size()).put("maxMemberCount", maxMemberCount);
        }

        /** Answers the kept messages of this channel: prevSize of them before messageId, or the latest when absent. */
        public void query(ChannelMessageListQueryParams params, ChannelMessageListQueryListener listener) {
            Channel kept = channels.get(channelId);
            String error = problem(kept);
            int end = kept == null ? 0 : kept.messages.size();
            if (error == null && !params.messageId.isEmpty()) {
                end = kept.messages.indexOf(kept.message(params.messageId));
                error = end < 0 ? "unknown message" : null;
            }
            if (error == null && params.prevSize <= 0) {
                error = "no prevSize";
            }
            if (error != null) {
                listener.onResult(ResultAPI.failure(error), null);
                return;
            }
            int start = Math.max(0, end - params.prevSize);
            listener.onResult(new ResultAPI(), new ChannelMessageListQueryResponse(start > 0, kept.messages.subList(start, end)));
        }

        public void setTranslationEnabled(boolean isEnabled, ChannelTranslationSettingListener listener) {
            Channel kept = channels.get(channelId);
            String error = problem(kept);
            if (error != null) {
                listener.onResult(ResultAPI.failure(error));
                return;
            }
            kept.translationEnabled = isEnabled;
            listener.onResult(new ResultAPI());
        }

        public void addReaction(String messageId, ReactionType type, ReactionListener listener) {
            Channel kept = channels.get(channelId);
            String error = problem(kept);
            ChannelMessage message = error == null ? kept.message(messageId) : null;
            if (message == null) {
                listener.onResult(ResultAPI.failure(error != null ? error : "unknown message"), type);
                return;
            }
            List<Long> players = message.reactions.computeIfAbsent(type.name(), name -> new ArrayList<>());
            if (!players.contains(playerId())) {
                players.add(playerId());
            }
            listener.onResult(new ResultAPI(), type);
            Reaction reaction = new Reaction(channelId, messageId, playerId(), type);
            for (ChannelListener channelListener : channelListeners.values()) {
                channelListener.onAddReaction(reaction);
            }
        }

        public void removeReaction(String messageId, ReactionType type, ReactionListener listener) {
            Channel kept = channels.get(channelId);
            String error = problem(kept);
            ChannelMessage message = error == null ? kept.message(messageId) : null;
            List<Long> players = message == null ? null : message.reactions.get(type.name());
            if (players == null || !players.remove(playerId())) {
                listener.onResult(ResultAPI.failure(error != null ? error : "no such reaction"), type);
                return;
            }
            if (players.isEmpty()) {
                message.reactions.remove(type.name());
            }
            listener.onResult(new ResultAPI(), type);
            Reaction reaction = new Reaction(channelId, messageId, playerId(), type);
            for (ChannelListener channelListener : channelListeners.values()) {
                channelListener.onRemoveReaction(reaction);
            }
        }

        private ChannelMessage message(String messageId) {
            for (ChannelMessage message : messages) {
                if (message.messageId.equals(messageId)) {
                    return message;
                }
            }
            return null;
        }

        private boolean hasMember(long playerId) {
            for (Member member : members) {
                if (member.playerId == playerId) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class ChannelPage {
        private final int size;
        private final int currentPage;
        private final int totalElements;
        private final int totalPages;

        ChannelPage(int size, int currentPage, int totalElements, int totalPages) {
            this.size = size;
            this.currentPage = currentPage;
            this.totalElements = totalElements;
            this.totalPages = totalPages;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("size", size).put("currentPage", currentPage)
                    .put("totalElements", totalElements).put("totalPages", totalPages);
        }
    }

    public static class Member {
        private final long playerId;

        Member(long playerId) {
            this.playerId = playerId;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("playerId", playerId);
        }
    }

    public static class BlockMember extends Member {
        BlockMember(long playerId) {
            super(playerId);
        }
    }

    public static class EnteredMember extends Member {
        private final String channelId;

        EnteredMember(String channelId, long playerId) {
            super(playerId);
            this.channelId = channelId;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            return super.toJSON().put("channelId", channelId);
        }
    }

    public static class ExitedMember extends Member {
        private final String channelId;

        ExitedMember(String channelId, long playerId) {
            super(playerId);
            this.channelId = channelId;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            return super.toJSON().put("channelId", channelId);
        }
    }

    public static class DeletedChannel {
        private final String channelId;

        DeletedChannel(String channelId) {
            this.channelId = channelId;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("channelId", channelId);
        }
    }

    public static class ChannelMessage {
        private final String messageId;
        private final String channelId;
        private final long from;
        private final String message;
        private final String extraData;
        /** Reacting players by reaction type name. */
        private final Map<String, List<Long>> reactions = new LinkedHashMap<>();

        ChannelMessage(String messageId, String channelId, long from, String message, String extraData) {
            this.messageId = messageId;
            this.channelId = channelId;
            this.from = from;
            this.message = message;
            this.extraData = extraData;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("messageId", messageId).put("channelId", channelId).put("from", from)
                    .put("message", message).put("extraData", extraData).put("reaction", new JSONObject(reactions));
        }
    }

    public static class DirectMessage {
        private final String messageId;
        private final long from;
        private final long to;
        private final String message;
        private final String extraData;

        DirectMessage(String messageId, long from, long to, String message, String extraData) {
            this.messageId = messageId;
            this.from = from;
            this.to = to;
            this.message = message;
            this.extraData = extraData;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("messageId", messageId).put("from", from).put("to", to)
                    .put("message", message).put("extraData", extraData);
        }
    }

    public static class NoticeMessage {
        private final String message;

        NoticeMessage(String message) {
            this.message = message;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("message", message);
        }
    }

    public static class ChannelNoticeMessage {
        private final String channelId;
        private final String message;

        ChannelNoticeMessage(String channelId, String message) {
            this.channelId = channelId;
            this.message = message;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("channelId", channelId).put("message", message);
        }
    }

    public static class Reaction {
        private final String channelId;
        private final String messageId;
        private final long playerId;
        private final ReactionType type;

        Reaction(String channelId, String messageId, long playerId, ReactionType type) {
            this.channelId = channelId;
            this.messageId = messageId;
            this.playerId = playerId;
            this.type = type;
        }

        public JSONObject toJSON() throws JSONException {
            return new JSONObject().put("channelId", channelId).put("messageId", messageId)
                    .put("playerId", playerId).put("type", type.name());
        }
    }

    public static class ChannelMessageListQueryResponse {
        private final boolean hasPrev;
        private final List<ChannelMessage> content;

        ChannelMessageListQueryResponse(boolean hasPrev, List<ChannelMessage> content) {
            this.hasPrev = hasPrev;
            this.content = new ArrayList<>(content);
        }

        public JSONObject toJSON() throws JSONException {
            JSONArray list = new JSONArray();
            for (ChannelMessage message : content) {
                list.put(message.toJSON());
            }
            return new JSONObject().put("hasPrev", hasPrev).put("content", list);
        }
    }

    public static class TranslationData {
        private final HashMap<String, String> translations;

        TranslationData(HashMap<String, String> translations) {
            this.translations = translations;
        }

        public HashMap<String, String> getTranslations() {
            return translations;
        }
    }

    public static void connect(ConnectListener listener) {
        if (playerId() == null) {
            listener.onResult(ResultAPI.failure("nobody is signed in"));
            return;
        }
        connected = true;
        listener.onResult(new ResultAPI());
        for (ConnectionListener connectionListener : connectionListeners.values()) {
            connectionListener.onConnected();
        }
    }

    /** Connects again; the channel ids answered are those the signed-in player is in. */
    public static void reconnect(ReconnectListener listener) {
        if (playerId() == null) {
            listener.onResult(ResultAPI.failure("nobody is signed in"), new ArrayList<>(), new ArrayList<>());
            return;
        }
        for (ConnectionListener connectionListener : connectionListeners.values()) {
            connectionListener.onReconnectStarted();
        }
        connected = true;
        ArrayList<String> channelIds = new ArrayList<>();
        for (Channel channel : myChannels()) {
            channelIds.add(channel.channelId);
        }
        ResultAPI result = new ResultAPI();
        listener.onResult(result, channelIds, new ArrayList<>());
        for (ConnectionListener connectionListener : connectionListeners.values()) {
            connectionListener.onReconnected(result, channelIds, new ArrayList<>());
        }
    }

    public static void disconnect(DisconnectListener listener) {
        connected = false;
        listener.onResult(new ResultAPI());
        for (ConnectionListener connectionListener : connectionListeners.values()) {
            connectionListener.onDisconnected();
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void sendMessage(ChannelSendMessageParams params) {
        sendMessage(params, (result, retryParams) -> { });
    }

    public static void sendMessage(ChannelSendMessageParams params, ChannelSendMessageListener listener) {
        Channel channel = channels.get(params.channelId);
        String error = problem(channel);
        if (error == null) {
            error = !channel.hasMember(playerId()) ? "not in the channel" : params.message.isEmpty() ? "no message" : null;
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), params);
            return;
        }
        ChannelMessage message = new ChannelMessage(nextMessageId(), channel.channelId, playerId(), params.message, params.extraData);
        channel.messages.add(message);
        listener.onResult(new ResultAPI(), params);
        for (ChannelListener channelListener : channelListeners.values()) {
            channelListener.onChannelMessage(message);
        }
    }

    public static void sendMessage(DirectSendMessageParams params) {
        sendMessage(params, (result, retryParams) -> { });
    }

    public static void sendMessage(DirectSendMessageParams params, DirectSendMessageListener listener) {
        String error = notReady();
        if (error == null && (params.toPlayerId == 0 || params.message.isEmpty())) {
            error = "no toPlayerId or no message";
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), params);
            return;
        }
        DirectMessage message = new DirectMessage(nextMessageId(), playerId(), params.toPlayerId, params.message, params.extraData);
        listener.onResult(new ResultAPI(), params);
        for (DirectMessageListener directMessageListener : directMessageListeners.values()) {
            directMessageListener.onDirectMessage(message);
        }
        for (UserListener userListener : userListeners.values()) {
            userListener.onDirectMessage(message);
        }
    }

    public static void addConnectionListener(String uniqueKey, ConnectionListener listener) {
        connectionListeners.put(uniqueKey, listener);
    }

    public static void addChannelListener(String uniqueKey, ChannelListener listener) {
        channelListeners.put(uniqueKey, listener);
    }

    public static void addDirectMessageListener(String uniqueKey, DirectMessageListener listener) {
        directMessageListeners.put(uniqueKey, listener);
    }

    public static void addUserListener(String uniqueKey, UserListener listener) {
        userListeners.put(uniqueKey, listener);
    }

    public static void addCustomDataListener(String uniqueKey, CustomDataListener listener) {
        customDataListeners.put(uniqueKey, listener);
    }

    public static void removeConnectionListener(String uniqueKey) {
        connectionListeners.remove(uniqueKey);
    }

    public static void removeChannelListener(String uniqueKey) {
        channelListeners.remove(uniqueKey);
    }

    public static void removeDirectMessageListener(String uniqueKey) {
        directMessageListeners.remove(uniqueKey);
    }

    public static void removeUserListener(String uniqueKey) {
        userListeners.remove(uniqueKey);
    }

    public static void removeCustomDataListener(String uniqueKey) {
        customDataListeners.remove(uniqueKey);
    }

    public static void createChannel(CreateChannelParams params, CreateChannelListener listener) {
        String error = notReady();
        if (error == null) {
            error = params.channelId.isEmpty() || params.channelName.isEmpty() ? "no channelId or no channelName"
                    : channels.containsKey(params.channelId) ? "channel already exists" : null;
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error));
            return;
        }
        channels.put(params.channelId, new Channel(params.channelId, params.type, params.channelName, playerId(),
                params.maxMemberCount, params.password));
        listener.onResult(new ResultAPI());
    }

    /** All channels without params; with params, those of its type (if given), one page of pageSize (all if absent). */
    public static void getChannels(GetChannelsParams params, GetChannelsListener listener) {
        ArrayList<Channel> found = new ArrayList<>();
        String error = notReady();
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), found, null);
            return;
        }
        for (Channel channel : channels.values()) {
            if (params == null || params.type.isEmpty() || params.type.equals(channel.type)) {
                found.add(channel);
            }
        }
        if (params == null) {
            listener.onResult(new ResultAPI(), found, null);
            return;
        }
        int total = found.size();
        int size = params.pageSize > 0 ? params.pageSize : total;
        int page = Math.max(params.pageNumber, 1);
        int start = Math.min((page - 1) * size, total);
        int pages = size == 0 ? 0 : (total + size - 1) / size;
        listener.onResult(new ResultAPI(), new ArrayList<>(found.subList(start, Math.min(start + size, total))),
                new ChannelPage(size, page, total, pages));
    }

    public static void getChannelInfo(String channelId, GetChannelInfoListener listener) {
        Channel channel = channels.get(channelId);
        String error = problem(channel);
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), null, new ArrayList<>());
            return;
        }
        listener.onResult(new ResultAPI(), channel, new ArrayList<>(channel.members));
    }

    public static void getChannelMembers(String channelId, GetChannelMembersListener listener) {
        Channel channel = channels.get(channelId);
        String error = problem(channel);
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), new ArrayList<>());
            return;
        }
        listener.onResult(new ResultAPI(), new ArrayList<>(channel.members));
    }

    public static void deleteChannel(String channelId, DeleteChannelListener listener) {
        String error = problem(channels.get(channelId));
        if (error != null) {
            listener.onResult(ResultAPI.failure(error));
            return;
        }
        channels.remove(channelId);
        listener.onResult(new ResultAPI());
        DeletedChannel deleted = new DeletedChannel(channelId);
        for (ChannelListener channelListener : channelListeners.values()) {
            channelListener.onDeletedChannel(deleted);
        }
    }

    public static void enterChannel(EnterChannelParams params, EnterChannelListener listener) {
        Channel channel = channels.get(params.channelId);
        String error = problem(channel);
        if (error == null) {
            error = !channel.password.isEmpty() && !channel.password.equals(params.password) ? "wrong password"
                    : channel.hasMember(playerId()) ? "already in the channel"
                    : channel.maxMemberCount > 0 && channel.members.size() >= channel.maxMemberCount ? "channel is full"
                    : null;
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error));
            return;
        }
        channel.members.add(new Member(playerId()));
        listener.onResult(new ResultAPI());
        EnteredMember entered = new EnteredMember(channel.channelId, playerId());
        for (ChannelListener channelListener : channelListeners.values()) {
            channelListener.onEnteredMember(entered);
        }
    }

    public static void exitChannel(String channelId, ExitChannelListener listener) {
        Channel channel = channels.get(channelId);
        String error = problem(channel);
        if (error == null && !channel.hasMember(playerId())) {
            error = "not in the channel";
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error));
            return;
        }
        channel.members.removeIf(member -> member.playerId == playerId());
        listener.onResult(new ResultAPI());
        ExitedMember exited = new ExitedMember(channelId, playerId());
        for (ChannelListener channelListener : channelListeners.values()) {
            channelListener.onExitedMember(exited);
        }
    }

    public static void getChannelsByUser(GetChannelsByUserListener listener) {
        String error = notReady();
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), new ArrayList<>());
            return;
        }
        listener.onResult(new ResultAPI(), myChannels());
    }

    public static void getBlockMembers(GetBlockMembersListener listener) {
        String error = notReady();
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), new ArrayList<>());
            return;
        }
        listener.onResult(new ResultAPI(), new ArrayList<>(myBlocks().values()));
    }

    public static void blockMember(long blockPlayerId, BlockMemberListener listener) {
        String error = notReady();
        if (error == null && blockPlayerId == 0) {
            error = "no blockPlayerId";
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error));
            return;
        }
        myBlocks().put(blockPlayerId, new BlockMember(blockPlayerId));
        listener.onResult(new ResultAPI());
    }

    public static void unblockMember(long blockPlayerId, UnblockMemberListener listener) {
        String error = notReady();
        if (error == null && myBlocks().remove(blockPlayerId) == null) {
            error = "not blocked";
        }
        listener.onResult(error == null ? new ResultAPI() : ResultAPI.failure(error));
    }

    /** Answers the message itself for each target language: there is no translation service here. */
    public static void translate(TranslateParams params, TranslateListener listener) {
        String error = notReady();
        if (error == null && (params.message.isEmpty() || params.targetLanguages == null || params.targetLanguages.length() == 0)) {
            error = "no message or no targetLanguages";
        }
        if (error != null) {
            listener.onResult(ResultAPI.failure(error), null);
            return;
        }
        HashMap<String, String> translations = new HashMap<>();
        for (int i = 0; i < params.targetLanguages.length(); i++) {
            translations.put(params.targetLanguages.optString(i), params.message);
        }
        listener.onResult(new ResultAPI(), new TranslationData(translations));
    }

    public static void reportMessage(ReportMessageParams params, ReportMessageListener listener) {
        String error = notReady();
        if (error == null && params.messageId.isEmpty()) {
            error = "no messageId";
        }
        listener.onResult(error == null ? new ResultAPI() : ResultAPI.failure(error));
    }

    /** Why a call to the chat server cannot be made now, or null when it can. */
    private static String notReady() {
        if (playerId() == null) {
            return "nobody is signed in";
        }
        return connected ? null : "not connected";
    }

    /** Why a call about the given kept channel cannot be made, or null when it can. */
    private static String problem(Channel channel) {
        String error = notReady();
        if (error == null && channel == null) {
            return "unknown channel";
        }
        return error;
    }

    private static ArrayList<Channel> myChannels() {
        ArrayList<Channel> mine = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (channel.hasMember(playerId())) {
                mine.add(channel);
            }
        }
        return mine;
    }

    private static Map<Long, BlockMember> myBlocks() {
        return blocks.computeIfAbsent(playerId(), id -> new LinkedHashMap<>());
    }

    private static String nextMessageId() {
        return String.valueOf(++lastMessageNumber);
    }

    /** The signed-in player's id, or null when nobody is signed in. */
    private static Long playerId() {
        AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
        return player == null ? null : player.getPlayerId();
    }
}
