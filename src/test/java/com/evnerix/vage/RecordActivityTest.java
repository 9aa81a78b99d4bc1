/*
 * Checks the order records list of the signed-in user (me, from SkillTest) against orders created
 * in the backend's skill part. Each test creates orders, opens RecordActivity through open(), then
 * reads rows as the adapter binds them. The tests cover accepting through the confirm popup, the
 * label and buttons for each order status, a row view reused from a refused order, and an accept
 * the server never answers.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnerix.vage.activity.message.ReceiveOrderActivity;
import com.evnerix.vage.activity.my.AppraiseActivity;
import com.evnerix.vage.activity.my.GodCancelOrderActivity;
import com.evnerix.vage.activity.my.RecordActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordActivityTest extends SkillTest {

    /**
     * The count must match exactly, since reaching it is what shows the first load has finished.
     */
    private RecordActivity open(int rows) throws Exception {
        RecordActivity records = start(RecordActivity.class, new Intent());
        waitFor(() -> list(records).getAdapter().getCount() == rows);
        return records;
    }

    private static ListView list(RecordActivity records) {
        return records.findViewById(R.id.lv_record);
    }

    @Test
    public void acceptingAnOrderAsksAndTheServerMovesItToService() throws Exception {
        // The map returned is the backend's own record of the order, so its status can be read
        // after the click. The 2 and 100 passed here appear on the row as the hours and the price.
        Map<String, Object> order = skills().order(other("13800000012", "小美"), me, 1101, 2, 100, "人民广场");
        RecordActivity records = open(1);
        View row = row(list(records), 0);
        assertEquals("待确认", text(row, R.id.tv_order));
        assertEquals("拒绝接单", text(row, R.id.tv_comment));
        assertEquals("2小时", text(row, R.id.tv_hour));
        assertEquals("100.0元", text(row, R.id.receive_price));

        row.findViewById(R.id.tv_accept).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定接单？", text(popup.getContentView(), R.id.tv_hint));
        popup.getContentView().findViewById(R.id.tv_receive).performClick();
        // The row is bound afresh on every check, because the adapter's data changes only after
        // the server answers.
        waitFor(() -> "待服务".equals(text(row(list(records), 0), R.id.tv_order)));
        // The backend record moved from 10, the status of a new order, to 30.
        assertEquals(30, order.get("status"));
    }

    @Test
    public void rowsFollowTheOrderStatus() throws Exception {
        int buyer = other("13800000013", "阿杰");
        // status, label, accept button (or null when hidden), stars shown
        Object[][] states = {{10, "待确认", "确认订单", false}, {21, "已拒绝", null, false}, {22, "已取消", null, false},
                {23, "已过期", null, false}, {30, "待服务", null, false}, {40, "服务中", null, false},
                {60, "申请退款中", null, false}, {61, "已退款", null, false}, {70, "申诉中", null, false},
                {150, "待评价", "评价用户", false}, {200, "已完成", null, true}};
        for (Object[] state : states) {
            Map<String, Object> order = skills().order(buyer, me, 100, 1, 30, "");
            // Statuses are set straight on the backend records. Star 4 is set on every order, so
            // the test can see that stars appear only where the status allows them.
            order.put("status", state[0]);
            order.put("star", 4);
        }
        RecordActivity records = open(states.length);
        for (int i = 0; i < states.length; i++) {
            // the list is newest first
            View row = row(list(records), states.length - 1 - i);
            assertEquals(states[i][1], text(row, R.id.tv_order));
            View accept = row.findViewById(R.id.tv_accept);
            assertEquals(states[i][2], accept.getVisibility() == View.VISIBLE ? text(row, R.id.tv_accept) : null);
            assertEquals(states[i][3], row.findViewById(R.id.receive_ratingbar).getVisibility() == View.VISIBLE);
        }

        // The last row is the oldest order, status 10. Its refuse, row and head clicks each start
        // a screen carrying the order id, the status or the buyer id.
        View toConfirm = row(list(records), states.length - 1);
        toConfirm.findViewById(R.id.tv_comment).performClick();
        Intent refuse = started(records, GodCancelOrderActivity.class);
        // 1 is the id of the first order created in this test.
        assertEquals(1, refuse.getIntExtra("indentid", 0));
        toConfirm.findViewById(R.id.order_item_rl).performClick();
        assertEquals(10, started(records, ReceiveOrderActivity.class).getIntExtra("status", 0));
        toConfirm.findViewById(R.id.iv_billset_head).performClick();
        assertEquals(buyer, started(records, PlayerInfoActivity.class).getIntExtra("userId", 0));
        // Row 1 is the second newest order, status 150; its button starts the rating screen for
        // the buyer.
        row(list(records), 1).findViewById(R.id.tv_accept).performClick();
        assertEquals(buyer, started(records, AppraiseActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void aRowRecycledFromARefusedOrderShowsTheFeeAgain() throws Exception {
        int buyer = other("13800000014", "阿明");
        for (int status : new int[]{21, 60, 70, 200}) {
            skills().order(buyer, me, 100, 1, 30, "").put("status", status);
        }
        RecordActivity records = open(4);
        ListView list = list(records);
        // the list is newest first: 200, 70, 60, then the refused order
        for (int i = 0; i < 3; i++) {
            View row = row(list, 3);
            assertEquals("已拒绝", text(row, R.id.tv_order));
            assertEquals(View.GONE, row.findViewById(R.id.rl_status_change).getVisibility());
            row = list.getAdapter().getView(i, row, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_status_change).getVisibility());
            assertEquals("30.0元", text(row, R.id.receive_price));
        }
    }

    @Test
    public void acceptingWithNoAnswerSaysSoAndKeepsTheOrder() throws Exception {
        Map<String, Object> order = skills().order(other("13800000015", "小丽"), me, 1101, 2, 100, "人民广场");
        RecordActivity records = open(1);
        row(list(records), 0).findViewById(R.id.tv_accept).performClick();
        // Set after the first click but before the confirm, so only the accept request goes to the
        // unreachable port.
        System.setProperty("vage.server", "http://127.0.0.1:1");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_receive).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待确认", text(row(list(records), 0), R.id.tv_order));
        // The backend record keeps status 10.
        assertEquals(10, order.get("status"));
    }
}
