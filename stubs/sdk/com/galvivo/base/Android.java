// Stand-in for the platform SDK's JSON utilities: org.json to maps and lists, Gson for objects.
package com.galvivo.base;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Android {

    public static final Android INSTANCE = new Android();

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.opt(key)));
        }
        return map;
    }

    public static List<Object> jsonToList(JSONArray json) {
        List<Object> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        for (int i = 0; i < json.length(); i++) {
            list.add(fromJsonValue(json.opt(i)));
        }
        return list;
    }

    public static <T> T fromJSON(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json.toString(), type);
    }

    private static Object fromJsonValue(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
