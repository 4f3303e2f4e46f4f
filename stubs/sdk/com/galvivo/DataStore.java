// Stand-in for the platform SDK's DataStore: keeps each signed-in player's values in memory.
package com.galvivo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataStore {

    public static final DataStore INSTANCE = new DataStore();

    private static final Map<Long, Map<String, String>> dataByPlayer = new LinkedHashMap<>();

    public interface DataStoreSetListener {
        void onDataStoreSet(ResultAPI result);
    }

    public interface DataStoreGetListener {
        void onDataStoreGet(ResultAPI result, String data);
    }

    public interface DataStoreMyDataListener {
        void onDataStoreMyData(ResultAPI result, Map<String, String> myData);
    }

    public interface DataStoreUsersDataListener {
        void onDataStoreUsersData(ResultAPI result, String key, Map<Long, String> usersData);
    }

    public static void set(String key, String value, DataStoreSetListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        set(data, listener);
    }

    public static void set(Map<String, String> data, DataStoreSetListener listener) {
        Map<String, String> myData = myData();
        if (myData == null) {
            listener.onDataStoreSet(ResultAPI.failure("nobody is signed in"));
        } else if (data.isEmpty() || data.containsKey(null) || data.containsKey("")) {
            listener.onDataStoreSet(ResultAPI.failure("no key to set"));
        } else {
            myData.putAll(data);
            listener.onDataStoreSet(new ResultAPI());
        }
    }

    public static void get(String key, DataStoreGetListener listener) {
        Map<String, String> myData = myData();
        if (myData == null) {
            listener.onDataStoreGet(ResultAPI.failure("nobody is signed in"), null);
        } else if (key == null || key.isEmpty()) {
            listener.onDataStoreGet(ResultAPI.failure("no key to get"), null);
        } else {
            listener.onDataStoreGet(new ResultAPI(), myData.get(key));
        }
    }

    public static void getMyData(DataStoreMyDataListener listener) {
        Map<String, String> myData = myData();
        if (myData == null) {
            listener.onDataStoreMyData(ResultAPI.failure("nobody is signed in"), new HashMap<>());
        } else {
            listener.onDataStoreMyData(new ResultAPI(), new HashMap<>(myData));
        }
    }

    public static void getUsersData(String key, DataStoreUsersDataListener listener) {
        Map<Long, String> usersData = new LinkedHashMap<>();
        if (myData() == null) {
            listener.onDataStoreUsersData(ResultAPI.failure("nobody is signed in"), key, usersData);
        } else if (key == null || key.isEmpty()) {
            listener.onDataStoreUsersData(ResultAPI.failure("no key to get"), key, usersData);
        } else {
            for (Map.Entry<Long, Map<String, String>> entry : dataByPlayer.entrySet()) {
                if (entry.getValue().containsKey(key)) {
                    usersData.put(entry.getKey(), entry.getValue().get(key));
                }
            }
            listener.onDataStoreUsersData(new ResultAPI(), key, usersData);
        }
    }

    /** The signed-in player's values, or null when nobody is signed in. */
    private static Map<String, String> myData() {
        AuthV4.PlayerInfo player = AuthV4.getPlayerInfo();
        if (player == null) {
            return null;
        }
        return dataByPlayer.computeIfAbsent(player.getPlayerId(), id -> new HashMap<>());
    }
}
