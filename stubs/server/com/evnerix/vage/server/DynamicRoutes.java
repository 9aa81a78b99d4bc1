// Part of the backend stand-in: dynamics (posts). cg/dynamic/add posts one with its text and an
// upload (an image, or a video: its size read from the file's track header); add/click likes
// (status 0) or unlikes (1) one; addPlayNum counts a play; nokey/cg/dynamic/click lists who liked
// one (dynamicId, or lid), 20 a page. rows(reader) is the list of dynamics as a list answers them.
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicRoutes {

    private static final int PAGE_SIZE = 20;
    private final Backend backend;
    private final List<Map<String, Object>> dynamics = new ArrayList<>();
    private final Map<Integer, Set<Integer>> likes = new LinkedHashMap<>();

    DynamicRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dataapi/cg/dynamic/add", this::add);
        backend.route("/dataapi/cg/dynamic/add/click", this::click);
        backend.route("/dataapi/cg/dynamic/addPlayNum", this::addPlayNum);
        backend.route("/dataapi/nokey/cg/dynamic/click", this::likers);
    }

    /** Every dynamic posted, oldest first: did, userId, dynamic, createTime, dynamicType, img, ... */
    public synchronized List<Map<String, Object>> dynamics() {
        return dynamics;
    }

    /** The ids of the users who like a dynamic, in the order they liked it. */
    public synchronized Set<Integer> likes(int did) {
        return likes.computeIfAbsent(did, id -> new LinkedHashSet<>());
    }

    /** The dynamics newest first as the reader sees them: author, likes, the reader's like and follow. */
    public synchronized List<Map<String, Object>> rows(int readerId) {
        Map<String, Object> reader = backend.users.byId(readerId);
        Set<Integer> follows = backend.part(ProfileRoutes.class).follows(readerId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> dynamic : dynamics) {
            Map<String, Object> author = backend.users.byId((Integer) dynamic.get("userId"));
            Map<String, Object> row;
            synchronized (backend.users) {
                row = FeedRoutes.card(author, reader);
                row.put("distanceStatus", author.get("distanceStatus"));
            }
            row.putAll(dynamic);
            Set<Integer> likers = likes((Integer) dynamic.get("did"));
            row.put("thumbNum", likers.size());
            row.put("isClick", likers.contains(readerId) ? 1 : 0);
            row.put("isFollow", follows.contains(Users.id(author)) ? 1 : 0);
            rows.add(0, row);
        }
        return rows;
    }

    private Map<String, Object> find(int did) {
        return did < 1 || did > dynamics.size() ? null : dynamics.get(did - 1);
    }

    synchronized Object add(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        String fid = request.param("fid", "");
        Request.Upload upload = backend.part(AccountRoutes.class).upload(fid);
        if (upload == null) {
            return Backend.fail("请选择图片或者视频");
        }
        String url = backend.part(AccountRoutes.class).fileUrl(fid);
        Map<String, Object> dynamic = new LinkedHashMap<>();
        dynamic.put("did", dynamics.size() + 1);
        dynamic.put("userId", Users.id(me));
        dynamic.put("dynamic", request.param("content", ""));
        dynamic.put("createTime", System.currentTimeMillis());
        dynamic.put("img", url);
        boolean video = upload.contentType.startsWith("video");
        dynamic.put("dynamicType", video ? 1 : 0);
        if (video) {
            int[] size = videoSize(upload.bytes);
            dynamic.put("videoUrl", url);
            dynamic.put("videoWidth", size[0]);
            dynamic.put("videoHeight", size[1]);
        }
        dynamic.put("views", 0);
        dynamic.put("giftNum", 0);
        dynamics.add(dynamic);
        return Backend.ok(null);
    }

    /** A video's width and height from its MP4 track header (tkhd), 0 x 0 when it has none. */
    static int[] videoSize(byte[] bytes) {
        for (int i = 4; i + 4 <= bytes.length; i++) {
            if (bytes[i] == 't' && bytes[i + 1] == 'k' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                int end = i - 4 + int32(bytes, i - 4);
                if (end <= bytes.length && end >= i + 8) {
                    return new int[]{int32(bytes, end - 8) >>> 16, int32(bytes, end - 4) >>> 16};
                }
            }
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    synchronized Object click(Request request) {
        Map<String, Object> me = request.user();
        int did = request.intParam("dynamicId", 0);
        if (me == null) {
            return Backend.fail("请先登录");
        }
        if (find(did) == null) {
            return Backend.fail("动态不存在");
        }
        if ("1".equals(request.param("status"))) {
            likes(did).remove(Users.id(me));
        } else {
            likes(did).add(Users.id(me));
        }
        return Backend.ok(null);
    }

    synchronized Object addPlayNum(Request request) {
        Map<String, Object> dynamic = find(request.intParam("dynamicId", 0));
        if (dynamic == null) {
            return Backend.fail("动态不存在");
        }
        dynamic.put("views", (Integer) dynamic.get("views") + 1);
        return Backend.ok(null);
    }

    /** Who liked the dynamic (dynamicId, else lid), latest first, a page of 20. */
    synchronized Object likers(Request request) {
        int did = request.intParam("dynamicId", request.intParam("lid", 0));
        if (find(did) == null) {
            return Backend.fail("动态不存在");
        }
        List<Integer> ids = new ArrayList<>(likes(did));
        Collections.reverse(ids);
        int from = Math.min(ids.size(), (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE);
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (backend.users) {
            for (int userId : ids.subList(from, Math.min(ids.size(), from + PAGE_SIZE))) {
                Map<String, Object> user = backend.users.byId(userId);
                Map<String, Object> liker = new LinkedHashMap<>();
                liker.put("userId", userId);
                liker.put("nickName", user.get("nickName"));
                liker.put("headIcon", user.get("headIcon"));
                page.add(liker);
            }
        }
        return Backend.ok(page);
    }
}
