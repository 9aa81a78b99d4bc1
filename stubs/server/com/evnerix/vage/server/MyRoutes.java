// Part of the backend stand-in: my page. cg/user/info answers my profile as the user map holds it,
// isAuthen (1 once my V certification is approved) and my wallet's figures, read from the parts
// that hold them: money is the balance, hongbaoGetMoney / moneyIncomeSend the paid red packets I
// received / sent, moneyIncomeGet my agent income, moneyBack (withdrawable) what I received and
// earned. rednet/shareCount counts my shares per channel (type).
package com.evnerix.vage.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyRoutes {

    /** The fields of the user map that my page and the profile editor show. */
    private static final String[] INFO = {"userId", "nickName", "headIcon", "sex", "age", "height", "nobleLevel",
            "consumptionLevel", "occupation", "interest", "autograph", "school", "tag"};
    private final Backend backend;
    private final Map<String, Integer> shares = new LinkedHashMap<>();

    MyRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dataapi/cg/user/info", this::info);
        backend.route("/dataapi/rednet/shareCount", this::shareCount);
    }

    /** How many shares the user reported on the channel (1 WeChat, 2 Moments). */
    public synchronized int shares(int userId, int type) {
        return shares.getOrDefault(userId + "/" + type, 0);
    }

    private static double sum(List<Map<String, Object>> packets) {
        double sum = 0;
        for (Map<String, Object> packet : packets) {
            sum += ((Number) packet.get("money")).doubleValue();
        }
        return sum;
    }

    Object info(Request request) {
        Map<String, Object> me = request.user();
        if (me == null) {
            return Backend.fail("请先登录");
        }
        int userId = Users.id(me);
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (backend.users) {
            for (String field : INFO) {
                info.put(field, me.get(field));
            }
            info.put("money", ProfileRoutes.balance(me));
        }
        Map<String, Object> v = backend.part(CertificationRoutes.class).record(userId, CertificationRoutes.V);
        info.put("isAuthen", v != null && v.get("verifyStatus").equals(1) ? 1 : 0);
        ProfileRoutes profile = backend.part(ProfileRoutes.class);
        double received = sum(profile.paidRedPackets(userId, false));
        double income = backend.part(WalletRoutes.class).income(userId);
        info.put("hongbaoGetMoney", received);
        info.put("moneyIncomeSend", sum(profile.paidRedPackets(userId, true)));
        info.put("moneyIncomeGet", income);
        info.put("moneyBack", received + income);
        return Backend.ok(info);
    }

    synchronized Object shareCount(Request request) {
        Map<String, Object> me = request.user();
        int type = request.intParam("type", 0);
        if (me == null) {
            return Backend.fail("请先登录");
        }
        if (type != 1 && type != 2) {
            return Backend.fail("分享渠道不正确");
        }
        shares.merge(Users.id(me) + "/" + type, 1, Integer::sum);
        return Backend.ok(null);
    }
}
