package com.jalbetro.onehit.utils;

import org.json.JSONObject;

/**
 * Reads one key of a JSON object text: scalars come back as their text ("1" for 1), nested
 * objects and arrays as JSON text; a missing key, JSON null or unreadable text give null.
 */
public class MyJsonUtils {

    public static Object getJsonValue(String key, String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.has(key) || object.isNull(key)) {
                return null;
            }
            return object.get(key).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
