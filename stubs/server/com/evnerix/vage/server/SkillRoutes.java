// Part of the backend stand-in: the skill centre and the user's settings. The wallet's gold (the
// balance ProfileRoutes keeps), the skill qualification (the user's "isGod": 1 once a qualification
// is granted), the orders a user received and the appointment requests made to them (placed by a
// test's own call: nothing in the app places them yet), accepting an order, privacy (the user's
// "secretStatus": 1 hides them from others), the distance mode ("distanceStatus") and, a page at a
// time, the blacklist ProfileRoutes keeps.
package com.evnerix.vage.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkillRoutes {

    private static final int PAGE_SIZE = 20;
    /** An order's states: placed and awaiting the receiver's confirmation, and accepted. */
    private static final int TO_CONFIRM = 10;
    private static final int TO_SERVE = 30;
    /** The status the order update takes to accept an order. */
    private static final int ACCEPT = 1;

    private final Backend backend;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> appointments = new ArrayList<>();

    SkillRoutes(Backend backend) {
        this.backend = backend;
        backend.userRoute(this, "/dataapi/cg/user/getWallet", (request, me) ->
                Backend.ok(Collections.singletonMap("gold", ProfileRoutes.balance(me))));
        backend.userRoute(this, "/dataapi/cg/user/isGod", (request, me) -> field(me, "isGod"));
        backend.userRoute(this, "/dataapi/cg/user/getSecretStatus", (request, me) -> field(me, "secretStatus"));
        backend.userRoute(this, "/dataapi/cg/user/setSecretStatus", (request, me) -> setField(request, me, "secretStatus"));
        backend.userRoute(this, "/dataapi/cg/user/getSetup", (request, me) -> field(me, "distanceStatus"));
        backend.userRoute(this, "/dataapi/cg/user/setup", (request, me) -> setField(request, me, "distanceStatus"));
        backend.userRoute(this, "/dataapi/cg/user/black", this::blacklist);
        backend.userRoute(this, "/dataapi/cg/user/order/list", this::orderList);
        backend.userRoute(this, "/dataapi/user/indent/up/cancel", this::updateOrder);
        backend.userRoute(this, "/dataapi/cg/user/getAppointment", this::appointments);
    }

    /** An order of user from to user to, awaiting confirmation; the order as kept (a test's own call). */
    public synchronized Map<String, Object> order(int from, int to, int serverType, int time, double totalPrice,
                                                  String place) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("indentid", orders.size() + 1);
        order.put("userId", from);
        order.put("to", to);
        order.put("serverType", serverType);
        order.put("startTime", System.currentTimeMillis());
        order.put("time", time);
        order.put("totalPrice", totalPrice);
        order.put("place", place);
        order.put("status", TO_CONFIRM);
        orders.add(order);
        return order;
    }

    /** An appointment request of user from to user to for a service type (a test's own call). */
    public synchronized void appointment(int from, int to, int serverType) {
        Map<String, Object> appointment = new LinkedHashMap<>();
        appointment.put("userId", from);
        appointment.put("to", to);
        appointment.put("serverType", serverType);
        appointment.put("createTime", System.currentTimeMillis());
        appointments.add(appointment);
    }

    /** One of my fields that is 0 or 1 (0 when never set). */
    private Object field(Map<String, Object> me, String name) {
        Object value;
        synchronized (backend.users) {
            value = me.get(name);
        }
        return Backend.ok(Collections.singletonMap(name, value == null ? 0 : value));
    }

    private Object setField(Request request, Map<String, Object> me, String name) {
        int value = request.intParam(name, -1);
        if (value != 0 && value != 1) {
            return Backend.fail("参数错误");
        }
        synchronized (backend.users) {
            me.put(name, value);
        }
        return field(me, name);
    }

    /** A page of the users on my blacklist, in the order they were added. */
    Object blacklist(Request request, Map<String, Object> me) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Integer userId : backend.part(ProfileRoutes.class).blacklist(Users.id(me))) {
            users.add(withUser(new LinkedHashMap<>(), userId));
        }
        return Backend.ok(page(users, request));
    }

    /** The orders I received, newest first, with the ordering user's nickname and avatar. */
    Object orderList(Request request, Map<String, Object> me) {
        return Backend.ok(Collections.singletonMap("list", toMe(orders, me)));
    }

    /** A page of the appointment requests made to me, newest first. */
    Object appointments(Request request, Map<String, Object> me) {
        return Backend.ok(Collections.singletonMap("list", page(toMe(appointments, me), request)));
    }

    /** Accepts (status 1) order indentid that I received and have not confirmed yet. */
    Object updateOrder(Request request, Map<String, Object> me) {
        Map<String, Object> order = null;
        for (Map<String, Object> each : orders) {
            if (each.get("indentid").equals(request.intParam("indentid", 0)) && each.get("to").equals(Users.id(me))) {
                order = each;
            }
        }
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        if (request.intParam("status", 0) != ACCEPT || !order.get("status").equals(TO_CONFIRM)) {
            return Backend.fail("订单状态已改变");
        }
        order.put("status", TO_SERVE);
        return Backend.ok(Collections.singletonMap("status", TO_SERVE));
    }

    /** The items made to me, newest first, each with its user's nickname and avatar. */
    private List<Map<String, Object>> toMe(List<Map<String, Object>> items, Map<String, Object> me) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (item.get("to").equals(Users.id(me))) {
                mine.add(0, withUser(new LinkedHashMap<>(item), (Integer) item.get("userId")));
            }
        }
        return mine;
    }

    private Map<String, Object> withUser(Map<String, Object> item, int userId) {
        Map<String, Object> user = backend.users.byId(userId);
        synchronized (backend.users) {
            item.put("userId", userId);
            item.put("nickName", user.get("nickName"));
            item.put("headIcon", user.get("headIcon"));
        }
        return item;
    }

    private static <T> List<T> page(List<T> all, Request request) {
        int from = Math.min(all.size(), (Math.max(1, request.intParam("page", 1)) - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
