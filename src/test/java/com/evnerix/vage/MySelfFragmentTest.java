/*
 * Drives the home screen's my page tab against the test backend. Each case seeds users, money, red
 * packets or certification submissions through server routes, then opens HomeActivity and switches
 * to the tab. It checks the shown profile and wallet figures, the screen each row starts with its
 * extras, and the page's behaviour when the server is unreachable, rejects the key, or answers
 * after the screen is destroyed. next() takes started intents off Robolectric's queue one at a
 * time, so every click that starts a screen needs exactly one next() before the following click.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnerix.vage.activity.HomeActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.my.AccountActivity;
import com.evnerix.vage.activity.my.AddVCertificationActivity;
import com.evnerix.vage.activity.my.BalanceActivity;
import com.evnerix.vage.activity.my.BeNobleActivity;
import com.evnerix.vage.activity.my.CertificateCheckingActivity;
import com.evnerix.vage.activity.my.EditPersonActivity;
import com.evnerix.vage.activity.my.HongBaoListActivity;
import com.evnerix.vage.activity.my.MakeMoneyActivity;
import com.evnerix.vage.activity.my.MyGradeActivity;
import com.evnerix.vage.activity.my.MyTidingsActivity;
import com.evnerix.vage.activity.my.SettingsActivity;
import com.evnerix.vage.activity.my.UpFirstActivity;
import com.evnerix.vage.activity.my.VideoCertificationActivtity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.AdverBean;
import com.evnerix.vage.data.DataManager;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.CertificationRoutes;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.server.WalletRoutes;
import com.evnerix.vage.util.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MySelfFragmentTest extends CertificationTest {

    /**
     * Set by openMyPage or directly by a case; next() reads started intents from this activity, so
     * it must be the home screen whose rows were clicked.
     */
    private HomeActivity home;

    /** Opens the home screen and its my page tab, and waits for the page to show the server's name. */
    private void openMyPage(String name) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_mine);
        waitFor(() -> name.equals(text(home, R.id.tv_myself_name)));
    }

    /**
     * Sends a form with the given key and fails the case unless the answer's ret is 0. params
     * alternates names and values, so ("userId", "7", "money", "5") becomes {userId=7, money=5};
     * an odd count throws at params[i + 1].
     */
    private void post(String key, String path, String... params) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        AdverBean answer = OkHttpUtils.getInstance().postBeanSyncWithKey(key, backend.url() + path, form, AdverBean.class);
        assertEquals(0, answer.getRet());
    }

    /** Sends and pays a red packet of money from the user with the key to user to. */
    private void redPacket(String key, Object to, String money) {
        // Creating comes before paying, and the payment passes the recipient's id as indentId.
        post(key, "/dataapi/cg/user/sendHongbao", "userId", "" + to, "money", money);
        post(key, "/pay/servlet/lol/paymentOrder", "payMode", "800501", "indentId", "" + to);
    }

    /**
     * Waits until the home screen has started an activity, checks it is the given screen and
     * returns its intent. The one-slot array keeps the intent the lambda took, because
     * getNextStartedActivity removes it from the queue and a second call would not see it.
     */
    private Intent next(Class<? extends Activity> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void myPageShowsProfileAndWalletFromTheCacheThenFresh() throws Exception {
        Map<String, Object> other = backend.users.create("13800000009");
        int me = Users.id(user);
        user.put("nickName", "小美");
        user.put("age", 22);
        user.put("sex", 0);
        user.put("nobleLevel", 1);
        user.put("consumptionLevel", 3);
        backend.part(ProfileRoutes.class).credit(me, 20);
        backend.part(ProfileRoutes.class).credit(Users.id(other), 5);
        redPacket(backend.users.newKey(other), me, "5");
        redPacket(prefs().getString("key", ""), Users.id(other), "3");
        backend.part(WalletRoutes.class).income(me, Users.id(other), 2.0, System.currentTimeMillis());
        // Empties DataManager so this first open cannot show anything left by an earlier case and
        // has to come from the server.
        DataManager.getInstance().clear();

        openMyPage("小美");
        TextView name = home.findViewById(R.id.tv_myself_name);
        // The colour, the woman background and VIP3 are what the page shows for the seeded
        // nobleLevel 1, sex 0 and consumptionLevel 3.
        assertEquals(home.getResources().getColor(R.color.vbea75b), name.getCurrentTextColor());
        assertEquals("22", text(home, R.id.tv_myself_sex));
        assertEquals(R.mipmap.v_woman_bg, shadowOf(home.findViewById(R.id.tv_myself_sex).getBackground()).getCreatedFromResId());
        assertEquals("VIP3", text(home, R.id.tv_myself_level));
        // The figures fit the seeded money: 20 + 5 − 3 + 2 = 24 in all, with 17 = 20 − 3 and 7 = 5
        // + 2.
        assertEquals("24.0", text(home, R.id.myself_balance_tv));
        assertEquals("17.0", text(home, R.id.tv_recharge));
        assertEquals("7.0", text(home, R.id.tv_withdraw));

        // The server now holds a new name, but the replaced key gets the profile call refused, so
        // a fresh home screen can only show what the page kept from the first load: the old name,
        // plus a sign-in toast.
        user.put("nickName", "小美美");
        prefs().edit().putString("key", "signed-out").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_mine);
        // the feeds tab toasts its own failure too: look for the my page's among all toasts
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        assertEquals("小美", text(home, R.id.tv_myself_name));
    }

    @Test
    public void eachRowOpensItsScreenWithItsExtras() throws Exception {
        int me = Users.id(user);
        user.put("nickName", "阿杰");
        user.put("headIcon", "http://127.0.0.1/face.png");
        backend.part(ProfileRoutes.class).credit(me, 12.5);
        openMyPage("阿杰");

        // Every screen in this table receives the user's id as "userId" and the balance as
        // "money"; the rows are clicked one by one because next() consumes each started intent.
        Object[][] withInfo = {
                {R.id.iv_myself_background, PlayerInfoActivity.class}, {R.id.tv_myself, PlayerInfoActivity.class},
                {R.id.myself_balances_rl, BalanceActivity.class}, {R.id.ll_withdraw, BalanceActivity.class},
                {R.id.myself_red_record_rl, HongBaoListActivity.class}, {R.id.myself_mylevel_rl, MyGradeActivity.class},
                {R.id.myself_mytidings_rl, MyTidingsActivity.class}, {R.id.myself_addv_rl, AddVCertificationActivity.class},
                {R.id.myself_setings_rl, SettingsActivity.class}};
        for (Object[] row : withInfo) {
            click(home, (int) row[0]);
            Intent intent = next((Class<? extends Activity>) row[1]);
            assertEquals(me, intent.getIntExtra("userId", 0));
            assertEquals(12.5, intent.getDoubleExtra("money", 0), 0);
        }
        click(home, R.id.ll_recharge);
        // Recharge goes to AccountActivity with flag 0, not to the balance screen.
        assertEquals(0, next(AccountActivity.class).getIntExtra("flag", -1));
        click(home, R.id.myself_be_noble_rl);
        next(BeNobleActivity.class);
        click(home, R.id.myself_makecash_rl);
        Intent makeMoney = next(MakeMoneyActivity.class);
        assertEquals("http://127.0.0.1/face.png", makeMoney.getStringExtra("headIcon"));
        assertEquals(me, makeMoney.getIntExtra("userId", 0));
        click(home, R.id.myself_customservice_rl);
        Intent chat = next(HxChatActivity.class);
        assertEquals("kefu1", chat.getStringExtra("userId"));
        assertEquals("客服", chat.getStringExtra("kefu1name"));

        // The edit screen is started for a result; the new nickName and age are checked right
        // after receiveResult, so the page has to update its header from the returned extras
        // without another server call.
        click(home, R.id.tv_save);
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EditPersonActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(me, edit.getIntExtra("userId", 0));
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("nickName", "杰哥")
                .putExtra("age", "30").putExtra("headIcon", "http://127.0.0.1/new.png"));
        assertEquals("杰哥", text(home, R.id.tv_myself_name));
        assertEquals("30", text(home, R.id.tv_myself_sex));
    }

    @Test
    public void certificationRowsGoWhereTheStatusSaysOnTheFirstTap() throws Exception {
        String key = prefs().getString("key", "");
        user.put("nickName", "小安");
        openMyPage("小安");
        // With nothing submitted, each certification row goes straight to its submission screen.
        click(home, R.id.iv_video_certification);
        next(VideoCertificationActivtity.class);
        click(home, R.id.myself_to_home_rl);
        next(UpFirstActivity.class);

        // After a video and an index submission, both rows lead to CertificateCheckingActivity,
        // told apart by tag 0 for the video row and 1 for the other.
        post(key, "/dataapi/cg/varify/video", "fid", "1");
        post(key, "/dataapi/cg/varify/index", "ifid", "1");
        click(home, R.id.iv_video_certification);
        assertEquals(0, next(CertificateCheckingActivity.class).getIntExtra("tag", -1));
        click(home, R.id.myself_to_home_rl);
        assertEquals(1, next(CertificateCheckingActivity.class).getIntExtra("tag", -1));

        // Once the video is approved, the row asks in a dialog whether to revise it, and
        // confirming opens the checking screen with the video's tag 0.
        backend.part(CertificationRoutes.class).approve(Users.id(user), CertificationRoutes.VIDEO);
        click(home, R.id.iv_video_certification);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("您已视频认证，是否修改？", ((TextView) dialog().findViewById(R.id.tv_hint)).getText().toString());
        dialog().findViewById(R.id.tv_addv_revise).performClick();
        assertEquals(0, next(CertificateCheckingActivity.class).getIntExtra("tag", -1));
    }

    @Test
    public void withoutAnAnswerTheMyPageKeepsWhatItShowedAndSaysSo() throws Exception {
        user.put("nickName", "小安");
        openMyPage("小安");
        // Starting a backend on port 0 and stopping it leaves an address where nothing listens;
        // the vage.server property then points the app at it.
        Backend gone = new Backend().start(0);
        gone.stop();
        System.setProperty("vage.server", gone.url());
        // Leaving the tab and coming back makes the page ask the server again, which now fails.
        click(home, R.id.tab_first);
        click(home, R.id.tab_mine);
        waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
        assertEquals("小安", text(home, R.id.tv_myself_name));
        for (int row : new int[]{R.id.iv_video_certification, R.id.myself_to_home_rl}) {
            // Reset so each row waits for its own toast rather than one left by the tab or the
            // previous row.
            ShadowToast.reset();
            click(home, row);
            waitFor(() -> "网络异常，请稍后重试".equals(toast()));
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void statusAnswersArrivingAfterTheScreenClosedAreDropped() throws Exception {
        user.put("nickName", "小安");
        // The controller is kept so the case can drive the activity through pause, stop and
        // destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        click(home, R.id.tab_mine);
        waitFor(() -> "小安".equals(text(home, R.id.tv_myself_name)));
        // The taps start status requests, and the screen is destroyed right after without waiting
        // for them.
        click(home, R.id.iv_video_certification);
        click(home, R.id.myself_to_home_rl);
        controller.pause().stop().destroy();
        // the answers are handed over on the main thread, after the screen is gone
        long end = System.currentTimeMillis() + 2000;
        // Two seconds of idling the main looper in 10 ms steps gives late answers time to reach
        // the page; none of them may start a screen.
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
