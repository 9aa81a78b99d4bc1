/*
 * Tests the home page's first tab against the in-process backend. open builds HomeActivity, finds
 * the FirstPageFragment by the tag tab0 and idles the looper; feed, list and count then reach the
 * active and new child feeds and their adapter sizes. Users are created in backend.users before
 * opening, so the first load of each feed sees them. The tests cover paging with a footer, network
 * failures, the filter dialog, city switching from a faked location fix, the status chooser, card
 * taps and view rebuilds. Sticky events and the test location are cleared around each test, and
 * any open controller is torn down.
 */
package com.evnerix.vage;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.evnerix.vage.activity.HomeActivity;
import com.evnerix.vage.activity.find.RedPacketPopActivity;
import com.evnerix.vage.activity.firstpage.LocationActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.adapter.VActiveAdapter;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.event.FirstFilterEvent;
import com.evnerix.vage.event.VHangStateEvent;
import com.evnerix.vage.fragment.FirstPageFragment;
import com.evnerix.vage.fragment.VActiveFragment;
import com.evnerix.vage.fragment.VNewFragment;
import com.evnerix.vage.gsyVideoPlayer.video.NoUiPlayer;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.util.OkHttpUtils;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstPageFragmentTest extends AppTest {

    /**
     * Kept so closeHome can take the activity through pause, stop and destroy; a test that
     * destroys it itself sets this to null.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private FirstPageFragment page;
    /**
     * The signed-in user's id, used to read that user's own record back from the backend.
     */
    private int me;

    @Before
    public void signInMe() {
        // Clearing sticky events first keeps a filter posted by an earlier test from applying to
        // this test's feeds.
        EventBus.getDefault().removeAllStickyEvents();
        me = Users.id(signIn("13900000001"));
    }

    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // A null test location stops a fix set by this test from reaching later tests.
        AMapLocationClient.setTestLocation(null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private Map<String, Object> user(String mobile, int sex, int height) {
        // The created user is the backend's own map, so later puts show up in what the feeds
        // return.
        Map<String, Object> user = backend.users.create(mobile);
        user.put("nickName", "n" + mobile);
        user.put("sex", sex);
        user.put("height", height);
        return user;
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The idle runs posted work, such as the first requests of the child feeds.
        page = (FirstPageFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        shadowOf(getMainLooper()).idle();
    }

    private Fragment feed(Class<? extends Fragment> cls) {
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        // Failing here instead of returning null gives a clear message when a feed was never
        // attached.
        throw new AssertionError(cls + " not shown");
    }

    private RecyclerView list(Class<? extends Fragment> cls) {
        // In the feed's layout the RecyclerView has the id swipe_refresh, while the refresh layout
        // itself is swipeLayout.
        return feed(cls).getView().findViewById(R.id.swipe_refresh);
    }

    private int count(Class<? extends Fragment> cls) {
        return ((VActiveAdapter) list(cls).getAdapter()).getData().size();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Scrolls the feed to its last row (the footer) and lets it ask for the next page. */
    private View scrollToEnd(RecyclerView list) {
        // The last adapter position is the footer row, so scrolling to it is what makes the feed
        // ask for more.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // 100 ms of looper time lets the scroll lay out the footer before its holder is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda, which can only capture effectively final
        // locals.
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void homeOpensOnTheFeedsOfTheLocatedCityAndPullRefreshes() throws Exception {
        prefs().edit().putString(AppConstants2.myLocationKey, "北京").commit();
        // The saved city and the fix match, so no switch offer appears and both feeds load at
        // once.
        AMapLocationClient.setTestLocation("北京市", 39.9, 116.4);
        user("13900000002", 0, 165);
        open();
        assertTrue(page.isVisible());
        // Two rows in each feed: the signed-in user and the one created above.
        waitFor(() -> count(VActiveFragment.class) == 2 && count(VNewFragment.class) == 2);
        assertEquals("北京", text(R.id.first_page_local_city_tv));
        assertEquals(39.9, AppConstants2.latitude, 0);
        assertEquals(116.4, AppConstants2.longitude, 0);

        user("13900000003", 1, 180);
        ((SwipeRefreshLayout.OnRefreshListener) feed(VActiveFragment.class)).onRefresh();
        // One second of looper time lets the refresh run before the third user must appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> count(VActiveFragment.class) == 3);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
        for (int i = 0; i < 24; i++) {
            // 24 users plus the signed-in one make 25: a first page of 20, then a short page of 5,
            // after which the footer shows its end state.
            user("1390000" + (1000 + i), 1, 170);
        }
        open();
        RecyclerView list = list(VActiveFragment.class);
        waitFor(() -> count(VActiveFragment.class) == 20);
        scrollToEnd(list);
        waitFor(() -> count(VActiveFragment.class) == 25);
        View footer = scrollToEnd(list);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_end).getVisibility());
    }

    @Test
    public void aFullPageAsksForMoreAndAShortOneEnds() throws Exception {
        // 39 users plus the signed-in one make 40, two full pages; a full second page still asks
        // for more, so the user added after it arrives as a one-row third page that ends the list.
        for (int i = 0; i < 39; i++) {
            user("1390000" + (1000 + i), 1, 170);
        }
        open();
        RecyclerView list = list(VNewFragment.class);
        waitFor(() -> count(VNewFragment.class) == 20);
        scrollToEnd(list);
        waitFor(() -> count(VNewFragment.class) == 40);
        user("13900000999", 1, 170);
        scrollToEnd(list);
        waitFor(() -> count(VNewFragment.class) == 41);
        assertEquals(View.VISIBLE, scrollToEnd(list).findViewById(R.id.footer_end).getVisibility());
    }

    /** Opens the feeds of 24 users on the tab and waits for its first page. */
    private RecyclerView firstPageOf(Class<? extends Fragment> tab) throws Exception {
        ((ViewPager) home.findViewById(R.id.first_viewpager)).setCurrentItem(tab == VActiveFragment.class ? 0 : 1);
        // With 25 users the first page holds 20 rows.
        waitFor(() -> count(tab) == 20);
        return list(tab);
    }

    private static boolean failed(View footer) {
        // The footer signals a failed load by making footer_fail visible.
        return footer.findViewById(R.id.footer_fail).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aNextPageAskedWithoutNetworkFailsAndLeavesPullToRefreshOn() throws Exception {
        for (int i = 0; i < 24; i++) {
            user("1390000" + (1000 + i), 1, 170);
        }
        open();
        for (Class<? extends Fragment> tab : Arrays.asList(VActiveFragment.class, VNewFragment.class)) {
            RecyclerView list = firstPageOf(tab);
            // The first page is already loaded, so only the next-page request meets the dead
            // network.
            setNetwork(false);
            assertTrue(failed(scrollToEnd(list)));
            // A failed next page must leave pull-to-refresh enabled.
            assertTrue(((SwipeRefreshLayout) feed(tab).getView().findViewById(R.id.swipeLayout)).isEnabled());
            setNetwork(true);
            // A tap on the failed footer retries, and with the network back it brings the last 5
            // rows.
            scrollToEnd(list).performClick();
            waitFor(() -> count(tab) == 25);
        }
    }

    @Test
    public void aFailedNextPageIsAskedAgainByATapOnTheFooter() throws Exception {
        for (int i = 0; i < 24; i++) {
            user("1390000" + (1000 + i), 1, 170);
        }
        open();
        for (Class<? extends Fragment> tab : Arrays.asList(VActiveFragment.class, VNewFragment.class)) {
            RecyclerView list = firstPageOf(tab);
            // A backend that is started and stopped at once gives a URL nobody answers; the second
            // one answers but holds no session for the stored key.
            Backend down = new Backend().start(0);
            down.stop();
            Backend fresh = new Backend().start(0);
            try {
                // no answer, then a server that no longer knows the key
                System.setProperty("vage.server", down.url());
                // Requests follow the vage.server property, so switching it sends the next-page
                // request to the dead URL.
                waitFor(() -> failed(scrollToEnd(list)));
                System.setProperty("vage.server", fresh.url());
                scrollToEnd(list).performClick();
                waitFor(() -> failed(scrollToEnd(list)));
            } finally {
                // The real backend is restored in finally, so a failed wait cannot leave later
                // steps and tests pointed at a stopped server.
                System.setProperty("vage.server", backend.url());
                fresh.stop();
            }
            // Neither failure added rows; the footer tap against the real backend then loads the
            // remaining 5.
            assertEquals(20, count(tab));
            scrollToEnd(list).performClick();
            waitFor(() -> count(tab) == 25);
        }
    }

    @Test
    public void withoutNetworkTheFeedOffersAReload() throws Exception {
        setNetwork(false);
        open();
        View feed = feed(VActiveFragment.class).getView();
        // Without network the first load shows the no-net view instead of the list.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.no_net_view).getVisibility());
        setNetwork(true);
        feed.findViewById(R.id.tv_reload).performClick();
        // Only the signed-in user exists, so a single row proves that the reload ran.
        waitFor(() -> count(VActiveFragment.class) == 1);
        assertEquals(View.GONE, feed.findViewById(R.id.no_net_view).getVisibility());
    }

    @Test
    public void feedTabsSwitchByTheTabBarAndBySwiping() {
        open();
        SlidingTabLayout tabs = home.findViewById(R.id.room_tab_tl);
        ViewPager pager = home.findViewById(R.id.first_viewpager);
        assertEquals("最新加入", tabs.getTitleView(1).getText().toString());
        tabs.getTitleView(1).performClick();
        // A tap on a tab title moves the pager, and moving the pager updates the selected tab.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    private AlertDialog filterDialog() {
        home.findViewById(R.id.v_filtrate_ll).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Chooses a sex and a height in the filter dialog and confirms them. */
    private AlertDialog filter(int sexButton, int heightButton) {
        // Each call opens the dialog anew by tapping the filter row.
        AlertDialog dialog = filterDialog();
        dialog.findViewById(sexButton).performClick();
        dialog.findViewById(heightButton).performClick();
        dialog.findViewById(R.id.tv_filter_sure).performClick();
        return dialog;
    }

    @Test
    public void theFilterReloadsTheCurrentTab() throws Exception {
        user("13900000002", 0, 175);
        user("13900000003", 0, 165);
        user("13900000004", 1, 185);
        open();
        waitFor(() -> count(VActiveFragment.class) == 4);
        // This pair filters to sex 0 and height 170, which leaves only n13900000002 of the four
        // users.
        AlertDialog dialog = filter(R.id.rb_sex3, R.id.rb_height3);
        assertFalse(dialog.isShowing());
        waitFor(() -> count(VActiveFragment.class) == 1);
        assertEquals("n13900000002", ((VActiveAdapter) list(VActiveFragment.class).getAdapter()).getData().get(0).getNickName());
        // Only the current tab reloads; the new feed still shows all four users.
        assertEquals(4, count(VNewFragment.class));
    }

    @Test
    public void afterAShortFilteredListTheWholeListPagesAgain() throws Exception {
        user("13900000002", 0, 175);
        for (int i = 0; i < 23; i++) {
            user("1390000" + (1000 + i), 1, 170);
        }
        open();
        ViewPager pager = home.findViewById(R.id.first_viewpager);
        for (Class<? extends Fragment> tab : Arrays.asList(VActiveFragment.class, VNewFragment.class)) {
            pager.setCurrentItem(tab == VActiveFragment.class ? 0 : 1);
            RecyclerView list = list(tab);
            waitFor(() -> count(tab) == 20);
            filter(R.id.rb_sex3, R.id.rb_height3);
            // The filter keeps one matching user, and that short list must show the end footer.
            waitFor(() -> count(tab) == 1 && scrollToEnd(list).findViewById(R.id.footer_end).getVisibility() == View.VISIBLE);
            // This pair gives -1 for both values and brings back the whole list, which must page
            // again to 25 despite the earlier end.
            filter(R.id.rb_sex1, R.id.rb_height1);
            waitFor(() -> count(tab) == 20);
            scrollToEnd(list);
            waitFor(() -> count(tab) == 25);
        }
    }

    @Test
    public void filterButtonsMapToSexAndHeight() {
        open();
        // Each row holds the sex button, the height button, the expected sex and the expected
        // height.
        int[][] cases = {{R.id.rb_sex1, R.id.rb_height1, -1, -1}, {R.id.rb_sex2, R.id.rb_height2, 1, 160},
                {R.id.rb_sex3, R.id.rb_height3, 0, 170}, {R.id.rb_sex1, R.id.rb_height4, -1, 180}};
        for (int[] c : cases) {
            filter(c[0], c[1]);
            // The dialog posts its choice as a sticky FirstFilterEvent, which is read back here
            // without a subscriber.
            FirstFilterEvent event = EventBus.getDefault().getStickyEvent(FirstFilterEvent.class);
            assertEquals(c[2], event.getSex());
            assertEquals(c[3], event.getHeight());
        }
        AlertDialog dialog = filterDialog();
        // Reopening the dialog shows the last choice, height4, still checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_height4)).isChecked());
    }

    @Test
    public void switchingToTheLocatedCitySavesAndUploadsIt() throws Exception {
        AMapLocationClient.setTestLocation("杭州市", 30.3, 120.2);
        open();
        // A fix in a city other than the saved one brings up the switch popup, with the 市 suffix
        // dropped from the city name.
        assertEquals("当前定位城市为 杭州 ,\n是否切换到杭州?", ((TextView) popup(R.id.msg_tv)).getText().toString());
        popup(R.id.ok_tv).performClick();
        // This is the backend's live record, so the waits below see the upload as it lands.
        Map<String, Object> mine = backend.users.byId(me);
        waitFor(() -> "杭州".equals(text(R.id.first_page_local_city_tv)) && count(VActiveFragment.class) == 1);
        assertEquals("杭州", mine.get("region"));
        assertEquals(30.3, mine.get("latitude"));
        assertEquals(120.2, mine.get("longitude"));
        assertEquals("杭州", prefs().getString(AppConstants2.myLocationKey, ""));
    }

    @Test
    public void cancellingTheSwitchKeepsTheSavedCityAndLoadsTheFeeds() throws Exception {
        AMapLocationClient.setTestLocation("杭州市", 30.3, 120.2);
        open();
        popup(R.id.cancel_tv).performClick();
        waitFor(() -> count(VActiveFragment.class) == 1 && count(VNewFragment.class) == 1);
        assertEquals("上海", text(R.id.first_page_local_city_tv));
        assertEquals("上海", prefs().getString(AppConstants2.myLocationKey, "上海"));
        // Cancelling uploads nothing, so the region on the backend stays empty.
        assertEquals("", backend.users.byId(me).get("region"));
    }

    @Test
    public void tappingTheCityChoosesOneInTheList() throws Exception {
        open();
        home.findViewById(R.id.location_ll).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), request.getComponent().getClassName());
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        ListView cities = location.findViewById(R.id.city_list);
        // Item 4 of the city list is 杭州, as the assertions below expect.
        shadowOf(cities).performItemClick(4);
        assertTrue(location.isFinishing());
        Intent result = shadowOf(location).getResultIntent();
        // The location screen's result is fed back to the home activity by hand.
        shadowOf(home).receiveResult(request, shadowOf(location).getResultCode(), result);
        assertEquals("杭州", text(R.id.first_page_local_city_tv));
        assertEquals("杭州", prefs().getString(AppConstants2.myLocationKey, ""));
    }

    @Test
    public void aStatusIsChosenAndSent() throws Exception {
        open();
        home.findViewById(R.id.first_near_hello).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.hang_state_choose2).performClick();
        // Sending before a status is chosen only shows a toast and keeps the dialog open.
        assertEquals("请选择当前您的状态", ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.child3).performClick();
        chooser.findViewById(R.id.hang_state_choose2).performClick();
        waitFor(() -> !chooser.isShowing());
        // Choosing child3 stores statement 3 on the user's record.
        assertEquals(3, backend.users.byId(me).get("statement"));
    }

    /** The card of the user in the active feed. */
    private View card(int userId) throws Exception {
        waitFor(() -> count(VActiveFragment.class) == 2);
        RecyclerView list = list(VActiveFragment.class);
        // With two users in the feed, the card is at position 0 if the first row belongs to userId
        // and otherwise at 1.
        int position = ((VActiveAdapter) list.getAdapter()).getData().get(0).getUserId() == userId ? 0 : 1;
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aCardOpensTheProfileAndItsChatAsksTheChatStatus() throws Exception {
        Map<String, Object> other = user("13900000002", 0, 165);
        other.put("indexVideo", backend.url() + "/file?fid=1");
        int id = Users.id(other);
        open();
        NoUiPlayer player = card(id).findViewById(R.id.danmaku_list_player);
        // The player's last child is the view tapped to open the profile.
        player.getChildAt(player.getChildCount() - 1).performClick();
        Intent profile = started();
        assertEquals(PlayerInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id, profile.getIntExtra("userId", 0));

        card(id).findViewById(R.id.v_chat).performClick();
        Intent red = started();
        assertEquals(RedPacketPopActivity.class.getName(), red.getComponent().getClassName());
        assertEquals(id, red.getIntExtra("userId", 0));
        // Before any payment, the chat button opens the red packet screen in modeOne.
        assertEquals(AppConstants2.modeOne, red.getIntExtra("type", 0));

        // The user is given 10 of credit, and the test posts the send and payment requests itself
        // with the stored key, so the next chat tap finds chat allowed.
        backend.part(ProfileRoutes.class).credit(me, 10);
        String key = prefs().getString("key", "");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", id);
        params.put("money", 10);
        OkHttpUtils.getInstance().postBeanSyncWithKey(key, "http://app.example/dataapi/cg/user/sendHongbao", params, AttentionBean.class);
        params.put("payMode", "800501");
        params.put("indentId", id);
        OkHttpUtils.getInstance().postBeanSyncWithKey(key, "http://app.example/pay/servlet/lol/paymentOrder", params, AttentionBean.class);
        card(id).findViewById(R.id.v_chat).performClick();
        Intent chat = started();
        assertEquals(HxChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + id, chat.getStringExtra("userId"));
        // The chat intent carries the user id as a string, and the nickname under the id followed
        // by name.
        assertEquals("n13900000002", chat.getStringExtra(id + "name"));

        // a server that no longer knows the key answers with a message
        Backend fresh = new Backend().start(0);
        // The fresh backend has no session for the stored key, so the chat status request answers
        // with the login message as a toast.
        System.setProperty("vage.server", fresh.url());
        try {
            card(id).findViewById(R.id.v_chat).performClick();
            waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("vage.server", backend.url());
            fresh.stop();
        }
    }

    /** Takes the page's view down and builds it again (a detach and attach), which starts a new location fix. */
    private void rebuildView() {
        // Detach and attach with commitNow destroy and rebuild the view right away; the idle then
        // lets the new view's posted work run.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aRebuiltViewStillHearsTheFeedsScrolling() throws Exception {
        open();
        waitFor(() -> count(VActiveFragment.class) == 1);
        rebuildView();
        // The rebuilt view must still react to the feeds' VHangStateEvent by setting the status
        // button's alpha.
        EventBus.getDefault().post(new VHangStateEvent(0.2f));
        assertEquals(0.2f, home.findViewById(R.id.first_near_hello).getAlpha(), 0);
    }

    @Test
    public void aRebuiltViewKeepsTwoFeedTabs() throws Exception {
        open();
        waitFor(() -> count(VActiveFragment.class) == 1);
        rebuildView();
        // The rebuilt view must still show two tabs, so the pager adapter's count stays 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.first_viewpager)).getAdapter().getCount());
    }

    @Test
    public void aFixDueAfterThePageIsGoneIsDropped() throws Exception {
        prefs().edit().putString(AppConstants2.myLocationKey, "杭州").commit();
        AMapLocationClient.setTestLocation("杭州市", 30.3, 120.2);
        open();
        // This fix differs from the saved 杭州, so it would bring up a switch offer if it were
        // handled.
        AMapLocationClient.setTestLocation("北京市", 39.9, 116.4);
        FragmentManager manager = home.getSupportFragmentManager();
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        // the page is gone before the fix its rebuilt view asked for arrives
        manager.beginTransaction().remove(page).commitNow();
        shadowOf(getMainLooper()).idle();
        // No popup appears: the first fix matched the saved city, and the late one is dropped.
        assertNull(latestPopup());
    }

    @Test
    public void aDeclinedCityIsOfferedNeitherAgainNorTwice() throws Exception {
        AMapLocationClient.setTestLocation("杭州市", 30.3, 120.2);
        open();
        PopupWindow offer = latestPopup();
        rebuildView();
        // Rebuilding while the offer is open shows no second popup.
        assertSame(offer, latestPopup());
        popup(R.id.cancel_tv).performClick();
        rebuildView();
        // After the cancel, the rebuilt view's new fix does not bring the offer back, and the city
        // stays 上海.
        assertSame(offer, latestPopup());
        assertFalse(offer.isShowing());
        assertEquals("上海", text(R.id.first_page_local_city_tv));
    }

    @Test
    public void aCityChosenInTheListIsNotOfferedAwayAtTheNextFix() throws Exception {
        prefs().edit().putString(AppConstants2.myLocationKey, "北京").commit();
        AMapLocationClient.setTestLocation("北京市", 39.9, 116.4);
        open();
        home.findViewById(R.id.location_ll).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        shadowOf((ListView) location.findViewById(R.id.city_list)).performItemClick(4);
        shadowOf(home).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        rebuildView();
        // The city picked from the list counts as chosen, so the Beijing fix of the rebuilt view
        // offers no switch.
        assertNull(latestPopup());
        assertEquals("杭州", text(R.id.first_page_local_city_tv));
    }

    @Test
    public void aChatStatusAnsweredAfterHomeClosedIsDropped() throws Exception {
        int id = Users.id(user("13900000002", 0, 165));
        open();
        card(id).findViewById(R.id.v_chat).performClick();
        // Home is destroyed while the chat status request is still in flight; controller is nulled
        // so closeHome does not destroy it twice.
        controller.pause().stop().destroy();
        controller = null;
        // the answer is handed over on the main thread, after the screen is gone
        long end = System.currentTimeMillis() + 2000;
        // Two seconds of idling and sleeping give the answer time to come back on a worker thread
        // and be posted to the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The destroyed screen must start no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
