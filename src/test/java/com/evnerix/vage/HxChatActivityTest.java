/*
 * Robolectric tests of the chat screen. Each test opens the chat through open(), which passes
 * extras keyed by the peer id, and then drives it by finding views by their visible text or hint.
 * The checks cover the UI, the conversation held by EMClient, the intents the screen starts, and
 * backend state read through ProfileRoutes. Every opened controller is kept in a list so teardown
 * can destroy all of them and log the chat client out. That stops chats and logins from carrying
 * over from one test into the next. The red-packet tests send and pay as one user, then sign in as
 * the other user to open or cancel the packet.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.activity.find.PaymentOrderActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.message.VideoCallActivity;
import com.evnerix.vage.activity.message.VoiceCallActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HxChatActivityTest extends AppTest {

    /**
     * This callback ignores every result, and it is used where the test doesn't wait on the chat
     * client's login or logout.
     */
    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    private ProfileRoutes profiles;
    private int me;
    private int other;
    private HxChatActivity chat;
    /**
     * The list is kept in opening order because a test may open several chats, as the
     * official-account loop does, and each one must be destroyed.
     */
    private final List<ActivityController<HxChatActivity>> opened = new ArrayList<>();

    @Before
    public void users() {
        profiles = backend.part(ProfileRoutes.class);
        me = Users.id(signIn("13800000001"));
        other = Users.id(backend.users.create("13800000002"));
    }

    @After
    public void endChatSession() {
        for (ActivityController<HxChatActivity> controller : opened) {
            controller.destroy();
        }
        // The logout runs after the chats are destroyed, so the next test starts unconnected,
        // which the voice-call test relies on when it expects the not-connected toast first.
        EMClient.getInstance().logout(true, NO_CALLBACK);
    }

    /** The chat as the feeds, the profile and my page start it. */
    private HxChatActivity open(String userId, String name) {
        // The name and head icon extras are keyed by prefixing the peer id, so for peer 2 the name
        // goes under "2name".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HxChatActivity.class)
                .putExtra(userId + "name", name).putExtra("userId", userId).putExtra(userId + "headicon", "");
        opened.add(Robolectric.buildActivity(HxChatActivity.class, intent).setup());
        // The helper returns the newest controller's activity and also stores it in chat, which
        // every other helper reads.
        return chat = opened.get(opened.size() - 1).get();
    }

    /** The view under root showing the text (or hint), else null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times
        // and the method falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String text) {
        // When no view shows the text, find returns null and this line throws, which fails the
        // test at the missing control.
        find(chat.getWindow().getDecorView(), text).performClick();
    }

    private View message(String text) {
        // Only the message area under srcoll is searched, so text still in the input box or in the
        // menus can't be mistaken for a sent message.
        return find(chat.findViewById(R.id.srcoll), text);
    }

    private void send(String text) {
        ((EditText) find(chat.getWindow().getDecorView(), "输入消息")).setText(text);
        click("发送");
    }

    private boolean shown(int id) {
        return chat.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, because the
        // shadow hands out each started intent only once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void chatsWithThePeerAndOpensTheirProfile() {
        open("" + other, "小美");
        EaseTitleBar title = chat.findViewById(R.id.title_bar);
        assertNotNull(find(title, "小美"));
        send("你好");
        assertNotNull(message("你好"));
        // The conversation is keyed by the peer id as a string, and the message just sent comes
        // first.
        List<EMMessage> held = EMClient.getInstance().chatManager().getConversation("" + other).getAllMessages();
        assertEquals("你好", ((EMTextMessageBody) held.get(0).getBody()).getMessage());
        assertTrue(shown(R.id.hongbao_ll));

        title.getRightLayout().performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile receives the peer id as an int, although the chat was opened with it as a
        // string.
        assertEquals(other, profile.getIntExtra("userId", 0));
    }

    @Test
    public void serviceAndOfficialAccountsOpenNoProfileAndOfficialOnesTakeNoInput() {
        // "kefu1" opens as a service chat, which has no profile link and no red-packet bars, and
        // whose menu offers the album but not the camera.
        open("kefu1", "客服");
        ((EaseTitleBar) chat.findViewById(R.id.title_bar)).getRightLayout().performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertFalse(shown(R.id.hongbao_ll) || shown(R.id.hongbao_rl));
        assertNotNull(find(chat.getWindow().getDecorView(), "相册"));
        assertNull(find(chat.getWindow().getDecorView(), "拍摄"));
        send("在吗");
        assertNotNull(message("在吗"));

        for (String official : new String[]{"official1", "official5"}) {
            open(official, "");
            // Official chats are opened with an empty name, so the title shows the id itself and
            // the input box is hidden.
            assertNotNull(find(chat.findViewById(R.id.title_bar), official));
            assertFalse(find(chat.getWindow().getDecorView(), "输入消息").isShown());
            ((EaseTitleBar) chat.findViewById(R.id.title_bar)).getRightLayout().performClick();
            assertNull(shadowOf(chat).getNextStartedActivity());
        }
    }

    @Test
    public void extendMenuPicksPicturesAndOpensCallsAndTheMap() throws Exception {
        open("" + other, "小美");
        click("+");
        click("相册");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture is returned as a content URI and the camera shot as a small bitmap in
        // "data", and each of them becomes one picture message, which makes 2 in all.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        click("拍摄");
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(2, EMClient.getInstance().chatManager().getConversation("" + other).getAllMessages().size());
        assertNotNull(message("[图片]"));

        click("语音");
        // Before any chat login, the voice item only shows the not-connected toast and starts
        // nothing.
        assertEquals("未连接到服务器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
        // Logging in as "hx" plus my id gives the call items a connected client.
        EMClient.getInstance().login("hx" + me, "pw", NO_CALLBACK);
        click("语音");
        Intent voice = shadowOf(chat).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("" + other, voice.getStringExtra("username"));
        // Starting the voice call closes the extend menu, so "+" must be pressed again before the
        // video and location items can be reached.
        assertFalse(find(chat.getWindow().getDecorView(), "视频").isShown());
        click("+");
        click("视频");
        Intent video = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("小美", video.getStringExtra("nickname"));
        click("+");
        click("位置");
        assertEquals(EaseBaiduMapActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** As me, sends the red packet of the button to other and pays it from my balance. */
    private void sendAndPay(String button, int money) throws Exception {
        open("" + other, "小美");
        click(button);
        Intent order = started(chat);
        // The payment screen receives the recipient's id as "indentid".
        assertEquals(other, order.getIntExtra("indentid", 0));
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, order).setup().get();
        TextView total = pay.findViewById(R.id.payment_order_totalprice);
        // The total shows the amount with one decimal and 元, for example "1000.0元", once the order
        // has loaded.
        waitFor(() -> (money + ".0元").equals(total.getText().toString()));
        pay.findViewById(R.id.payment_order_commit).performClick();
        // Committing the payment is async, and the screen finishing marks that it is paid.
        waitFor(pay::isFinishing);
    }

    /** As other, opens the chat with me and settles my pending red packet with the button. */
    private void settle(String button) throws Exception {
        open("" + me, "我");
        // A pending packet from me replaces the hongbao_ll bar with hongbao_rl, and settling it
        // brings the normal bar back.
        waitFor(() -> shown(R.id.hongbao_rl));
        assertFalse(shown(R.id.hongbao_ll));
        click(button);
        waitFor(() -> shown(R.id.hongbao_ll) && !shown(R.id.hongbao_rl));
    }

    @Test
    public void redPacketsAreSentPaidAndThenOpenedOrCancelled() throws Exception {
        // 3000 covers exactly 1000 + 2000, so my balance ends at 0.0 once both packets are paid.
        profiles.credit(me, 3000);
        sendAndPay("白金包", 1000);
        sendAndPay("黄金包", 2000);
        List<Map<String, Object>> sent = profiles.redPackets();
        // The second packet, from the gold button, is stored with type 2 and marked paid.
        assertEquals(2, sent.get(1).get("type"));
        assertEquals(true, sent.get(1).get("paid"));
        assertEquals(0.0, backend.users.byId(me).get("money"));

        signIn("13800000002");
        settle("打开红包");
        // The first settle acts on the 1000 packet and the second on the 2000 one, so opening
        // gives the other user 1000 and cancelling refunds me 2000.
        assertEquals(1000.0, backend.users.byId(other).get("money"));
        settle("取消红包");
        assertEquals(2000.0, backend.users.byId(me).get("money"));
        assertEquals(1000.0, backend.users.byId(other).get("money"));
        // Once both packets are settled, reopening the chat shows no pending packet.
        open("" + me, "我");
        waitFor(() -> shown(R.id.hongbao_ll));
        assertFalse(shown(R.id.hongbao_rl));
    }

    @Test
    public void blackGoldAmountMustExceed2500AndNotStartWith0() throws Exception {
        open("" + other, "小美");
        click("黑金包");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.v_red_money_num);
        // A leading 0 is refused as soon as it is typed, with a toast and the field cleared.
        amount.setText("0");
        assertEquals("首位不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        dialog.findViewById(R.id.v_red_sure).performClick();
        amount.setText("2500");
        dialog.findViewById(R.id.v_red_sure).performClick();
        // 2500 itself is refused because the amount has to be strictly greater, and neither
        // refused attempt creates a packet.
        assertEquals("金额必须大于2500", ShadowToast.getTextOfLatestToast());
        assertTrue(profiles.redPackets().isEmpty());

        amount.setText("2501");
        dialog.findViewById(R.id.v_red_sure).performClick();
        assertEquals(PaymentOrderActivity.class.getName(), started(chat).getComponent().getClassName());
        // 2501 is the smallest amount accepted, and it is stored as the packet's money before the
        // payment screen starts.
        assertEquals(2501, profiles.redPackets().get(0).get("money"));
        dialog.findViewById(R.id.v_red_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Long-presses the message and chooses the item of the menu it offers. */
    private void longPressAndChoose(String message, String item) {
        message(message).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // The menu items are plain strings, compared with the wanted label by equals.
            if (item.equals(items.getItemAtPosition(i))) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        // The error names the missing item so the failure shows which menu entry wasn't offered.
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void copiesOrDeletesTheLongPressedMessage() {
        open("" + other, "小美");
        send("你好");
        send("再见");
        longPressAndChoose("你好", "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPressAndChoose("再见", "删除");
        assertNull(message("再见"));
        // Deleting removes the message from the conversation too, leaving only "你好".
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("" + other).getAllMessages().size());

        // a picture can only be deleted
        click("+");
        click("相册");
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/1")));
        longPressAndChoose("[图片]", "删除");
        // The menu for a picture has one item only, which is delete and not copy.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        assertNull(message("[图片]"));
    }

    @Test
    public void aRedPacketWithoutAnAnswerSaysSo() throws Exception {
        open("" + other, "小美");
        // The server is stopped straight after starting, so its URL points at a closed port and
        // the packet request gets no answer.
        Backend gone = new Backend().start(0);
        gone.stop();
        System.setProperty("vage.server", gone.url());
        click("白金包");
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void aRebuiltChatViewStillCopiesAndDeletes() {
        open("" + other, "小美");
        send("你好");
        FragmentManager manager = chat.getSupportFragmentManager();
        Fragment fragment = manager.getFragments().get(0);
        // Detaching and attaching the fragment rebuilds its view, so this checks that the
        // long-press menu still works on the new view.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        longPressAndChoose("你好", "删除");
        assertNull(message("你好"));
    }
}
