/*
 * Reads one field of a JSON object string into a Gson-mapped class, or into a list of that class.
 * Any runtime parsing or mapping failure becomes null.
 */
package com.raldeno.artifact.utility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * json 解析（Gson），解析不了时返回 null
 */
public class JsonUtility {
    private static Gson gson = new Gson();

    public static <T> T fromBean(String json, String key, Class<T> clazz) {
        try {
            return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> fromList(String json, String key, Class<T> clazz) {
        try {
            ArrayList<T> list = new ArrayList<T>();
            // A missing key gives a null array. Iterating it throws, so the method also returns
            // null rather than an empty list.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray(key)) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
