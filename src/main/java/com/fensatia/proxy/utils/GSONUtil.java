/*
 * Thin Gson wrappers: one parses a JSON object into a raw map, with numbers as Double, and the
 * other writes any object as JSON.
 */
package com.fensatia.proxy.utils;

import com.google.gson.Gson;

import java.util.Map;

public class GSONUtil {

    public static Map convertToMap(String json) {
        return new Gson().fromJson(json, Map.class);
    }

    public static String convertToString(Object object) {
        return new Gson().toJson(object);
    }
}
