/*
 * Renders each list adapter's rows in a bare Robolectric activity and checks what a user would
 * see: text, colors, visibility, backgrounds, icons and the screens that clicks open. Each test
 * parses bean lists from single-quoted JSON with beans and places the adapter with show. It then
 * inflates single rows with row and reads them through the small view helpers. Clicks are checked
 * with started, which takes the next intent the host activity recorded. Because show replaces both
 * the content view and the list field, a test can show several adapters in turn, and row always
 * reads the most recently shown one.
 */
package com.evnerix.vage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.activity.firstpage.GodSeniorityActivity;
import com.evnerix.vage.activity.firstpage.OnlineLOLActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.adapter.AdminListAdapter;
import com.evnerix.vage.adapter.ChannelGridAdapter;
import com.evnerix.vage.adapter.CommentGiftAdapter;
import com.evnerix.vage.adapter.ContactListAdapter;
import com.evnerix.vage.adapter.ContactTeamAdapter;
import com.evnerix.vage.adapter.FirstGridAdapter;
import com.evnerix.vage.adapter.MeetTypeAdapter;
import com.evnerix.vage.adapter.MultiChoiceFilterAdapter;
import com.evnerix.vage.adapter.RedDetailAdapter;
import com.evnerix.vage.adapter.SingleChoiceFilterAdapter;
import com.evnerix.vage.bean.AdminListBean;
import com.evnerix.vage.bean.BaseInfoBean;
import com.evnerix.vage.bean.DetailComentAndGiftBean;
import com.evnerix.vage.bean.FirstGridViewBean;
import com.evnerix.vage.bean.HallBean;
import com.evnerix.vage.bean.OrderCenterBean;
import com.evnerix.vage.bean.PublishBean;
import com.evnerix.vage.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters no screen hosts yet, each given its data in a plain list of a test activity. */
public class ListAdaptersTest extends AppTest {

    private Activity host;
    /**
     * Set by show and read by row; it always holds the last list shown.
     */
    private AbsListView list;

    @Before
    public void host() {
        // setup() takes the activity through create, start and resume, so setContentView and
        // inflating rows work on it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Test JSON uses single quotes to avoid escaping, and every ' is turned into " before parsing.
     * For example "[{'a':1}]" becomes "[{\"a\":1}]", so a value can never contain an apostrophe.
     */
    private static <T> List<T> beans(String json, Class<T> cls) {
        return new JsonUtils().jsonToList(json.replace('\'', '"'), cls);
    }

    /** Puts the adapter in a list (a grid when asked) on the test activity. */
    private void show(BaseAdapter adapter, boolean grid) {
        // A new list is made on every call, so an earlier adapter can no longer be reached through
        // row.
        list = grid ? new GridView(host) : new ListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
    }

    private View row(int position) {
        // Passing null as convertView forces a fresh inflate on each call, so rows never share a
        // recycled view. Assertions and clicks apply only to the returned instance.
        return list.getAdapter().getView(position, null, list);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int image(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
        // R.mipmap ids instead of pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so consecutive calls check screens
        // in the order they were started. If nothing was started it returns null and the next line
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void commentGiftAndReplyRowsByTypeAndAvatarOpensProfile() {
        // now is taken before the bean is built, so createTime lies exactly 5 × 60000 = 300000 ms
        // back and the row reads "5分钟前".
        long now = System.currentTimeMillis();
        // Types 1, 2 and 3 give a comment row, a gift row and a reply row. Only the comment bean
        // has isAuthen set, so only it shows the iv_add_v badge.
        show(new CommentGiftAdapter(beans("[{'userId':7,'nickName':'小美','type':1,'comment':'好看','isAuthen':1,'createTime':"
                + (now - 5 * 60000) + "},{'userId':8,'nickName':'阿强','type':2,'num':3,'giftUnits':'朵玫瑰','giftUrl':'x.png'},"
                + "{'userId':9,'nickName':'大伟','type':3,'onNickName':'小美','comment':'同感'}]",
                DetailComentAndGiftBean.InfoBean.ListBean.class), host), false);

        View comment = row(0);
        assertEquals("小美", text(comment, R.id.tv_comment_nick).getText().toString());
        assertEquals("好看", text(comment, R.id.tv_comment_content).getText().toString());
        assertEquals(View.GONE, visibility(comment, R.id.ll_gift));
        assertEquals(View.VISIBLE, visibility(comment, R.id.iv_add_v));
        assertEquals("5分钟前", text(comment, R.id.tv_comment_time).getText().toString());
        assertEquals(View.VISIBLE, visibility(comment, R.id.appraise_last_line));

        View gift = row(1);
        assertEquals(View.GONE, visibility(gift, R.id.tv_comment_content));
        assertEquals(View.VISIBLE, visibility(gift, R.id.ll_gift));
        // The gift line joins num 3 with giftUnits: "送了" + "3" + "朵玫瑰".
        assertEquals("送了3朵玫瑰", text(gift, R.id.tv_comment_content_detail).getText().toString());
        assertEquals(View.GONE, visibility(gift, R.id.iv_add_v));

        View reply = row(2);
        Spanned content = (Spanned) text(reply, R.id.tv_comment_content).getText();
        assertEquals("回复 小美：同感", content.toString());
        // In "回复 小美：同感", the characters 回, 复 and the space take indices 0–2, and 小 and 美 take 3
        // and 4. A span overlapping 4..5 therefore lies on the nickname in the theme color.
        ForegroundColorSpan[] nick = content.getSpans(4, 5, ForegroundColorSpan.class);
        assertEquals(host.getResources().getColor(R.color.themeColor), nick[0].getForegroundColor());
        assertEquals(View.GONE, visibility(reply, R.id.appraise_last_line));

        // The avatar opens the profile of the row's own userId 9, not of the user named in
        // onNickName.
        reply.findViewById(R.id.iv_comment_head).performClick();
        assertEquals(9, started(PlayerInfoActivity.class).getIntExtra("userId", -1));
    }

    @Test
    public void adminContactAndTeamRowsShowTheirData() {
        // The three admins differ in sex, qualification, consumption level and rankType. Only the
        // first has isQualification, and the third has almost no fields.
        show(new AdminListAdapter(beans("[{'nickName':'管管','sex':0,'age':25,'isQualification':1,'consumptionLevel':12,'rankType':60},"
                + "{'nickName':'小兵','sex':1,'age':30,'consumptionLevel':0,'rankType':20},{'nickName':'路人','rankType':1}]",
                AdminListBean.InfoBean.class), host), false);
        View admin = row(0);
        assertEquals("管管", text(admin, R.id.admin_item_name).getText().toString());
        assertEquals("25", text(admin, R.id.tv_item_sex).getText().toString());
        assertEquals(R.mipmap.women, background(admin.findViewById(R.id.tv_item_sex)));
        assertEquals(View.VISIBLE, visibility(admin, R.id.tv_item_diamond));
        assertEquals("12", text(admin, R.id.tv_item_game).getText().toString());
        assertEquals(R.mipmap.level_11_15, background(admin.findViewById(R.id.tv_item_game)));
        assertEquals(R.mipmap.vest_purple_img, image(admin, R.id.iv_vest));
        assertEquals(View.VISIBLE, visibility(admin, R.id.tv_admin_logo));
        View soldier = row(1);
        assertEquals(R.mipmap.man, background(soldier.findViewById(R.id.tv_item_sex)));
        assertEquals(View.GONE, visibility(soldier, R.id.tv_item_diamond));
        assertEquals(View.GONE, visibility(soldier, R.id.tv_item_game));
        assertEquals(R.mipmap.vest_yellow_img, image(soldier, R.id.iv_vest));
        assertEquals(View.GONE, visibility(soldier, R.id.tv_admin_logo));
        assertEquals(View.GONE, visibility(row(2), R.id.iv_vest));

        // MY_LOCATION is saved before the adapter is built. In the rows that follow, the 上海市
        // contact shows a distance and hides the city, while Bob in 北京 shows the city and hides
        // the distance.
        prefs().edit().putString("MY_LOCATION", "上海").commit();
        // lastLoginTime is now, which renders as "刚刚". nobleLevel, consumptionLevel, isAuthen and
        // isFriend are set only on the first contact.
        show(new ContactListAdapter(host, beans("[{'nickName':'阿花','pinyin':'阿花','nobleLevel':1,'sex':0,'age':22,"
                + "'region':'上海市','distance':1.5,'height':165,'constellation':'白羊座','consumptionLevel':3,'isAuthen':1,"
                + "'isFriend':1,'lastLoginTime':" + System.currentTimeMillis() + "},{'nickName':'Bob','pinyin':'Bob',"
                + "'sex':1,'age':30,'region':'北京','height':180,'constellation':'天蝎座'}]", BaseInfoBean.class)), false);
        View flower = row(0);
        assertEquals(host.getResources().getColor(R.color.vbea75b), text(flower, R.id.contact_name_tv).getCurrentTextColor());
        assertEquals(R.mipmap.v_woman_bg, background(flower.findViewById(R.id.contact_sex_tv)));
        assertEquals("刚刚", text(flower, R.id.contact_time_tv).getText().toString());
        assertEquals("1.5km", text(flower, R.id.contact_distance_iv).getText().toString());
        assertEquals(View.GONE, visibility(flower, R.id.contact_city_tv));
        assertEquals("165cm", text(flower, R.id.height).getText().toString());
        assertEquals("白羊座", text(flower, R.id.star).getText().toString());
        assertEquals("VIP3", text(flower, R.id.vip_level).getText().toString());
        assertEquals(View.VISIBLE, visibility(flower, R.id.contact_add_v_iv));
        // isFriend 1 shows each_other. Without it the view is INVISIBLE rather than GONE, so it
        // still takes up its space.
        assertEquals(View.VISIBLE, visibility(flower, R.id.each_other));
        View bob = row(1);
        assertEquals(host.getResources().getColor(R.color.v333), text(bob, R.id.contact_name_tv).getCurrentTextColor());
        assertEquals("北京", text(bob, R.id.contact_city_tv).getText().toString());
        assertEquals(View.GONE, visibility(bob, R.id.contact_distance_iv));
        assertEquals(View.GONE, visibility(bob, R.id.vip_level));
        assertEquals(View.GONE, visibility(bob, R.id.contact_add_v_iv));
        assertEquals(View.INVISIBLE, visibility(bob, R.id.each_other));

        // The team adapter takes only a context and always lists 20 groups, from "我的好友" first to
        // "其他" with default_icon last.
        show(new ContactTeamAdapter(host), false);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("我的好友", text(row(0), R.id.contact_team_name_tv).getText().toString());
        assertEquals(R.mipmap.default_icon, image(row(19), R.id.contact_team_icon_iv));
        assertEquals("其他", text(row(19), R.id.contact_team_name_tv).getText().toString());
    }

    @Test
    public void aContactWithNoRegionIsShownWithoutADistance() {
        // This contact has no region, so no distance is shown even though distance is 2.0 and
        // MY_LOCATION is set.
        prefs().edit().putString("MY_LOCATION", "上海").commit();
        show(new ContactListAdapter(host, beans("[{'nickName':'小新','pinyin':'小新','distance':2.0}]", BaseInfoBean.class)), false);
        View contact = row(0);
        assertEquals("小新", text(contact, R.id.contact_name_tv).getText().toString());
        assertEquals(View.GONE, visibility(contact, R.id.contact_distance_iv));
    }

    @Test
    public void contactHeadersOnlyWhereThePinyinInitialChanges() {
        // Each entry is prefixed with a comma, and substring(1) removes the leading one when the
        // array is closed.
        String rows = "";
        for (String name : new String[]{"Amy", "阿杰", "白云", "bob", "张三", "周五"}) {
            // The pinyin field holds the raw names, so the adapter works out each initial from
            // mixed Latin and Chinese text.
            rows += ",{'region':'','pinyin':'" + name + "'}";
        }
        show(new ContactListAdapter(host, beans("[" + rows.substring(1) + "]", BaseInfoBean.class)), false);
        // A header shows only where the initial differs from the previous row. Amy gives A and 阿杰
        // repeats A; 白云 gives B and lowercase bob counts as B too; 张三 gives Z and 周五 repeats it.
        String[] headers = {"A", null, "B", null, "Z", null};
        for (int i = 0; i < headers.length; i++) {
            TextView index = text(row(i), R.id.tv_index_person);
            // The "row i" message names the row that failed.
            assertEquals("row " + i, headers[i] == null ? View.GONE : View.VISIBLE, index.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], index.getText().toString());
            }
        }
    }

    @Test
    public void recommendRowsShowTheirUsersAndOpenTheTypeOrTheUser() {
        // Each InfoBean is one service type with its own nested list of users. The first has two
        // users and the second has one.
        show(new FirstGridAdapter(host, beans("[{'serverType':100,'user':[{'nickName':'上单','price':50,'typeId':100,'isHot':1,"
                + "'userId':21},{'nickName':'打野','price':30,'typeId':100,'isHot':2,'userId':22}]},"
                + "{'serverType':1301,'user':[{'nickName':'解谜','price':99,'typeId':1301,'userId':23}]}]",
                FirstGridViewBean.InfoBean.class)), false);
        View lol = row(0);
        assertEquals("线上LOL", text(lol, R.id.fragment_all_recommend_list_text_tv).getText().toString());
        assertEquals(R.mipmap.orderbig100, image(lol, R.id.fragment_all_recommend_list_img_iv));
        GridView users = (GridView) lol.findViewById(R.id.fragment_all_recommend_list_grid);
        // The inner grid is 106 dp wide per user. Two users at density 1.0 give 212 px, truncated
        // to an int.
        assertEquals((int) (2 * 106 * host.getResources().getDisplayMetrics().density), users.getLayoutParams().width);
        View top = users.getAdapter().getView(0, null, users);
        assertEquals("上单", text(top, R.id.gridview_item_nickname).getText().toString());
        // A price of 50 is shown through a double, so it reads "50.0".
        assertEquals("50.0", text(top, R.id.gridview_item_price).getText().toString());
        assertEquals("元/小时", text(top, R.id.gridview_item_unit).getText().toString());
        // isHot 1 shows the hot badge and isHot 2 shows the new badge, never both on one cell.
        assertEquals(View.VISIBLE, visibility(top, R.id.gridview_item_hot));
        assertEquals(View.GONE, visibility(top, R.id.gridview_item_new));
        View jungle = users.getAdapter().getView(1, null, users);
        assertEquals(View.GONE, visibility(jungle, R.id.gridview_item_hot));
        assertEquals(View.VISIBLE, visibility(jungle, R.id.gridview_item_new));

        // Clicking a user cell opens GodSeniorityActivity with that user's typeId and userId.
        jungle.findViewById(R.id.ll_first_recommend).performClick();
        Intent user = started(GodSeniorityActivity.class);
        assertEquals(100, user.getIntExtra("typeId", -1));
        assertEquals(22, user.getIntExtra("userId", -1));

        View escape = row(1);
        assertEquals("密室逃脱", text(escape, R.id.fragment_all_recommend_list_text_tv).getText().toString());
        // "Show all" opens OnlineLOLActivity for every type, passing this row's typeId 1301.
        escape.findViewById(R.id.fragment_all_recommend_list_show_all).performClick();
        assertEquals(1301, started(OnlineLOLActivity.class).getIntExtra("typeId", -1));
    }

    @Test
    public void hallTitlesMeetTypesAndFilterLabelsShowTheirChoice() {
        // Passing true shows these in a grid. A checked hall has white text on the chosen shape;
        // an unchecked one has #999999 text on the unchosen shape.
        show(new ChannelGridAdapter(host, beans("[{'hallTitle':'娱乐厅','check':true},{'hallTitle':'游戏厅'}]",
                HallBean.InfoBean.TitleListBean.class)), true);
        assertEquals(Color.WHITE, text(row(0), R.id.add_channel_item_type).getCurrentTextColor());
        assertEquals(R.drawable.filter_title_choosed_shape, background(row(0)));
        assertEquals("游戏厅", text(row(1), R.id.add_channel_item_type).getText().toString());
        assertEquals(Color.parseColor("#999999"), text(row(1), R.id.add_channel_item_type).getCurrentTextColor());
        assertEquals(R.drawable.filter_title_unchoosed_shape, background(row(1)));

        final List<Integer> clicked = new ArrayList<>();
        // Besides the beans, the adapter gets a click listener and one boolean per row. A true row
        // shows the colored orderbig100 icon and a false row shows gray_type1301.
        show(new MeetTypeAdapter(beans("[{'serverType':100},{'serverType':1301}]", PublishBean.InfoBean.class),
                position -> clicked.add(position), host, Arrays.asList(true, false)), false);
        assertEquals("线上LOL", text(row(0), R.id.tv_publishmeet_type).getText().toString());
        assertEquals(R.mipmap.orderbig100, image(row(0), R.id.rb_publishmeet_type));
        assertEquals(R.mipmap.gray_type1301, image(row(1), R.id.rb_publishmeet_type));
        row(1).findViewById(R.id.ll_publishmeet_type).performClick();
        // The click passes the row position, 1, to the listener.
        assertEquals(Arrays.asList(1), clicked);

        List<String> labels = Arrays.asList("全部", "男", "女");
        // A new single-choice adapter starts with index 0 selected.
        SingleChoiceFilterAdapter single = new SingleChoiceFilterAdapter(host, labels);
        show(single, true);
        assertEquals(R.drawable.filter_title_choosed_shape, background(row(0)));
        // Each later row() call inflates a fresh view, so the new selection shows up without
        // redrawing the list.
        single.setSelectedIndex(2);
        assertEquals(R.drawable.filter_title_unchoosed_shape, background(row(0)));
        assertEquals(Color.WHITE, text(row(2), R.id.filter_grid_item_tv).getCurrentTextColor());

        // The multi-choice adapter starts with "全部" chosen and the other labels in #333333.
        MultiChoiceFilterAdapter multi = new MultiChoiceFilterAdapter(host, labels);
        show(multi, true);
        assertEquals("全部", text(row(0), R.id.filter_grid_item_tv).getText().toString());
        assertEquals(R.drawable.filter_title_choosed_shape, background(row(0)));
        assertEquals(Color.parseColor("#333333"), text(row(1), R.id.filter_grid_item_tv).getCurrentTextColor());
        // Toggling 男 leaves 全部 chosen, and toggling 全部 afterwards clears it. Each toggle flips
        // only its own label.
        multi.toggle(1);
        assertEquals(R.drawable.filter_title_choosed_shape, background(row(0)));
        assertEquals(R.drawable.filter_title_choosed_shape, background(row(1)));
        multi.toggle(0);
        assertEquals(R.drawable.filter_title_unchoosed_shape, background(row(0)));
    }

    @Test
    public void balanceChangeRowsShowDescriptionDateTimeAndSignedAmount() {
        // Only the fields up to the minute are set; seconds and milliseconds stay at their current
        // values, which the expected "05月20日" and "13:14" ignore.
        Calendar time = Calendar.getInstance();
        time.set(2018, Calendar.MAY, 20, 13, 14);
        show(new RedDetailAdapter(beans("[{'des':'红包收入','changeType':0,'money':12.5,'createTime':" + time.getTimeInMillis()
                + "},{'des':'提现','changeType':1,'money':3}]", OrderCenterBean.InfoBean.ListBean.class), host), false);
        View in = row(0);
        assertEquals("红包收入", text(in, R.id.tv_des).getText().toString());
        assertEquals("05月20日", text(in, R.id.tv_date).getText().toString());
        assertEquals("13:14", text(in, R.id.tv_time).getText().toString());
        // changeType 0 is income, shown with "+" in #ff3b30. changeType 1 gets "-" in #333333, and
        // 3 reads "-3.0".
        assertEquals("+12.5", text(in, R.id.tv_money).getText().toString());
        assertEquals(Color.parseColor("#ff3b30"), text(in, R.id.tv_money).getCurrentTextColor());
        View out = row(1);
        assertEquals("提现", text(out, R.id.tv_des).getText().toString());
        assertEquals("-3.0", text(out, R.id.tv_money).getText().toString());
        assertEquals(Color.parseColor("#333333"), text(out, R.id.tv_money).getCurrentTextColor());
    }
}
