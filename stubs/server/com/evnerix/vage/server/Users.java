// Part of the backend stand-in: the users, created by logging in, each a map of the fields the
// app reads (userId, nickName, headIcon, mobileNum, ...), and the keys that log them in. A user is
// found by the number it logs in with (loginMobile); mobileNum is the phone it has bound.
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Users {

    private final Map<Integer, Map<String, Object>> byId = new LinkedHashMap<>();
    private final Map<String, Integer> keys = new LinkedHashMap<>();
    private int nextId = 10001;

    public synchronized Map<String, Object> byId(int userId) {
        return byId.get(userId);
    }

    public synchronized Map<String, Object> byKey(String key) {
        Integer id = key == null ? null : keys.get(key);
        return id == null ? null : byId.get(id);
    }

    public synchronized Map<String, Object> byLoginMobile(String mobile) {
        for (Map<String, Object> user : byId.values()) {
            if (mobile.equals(user.get("loginMobile"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> all() {
        return new ArrayList<>(byId.values());
    }

    /** A new user logging in with the given number: no phone bound yet, profile not filled in. */
    public synchronized Map<String, Object> create(String mobile) {
        int id = nextId++;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", id);
        user.put("userName", "u" + id);
        user.put("hxusername", "hx" + id);
        user.put("hxpassword", UUID.randomUUID().toString().substring(0, 8));
        user.put("loginMobile", mobile);
        user.put("mobileNum", "");
        user.put("nickName", "");
        user.put("headIcon", "");
        user.put("sex", 1);
        user.put("age", 0);
        user.put("height", 0);
        user.put("region", "");
        user.put("isEdit", 0);
        user.put("isSetTag", 0);
        user.put("createTime", System.currentTimeMillis());
        user.put("lastLoginTime", System.currentTimeMillis());
        byId.put(id, user);
        return user;
    }

    /** A fresh key that logs the user in. */
    public synchronized String newKey(Map<String, Object> user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, (Integer) user.get("userId"));
        return key;
    }

    public static int id(Map<String, Object> user) {
        return (Integer) user.get("userId");
    }
}
