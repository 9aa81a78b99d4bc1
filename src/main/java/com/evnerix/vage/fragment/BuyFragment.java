/*
 * Shows an AMap map centred on a single device location fix and fills it with clustered markers
 * for users near that spot, fetched from the server. The map calls activate() once it is given
 * this fragment as its location source. onLocationChanged() then builds the nearby-users URL and
 * calls loadNearbyUsers(), which turns the response into MarkerItem objects through
 * createMarkerItems() and hands them to the ClusterManager. zoomOnNextIcon is shared by
 * createMarkerItems(), the cluster manager's onCameraChange() and
 * MarkerItem.getBitmapDescriptor(): it lets only the first icon rendered after a load reset the
 * zoom to 14. Clicking a cluster opens a list screen and clicking a single item opens a profile;
 * the buttons toggle the user's hidden status on the server, open a chat or open another screen.
 */
package com.evnerix.vage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.koushikdutta.ion.Ion;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.activity.my.BeNobleActivity;
import com.evnerix.vage.activity.publish.MapOrderActivity;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.Bean;
import com.evnerix.vage.bean.NearPeopleBean;
import com.evnerix.vage.clusterutil.clustering.Cluster;
import com.evnerix.vage.clusterutil.clustering.ClusterItem;
import com.evnerix.vage.clusterutil.clustering.ClusterManager;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.DensityUtil;
import com.evnerix.vage.util.JsonUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.BitmapUtil;
import com.evnerix.vage.view.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制求购
 */
public class BuyFragment extends LazyFragment implements View.OnClickListener, AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {
    /**
     * Base endpoint; onLocationChanged() appends longitude and latitude to it as query parameters.
     */
    private static final String ALL_URL = "https://api.example/dataapi/cg/user/mapNearbyUsers";
    private AMap aMap;
    private MapView mapView;
    /**
     * Set in onAttach(), which runs before onCreate(), so onCreate() can already read preferences
     * through it.
     */
    private Context context;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationSource.OnLocationChangedListener locationListener;
    private TextView hideView;
    private TextView contactView;
    /**
     * Receives the map's camera-change and marker-click events (see initMap()) and renders
     * MarkerItem objects as single markers or clusters.
     */
    private ClusterManager<MarkerItem> clusterManager;
    /**
     * Keyed by each user's index in the latest response list. A later load overwrites the same
     * indices, so entries past the end of a shorter list stay.
     */
    private Map<Integer, MarkerItem> markerItems = new HashMap<>();
    /**
     * Read once in onCreate(); empty when the preference is absent, and sent with every request
     * this fragment makes.
     */
    private String token;
    private SharedPreferences preferences;
    private TextView peopleNumView;
    private ImageView bubbleIcon;
    private String nearbyUrl;
    private List<NearPeopleBean.InfoBean.ListBean> nearPeople;
    private boolean requestPending = false;
    /**
     * Mirrors the fragment's hidden state: false while hidden, true otherwise.
     */
    private boolean visible = true;
    /**
     * 23 dp converted to pixels for the current screen density.
     */
    private int iconSizePx;
    /**
     * 0 or 1, starting at 0 for every new fragment; onClick() flips it and updateSecretStatus()
     * sends it and reverts it if the request fails.
     */
    private int secretStatus;
    /**
     * Set by createMarkerItems(), cleared by the first icon render or by any camera change to a
     * zoom other than 14.
     */
    private boolean zoomOnNextIcon;
    private FrameLayout sexFrame;
    private TextView beNobleView;
    /**
     * Each map pairs markers with user ids; onMarkerClick() searches these maps in list order.
     */
    private List<Map<Marker,Integer>> markerUserMaps = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token lives in the private preferences file "tt" under the key "key".
        preferences = context.getSharedPreferences("tt", Context.MODE_PRIVATE);
        token = preferences.getString("key", "");
        iconSizePx = DensityUtil.dp2px(getActivity(), 23.0F);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy, container, false);
        contactView = (TextView) rootView.findViewById(R.id.v_contact_tv);
        hideView = (TextView) rootView.findViewById(R.id.v_hide_tv);
        beNobleView = (TextView) rootView.findViewById(R.id.v_be_noble_tv);
        mapView = (MapView) rootView.findViewById(R.id.map);
        // The MapView must get onCreate() before getMap() is used. The other lifecycle calls are
        // forwarded in onResume(), onPause(), onSaveInstanceState() and onDestroyView().
        mapView.onCreate(savedInstanceState);
        // Because of this guard, initMap() runs only for the first view this fragment instance
        // creates.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getScalePerPixel();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            initMap();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView() has looked up the three views.
        contactView.setOnClickListener(this);
        hideView.setOnClickListener(this);
        beNobleView.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            visible = false;
        } else {
            visible = true;
        }
    }

    /**
     * Hides the accuracy circle, installs this fragment as the location source and routes map
     * camera and marker events through a ClusterManager with click handlers for clusters and
     * single items.
     */
    private void initMap() {
        //隐藏定位精度圈
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // 初始化
        clusterManager = new ClusterManager<MarkerItem>(context, aMap) {
            @Override
            public void onCameraChange(CameraPosition position) {
                // A zoom other than the load's 14 is the user's own (a pinch): no icon rendered
                // after it resets the zoom, even when the load rendered groups only.
                if (position.zoom != 14) {
                    zoomOnNextIcon = false;
                }
            }
        };
        // Once the map has a location source, setMyLocationEnabled(true) makes it call activate(),
        // and that is what starts the location request.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(clusterManager);
        aMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerItem>() {
            @Override
            public boolean onClusterClick(final Cluster<MarkerItem> cluster) {
                Log.i("", "onClusterClick: " + cluster);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<MarkerItem> mapList = new ArrayList<>();
                        Log.d("tag", "position:" + cluster.getPosition());
                        if (cluster.getItems().size() > 0) {
                            for (
                                    MarkerItem markerItem : cluster.getItems()) {
                                mapList.add(markerItem);
                            }
                        }
                        Intent intent = new Intent(context, MapOrderActivity.class);
                        JsonUtils jsonUtils = new JsonUtils();
                        String mapListStr = JsonUtils.toJson(mapList);
                        intent.putExtra("mapListStr", mapListStr);
                        context.startActivity(intent);
                    }
                }).start();
                return true;
            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerItem>() {
            @Override
            public boolean onClusterItemClick(MarkerItem markerItem) {
                int userId = markerItem.getUserId();
                Intent intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.v_contact_tv:
                // Opens the chat screen for the fixed conversation "kefu1" with the title "客服";
                // see openChatActivity() for the extra keys.
                openChatActivity(HxChatActivity.class, "kefu1", "客服", "2130903414");
                break;
            case R.id.v_hide_tv:
                // The value flips between 0 and 1 before the request, and back if the request
                // fails. The label changes only if the server accepts it.
                if(secretStatus == 0){
                    secretStatus = 1;
                }else {
                    secretStatus = 0;
                }
                updateSecretStatus();
                break;
            case R.id.v_be_noble_tv:
                //开通贵族
                startActivity(new Intent(context, BeNobleActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client is destroyed together with the view, so no location callbacks arrive
        // after the map is gone.
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }


    /**
     * Posts the current secretStatus on a worker thread with a blocking call, then applies the
     * result on the UI thread. A failure, or a response whose ret is not 0, restores secretStatus.
     */
    public void updateSecretStatus(){
        // The parameter is read on the calling thread, so the request carries the value that
        // onClick() just set.
        final Map<String,String> params = new HashMap<>();
        params.put("secretStatus",String.valueOf(secretStatus));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(token,"https://api.example/dataapi/cg/user/setSecretStatus",params, Bean.class);
                final Activity activity = getActivity();
                // Once the fragment is detached the response is dropped, and neither the label nor
                // secretStatus changes.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ret 0 means accepted. Status 0 shows "隐藏自己" (hide myself) and status 1
                        // shows "显示自己" (show myself).
                        if(bean != null && bean.getRet() == 0){
                            if(secretStatus == 0){
                                hideView.setText("隐藏自己");
                            }else {
                                hideView.setText("显示自己");
                            }
                        }else {
                            // Undoes the flip from onClick(), so a second tap sends the same value
                            // again. The toast shows the server's message, or a network error when
                            // there is no response.
                            secretStatus = secretStatus == 0 ? 1 : 0;
                            ToastUtil.show(activity, bean == null ? "网络异常，请稍后重试" : bean.getMsg());
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Acts only while the map has activated this source. It forwards a successful fix to the map's
     * location dot, zooms to 13 and reloads nearby users; a fix with a non-zero error code is only
     * logged.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            // The URL is built before the error check. For example, a fix at longitude 116.39 and
            // latitude 39.9 gives ALL_URL + "?longitude=116.39&latitude=39.9".
            nearbyUrl = ALL_URL + "?longitude=" + aMapLocation.getLongitude() + "&latitude=" + aMapLocation.getLatitude();
            Log.i("TAG", "onLocationChanged: ====" + nearbyUrl);
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // This zoom to 13 raises a camera change that clears zoomOnNextIcon.
                // createMarkerItems() sets the flag again later, once the response is handled.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                loadNearbyUsers(nearbyUrl);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setInterval(2000);
            // Once mode asks for a single fix, so each started client leads to one nearby-users
            // request.
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Clears the cluster items and every overlay on the map before the request, so the old markers
     * disappear even when the request fails.
     */
    public void loadNearbyUsers(String url) {
        requestPending = true;
        clusterManager.clearItems();
        aMap.clear();
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, NearPeopleBean.class, new OkHttpUtils.BeanCallback<NearPeopleBean>() {
            @Override
            public void getBean(NearPeopleBean response) {
                // A failed request shows a message; a non-zero ret leaves the map empty and shows none.
                if (response == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                } else if (response.getRet() == 0) {
                    // With no users the map is left empty and zoomed to 14; zoomOnNextIcon is not
                    // set because no icon will render.
                    if (response.getInfo().getList() == null || response.getInfo().getList().size() == 0) {
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    } else {
                        // Copies the response list so marker creation works on a list the fragment
                        // owns.
                        List<NearPeopleBean.InfoBean.ListBean> list = new ArrayList<>();
                        list.clear();
                        list.addAll(response.getInfo().getList());
                        List<MarkerItem> items = createMarkerItems(list);
                        clusterManager.addItems(items);
                        clusterManager.setItems(items);
                    }

                }
            }
        });
    }


    /**
     * Builds one MarkerItem per user, copying the profile fields, and records each one in
     * markerItems by index. It then zooms to 14 and arms zoomOnNextIcon so the first rendered icon
     * applies zoom 14 again.
     */
    private List<MarkerItem> createMarkerItems(List<NearPeopleBean.InfoBean.ListBean> beans) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<MarkerItem> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            NearPeopleBean.InfoBean.ListBean bean = beans.get(i);
            // LatLng takes latitude first, then longitude.
            LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
            MarkerItem markerItem = new MarkerItem(latLng);
            // The head icon URL is stored both as the marker icon URL that getBitmapDescriptor()
            // loads and as headIcon; the nick name likewise fills both title and nickName.
            markerItem.setMarkerIconUrl(bean.getHeadIcon());
            markerItem.setTitle(bean.getNickName());
            markerItem.setUserId(bean.getUserId());
            markerItem.setSex(bean.getSex());
            markerItem.setAge(bean.getAge());
            markerItem.setConsumptionLevel(bean.getConsumptionLevel());
            markerItem.setDistance(bean.getDistance());
            markerItem.setDistanceStatus(bean.getDistanceStatus());
            markerItem.setIsQualification(bean.getIsQualification());
            markerItem.setIsVideo(bean.getIsVedio());
            markerItem.setIsVoice(bean.getIsVoice());
            markerItem.setLastLoginTime(bean.getLastLoginTime());
            markerItem.setLevel(bean.getLevel());
            markerItem.setNickName(bean.getNickName());
            markerItem.setNum(bean.getNum());
            markerItem.setHeadIcon(bean.getHeadIcon());
            markerItem.setPrice(bean.getPrice());
            markerItem.setTypeId(bean.getTypeId());
            list.add(markerItem);
            markerItems.put(i, markerItem);
            builder.include(markerItem.getPosition());
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        zoomOnNextIcon = true;
        return list;
    }


    /**
     * Inner class, not static, so it can use the fragment's context, resources, aMap and
     * zoomOnNextIcon when it renders its icon.
     */
    public class MarkerItem implements ClusterItem {

        /**
         * The only position the cluster manager sees, through getPosition(). The longitude and
         * latitude fields below stay 0.0 unless set separately.
         */
        private final LatLng mPosition;
        private String markerIconUrl;
        /**
         * Defaults of -1 and 0.0 mark "not set", since createMarkerItems() never sets either
         * field.
         */
        private int markerIconResource = -1;
        private float markerIconDefault = 0.0f;
        private String title;
        private String snippet;
        private String headIcon;
        private int typeId;
        private int price;
        private String level;
        private int consumptionLevel;
        private int age;
        private String nickName;
        private int num;
        private String distance;
        private String region;
        private int distanceStatus;
        private int isVideo;
        private int isVoice;
        private int isQualification;
        private long lastLoginTime;
        private double longitude;
        private double latitude;
        /**
         * getBitmapDescriptor() uses the woman bubble shape for 0 and the man shape for every
         * other value.
         */
        private int sex;
        private int userId;

        public MarkerItem(LatLng latLng) {
            mPosition = latLng;
        }

        public LatLng getmPosition() {
            return mPosition;
        }

        public int getMarkerIconResource() {
            return markerIconResource;
        }

        public float getMarkerIconDefault() {
            return markerIconDefault;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getConsumptionLevel() {
            return consumptionLevel;
        }

        public void setConsumptionLevel(int consumptionLevel) {
            this.consumptionLevel = consumptionLevel;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getDistanceStatus() {
            return distanceStatus;
        }

        public void setDistanceStatus(int distanceStatus) {
            this.distanceStatus = distanceStatus;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        public int getIsVoice() {
            return isVoice;
        }

        public void setIsVoice(int isVoice) {
            this.isVoice = isVoice;
        }

        public int getIsQualification() {
            return isQualification;
        }

        public void setIsQualification(int isQualification) {
            this.isQualification = isQualification;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setMarkerIconUrl(String markerIconUrl) {
            this.markerIconUrl = markerIconUrl;
        }

        public String getMarkerIconUrl() {
            return markerIconUrl;
        }

        public void setMarkerIconResource(int markerIconResource) {
            this.markerIconResource = markerIconResource;
        }

        public void setMarkerIconDefault(float markerIconDefault) {
            this.markerIconDefault = markerIconDefault;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setSnippet(String snippet) {
            this.snippet = snippet;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Each call inflates a fresh bubble layout. It also stores the bubble's views in
            // fragment fields, so those fields always hold the views of the last rendered item.
            View view = LayoutInflater.from(context).inflate(R.layout.text_bubble, null);
            bubbleIcon = (ImageView) view.findViewById(R.id.rd_icon);
            sexFrame = (FrameLayout) view.findViewById(R.id.fl_sex);
            peopleNumView = (TextView) view.findViewById(R.id.near_people_num_tv);
            sexFrame.setBackgroundResource(sex == 0 ? R.mipmap.map_woman_shape : R.mipmap.map_man_shape);
            Log.i("items", "markerIconUrl2: " + markerIconUrl);
            try {
                Bitmap b;
                if (!TextUtils.isEmpty(markerIconUrl)) {
                    // get() blocks the calling thread until the image has loaded or failed. A
                    // failure is caught below, and the bubble then renders without the image being
                    // set.
                    b = Ion.with(context)
                            .load(markerIconUrl)
                            .asBitmap().get();
                    Bitmap bitmap = BitmapUtil.toIconBitmap(b, context);
                    bubbleIcon.setImageBitmap(bitmap);
                } else {
                    // Used when the URL is null or empty.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon);
                    bubbleIcon.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Takes an image of the filled-in view at this moment, so later changes to the view do
            // not affect the marker.
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            // Only the first icon rendered after a load, before the user zooms, resets the camera
            // to zoom 14; icons rendered when the user's zoom splits a cluster keep that zoom.
            if (zoomOnNextIcon) {
                zoomOnNextIcon = false;
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
            return icon;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSnippet() {
            return snippet;
        }

        @Override
        public String toString() {
            // Includes only the icon URL.
            return "MarkerItem{" +
                    "markerIconUrl='" + markerIconUrl + '\'' +
                    '}';
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < markerUserMaps.size(); i++) {
            Map<Marker,Integer> markerIntegerMap = markerUserMaps.get(i);
            if(markerIntegerMap.containsKey(marker)){
                int userId = markerIntegerMap.get(marker);
                Intent intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("userId",userId);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * The extra keys are prefixed with the conversation id. For "kefu1" the screen gets
     * "kefu1name" = title, "userId" = "kefu1" and "kefu1headicon" = accountId.
     */
    public void openChatActivity(Class<? extends Activity> activityClass, String conversationID, String title, String accountId) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(conversationID + "name", title);
        intent.putExtra("userId", conversationID);
        intent.putExtra(conversationID + "headicon", accountId);
        startActivity(intent);
    }
}
