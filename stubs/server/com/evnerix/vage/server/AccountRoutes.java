// Part of the backend stand-in: sign-in (a plain stand-in: send-code keeps a fresh code per number
// and logs it; log-in accepts the last code sent), uploads kept and served back, profile updates.
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

    private final Backend backend;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Request.Upload> uploads = new ArrayList<>();
    private final Random random = new Random();

    AccountRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/sso/vt/sendCode", this::sendCode);
        backend.route("/sso/vt/login", this::login);
        backend.route("/uploadapi/vt/upload/vi", this::upload);
        backend.route("/file", this::file);
        backend.route("/dataapi/cg/user/updateInfo", this::updateInfo);
    }

    /** The last code sent to a number (what an SMS would have carried), or null. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    Object sendCode(Request request) {
        String mobile = request.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Backend.fail("手机号格式不正确");
        }
        newCode(mobile);
        return Backend.ok(null);
    }

    /** Keeps a fresh code for the number and logs it, as the SMS would carry it. */
    void newCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** True when the code is the last one sent to the number; it is then used up. */
    boolean useCode(String mobile, String code) {
        return code != null && codes.remove(mobile, code);
    }

    Object login(Request request) {
        String mobile = request.param("mobile", "");
        if (!useCode(mobile, request.param("code"))) {
            return Backend.fail("验证码错误");
        }
        Map<String, Object> user = backend.users.byLoginMobile(mobile);
        if (user == null) {
            user = backend.users.create(mobile);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (backend.users) {
            user.put("lastLoginTime", System.currentTimeMillis());
            info.put("userInfo", new LinkedHashMap<>(user));
        }
        info.put("key", backend.users.newKey(user));
        return Backend.ok(info);
    }

    Object upload(Request request) {
        if (request.user() == null) {
            return Backend.fail("请先登录");
        }
        if (request.files.isEmpty()) {
            return Backend.fail("没有文件");
        }
        int fid;
        synchronized (uploads) {
            uploads.add(request.files.values().iterator().next());
            fid = uploads.size();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fid", String.valueOf(fid));
        info.put("furl", fileUrl(String.valueOf(fid)));
        info.put("surl", fileUrl(String.valueOf(fid)));
        return Backend.ok(info);
    }

    Object file(Request request) {
        Request.Upload upload = upload(request.param("fid", ""));
        if (upload == null) {
            return Backend.fail("no file " + request.param("fid"));
        }
        return new Backend.Raw(upload.bytes, upload.contentType);
    }

    /** The upload of a fid, or null. */
    Request.Upload upload(String fid) {
        synchronized (uploads) {
            int n = fid.matches("\\d{1,9}") ? Integer.parseInt(fid) : 0;
            return n < 1 || n > uploads.size() ? null : uploads.get(n - 1);
        }
    }

    /** The URL of an upload, as the upload answered it. */
    String fileUrl(String fid) {
        return backend.url() + "/file?fid=" + fid;
    }

    /** A posted value as the number it spells, else as text. */
    static Object number(String value) {
        if (value.matches("-?\\d{1,9}")) {
            return Integer.parseInt(value);
        }
        return value.matches("-?\\d+\\.\\d+") ? (Object) Double.parseDouble(value) : value;
    }

    /** Saves every posted field of the profile; fid becomes the avatar. */
    Object updateInfo(Request request) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        synchronized (backend.users) {
            for (Map.Entry<String, String> field : request.params.entrySet()) {
                String name = field.getKey();
                if (name.equals("key") || name.equals("fid")) {
                    continue;
                }
                String value = field.getValue();
                user.put(name, number(value));
            }
            String fid = request.param("fid");
            if (fid != null && !fid.isEmpty() && !fid.equals("null")) {
                user.put("headIcon", fileUrl(fid));
            }
            if (request.param("nickName") != null) {
                user.put("isEdit", 1);
            }
        }
        return Backend.ok(null);
    }
}
