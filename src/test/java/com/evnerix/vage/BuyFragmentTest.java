/*
 * Exercises the map tab of HomeActivity against the test backend. @Before places the signed-in
 * user and four others at fixed coordinates and fixes the device location, and each test then
 * opens the map and waits for markers. At the default zoom the two users close to me share one
 * cluster and 小王 gets a marker of his own; the user in Shanghai is not listed, which is why
 * openMap(2) is the usual expectation. Failure tests point the vage.server system property at a
 * port nothing listens on, and nextStarted reads the screens that taps open.
 */
package com.evnerix.vage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evnerix.vage.activity.HomeActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.my.BeNobleActivity;
import com.evnerix.vage.activity.publish.MapOrderActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.NearPeopleBean;
import com.evnerix.vage.clusterutil.clustering.ClusterItem;
import com.evnerix.vage.clusterutil.clustering.ClusterManager;
import com.evnerix.vage.server.Backend;
import com.evnerix.vage.server.Users;
import com.evnerix.vage.util.OkHttpUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics renders real pixels, which the avatar marker's pixel checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyFragmentTest extends AppTest {

    /**
     * The backend's own record of me, so fields the server changes, such as secretStatus, can be
     * read from it directly.
     */
    private Map<String, Object> me;
    private int near1;
    private int near2;
    private int alone;
    private HomeActivity home;

    @Before
    public void users() {
        // 小美 is 0.001° off me in both directions and 小丽 is 0.002° north; 小王 is 0.05° off in both
        // directions; the fifth user is in Shanghai.
        me = place(signIn("13800000001"), "我", 39.9000, 116.4000);
        near1 = Users.id(place(backend.users.create("13800000002"), "小美", 39.9010, 116.4010));
        near2 = Users.id(place(backend.users.create("13800000003"), "小丽", 39.9020, 116.4000));
        alone = Users.id(place(backend.users.create("13800000004"), "小王", 39.9500, 116.4500));
        place(backend.users.create("13800000005"), "远方", 31.2300, 121.4700);
        // The location the app's location client reports; @After clears it again so it does not
        // carry into other tests.
        AMapLocationClient.setTestLocation("北京", 39.9, 116.4);
    }

    @After
    public void noLocation() {
        AMapLocationClient.setTestLocation(null);
    }

    /**
     * Writes straight into the user map the backend serves, so the change takes effect without a
     * request; it returns the same map so calls can be chained.
     */
    private Map<String, Object> place(Map<String, Object> user, String nickName, double latitude, double longitude) {
        user.put("nickName", nickName);
        user.put("latitude", latitude);
        user.put("longitude", longitude);
        return user;
    }

    /** Opens the home screen on the map tab and waits for the markers. */
    private AMap openMap(int markers) throws Exception {
        // A fresh activity is kept in home so that nextStarted and later view lookups use this
        // one.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_map).performClick();
        AMap map = ((MapView) home.findViewById(R.id.map)).getMap();
        // Markers appear only after the nearby request answers and clustering runs; the count is
        // of markers after clustering, not of users.
        waitFor(() -> map.getMarkers().size() == markers);
        return map;
    }

    private Intent nextStarted() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity consumes the intent, so the first non-null result is held in the
        // reference and later polls keep it instead of asking again.
        waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(home).getNextStartedActivity()) != null);
        return started.get();
    }

    @Test
    public void nearbyUsersBecomeClusteredMarkers() throws Exception {
        AtomicReference<String> uploaded = new AtomicReference<>();
        // Uploads a real PNG so the backend has a file at fid=1 that 小王's headIcon can point at.
        OkHttpUtils.getInstance().uploadFile(prefs().getString("key", ""), backend.url() + "/uploadapi/vt/upload/vi",
                new HashMap<>(), "file", "image/png", new File("src/main/res/mipmap-xhdpi/map_woman_shape.png"), uploaded::set);
        waitFor(() -> uploaded.get() != null);
        backend.users.byId(alone).put("headIcon", backend.url() + "/file?fid=1");
        AMap map = openMap(2);
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            positions.add(marker.getPosition());
            if ("小王".equals(marker.getTitle())) {
                // the uploaded avatar (Ion) in the middle of a man's background
                Bitmap icon = marker.getIcon().getBitmap();
                assertEquals(Color.rgb(255, 102, 153), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
                assertEquals(Color.rgb(51, 136, 255), icon.getPixel(1, 1));
            }
        }
        // The cluster of 小美 and 小丽 is drawn at 小美's position; containsAll is used because the
        // order of the markers is not fixed.
        assertTrue(positions.containsAll(Arrays.asList(new LatLng(39.9010, 116.4010), new LatLng(39.9500, 116.4500))));
    }

    @Test
    public void tapsOpenTheClusterListOrTheUser() throws Exception {
        AMap map = openMap(2);
        // Each marker is handled by what its tap starts, so the test does not depend on marker
        // order.
        for (Marker marker : map.getMarkers()) {
            map.performMarkerClick(marker);
            Intent intent = nextStarted();
            if (intent.getComponent().getClassName().equals(MapOrderActivity.class.getName())) {
                String json = intent.getStringExtra("mapListStr");
                // A cluster tap passes its members as JSON in mapListStr, and both nearby users
                // must be in it.
                assertTrue(json.contains("\"userId\":" + near1) && json.contains("\"userId\":" + near2));
            } else {
                // A single user's marker opens that user's profile with the id as an int extra.
                assertEquals(PlayerInfoActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(alone, intent.getIntExtra("userId", 0));
            }
        }
    }

    /** The users another user near me is shown. */
    private List<Integer> seenByOther() {
        // Asks as 小美 with a new key from near her position, so the answer is what another user
        // sees, not what my own map shows.
        Map<String, Object> other = backend.users.byId(near1);
        String json = OkHttpUtils.getInstance().syncGetResponse(backend.users.newKey(other),
                backend.url() + "/dataapi/cg/user/mapNearbyUsers?longitude=116.401&latitude=39.901");
        List<Integer> ids = new ArrayList<>();
        for (NearPeopleBean.InfoBean.ListBean user : new Gson().fromJson(json, NearPeopleBean.class).getInfo().getList()) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    @Test
    public void hideAndShowMyself() throws Exception {
        openMap(2);
        TextView hide = home.findViewById(R.id.v_hide_tv);
        assertTrue(seenByOther().contains(Users.id(me)));
        hide.performClick();
        waitFor(() -> hide.getText().toString().equals("显示自己"));
        // secretStatus 1 on my backend record marks me as hidden.
        assertEquals(1, me.get("secretStatus"));
        assertEquals(Arrays.asList(near2, alone), seenByOther());
        hide.performClick();
        // A second tap shows me again and restores the label.
        waitFor(() -> hide.getText().toString().equals("隐藏自己"));
        assertTrue(seenByOther().contains(Users.id(me)));
    }

    @Test
    public void zoomingInSplitsTheClusterAtTheChosenZoom() throws Exception {
        AMap map = openMap(2);
        // At zoom 17 the shared cluster splits into separate markers for 小美 and 小丽, giving 3 in
        // all.
        map.moveCamera(CameraUpdateFactory.zoomTo(17));
        waitFor(() -> map.getMarkers().size() == 3);
        // The camera must stay at the zoom it was moved to; re-clustering does not change it.
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aLoadOfGroupsOnlyKeepsTheZoomThatSplitsThem() throws Exception {
        // Moving 小王 to 0.003° east of me puts all three near users in one cluster at the default
        // zoom, hence openMap(1).
        place(backend.users.byId(alone), "小王", 39.9000, 116.4030);
        AMap map = openMap(1);
        map.moveCamera(CameraUpdateFactory.zoomTo(17));
        waitFor(() -> map.getMarkers().size() == 3);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }

    /** The address of a server that is not there: requests to it fail. */
    private String noServer() throws Exception {
        // Port 0 takes any free port; stopping the server right away leaves a URL whose requests
        // fail.
        Backend gone = new Backend().start(0);
        gone.stop();
        return gone.url();
    }

    @Test
    public void aFailedHideIsReportedAndTheNextTapHidesMe() throws Exception {
        openMap(2);
        TextView hide = home.findViewById(R.id.v_hide_tv);
        // Requests read the server address when they are sent, so only the hide request made after
        // this line fails.
        System.setProperty("vage.server", noServer());
        try {
            hide.performClick();
            waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that a failed wait does not leave the rest of the test on the
            // dead server.
            System.setProperty("vage.server", backend.url());
        }
        // A failed hide leaves the label unchanged, and the next tap must work normally.
        assertEquals("隐藏自己", hide.getText().toString());
        hide.performClick();
        waitFor(() -> hide.getText().toString().equals("显示自己"));
        assertEquals(1, me.get("secretStatus"));
    }

    @Test
    public void theMapWithoutAnAnswerSaysSo() throws Exception {
        // Set before the activity is built, so the first nearby request already fails.
        System.setProperty("vage.server", noServer());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_map).performClick();
        waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
        // With no answer the map gets no markers at all.
        assertTrue(((MapView) home.findViewById(R.id.map)).getMap().getMarkers().isEmpty());
    }

    @Test
    public void customerServiceAndBecomeNoble() throws Exception {
        openMap(2);
        home.findViewById(R.id.v_contact_tv).performClick();
        Intent chat = nextStarted();
        assertEquals(HxChatActivity.class.getName(), chat.getComponent().getClassName());
        // The contact button opens a chat with the fixed service account id and name as extras.
        assertEquals("kefu1", chat.getStringExtra("userId"));
        assertEquals("客服", chat.getStringExtra("kefu1name"));
        home.findViewById(R.id.v_be_noble_tv).performClick();
        assertEquals(BeNobleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** An item of the cluster test: a position and a plain icon. */
    private static class Item implements ClusterItem {
        private final LatLng position;

        Item(double latitude, double longitude) {
            position = new LatLng(latitude, longitude);
        }

        public LatLng getPosition() {
            return position;
        }

        public BitmapDescriptor getBitmapDescriptor() {
            // A blank 8x8 bitmap is enough, since this test only counts markers.
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }

        public String getTitle() {
            return null;
        }

        public String getSnippet() {
            return null;
        }
    }

    @Test
    public void nearItemsShareAClusterAtTheMapsZoom() throws Exception {
        AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        ClusterManager<Item> manager = new ClusterManager<>(RuntimeEnvironment.getApplication(), map);
        // Registering the manager as the camera listener is what makes camera moves re-cluster the
        // items.
        map.setOnCameraChangeListener(manager);
        map.moveCamera(CameraUpdateFactory.zoomTo(14));
        manager.setItems(Arrays.asList(new Item(39.9000, 116.4000), new Item(39.9010, 116.4010), new Item(39.9500, 116.4500)));
        // At zoom 14 the two items 0.001° apart merge and the third, 0.05° away, stays apart,
        // giving 2 markers.
        waitFor(() -> map.getMarkers().size() == 2);
        map.moveCamera(CameraUpdateFactory.zoomTo(8));
        // At zoom 8 all three fall into one cluster.
        waitFor(() -> map.getMarkers().size() == 1);
    }
}
