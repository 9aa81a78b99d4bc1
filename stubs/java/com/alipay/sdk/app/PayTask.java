// Stand-in for the Alipay SDK's PayTask (billing: it always answers unpaid, unless a test's own call set paid with setPaidForTest).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a paid order. */
    public static final String STATUS_PAID = "9000";
    /** resultStatus of an order the user did not pay. */
    public static final String STATUS_NOT_PAID = "6001";

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Test hook, for tests only (the app never calls it): true makes payV2 answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers at once with the keys "resultStatus", "result" and "memo": unpaid ("6001") unless a test set paid ("9000"). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored and no payment screen opens; the Alipay SDK shows
        // its own and blocks until the user finishes.
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", "paid (test)");
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_NOT_PAID);
            result.put("result", "");
            result.put("memo", "payment not completed");
        }
        return result;
    }
}
