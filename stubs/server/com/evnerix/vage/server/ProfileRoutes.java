// Part of the backend stand-in: a user's profile page (profile, photos, follows, blacklist, chat
// status), red packets paid from the balance, and reports. The balance is the user's "money" field:
// new users hold 0, only a test's own call (credit) adds to it, paying takes from it. A red packet
// is paid through the order calls with the receiver's user id as its indentid: the order is the
// payer's latest unpaid red packet to that user. Chat with a user opens once a red packet to them
// is paid. A paid red packet waits in the receiver's chat until they open it (the money is theirs)
// or cancel it (it goes back to its sender): its "settled" field is then "opened" or "cancelled".
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ProfileRoutes {

    private static final int PAGE_SIZE = 20;
    private static final String BALANCE_PAY_MODE = "800501";
    /** The fields of a user that a profile page shows. */
    private static final String[] PROFILE = {"nickName", "headIcon", "nobleLevel", "consumptionLevel",
            "isVideoVerify", "certificationName", "lastLoginTime", "age", "height", "style", "occupation",
            "interest", "constellation", "indexVideo"};

    private final Backend backend;
    private final Map<Integer, List<String>> photos = new HashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final List<Map<String, Object>> redPackets = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> causes = new ArrayList<>();

    ProfileRoutes(Backend backend) {
        this.backend = backend;
        cause(3, "色情低俗");
        cause(5, "骚扰谩骂");
        cause(8, "广告欺诈");
        cause(12, "其他");
        backend.userRoute(this, "/dataapi/cg/user/userCenter", this::userCenter);
        backend.userRoute(this, "/dataapi/cg/user/uploadPhoto", this::uploadPhoto);
        backend.userRoute(this, "/dataapi/cg/user/chatStatus", this::chatStatus);
        backend.userRoute(this, "/dataapi/cg/follow/add", (request, me) ->
                setMember(follows, me, request.intParam("onkey", 0), !"1".equals(request.param("type"))));
        backend.userRoute(this, "/dataapi/cg/user/black/update", (request, me) ->
                setMember(blacklists, me, request.intParam("userId", 0), "1".equals(request.param("type"))));
        backend.userRoute(this, "/dataapi/cg/user/sendHongbao", this::sendHongbao);
        backend.userRoute(this, "/dataapi/user/indent/orderDetail", this::orderDetail);
        backend.userRoute(this, "/pay/servlet/lol/paymentOrder", this::paymentOrder);
        backend.userRoute(this, "/dataapi/cg/user/getHongbaoInfo", this::hongbaoInfo);
        backend.userRoute(this, "/dataapi/cg/user/giveHongbao", this::giveHongbao);
        backend.userRoute(this, "/dataapi/cg/common/reportCause", (request, me) -> Backend.ok(causes));
        backend.userRoute(this, "/dataapi/cg/feedback/addReport", this::addReport);
    }

    private void cause(int rcId, String cause) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("rcId", rcId);
        item.put("cause", cause);
        causes.add(item);
    }

    /** Adds money to a user's balance (a test's own call; in the app only a red packet settled credits). */
    public void credit(int userId, double amount) {
        synchronized (backend.users) {
            Map<String, Object> user = backend.users.byId(userId);
            user.put("money", balance(user) + amount);
        }
    }

    /** The photo URLs on a user's profile, newest first. */
    public synchronized List<String> photos(int userId) {
        return photos.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    /** The ids of the users a user follows. */
    public synchronized Set<Integer> follows(int userId) {
        return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** The ids of the users on a user's blacklist. */
    public synchronized Set<Integer> blacklist(int userId) {
        return blacklists.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** Every red packet sent: hid, from, to, money, type, paid, createTime. */
    public synchronized List<Map<String, Object>> redPackets() {
        return redPackets;
    }

    /** The paid red packets a user sent (sent true) or received, newest first. */
    public synchronized List<Map<String, Object>> paidRedPackets(int userId, boolean sent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> packet : redPackets) {
            if (packet.get(sent ? "from" : "to").equals(userId) && packet.get("paid").equals(true)) {
                list.add(0, packet);
            }
        }
        return list;
    }

    /** Every report made: from, userId, rcId, fid, supplementCause. */
    public synchronized List<Map<String, Object>> reports() {
        return reports;
    }

    static double balance(Map<String, Object> user) {
        Object money = user.get("money");
        return money instanceof Number ? ((Number) money).doubleValue() : 0;
    }

    /** The profile of user onUser with one page of their photos, and whether I follow them. */
    Object userCenter(Request request, Map<String, Object> me) {
        Map<String, Object> user = backend.users.byId(request.intParam("onUser", 0));
        if (user == null) {
            return Backend.fail("用户不存在");
        }
        int userId = Users.id(user);
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (backend.users) {
            for (String field : PROFILE) {
                info.put(field, user.get(field));
            }
        }
        info.put("isFollow", follows(Users.id(me)).contains(userId) ? 1 : 0);
        List<String> all = photos(userId);
        int from = Math.min(all.size(), (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE);
        List<Map<String, String>> page = new ArrayList<>();
        for (String url : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
            page.add(Collections.singletonMap("photoUrl", url));
        }
        info.put("photoList", page);
        return Backend.ok(info);
    }

    /** Adds the uploads fids (comma-separated) to my photos. */
    Object uploadPhoto(Request request, Map<String, Object> me) {
        String fids = request.param("fids", "");
        if (fids.isEmpty()) {
            return Backend.fail("请添加图片");
        }
        AccountRoutes account = backend.part(AccountRoutes.class);
        for (String fid : fids.split(",")) {
            photos(Users.id(me)).add(0, account.fileUrl(fid.trim()));
        }
        return Backend.ok(null);
    }

    /** status 1 once I have paid a red packet to user userId, else 0. */
    Object chatStatus(Request request, Map<String, Object> me) {
        int status = redPacket(me, request.intParam("userId", 0), true) == null ? 0 : 1;
        return Backend.ok(Collections.singletonMap("status", status));
    }

    /** Adds the user to (or takes them off) my set of the given kind. */
    private Object setMember(Map<Integer, Set<Integer>> sets, Map<String, Object> me, int userId, boolean add) {
        if (backend.users.byId(userId) == null) {
            return Backend.fail("用户不存在");
        }
        Set<Integer> set = sets.computeIfAbsent(Users.id(me), id -> new LinkedHashSet<>());
        if (add) {
            set.add(userId);
        } else {
            set.remove(userId);
        }
        return Backend.ok(null);
    }

    /** A red packet of money to user userId, unpaid until paid through paymentOrder. */
    Object sendHongbao(Request request, Map<String, Object> me) {
        int userId = request.intParam("userId", 0);
        int money = request.intParam("money", 0);
        if (backend.users.byId(userId) == null) {
            return Backend.fail("用户不存在");
        }
        if (money <= 0) {
            return Backend.fail("金额不正确");
        }
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("hid", redPackets.size() + 1);
        packet.put("from", Users.id(me));
        packet.put("to", userId);
        packet.put("money", money);
        packet.put("type", request.intParam("type", 0));
        packet.put("paid", false);
        packet.put("createTime", System.currentTimeMillis());
        redPackets.add(packet);
        return Backend.ok(null);
    }

    /** My latest red packet to the user that is paid (or unpaid), or null. */
    private Map<String, Object> redPacket(Map<String, Object> me, int userId, boolean paid) {
        for (int i = redPackets.size() - 1; i >= 0; i--) {
            Map<String, Object> packet = redPackets.get(i);
            if (packet.get("from").equals(Users.id(me)) && packet.get("to").equals(userId)
                    && packet.get("paid").equals(paid)) {
                return packet;
            }
        }
        return null;
    }

    /** The order of indentid: my unpaid red packet to that user, with my balance. */
    Object orderDetail(Request request, Map<String, Object> me) {
        Map<String, Object> packet = redPacket(me, request.intParam("indentid", 0), false);
        if (packet == null) {
            return Backend.fail("订单不存在");
        }
        Map<String, Object> receiver = backend.users.byId((Integer) packet.get("to"));
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (backend.users) {
            info.put("headIcon", receiver.get("headIcon"));
            info.put("nickName", receiver.get("nickName"));
            info.put("balance", balance(me));
        }
        info.put("level", "红包");
        info.put("price", packet.get("money"));
        info.put("time", 1);
        info.put("totalPrice", packet.get("money"));
        return Backend.ok(info);
    }

    /** Pays the order of indentId from my balance (the only pay mode the server takes). */
    Object paymentOrder(Request request, Map<String, Object> me) {
        if (!BALANCE_PAY_MODE.equals(request.param("payMode"))) {
            return Backend.fail("不支持的支付方式");
        }
        Map<String, Object> packet = redPacket(me, request.intParam("indentId", 0), false);
        if (packet == null) {
            return Backend.fail("订单不存在");
        }
        synchronized (backend.users) {
            double balance = balance(me);
            int money = (Integer) packet.get("money");
            if (balance < money) {
                return Backend.fail("余额不足");
            }
            me.put("money", balance - money);
        }
        packet.put("paid", true);
        return Backend.ok(null);
    }

    /** The paid red packet, not yet opened or cancelled, that matches; or null. */
    private Map<String, Object> pending(Predicate<Map<String, Object>> match) {
        for (Map<String, Object> packet : redPackets) {
            if (packet.get("paid").equals(true) && !packet.containsKey("settled") && match.test(packet)) {
                return packet;
            }
        }
        return null;
    }

    /** status 0 with its hid while a red packet from user userId to me is pending, else status 1. */
    Object hongbaoInfo(Request request, Map<String, Object> me) {
        int userId = request.intParam("userId", 0);
        Map<String, Object> packet = pending(p -> p.get("from").equals(userId) && p.get("to").equals(Users.id(me)));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("status", packet == null ? 1 : 0);
        if (packet != null) {
            info.put("hid", packet.get("hid"));
        }
        return Backend.ok(info);
    }

    /** Settles my pending red packet hid: type 5 opens it (its money is mine), 4 sends it back. */
    Object giveHongbao(Request request, Map<String, Object> me) {
        int type = request.intParam("type", 0);
        int hid = request.intParam("hid", 0);
        Map<String, Object> packet = pending(p -> p.get("hid").equals(hid) && p.get("to").equals(Users.id(me)));
        if (packet == null) {
            return Backend.fail("红包不存在");
        }
        if (type != 4 && type != 5) {
            return Backend.fail("参数错误");
        }
        packet.put("settled", type == 5 ? "opened" : "cancelled");
        credit(type == 5 ? Users.id(me) : (Integer) packet.get("from"), (Integer) packet.get("money"));
        return Backend.ok(null);
    }

    /** A report of user userId for cause rcId, with the upload fid as its evidence. */
    Object addReport(Request request, Map<String, Object> me) {
        int rcId = request.intParam("rcId", 0);
        boolean known = false;
        for (Map<String, Object> cause : causes) {
            known |= cause.get("rcId").equals(rcId);
        }
        String fid = request.param("fid", "");
        if (!known) {
            return Backend.fail("请选择举报原因");
        }
        if (backend.users.byId(request.intParam("userId", 0)) == null) {
            return Backend.fail("用户不存在");
        }
        if (fid.isEmpty() || fid.equals("null")) {
            return Backend.fail("请添加图片");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("from", Users.id(me));
        report.put("userId", request.intParam("userId", 0));
        report.put("rcId", rcId);
        report.put("fid", fid);
        report.put("supplementCause", request.param("supplementCause", ""));
        reports.add(report);
        return Backend.ok(null);
    }
}
