package com.eltator.gamesdk.net.utilss.json;

import com.google.gson.Gson;

public class JsonUtility {

    private static final Gson gson = new Gson();

    /** Parses the JSON into the given class; throws on text that is no such object. */
    public static <T> T createStrongObjectFromJSON(Class<T> type, String json) {
        // Gson returns null for null or empty text; malformed text throws JsonSyntaxException
        // instead.
        T object = gson.fromJson(json, type);
        if (object == null) {
            throw new IllegalArgumentException("no JSON object: " + json);
        }
        return object;
    }
}
