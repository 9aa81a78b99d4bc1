// Part of the backend stand-in: the wallet. The red-packet records list the red packets paid
// through the profile part, sent by me or to me. Becoming noble buys tier itemId (1..3) from the
// balance, the only pay mode the server takes, and sets the user's nobleLevel. An agent's income
// comes from the users they invited, which happens outside the app: it is what a test's own call
// recorded. The test pay route hands out an order number and charges nothing (the app pays it
// through the Alipay stand-in, which answers unpaid).
package com.evnerix.vage.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class WalletRoutes {

    private static final int PAGE_SIZE = 20;
    /** The price of noble tiers 1, 2 and 3. */
    private static final double[] NOBLE_PRICES = {0, 30, 68, 128};
    private final Backend backend;
    private final List<Map<String, Object>> incomes = new ArrayList<>();
    private final AtomicInteger orders = new AtomicInteger();

    WalletRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/pay_vtime/pay/test", request -> Backend.ok("vage-order-" + orders.incrementAndGet()));
        backend.route("/dataapi/cg/wallet/hongbao/getDetail", request -> redPackets(request, false));
        backend.route("/dataapi/cg/wallet/hongbao/sendDetail", request -> redPackets(request, true));
        backend.route("/dataapi/cg/user/buyItem", this::buyItem);
        backend.route("/dataapi/wallet/agent/income", this::agentIncome);
    }

    /** Records gold an agent earned from a user they invited, at the given time (ms). */
    public synchronized void income(int agentId, int userId, double gold, long time) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("agentId", agentId);
        entry.put("userId", userId);
        entry.put("gold", gold);
        entry.put("timeStamp", time);
        incomes.add(entry);
    }

    /** The sum of the gold an agent earned. */
    public synchronized double income(int agentId) {
        double sum = 0;
        for (Map<String, Object> entry : incomes) {
            if (entry.get("agentId").equals(agentId)) {
                sum += (Double) entry.get("gold");
            }
        }
        return sum;
    }

    /** The page (from 1) of the list that the request asks for. */
    private static <T> List<T> page(Request request, List<T> all) {
        int from = Math.min(all.size(), (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** My name and avatar, for the headers. */
    private Map<String, Object> me(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (backend.users) {
            info.put("headIcon", user.get("headIcon"));
            info.put("nickName", user.get("nickName"));
        }
        return info;
    }

    /** The paid red packets I sent or received: their count and sum, and a page of them. */
    Object redPackets(Request request, boolean sent) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        List<Map<String, Object>> packets = backend.part(ProfileRoutes.class).paidRedPackets(Users.id(me), sent);
        double sum = 0;
        for (Map<String, Object> packet : packets) {
            sum += ((Number) packet.get("money")).doubleValue();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> packet : page(request, packets)) {
            Map<String, Object> other = backend.users.byId((Integer) packet.get(sent ? "to" : "from"));
            Map<String, Object> row = new LinkedHashMap<>();
            synchronized (backend.users) {
                row.put("onUserId", Users.id(other));
                row.put("onUserIdNickName", other.get("nickName"));
                row.put("onUserIdHeadIcon", other.get("headIcon"));
            }
            row.put("money", packet.get("money"));
            row.put("type", packet.get("type"));
            row.put("createTime", packet.get("createTime"));
            rows.add(row);
        }
        Map<String, Object> info = me(me);
        info.put(sent ? "hongbaoSendMoney" : "hongbaoGetMoney", sum);
        info.put(sent ? "hongbaoSendNum" : "hongbaoGetNum", packets.size());
        info.put("hongbaoList", rows);
        return Backend.ok(info);
    }

    /** Buys num of noble tier itemId from my balance. */
    Object buyItem(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        int itemId = request.intParam("itemId", 0);
        int num = request.intParam("num", 0);
        String payMode = request.param("payMode", "");
        if (itemId < 1 || itemId >= NOBLE_PRICES.length || num < 1) {
            return Backend.fail("请选择贵族等级");
        }
        if (payMode.equals("1001") || payMode.equals("2001")) {
            return Backend.fail(payMode.equals("1001") ? "暂不支持支付宝支付" : "暂不支持微信支付");
        }
        if (!payMode.equals("0")) {
            return Backend.fail("不支持的支付方式");
        }
        synchronized (backend.users) {
            double balance = ProfileRoutes.balance(me);
            double price = NOBLE_PRICES[itemId] * num;
            if (balance < price) {
                return Backend.fail("余额不足");
            }
            me.put("money", balance - price);
            me.put("nobleLevel", itemId);
        }
        return Backend.ok(null);
    }

    /** My income, newest first, in month groups (a page is 20 months), with its sum and the number of users it came from. */
    synchronized Object agentIncome(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        Map<Integer, List<Map<String, Object>>> months = new LinkedHashMap<>();
        Set<Object> users = new HashSet<>();
        double sum = 0;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> entry : incomes) {
            if (entry.get("agentId").equals(Users.id(me))) {
                mine.add(entry);
            }
        }
        mine.sort((a, b) -> Long.compare((Long) b.get("timeStamp"), (Long) a.get("timeStamp")));
        for (Map<String, Object> entry : mine) {
            Map<String, Object> row = me(backend.users.byId((Integer) entry.get("userId")));
            int month = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date((Long) entry.get("timeStamp"))));
            row.put("time", month);
            row.put("timeStamp", entry.get("timeStamp"));
            row.put("userId", entry.get("userId"));
            row.put("gold", entry.get("gold"));
            months.computeIfAbsent(month, m -> new ArrayList<>()).add(row);
            users.add(entry.get("userId"));
            sum += (Double) entry.get("gold");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Map<String, Object>> monthList : months.values()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("monthList", monthList);
            list.add(group);
        }
        Map<String, Object> info = me(me);
        info.put("artNum", users.size());
        info.put("income", sum);
        info.put("list", page(request, list));
        return Backend.ok(info);
    }
}
