/*
 * Tests the player profile screen against the test backend. users() signs in one account and seeds
 * another with profile fields, and open() starts PlayerInfoActivity for a user id and waits until
 * its refresh layout is visible. The helpers then read the photo grid, tap its tiles with touch
 * events, answer the gallery request with generated files, and click inside the latest dialog or
 * popup. The cases cover the profile fields and photo paging, the no-network view, the owner's add
 * tile and uploads with their failures, following, blacklisting, and paying a red packet before
 * chat opens. The vage.server property is switched between the backend and an unreachable address
 * to make calls fail.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnerix.vage.activity.find.PaymentOrderActivity;
import com.evnerix.vage.activity.find.RedPacketPopActivity;
import com.evnerix.vage.activity.imageBrowser.ImageVideoPagerActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.adapter.VPlayAdapter;
import com.evnerix.vage.bean.VPlayerInfo;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerInfoActivityTest extends AppTest {

    /**
     * Used both to seed photos, balance and other data and to check what the screen changed on the
     * server.
     */
    private ProfileRoutes profiles;
    /**
     * me is the signed-in account; other is the seeded account whose profile most cases view.
     */
    private int me;
    private int other;
    private PlayerInfoActivity activity;

    @Before
    public void users() {
        profiles = backend.part(ProfileRoutes.class);
        me = Users.id(signIn("13800000001"));
        Map<String, Object> user = backend.users.create("13800000002");
        user.put("nickName", "小美");
        user.put("consumptionLevel", 3);
        user.put("certificationName", "模特");
        user.put("age", 22);
        user.put("height", 165);
        user.put("occupation", "护士");
        other = Users.id(user);
    }

    /**
     * Returns once the refresh layout is visible, which the cases take as the first load being
     * done; it also stores the activity that the helpers below read.
     */
    private PlayerInfoActivity open(int userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class).putExtra("userId", userId);
        activity = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.v_play_refresh).getVisibility() == View.VISIBLE);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.v_play_recycle);
    }

    private List<VPlayerInfo.InfoBean.PhotoBean> tiles() {
        return ((VPlayAdapter) grid().getAdapter()).getData();
    }

    /** A finger tap on the grid's tile at the position (of the data). */
    private void tapTile(int position) {
        // Adapter positions run one ahead of the data's, so data position 2 is adapter position 3;
        // scrolling first gets that holder laid out, since findViewHolderForAdapterPosition gives
        // null for one that is not.
        grid().scrollToPosition(position + 1);
        // apart from the last tap by more than a double tap's time
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        View tile = grid().findViewHolderForAdapterPosition(position + 1).itemView;
        float x = tile.getX() + tile.getWidth() / 2f;
        float y = tile.getY() + tile.getHeight() / 2f;
        // A down and an up at the tile's centre, 50 ms apart, give the grid the same events as a
        // finger tap.
        long now = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View popupView(int id) {
        // Popups are found through the application's shadow, so this reads whichever popup was
        // shown last.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Picks files in the gallery the screen opened; a video's length is given in ms. */
    private void pick(int seconds, String... names) throws Exception {
        // Takes the pending request started for a result, so it has to follow the tap that opened
        // the gallery, once per request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own name as bytes, so an upload has content; its duration is
                // recorded as seconds × 1000, so pick(30, ...) registers "30000".
                out.write(name.getBytes());
            }
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData and the rest are added to it, so several names
            // make one pick with several items.
            if (clip == null) {
                clip = new ClipData("picked", new String[]{"*/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void choose(int id) {
        // Clicks inside the most recent dialog, which after a tile tap is the chooser between
        // image and video.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void showsTheProfileAndPagesThroughThePhotos() throws Exception {
        // 25 photos are a page of 20 plus 5, so the first load shows 20 and scrolling to the end
        // loads the other 5.
        for (int i = 0; i < 25; i++) {
            profiles.photos(other).add("http://127.0.0.1:1/p" + i);
        }
        open(other);
        assertEquals("小美", text(R.id.v_info_name));
        assertEquals("VIP3", text(R.id.vip_level));
        assertEquals("认证:模特", text(R.id.tv_cert));
        assertEquals("刚刚在线", text(R.id.tv_last_login));
        assertEquals("22", text(R.id.tv_info_age));
        assertEquals("165cm", text(R.id.tv_info_height));
        assertEquals("护士", text(R.id.tv_info_career));
        assertEquals(20, tiles().size());
        grid().scrollToPosition(grid().getAdapter().getItemCount() - 1);
        waitFor(() -> tiles().size() == 25);
        // A photo put first on the server only shows after a refresh, which has to replace the
        // loaded list with a new first page of 20 starting with it.
        profiles.photos(other).add(0, "http://127.0.0.1:1/new");
        assertTrue(activity.findViewById(R.id.v_play_refresh).isEnabled());
        grid().scrollToPosition(0);
        // the pull's listener (Robolectric runs no spinner animation, whose end calls it)
        activity.onRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> tiles().size() == 20 && tiles().get(0).getPhotoUrl().endsWith("/new"));

        // Tapping the third tile passes index 2, and the browser opens on that page of the 20
        // loaded photos.
        tapTile(2);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, browser.getIntExtra("image_index", -1));
        ViewPager pager = Robolectric.buildActivity(ImageVideoPagerActivity.class, browser).setup().get()
                .findViewById(R.id.image_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(20, pager.getAdapter().getCount());
    }

    @Test
    public void withoutANetworkShowsTheNoNetViewUntilReloaded() throws Exception {
        // No network and an unreachable server make the first load fail.
        setNetwork(false);
        System.setProperty("vage.server", "http://127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInfoActivity.class).putExtra("userId", other);
        activity = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        assertEquals("网络开小差，稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_no_net).getVisibility());

        // Network and server are restored before the reload, so pressing it loads the profile and
        // hides the no-net view.
        setNetwork(true);
        System.setProperty("vage.server", backend.url());
        assertEquals("重新加载", text(R.id.tv_reload));
        activity.findViewById(R.id.tv_reload).performClick();
        waitFor(() -> activity.findViewById(R.id.v_play_refresh).getVisibility() == View.VISIBLE);
        assertEquals("小美", text(R.id.v_info_name));
        assertEquals(View.GONE, activity.findViewById(R.id.play_no_net).getVisibility());
    }

    @Test
    public void ownProfileAddsPhotosAndAVideo() throws Exception {
        // The own profile shows one tile even with no photos: the add tile at data position 0,
        // whose URL is empty.
        open(me);
        assertEquals(1, tiles().size());
        tapTile(0);
        choose(R.id.tv_image);
        // Two images become two server photos and two more tiles, 1 + 2 = 3.
        pick(0, "a.png", "b.png");
        waitFor(() -> tiles().size() == 3);
        assertEquals(2, profiles.photos(me).size());
        assertEquals("", tiles().get(0).getPhotoUrl());

        tapTile(0);
        choose(R.id.tv_image);
        pick(0, "c.png");
        waitFor(() -> tiles().size() == 4);
        assertEquals(3, profiles.photos(me).size());

        tapTile(0);
        choose(R.id.tv_video);
        // A 61-second video is turned away with a toast and changes nothing, while a 30-second one
        // is added as the fourth photo.
        pick(61, "long.mp4");
        assertEquals("视频时间不能超过10秒", ShadowToast.getTextOfLatestToast());
        tapTile(0);
        choose(R.id.tv_video);
        pick(30, "short.mp4");
        waitFor(() -> tiles().size() == 5);
        assertEquals(4, profiles.photos(me).size());

        tapTile(1);
        // The first real photo sits at data position 1 but opens the browser at index 0, since the
        // add tile is not counted.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("image_index", -1));
    }

    @Test
    public void ownProfileKeepsOneAddTileOverThePagesAndAddsAPhotoAfterThem() throws Exception {
        for (int i = 0; i < 25; i++) {
            profiles.photos(me).add("http://127.0.0.1:1/p" + i);
        }
        open(me);
        // 25 photos give a first page of 20 plus the add tile, 21 tiles, and 26 after paging.
        assertEquals(21, tiles().size());
        grid().scrollToPosition(grid().getAdapter().getItemCount() - 1);
        waitFor(() -> tiles().size() >= 26);
        assertEquals(26, tiles().size());
        assertEquals("http://127.0.0.1:1/p0", tiles().get(1).getPhotoUrl());

        tapTile(0);
        choose(R.id.tv_image);
        pick(0, "new.png");
        // The new photo comes first on the server and the list is reloaded from the first page, so
        // tile 1 holds it and the count falls back to 21.
        waitFor(() -> profiles.photos(me).size() == 26 && tiles().get(1).getPhotoUrl().equals(profiles.photos(me).get(0)));
        assertEquals(21, tiles().size());
        grid().scrollToPosition(grid().getAdapter().getItemCount() - 1);
        waitFor(() -> tiles().size() >= 27);
        assertEquals(27, tiles().size());
        // After paging, every tile past the add tile matches the server's order: tile i holds
        // photo i − 1.
        for (int i = 1; i < 27; i++) {
            assertEquals(profiles.photos(me).get(i - 1), tiles().get(i).getPhotoUrl());
        }
    }

    @Test
    public void aProfileWithNoPhotoListShowsNoTiles() throws Exception {
        // Replaces the profile route with an answer that has a name but no photo list.
        backend.route("/dataapi/cg/user/userCenter", request -> Backend.ok(Collections.singletonMap("nickName", "小美")));
        open(other);
        assertEquals("小美", text(R.id.v_info_name));
        assertEquals(0, tiles().size());
    }

    @Test
    public void ownProfileEndsTheWaitWhenAnUploadFails() throws Exception {
        open(me);
        // the server cannot be reached: the uploads answer nothing
        System.setProperty("vage.server", "http://127.0.0.1:1");
        tapTile(0);
        choose(R.id.tv_image);
        pick(0, "a.png", "b.png");
        // The dialog taken here is checked again for the later picks, so the screen has to reuse
        // the same loading dialog for every upload.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("网络开小差，稍后再试", ShadowToast.getTextOfLatestToast());
        tapTile(0);
        choose(R.id.tv_video);
        pick(30, "v.mp4");
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());

        // the upload is kept, but the photos' call answers an empty body
        System.setProperty("vage.server", backend.url());
        // Uploads now go through, but the photo record call answers with no bytes, which has to
        // end the wait with the network toast.
        backend.route("/dataapi/cg/user/uploadPhoto", request -> new Backend.Raw(new byte[0], "application/json"));
        ShadowToast.reset();
        tapTile(0);
        choose(R.id.tv_image);
        pick(0, "c.png");
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("网络开小差，稍后再试", ShadowToast.getTextOfLatestToast());

        // the upload is refused
        backend.route("/uploadapi/vt/upload/vi", request -> Backend.fail("图片过大"));
        tapTile(0);
        choose(R.id.tv_image);
        pick(0, "d.png");
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tiles().size());
    }

    @Test
    public void blacklistingWithNoAnswerSaysSo() throws Exception {
        // a user no other case puts on the chat's blacklist, which lasts across cases
        int third = Users.id(backend.users.create("13800000003"));
        open(third);
        System.setProperty("vage.server", "http://127.0.0.1:1");
        // The first click shows a popup; the shield entry and then its confirm button are read
        // from the latest popup.
        activity.findViewById(R.id.play_info_save_tv).performClick();
        popupView(R.id.ll_playinfo_shield).performClick();
        popupView(R.id.tv_addtoblack_sure).performClick();
        waitFor(() -> "网络开小差，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followsAndUnfollowsAfterAsking() throws Exception {
        open(other);
        TextView follow = activity.findViewById(R.id.v_atten);
        assertEquals("＋关注", follow.getText().toString());
        // The first click follows at once; the second asks in a popup, and only its confirm button
        // unfollows.
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(profiles.follows(me).contains(other));

        follow.performClick();
        assertEquals("确定取消关注对方？", ((TextView) popupView(R.id.tv_hint)).getText().toString());
        popupView(R.id.tv_receive).performClick();
        waitFor(() -> "＋关注".equals(follow.getText().toString()));
        assertTrue(profiles.follows(me).isEmpty());
    }

    /** The next screen the activity starts, once it has started one. */
    private Intent started(Activity from) throws Exception {
        // The one-slot array keeps the intent the lambda took, since getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void chatOpensOnceARedPacketIsPaidFromTheBalance() throws Exception {
        profiles.credit(me, 100);
        open(other);
        // With no paid red packet, the chat button opens the red packet popup for the viewed user
        // instead of the chat.
        activity.findViewById(R.id.v_chat).performClick();
        Intent red = started(activity);
        assertEquals(RedPacketPopActivity.class.getName(), red.getComponent().getClassName());
        assertEquals(other, red.getIntExtra("userId", 0));
        RedPacketPopActivity pop = Robolectric.buildActivity(RedPacketPopActivity.class, red).setup().get();
        // The second amount option leads to an order of 50.0; paying it from the balance of 100
        // leaves 100 − 50 = 50.0 on the server.
        pop.findViewById(R.id.rb_red2).performClick();
        pop.findViewById(R.id.v_red_sure).performClick();
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, started(pop)).setup().get();
        TextView total = pay.findViewById(R.id.payment_order_totalprice);
        waitFor(() -> "50.0元".equals(total.getText().toString()));
        assertEquals("小美", ((TextView) pay.findViewById(R.id.payment_order_nickname)).getText().toString());
        assertEquals("(余额:100.0)", ((TextView) pay.findViewById(R.id.tv_payment_order_togetherlol)).getText().toString());
        pay.findViewById(R.id.payment_order_commit).performClick();
        waitFor(pay::isFinishing);
        assertEquals(50.0, backend.users.byId(me).get("money"));

        // After the payment the same button opens the chat, with the user id passed as a string.
        activity.findViewById(R.id.v_chat).performClick();
        Intent chat = started(activity);
        assertEquals(HxChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + other, chat.getStringExtra("userId"));
    }

    @Test
    public void blacklistsTheProfilesUser() throws Exception {
        open(other);
        activity.findViewById(R.id.play_info_save_tv).performClick();
        popupView(R.id.ll_playinfo_shield).performClick();
        popupView(R.id.tv_addtoblack_sure).performClick();
        // Blacklisting has to reach both the backend and the chat client's own blacklist, which
        // the second condition reads.
        waitFor(() -> profiles.blacklist(me).contains(other)
                && EMClient.getInstance().contactManager().getBlackListUsernames().contains("" + other));
    }
}
