// Part of the backend stand-in: the home page's feeds (the users, most recently active first,
// filtered by sex and minimum height, 20 a page, each with its distance from me) and the status a
// user posts (挂状态, kept as the user's "statement").
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedRoutes {

    private static final int PAGE_SIZE = 20;
    /** The fields of a user that a feed card shows. */
    private static final String[] CARD = {"userId", "nickName", "headIcon", "nobleLevel", "isAuthen",
            "consumptionLevel", "age", "constellation", "height", "region", "lastLoginTime", "isVideoVerify",
            "indexVideo", "indexIcon"};

    private final Backend backend;

    FeedRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dataapi/cg/user/nativeUsers", this::nativeUsers);
        backend.route("/dataapi/cg/user/addStatement", this::addStatement);
    }

    private static double number(Map<String, Object> user, String field, double fallback) {
        Object value = user.get(field);
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }

    /** One page of users: sex -1 any, else equal; height -1 any, else at least that. */
    Object nativeUsers(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        int sex = request.intParam("sex", -1);
        int height = request.intParam("height", -1);
        List<Map<String, Object>> cards = new ArrayList<>();
        synchronized (backend.users) {
            for (Map<String, Object> user : backend.users.all()) {
                if ((sex == -1 || number(user, "sex", -1) == sex) && (height == -1 || number(user, "height", 0) >= height)) {
                    cards.add(card(user, me));
                }
            }
        }
        cards.sort(Comparator.comparingDouble(card -> -number(card, "lastLoginTime", 0)));
        int from = Math.min(cards.size(), (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE);
        return Backend.ok(cards.subList(from, Math.min(cards.size(), from + PAGE_SIZE)));
    }

    /** A user's card; the front-page image is the avatar while none is set. */
    static Map<String, Object> card(Map<String, Object> user, Map<String, Object> me) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (String field : CARD) {
            card.put(field, user.get(field));
        }
        if (card.get("indexIcon") == null) {
            card.put("indexIcon", user.get("headIcon"));
        }
        if (user.get("latitude") instanceof Number && me.get("latitude") instanceof Number) {
            double lat1 = Math.toRadians(number(me, "latitude", 0)), lat2 = Math.toRadians(number(user, "latitude", 0));
            double dLng = Math.toRadians(number(user, "longitude", 0) - number(me, "longitude", 0));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            card.put("distance", Math.round(12742 * Math.asin(Math.sqrt(a)) * 10) / 10.0);
        }
        return card;
    }

    /** My status: statement 1..6. */
    Object addStatement(Request request) {
        Map<String, Object> me = request.user();
        int statement = request.intParam("statement", 0);
        if (me == null) {
            return Backend.fail("请先登录");
        }
        if (statement < 1 || statement > 6) {
            return Backend.fail("请选择当前您的状态");
        }
        synchronized (backend.users) {
            me.put("statement", statement);
        }
        return Backend.ok(null);
    }
}
