// Stand-in for the platform SDK's MatchMaking: keeps match requests and groups in memory.
package com.galvivo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchMaking {

    public static final MatchMaking INSTANCE = new MatchMaking();

    /** Requests by player id and match id. */
    private static final Map<String, MatchMakingData> requests = new HashMap<>();
    /** Groups by group code. */
    private static final Map<String, MatchMakingGroupData> groups = new LinkedHashMap<>();
    private static int lastGroupNumber = 0;

    public interface MatchMakingDataListener {
        void onMatchMakingData(ResultAPI result, MatchMakingData matchMakingData);
    }

    public interface MatchMakingResultListener {
        void onMatchMakingResult(ResultAPI result);
    }

    public interface MatchMakingGroupDataListener {
        void onMatchMakingGroupData(ResultAPI result, MatchMakingGroupData matchMakingGroupData);
    }

    public static class MatchMakingData {
        private final long playerId;
        private final int matchId;
        private final int point;
        private final String extraData;

        MatchMakingData(long playerId, int matchId, int point, String extraData) {
            this.playerId = playerId;
            this.matchId = matchId;
            this.point = point;
            this.extraData = extraData;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("playerId", playerId).put("matchId", matchId)
                    .put("point", point).put("extraData", extraData);
        }
    }

    public static class MatchMakingGroupData {
        private final int matchId;
        private final String groupCode;
        private long ownerPlayerId;
        private String requestStatus = "none";
        private final Map<Long, MatchMakingData> members = new LinkedHashMap<>();
        private final Map<Long, Boolean> ready = new HashMap<>();

        MatchMakingGroupData(int matchId, String groupCode) {
            this.matchId = matchId;
            this.groupCode = groupCode;
        }

        void putMember(long playerId, boolean isReady, int point, String extraData) {
            members.put(playerId, new MatchMakingData(playerId, matchId, point, extraData));
            ready.put(playerId, isReady);
        }

        void removeMember(long playerId) {
            members.remove(playerId);
            ready.remove(playerId);
            if (ownerPlayerId == playerId && !members.isEmpty()) {
                ownerPlayerId = members.keySet().iterator().next();
            }
        }

        public JSONObject toJson() throws JSONException {
            JSONArray memberList = new JSONArray();
            for (MatchMakingData member : members.values()) {
                memberList.put(member.toJson().put("ready", ready.get(member.playerId)));
            }
            return new JSONObject().put("matchId", matchId).put("groupCode", groupCode)
                    .put("ownerPlayerId", ownerPlayerId).put("requestStatus", requestStatus)
                    .put("memberInfoList", memberList);
        }
    }

    public static void requestMatchMaking(int matchId, int point, String extraData, MatchMakingDataListener listener) {
        Long playerId = playerId();
        if (playerId == null) {
            listener.onMatchMakingData(ResultAPI.failure("nobody is signed in"), new MatchMakingData(0, matchId, 0, null));
            return;
        }
        MatchMakingData data = new MatchMakingData(playerId, matchId, point, extraData);
        requests.put(playerId + ":" + matchId, data);
        listener.onMatchMakingData(new ResultAPI(), data);
    }

    public static void getRequestingStatus(int matchId, MatchMakingDataListener listener) {
        MatchMakingData data = requests.get(playerId() + ":" + matchId);
        if (data == null) {
            listener.onMatchMakingData(ResultAPI.failure("no request for this match"), new MatchMakingData(0, matchId, 0, null));
        } else {
            listener.onMatchMakingData(new ResultAPI(), data);
        }
    }

    public static void deleteRequesting(int matchId, MatchMakingResultListener listener) {
        if (requests.remove(playerId() + ":" + matchId) == null) {
            listener.onMatchMakingResult(ResultAPI.failure("no request for this match"));
        } else {
            listener.onMatchMakingResult(new ResultAPI());
        }
    }

    public static void createGroup(int matchId, int point, String extraData, MatchMakingGroupDataListener listener) {
        Long playerId = playerId();
        if (playerId == null || myGroup(matchId) != null) {
            listener.onMatchMakingGroupData(ResultAPI.failure("not signed in, or already in a group"), new MatchMakingGroupData(matchId, null));
            return;
        }
        MatchMakingGroupData group = new MatchMakingGroupData(matchId, String.valueOf(++lastGroupNumber));
        group.ownerPlayerId = playerId;
        group.putMember(playerId, false, point, extraData);
        groups.put(group.groupCode, group);
        listener.onMatchMakingGroupData(new ResultAPI(), group);
    }

    public static void joinGroup(int matchId, String groupCode, int point, String extraData, MatchMakingGroupDataListener listener) {
        Long playerId = playerId();
        MatchMakingGroupData group = groups.get(groupCode);
        if (playerId == null || group == null || group.matchId != matchId || myGroup(matchId) != null) {
            listener.onMatchMakingGroupData(ResultAPI.failure("no such group for this match, or already in a group"), new MatchMakingGroupData(matchId, groupCode));
            return;
        }
        group.putMember(playerId, false, point, extraData);
        listener.onMatchMakingGroupData(new ResultAPI(), group);
    }

    public static void leaveGroup(int matchId, MatchMakingResultListener listener) {
        MatchMakingGroupData group = myGroup(matchId);
        if (group == null) {
            listener.onMatchMakingResult(ResultAPI.failure("not in a group for this match"));
            return;
        }
        group.removeMember(playerId());
        if (group.members.isEmpty()) {
            groups.remove(group.groupCode);
        }
        listener.onMatchMakingResult(new ResultAPI());
    }

    public static void kickGroupUser(int matchId, long targetPlayerId, MatchMakingGroupDataListener listener) {
        MatchMakingGroupData group = myGroup(matchId);
        if (group == null || group.ownerPlayerId != playerId() || targetPlayerId == group.ownerPlayerId
                || !group.members.containsKey(targetPlayerId)) {
            listener.onMatchMakingGroupData(ResultAPI.failure("not the owner, or no such member"), group != null ? group : new MatchMakingGroupData(matchId, null));
            return;
        }
        group.removeMember(targetPlayerId);
        listener.onMatchMakingGroupData(new ResultAPI(), group);
    }

    public static void getGroupInfoByUser(int matchId, MatchMakingGroupDataListener listener) {
        answerGroup(myGroup(matchId), new MatchMakingGroupData(matchId, null), listener);
    }

    public static void getGroupInfoByGroupCode(String groupCode, MatchMakingGroupDataListener listener) {
        answerGroup(groups.get(groupCode), new MatchMakingGroupData(0, groupCode), listener);
    }

    public static void updateGroupUser(int matchId, boolean ready, int point, String extraData, MatchMakingGroupDataListener listener) {
        MatchMakingGroupData group = myGroup(matchId);
        if (group != null) {
            group.putMember(playerId(), ready, point, extraData);
        }
        answerGroup(group, new MatchMakingGroupData(matchId, null), listener);
    }

    public static void requestGroupMatching(int matchId, MatchMakingGroupDataListener listener) {
        changeMatching(matchId, "none", "requested", listener);
    }

    public static void deleteGroupMatching(int matchId, MatchMakingGroupDataListener listener) {
        changeMatching(matchId, "requested", "none", listener);
    }

    private static void changeMatching(int matchId, String from, String to, MatchMakingGroupDataListener listener) {
        MatchMakingGroupData group = myGroup(matchId);
        if (group == null || !group.requestStatus.equals(from)) {
            listener.onMatchMakingGroupData(ResultAPI.failure("not in a group, or matching is not " + from),
                    group != null ? group : new MatchMakingGroupData(matchId, null));
            return;
        }
        group.requestStatus = to;
        listener.onMatchMakingGroupData(new ResultAPI(), group);
    }

    private static void answerGroup(MatchMakingGroupData group, MatchMakingGroupData empty, MatchMakingGroupDataListener listener) {
        if (group == null) {
            listener.onMatchMakingGroupData(ResultAPI.failure("no such group"), empty);
        } else {
            listener.onMatchMakingGroupData(new ResultAPI(), group);
        }
    }

    /** The signed-in player's group for the match, or null. */
    private static MatchMakingGroupData myGroup(int matchId) {
        Long playerId = playerId();
        for (MatchMakingGroupData group : groups.values()) {
            if (group.matchId == matchId && group.members.containsKey(playerId)) {
                return group;
            }
        }
        return null;
    }

    /** The signed-in player's id, or null when nobody is signed in. */
    private static Long playerId() {
        AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
        return player == null ? null : player.getPlayerId();
    }
}
