/*
 * Wraps one shared Gson instance for writing objects and parsing JSON arrays into typed lists.
 */
package com.evnerix.vage.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON text to and from objects (Gson).
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> List<T> jsonToList(String json, Class<T> cls) {
        // The parameterized type keeps the element class, so elements come back as cls rather than
        // as maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
