/*
 * Before each test, three dynamics are published through CameraActivity by signing in as each
 * author in turn. The test then signs in as me and hosts a bare ListView. rows() turns the
 * backend's answer for me into the beans both adapters take, and row() builds row views directly.
 * Like, play and follow taps are checked both on the row and in the backend's records. Pointing
 * vage.server at a dead port covers the failure toasts.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.adapter.DiscoverAdapter;
import com.evnerix.vage.adapter.DiscoverListAdapter;
import com.evnerix.vage.bean.DiscoverBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.danmaku.DanmakuVideoPlayer;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.ProfileRoutes;
import com.evnerix.vage.server.Users;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DiscoverAdapter and DiscoverListAdapter over the dynamics of two authors, in a plain ListView.
 */
public class DiscoverAdapterTest extends DynamicTest {

    private Activity host;
    private ListView list;
    private int me;
    private int hua;
    /**
     * Positions passed to the adapter's click listener, in order.
     */
    private final List<Object> taps = new ArrayList<>();

    private Map<String, Object> author(String mobile, String name, String region, double longitude) {
        // Signing in makes this author the current user, so the publishes that follow belong to
        // them.
        Map<String, Object> author = signIn(mobile);
        author.put("nickName", name);
        author.put("region", region);
        author.put("latitude", 39.9);
        author.put("longitude", longitude);
        return author;
    }

    @Before
    public void publishDynamics() throws Exception {
        hua = Users.id(author("13700000001", "阿花", "北京市", 116.5));
        // Publishing order fixes the ids: 阿花's image is 1, her video is 2, and 小白's image is 3.
        waitFor(publish(file("a.jpg"), "阿花的图")::isFinishing);
        waitFor(publish(video("a.mp4", 640, 360), "阿花的视频")::isFinishing);
        author("13700000002", "小白", "上海市", 121.4);
        waitFor(publish(file("b.jpg"), "小白的图")::isFinishing);
        // Signing in last makes me the viewer whose likes and follows are tested.
        me = Users.id(author("13800000008", "我", "北京市", 116.4));
        // Rows whose region matches my stored location show a distance, and the others show their
        // region.
        prefs().edit().putString(AppConstants.myLocationKey, "北京市").commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(host);
        host.setContentView(list);
    }

    /** The dynamics as a list answers them to me: 小白's image, 阿花's video, 阿花's image. */
    private List<DiscoverBean.InfoBean> rows() {
        // The round trip through JSON gives the adapters the same beans the app parses from a
        // server answer.
        return new Gson().fromJson(new Gson().toJson(Backend.ok(dynamics().rows(me))), DiscoverBean.class).getInfo();
    }

    private View row(int position) {
        // A null convertView makes each call build a new row, so a test keeps the view it clicks
        // and reads that same view back.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Reads which mipmap the praise image was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.disconver_praise)).getDrawable()).getCreatedFromResId();
    }

    /** Likes and unlikes 阿花's image, plays her video, and follows her from her image's row. */
    private void likePlayAndFollow() throws Exception {
        View image = row(2);
        image.findViewById(R.id.disconver_praise_layout).performClick();
        // The like answers asynchronously; the count reads "1" once liked and the word "点赞" at
        // zero.
        waitFor(() -> "1".equals(text(image, R.id.disconver_praise_num)));
        assertEquals(R.mipmap.had_apprise, icon(image));
        // Dynamic 1 is 阿花's image, the first one published.
        assertEquals(1, dynamics().likes(1).size());
        assertEquals(1, rows().get(2).getThumbNum());
        image.findViewById(R.id.disconver_praise_layout).performClick();
        waitFor(() -> "点赞".equals(text(image, R.id.disconver_praise_num)));
        assertEquals(R.mipmap.discover_apprise, icon(image));
        assertTrue(dynamics().likes(1).isEmpty());

        View video = row(1);
        // Video rows hide the large image.
        assertEquals(View.GONE, video.findViewById(R.id.disconver_bighead).getVisibility());
        ((DanmakuVideoPlayer) video.findViewById(R.id.danmaku_list_player)).getStartButton().performClick();
        // Starting playback records one view on the video's backend record.
        waitFor(() -> dynamics().dynamics().get(1).get("views").equals(1));

        image.findViewById(R.id.disconver_attention).performClick();
        waitFor(() -> "已成功关注".equals(toast()));
        Set<Integer> follows = backend.part(ProfileRoutes.class).follows(me);
        // Only 阿花 is followed, even though the tap came from one of her rows.
        assertTrue(follows.contains(hua) && follows.size() == 1);
        assertEquals(View.GONE, image.findViewById(R.id.disconver_attention).getVisibility());
    }

    @Test
    public void discoverRowsShowLikePlayAndFollow() throws Exception {
        DiscoverAdapter adapter = new DiscoverAdapter(rows(), host);
        // The listener gets the row position, so tapping 小白's head in row 0 records 0.
        adapter.setClickListener((a, view, position) -> taps.add(position));
        list.setAdapter(adapter);
        View bai = row(0);
        assertEquals("小白", text(bai, R.id.disconver_item_name));
        assertEquals("小白的图", text(bai, R.id.disconver_content));
        assertEquals("上海市", text(bai, R.id.disconver_location));
        // 阿花 is in my city, so her row shows a distance with one decimal, such as "12.3km".
        assertTrue(text(row(2), R.id.disconver_location).matches("\\d+\\.\\dkm"));
        assertTrue(text(bai, R.id.disconver_time).matches("\\d\\d:\\d\\d"));
        // With no views the label shows only the word.
        assertEquals("浏览量", text(bai, R.id.disconver_reader_num));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.disconver_attention).getVisibility());
        bai.findViewById(R.id.disconver_item_head).performClick();
        assertEquals(0, taps.get(0));

        likePlayAndFollow();
        // every row of 阿花 turns followed, 小白's does not
        assertEquals(View.GONE, row(1).findViewById(R.id.disconver_attention).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.disconver_attention).getVisibility());
    }

    @Test
    public void discoverListRowsLikePlayAndFollow() throws Exception {
        DiscoverListAdapter adapter = new DiscoverListAdapter(rows(), host);
        list.setAdapter(adapter);
        // A post published moments ago shows this word instead of a clock time.
        assertEquals("刚刚", text(row(0), R.id.disconver_time));
        likePlayAndFollow();
        // The adapter's own beans are updated: 阿花's video row is followed and 小白's row is not.
        assertEquals(1, ((DiscoverBean.InfoBean) adapter.getItem(1)).getIsFollow());
        assertEquals(0, ((DiscoverBean.InfoBean) adapter.getItem(0)).getIsFollow());
    }

    @Test
    public void aVideoWithNoSizeShowsScreenWide() throws Exception {
        // A width and height of 0 make the player's height fall back to the screen width.
        waitFor(publish(video("c.mp4", 0, 0), "我的视频")::isFinishing);
        int screenWidth = host.getWindowManager().getDefaultDisplay().getWidth();
        // Both adapters get the same check on the same data.
        for (BaseAdapter adapter : new BaseAdapter[]{new DiscoverAdapter(rows(), host), new DiscoverListAdapter(rows(), host)}) {
            list.setAdapter(adapter);
            View video = row(0);
            assertEquals("我的视频", text(video, R.id.disconver_content));
            assertEquals(screenWidth, video.findViewById(R.id.danmaku_list_player).getLayoutParams().height);
        }
    }

    /** Likes 小白's and 阿花's images before either answer comes back: each row keeps its own like. */
    private void likeTwoAtOnce(BaseAdapter adapter) throws Exception {
        list.setAdapter(adapter);
        View bai = row(0);
        View hua = row(2);
        bai.findViewById(R.id.disconver_praise_layout).performClick();
        hua.findViewById(R.id.disconver_praise_layout).performClick();
        // Both taps are sent before either answer arrives; the backend is checked first, then the
        // labels of the two rows.
        waitFor(() -> dynamics().likes(1).size() == 1 && dynamics().likes(3).size() == 1);
        waitFor(() -> !"点赞".equals(text(bai, R.id.disconver_praise_num)) && !"点赞".equals(text(hua, R.id.disconver_praise_num)));
        // Each answer must update the row that was tapped, with its count and its icon.
        for (View row : new View[]{bai, hua}) {
            assertEquals("1", text(row, R.id.disconver_praise_num));
            assertEquals(R.mipmap.had_apprise, icon(row));
        }
        // The beans record the like as isClick 1.
        assertEquals(1, ((DiscoverBean.InfoBean) adapter.getItem(0)).getIsClick());
        assertEquals(1, ((DiscoverBean.InfoBean) adapter.getItem(2)).getIsClick());
    }

    @Test
    public void discoverRowsLikeTwoPostsAtOnce() throws Exception {
        likeTwoAtOnce(new DiscoverAdapter(rows(), host));
    }

    @Test
    public void discoverListRowsLikeTwoPostsAtOnce() throws Exception {
        likeTwoAtOnce(new DiscoverListAdapter(rows(), host));
    }

    @Test
    public void aLikeOrFollowWithNoAnswerSaysSo() throws Exception {
        DiscoverAdapter adapter = new DiscoverAdapter(rows(), host);
        list.setAdapter(adapter);
        View image = row(2);
        // Set after the row is built, so only the like and follow requests fail.
        System.setProperty("vage.server", "http://127.0.0.1:1");
        image.findViewById(R.id.disconver_praise_layout).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        // Resetting makes the next wait see a new toast, not the one from the like.
        ShadowToast.reset();
        image.findViewById(R.id.disconver_attention).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        // A failed like or follow leaves the row as it was.
        assertEquals("点赞", text(image, R.id.disconver_praise_num));
        assertEquals(View.VISIBLE, image.findViewById(R.id.disconver_attention).getVisibility());

        ShadowToast.reset();
        list.setAdapter(new DiscoverListAdapter(rows(), host));
        View listImage = row(2);
        listImage.findViewById(R.id.disconver_praise_layout).performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        assertEquals("点赞", text(listImage, R.id.disconver_praise_num));
    }
}
