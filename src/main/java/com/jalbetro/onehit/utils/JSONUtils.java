package com.jalbetro.onehit.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A flat JSON object as a map of its keys to their values' text; unreadable text gives an empty map.
 */
public class JSONUtils {

    public static Map<String, String> parseKeyAndValueToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key).toString());
            }
        } catch (Exception e) {
            OneHitLog.d("parseKeyAndValueToMap: " + e);
        }
        return map;
    }
}
