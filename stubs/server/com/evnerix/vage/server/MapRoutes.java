// Part of the backend stand-in: the map of nearby users. A user's position is the latitude and
// longitude their profile saved (updateInfo); mapNearbyUsers answers the other users within
// RADIUS_KM of the asked point, nearest first, with their distance, and leaves out those who hid
// themselves (secretStatus 1, set by SkillRoutes' setSecretStatus).
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapRoutes {

    private static final double RADIUS_KM = 50;
    private static final double EARTH_KM = 6371.0;
    /** The fields of a user that the map shows. */
    private static final String[] NEARBY = {"userId", "nickName", "headIcon", "sex", "age", "consumptionLevel",
            "lastLoginTime", "region", "latitude", "longitude"};

    private final Backend backend;

    MapRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dataapi/cg/user/mapNearbyUsers", this::nearbyUsers);
    }

    Object nearbyUsers(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        double latitude = request.doubleParam("latitude", Double.NaN);
        double longitude = request.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return Backend.fail("缺少位置");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<Map<String, Object>, Double> distances = new IdentityHashMap<>();
        synchronized (backend.users) {
            for (Map<String, Object> user : backend.users.all()) {
                Object userLatitude = user.get("latitude");
                Object userLongitude = user.get("longitude");
                if (user == me || "1".equals(String.valueOf(user.get("secretStatus")))
                        || !(userLatitude instanceof Number) || !(userLongitude instanceof Number)) {
                    continue;
                }
                double km = distanceKm(latitude, longitude, ((Number) userLatitude).doubleValue(),
                        ((Number) userLongitude).doubleValue());
                if (km <= RADIUS_KM) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String field : NEARBY) {
                        item.put(field, user.get(field));
                    }
                    item.put("distance", String.format(Locale.US, "%.1fkm", km));
                    distances.put(item, km);
                    list.add(item);
                }
            }
        }
        list.sort(Comparator.comparing(distances::get));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", list);
        return Backend.ok(info);
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.sqrt(a));
    }
}
