// Part of the backend stand-in: first-time setup. Binding and changing the user's phone (mobileNum)
// with a code sent to the number (kept and logged as sign-in's codes are), the bind status, and the
// user's tags (a JSON text kept in the profile's "tag"; saving them sets isSetTag).
package com.evnerix.vage.server;

import java.util.Collections;
import java.util.Map;

public class SetupRoutes {

    private final Backend backend;

    SetupRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dataapi/cg/user/isNoVerify", this::isNoVerify);
        backend.route("/dataapi/user/send/verificationcode", this::sendBindCode);
        backend.route("/dataapi/user/phoneno/insertphoneno", this::bindPhone);
        backend.route("/dataapi/user/change/verificationcode", this::sendChangeCode);
        backend.route("/dataapi/user/change/insertphoneno", this::changePhone);
        backend.route("/dataapi/cg/user/userTag", this::saveTags);
    }

    private AccountRoutes accounts() {
        return backend.part(AccountRoutes.class);
    }

    /** status 1 when the user has bound a phone, else 0. */
    Object isNoVerify(Request request) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        boolean bound = !String.valueOf(user.get("mobileNum")).isEmpty();
        return Backend.ok(Collections.singletonMap("status", bound ? 1 : 0));
    }

    Object sendBindCode(Request request) {
        return sendCode(request, request.param("phoneNo", ""));
    }

    Object bindPhone(Request request) {
        return setPhone(request, request.param("phoneNo", ""));
    }

    Object sendChangeCode(Request request) {
        String refusal = checkOldPhone(request);
        return refusal != null ? Backend.fail(refusal) : sendCode(request, request.param("newPhoneNo", ""));
    }

    Object changePhone(Request request) {
        String refusal = checkOldPhone(request);
        return refusal != null ? Backend.fail(refusal) : setPhone(request, request.param("newPhoneNo", ""));
    }

    private String checkOldPhone(Request request) {
        Map<String, Object> user = request.user();
        if (user != null && !String.valueOf(user.get("mobileNum")).equals(request.param("phoneNo"))) {
            return "原手机号不正确";
        }
        return null;
    }

    private Object sendCode(Request request, String phone) {
        if (request.user() == null) {
            return Backend.fail("请先登录");
        }
        if (!phone.matches("1\\d{10}")) {
            return Backend.fail("手机号格式不正确");
        }
        accounts().newCode(phone);
        return Backend.ok(null);
    }

    private Object setPhone(Request request, String phone) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        if (!accounts().useCode(phone, request.param("sixCode"))) {
            return Backend.fail("验证码错误");
        }
        synchronized (backend.users) {
            user.put("mobileNum", phone);
        }
        return Backend.ok(null);
    }

    Object saveTags(Request request) {
        Map<String, Object> user = request.user();
        if (user == null) {
            return Backend.fail("请先登录");
        }
        synchronized (backend.users) {
            user.put("tag", request.param("tag", ""));
            user.put("isSetTag", 1);
        }
        return Backend.ok(null);
    }
}
