// Part of the backend stand-in: the certifications (V, real name, front page, video). Each user
// has at most one record per kind; submitting puts it under review (0); only a test's own call
// approves it (1). The status calls answer verifyStatus 2 (real name: nameStatus -1) for none.
// The real-name form's upload path goes to the account part's upload.
package com.evnerix.vage.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CertificationRoutes {

    public static final String V = "v", NAME = "name", INDEX = "index", VIDEO = "video";
    private final AccountRoutes account;
    private final Map<String, Map<String, Object>> records = new ConcurrentHashMap<>();

    CertificationRoutes(Backend backend) {
        account = backend.part(AccountRoutes.class);
        backend.route("/uploadapi/servlet/upload/vi", account::upload);
        backend.route("/dataapi/cg/varify/getVaddVarify", request -> status(request, V));
        backend.route("/dataapi/cg/varify/getIndexVarify", request -> status(request, INDEX));
        backend.route("/dataapi/cg/varify/getVideoVarify", request -> status(request, VIDEO));
        backend.route("/dataapi/cg/user/nameStatus", this::nameStatus);
        backend.route("/dataapi/cg/varify/vadd", this::vadd);
        backend.route("/dataapi/user/varify/realName", this::realName);
        backend.route("/dataapi/cg/varify/index", this::index);
        backend.route("/dataapi/cg/varify/video", this::video);
    }

    /** A user's record of one kind (its fields and verifyStatus), or null. */
    public Map<String, Object> record(int userId, String kind) {
        return records.get(userId + kind);
    }

    /** Approves a user's record of one kind. */
    public void approve(int userId, String kind) {
        record(userId, kind).put("verifyStatus", 1);
    }

    Object status(Request request, String kind) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        Map<String, Object> record = record(Users.id(user), kind);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("verifyStatus", 2);
        if (record != null) {
            info.putAll(record);
        }
        return Backend.ok(info);
    }

    Object nameStatus(Request request) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        Map<String, Object> record = record(Users.id(user), NAME);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nameStatus", record == null ? -1 : record.get("verifyStatus"));
        return Backend.ok(info);
    }

    /** The user's new record of one kind, under review, with the named fields (all required). */
    private Map<String, Object> submit(Request request, String kind, String... fields) {
        Map<String, Object> user = request.user();
        Map<String, Object> record = new ConcurrentHashMap<>();
        for (String field : fields) {
            String value = request.param(field, "");
            if (value.isEmpty() || user == null) {
                return null;
            }
            record.put(field, value);
        }
        record.put("verifyStatus", 0);
        records.put(Users.id(user) + kind, record);
        return record;
    }

    private static Object answer(Map<String, Object> record) {
        return record == null ? Backend.fail("请先登录并填写完整") : Backend.ok(null);
    }

    /** V: explain (at most 40 characters) and the fids of its images, kept as explains and material (their URLs). */
    Object vadd(Request request) {
        String explain = request.param("explain", "");
        if (explain.length() > 40) {
            return Backend.fail("认证说明不能超过40个字");
        }
        Map<String, Object> record = submit(request, V, "explain", "fids");
        if (record != null) {
            StringBuilder material = new StringBuilder();
            for (String fid : request.param("fids").split(",")) {
                material.append(material.length() == 0 ? "" : ",").append(account.fileUrl(fid));
            }
            record.put("explains", explain);
            record.put("material", material.toString());
        }
        return answer(record);
    }

    Object realName(Request request) {
        return answer(submit(request, NAME, "name", "identification", "img1", "img2"));
    }

    /** Front page: an image (ifid) or a video (vfid). */
    Object index(Request request) {
        return answer(submit(request, INDEX, request.param("ifid") != null ? "ifid" : "vfid"));
    }

    Object video(Request request) {
        return answer(submit(request, VIDEO, "fid"));
    }
}
