/*
 * Runs the first page: a two-tab pager of child fragments, a city label driven by repeating
 * location fixes, and dialogs for filtering, a status chooser and its introduction. onViewCreated
 * finds the views, builds the pages and pager, starts location updates and attaches listeners, in
 * that order. Each fix goes through onLocationChanged to one of three paths: a switch-city popup,
 * an upload in saveCityAndSync, or refreshCityText, which posts a sticky event carrying the city
 * so the pages can load data. The saved city preference and the autoSwitchCity flag are shared by
 * the location callback, the popup buttons and the city picker result. One onClick handles the
 * fragment's own views and every dialog's views by id.
 */
package com.evnerix.vage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.hyphenate.EMCallBack;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.LoginActivity;
import com.evnerix.vage.activity.firstpage.LocationActivity;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.AppHelper;
import com.evnerix.vage.bean.EditMyselfBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.event.FirstFilterEvent;
import com.evnerix.vage.event.VGetFirstDataEvent;
import com.evnerix.vage.event.VHangStateEvent;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstPageFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AMapLocationListener {
    /**
     * Both fields point at the same inflated layout; contentView is the anchor the switch-city
     * popup is shown over.
     */
    private View contentView, rootView;
    private Context context;
    private SharedPreferences preferences;
    private PopupWindow receivePopup,changeCityPopup;
    private LinearLayout locationLayout, filterLayout;
    private ViewPager viewPager;
    /**
     * Child pages in tab order, refilled by addFragments on every view creation and served by
     * index through TabPagerAdapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    /**
     * -1 means no sex filter; 1 and 0 are the other two choices, matched to the second and third
     * radio buttons in bindFilterDialogViews and onCheckedChanged.
     */
    private int sexFilter = -1;
    /**
     * -1 means any height; otherwise 160, 170 or 180, sent together with the tab index in
     * FirstFilterEvent when the filter is confirmed.
     */
    private int heightFilter = -1;
    private AlertDialog filterDialog;
    private LinearLayout tab1Layout, tab2Layout;
    private TextView tab1Text, tab2Text,localCityText,cancelText,okText,msgText;
    private View tab1Line, tab2Line;
    private SharedPreferences.Editor preferencesEditor;
    private AlertDialog hangStateDialog, introduceDialog;
    /**
     * The six child icons are assigned only when the chooser dialog is bound; the child cases in
     * onClick act on the icons of the most recently shown chooser.
     */
    private ImageView nearHelloIcon, child1Icon, child2Icon, child3Icon, child4Icon, child5Icon, child6Icon;
    private ImageView hangStateChooseButton, hangStateChooseCloseButton;
    private ImageView hangStateCommitIcon, hangStateCloseIcon;
    private Geocoder geocoder;
    private String address;
    /**
     * Chosen status 1 to 6 from the chooser icons, or 0 when none is picked; the submit case
     * refuses to send 0.
     */
    private int selectedState;

    public AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient;
    /**
     * Stays true until the user declines the popup or picks a city by hand; while true, fixes may
     * prompt a switch and refreshCityText posts data events.
     */
    private boolean autoSwitchCity = true;

    /**
     * userToken is read once in onCreate and sent with both server requests; cityName is the city
     * currently shown or being proposed.
     */
    private String userToken,cityName;
    private double latitude, longitude;
    private boolean hangStateEnabled;
    /**
     * currentRegion holds the last located city and is handed to the picker; currentCity holds
     * what the picker returned.
     */
    private String currentCity,currentRegion;//当前选择的城市



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preference file holds the login token under "key", the saved city and the hang
        // flag; the cached editor is used only for the hang flag.
        preferences = getActivity().getSharedPreferences("tt", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        userToken = preferences.getString("key", "");
        geocoder = new Geocoder(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.v_ffirst_fragment_layout, container, false);
        contentView = rootView;
        return rootView;
    }

    /**
     * Clearing first keeps a recreated view from appending duplicate pages; positions 0 and 1 must
     * match the titles in getPageTitle and the tab cases in onClick.
     */
    private void addFragments() {
        fragments.clear();
        fragments.add(new VActiveFragment());//最近活跃
        fragments.add(new VNewFragment());//最新加入
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is guarded because onViewCreated can run again for the same instance while
        // unregistering happens only in onDestroy, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // findViews must run first because every later step uses the views it assigns;
        // startLocation follows it because the location callback writes localCityText.
        findViews();
        addFragments();
        setupViewPager();
        startLocation();
        setClickListeners();
    }

    private void findViews() {
        localCityText = (TextView)rootView.findViewById(R.id.first_page_local_city_tv);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.location_ll);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.v_filtrate_ll);
        // Before any fix arrives, the label shows the saved city, or the default city when nothing
        // has been saved.
        localCityText.setText(preferences.getString(AppConstants2.myLocationKey,"上海"));//读取保存的城市
        viewPager = (ViewPager) rootView.findViewById(R.id.first_viewpager);
        tab1Layout = (LinearLayout) rootView.findViewById(R.id.tab1_ll);
        tab1Text = (TextView) rootView.findViewById(R.id.tab1_tv);
        tab1Line = rootView.findViewById(R.id.tab1_line);
        tab2Layout = (LinearLayout) rootView.findViewById(R.id.tab2_ll);
        tab2Text = (TextView) rootView.findViewById(R.id.tab2_tv);
        tab2Line = rootView.findViewById(R.id.tab2_line);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.room_tab_tl);//TabLayout
        nearHelloIcon = (ImageView) rootView.findViewById(R.id.first_near_hello);
    }

    private void setClickListeners() {
        locationLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        nearHelloIcon.setOnClickListener(this);
    }

    /**
     * Greys both custom tabs and hides their underlines so that the tab cases in onClick can
     * highlight just the one that was tapped.
     */
    private void resetTabs() {
        tab1Text.setTextColor(getResources().getColor(R.color.vbec1ba));
        tab1Line.setVisibility(View.INVISIBLE);
        tab2Text.setTextColor(getResources().getColor(R.color.vbec1ba));
        tab2Line.setVisibility(View.INVISIBLE);
    }

    private void setupViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // SlidingTabLayout takes its labels from the adapter's getPageTitle.
        tabLayout.setViewPager(viewPager);
    }
    /**
     * Applies the event's transparency to the greeting icon on the main thread; the null check
     * covers events that arrive before findViews has run, since registration happens first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHaneState(VHangStateEvent event) {
        if (nearHelloIcon != null) {
            nearHelloIcon.setAlpha(event.getTransparency());
        }
    }

    /**
     * 开启定位
     */
    private void startLocation(){
        //初始化client
        locationClient = new AMapLocationClient(context);
        // A new client is built for each view and released in onDestroyView; high accuracy and an
        // interval of 5 × 60 × 1000 = 300000 ms mean onLocationChanged keeps firing every five
        // minutes while the view exists.
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔 5分钟
        locationOption.setInterval(5 * 60 * 1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    /**
     * 定位回调相关
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a successful fix. Example: the saved city is the default, a fix
        // reports "X市", the name becomes "X", it differs from the saved city and is non-empty, so
        // the popup is shown.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息
                int locationType = amapLocation.getLocationType();
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                cityName = amapLocation.getCity();
                // Removes the city suffix character so the name matches the saved form used in the
                // comparison below.
                cityName = cityName.replace("市","");
                currentRegion = cityName;
                address = amapLocation.getAddress();
                // Copies the coordinates into static AppConstants2 fields so other code can read
                // the latest position.
                AppConstants2.longitude = longitude;
                AppConstants2.latitude = latitude;

                Log.i("PickerView2", "onLocationChanged: region "+ cityName);
                // Because fixes repeat, once the flag is cleared later fixes only update the
                // coordinates and cityName and no longer touch the label.
                if (autoSwitchCity) {//提醒用户切换城市
                    String region = preferences.getString(AppConstants2.myLocationKey,"上海");
                    if (region.equals(cityName)) {//手动切换城市后，不再提醒
                        refreshCityText();
                    } else {
                        if (!TextUtils.isEmpty(cityName)) {
                            showChangeCityPopup();
                        } else {
                            // An empty city name causes the default to be stored and uploaded;
                            // saveCityAndSync makes the same substitution on cityName.
                            preferences.edit().putString(AppConstants2.myLocationKey,"上海").commit();
                            saveCityAndSync();
                        }
                    }
                }
            } else {
                // On a failed fix the saved city is shown; refreshCityText still checks
                // autoSwitchCity before posting any event.
                cityName = preferences.getString(AppConstants2.myLocationKey,"上海");//定位失败，使用保存的城市
                refreshCityText();
            }
        }
    }
    /**
     * Returns early while the popup is already showing, so repeated fixes never stack a second
     * popup.
     */
    public void  showChangeCityPopup() {//提示切换定位城市
        if (changeCityPopup != null && changeCityPopup.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_change_city, null, false);
       // Built without focus and then made focusable so that it receives key and back input.
       changeCityPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        changeCityPopup.setFocusable(true);
        msgText = (TextView) contentView.findViewById(R.id.msg_tv);
        okText = (TextView) contentView.findViewById(R.id.ok_tv);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);
         // The message uses cityName as it is when the popup opens; both buttons read the field
         // again when tapped.
         msgText.setText("当前定位城市为 " + cityName + " ,\n是否切换到" + cityName + "?");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCityPopup.dismiss();
                // Saves the located city and uploads it; the label is refreshed only after the
                // server answers with ret 0, and later fixes match the saved city and go straight
                // to refreshCityText.
                preferences.edit().putString(AppConstants2.myLocationKey,cityName).commit();//当前所在城市，手动更改地址后，不再提醒
                saveCityAndSync();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshCityText runs before the flag is cleared, so this one refresh still posts
                // a data event for the saved city; after that, prompts and events stop.
                cityName = preferences.getString(AppConstants2.myLocationKey,"上海");
                changeCityPopup.dismiss();
                refreshCityText();
                autoSwitchCity = false;//用户拒绝切换，不再提醒
            }
        });
        // An empty listener makes the popup body consume its own taps.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // While the popup shows, the activity window's alpha is 0.5; the dismiss listener below
        // puts alpha and dimAmount back to 1.
        if (!changeCityPopup.isShowing()) {
            changeCityPopup.showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
            //添加背景透明到0.5
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 0.5f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(params);
            changeCityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.dimAmount = 1f;
                    getActivity().getWindow().setAttributes(params);
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * 上传当前位置，成功后刷新城市显示
     */
    private void saveCityAndSync() {
        // The form carries the token, coordinates and region; the coordinates come from the last
        // successful fix, and are 0.0 if there has been none.
        final Map<String, String> params = new HashMap<>();
        params.put("key", userToken);
        params.put("latitude", latitude+"");
        params.put("longitude", longitude+"");
        // An empty city becomes the default, so the upload and the label shown later agree.
        if(TextUtils.isEmpty(cityName)){
            cityName = "上海";
        }
        params.put("region", cityName);
        // The request is synchronous and so runs on a new thread; the label is updated on the UI
        // thread only when the response is non-null, ret is 0 and the fragment still has an
        // activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EditMyselfBean editMyselfBean = OkHttpUtils.getInstance().postBeanSyncWithKey(userToken, "https://app.example/dataapi/cg/user/updateInfo", params, EditMyselfBean.class);
                if (editMyselfBean != null) {
                    if (editMyselfBean.getRet() == 0) {
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshCityText();                                }
                            });
                        }
                    }
                }

            }
        }).start();

    }

    /**
     * Shows cityName, or the default when it is empty; the posted event carries cityName unchanged
     * and is sticky, so a page that subscribes later still receives the latest city.
     */
    public void refreshCityText(){
        if(TextUtils.isEmpty(cityName)){
            localCityText.setText("上海");
        }else {
            localCityText.setText(cityName);
        }
        if (autoSwitchCity) {
            EventBus.getDefault().postSticky(new VGetFirstDataEvent(cityName));//以当前城市获取数据
        }
    }

    @Override
    public void onClick(View v) {
        // Dialog ids reach this switch only while their views are bound with this listener by the
        // bind methods below.
        switch (v.getId()) {
            case R.id.v_filtrate_ll:
                showFilterDialog();
                break;
            case R.id.tab1_ll:
                resetTabs();
                tab1Text.setTextColor(getResources().getColor(R.color.vc6a75b));
                tab1Line.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2_ll:
                resetTabs();
                tab2Text.setTextColor(getResources().getColor(R.color.vc6a75b));
                tab2Line.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.first_near_hello:
                // A true flag shows the introduction first and a false one opens the chooser
                // directly; the flag is then written false, so the introduction appears only once
                // per time it is set true.
                hangStateEnabled = preferences.getBoolean(AppConstants2.hangKey, false);
                if (hangStateEnabled) {//用户点击状态，只要点击了就取消掉未确认状态
                    showHangStateIntroduce();//新手引导
                } else {
                    showHangStateChooser();//选择状态
                }
                preferencesEditor.putBoolean(AppConstants2.hangKey, false).commit();//设置点击后状态false （未点击）
                break;
            // Close button of the status chooser.
            case R.id.hang_state_close2:
                if (hangStateDialog != null && hangStateDialog.isShowing()) {
                    hangStateDialog.dismiss();
                }
                break;
            case R.id.child1:
                // Each child case clears all six icons, which also resets selectedState to 0, and
                // then sets its own number and selected image, so only one icon is highlighted.
                resetChildIcons();
                selectedState = 1;
                child1Icon.setImageResource(R.mipmap.child_select_1);
                break;
            case R.id.child2:
                resetChildIcons();
                selectedState = 2;
                child2Icon.setImageResource(R.mipmap.child_select_2);
                break;
            case R.id.child3:
                resetChildIcons();
                selectedState = 3;
                child3Icon.setImageResource(R.mipmap.child_select_3);
                break;
            case R.id.child4:
                resetChildIcons();
                selectedState = 4;
                child4Icon.setImageResource(R.mipmap.child_select_4);
                break;
            case R.id.child5:
                resetChildIcons();
                selectedState = 5;
                child5Icon.setImageResource(R.mipmap.child_select_5);
                break;
            case R.id.child6:
                resetChildIcons();
                selectedState = 6;
                child6Icon.setImageResource(R.mipmap.child_select_6);
                break;
            case R.id.hang_state_choose2:
                // A status of 0 means nothing was picked: a toast is shown and the chooser stays
                // open.
                if (selectedState == 0) {
                    ToastUtil.show(getActivity(), "请选择当前您的状态");
                    break;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("statement", selectedState);
                // Sends the status as multipart form data; the callback closes the chooser
                // whatever the result string says.
                OkHttpUtils.getInstance().postMultipart(userToken, "https://app.example/dataapi/cg/user/addStatement", params, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.i("PickerView2", "getString: result = " + result);
                        if (hangStateDialog != null && hangStateDialog.isShowing()) {
                            hangStateDialog.dismiss();
                        }
                    }
                });
                break;
            // Close button of the introduction dialog.
            case R.id.hang_state_close:
                if (introduceDialog != null && introduceDialog.isShowing()) {
                    introduceDialog.dismiss();
                }
                break;
            // Confirming the introduction closes it and opens the chooser.
            case R.id.hang_state_commit:
                if (introduceDialog != null && introduceDialog.isShowing()) {
                    introduceDialog.dismiss();
                }
                showHangStateChooser();//新手引导开始选择状态
                break;
            case R.id.tv_filter_sure:
                // The current tab index tells receivers which page the filter applies to; the
                // event is sticky, so a page created later still gets it.
                int viewPagerPosition = viewPager.getCurrentItem();
                EventBus.getDefault().postSticky(new FirstFilterEvent(viewPagerPosition, sexFilter, heightFilter));
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                break;
            case R.id.location_ll:
                // Opens the city picker with the last located city; request code 11111 is matched
                // in onActivityResult.
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtra("region",currentRegion);
                startActivityForResult(intent, 11111);
                break;
            // tv_receive is the confirm button of the expired-account popup built by
            // createReceivePopup.
            case R.id.tv_receive:
                logout();
                break;
        }
    }

    /**
     * Also zeroes selectedState, so a submit right after a reset is refused.
     */
    private void resetChildIcons() {
        child1Icon.setImageResource(R.mipmap.child_no_1);
        child2Icon.setImageResource(R.mipmap.child_no_2);
        child3Icon.setImageResource(R.mipmap.child_no_3);
        child4Icon.setImageResource(R.mipmap.child_no_4);
        child5Icon.setImageResource(R.mipmap.child_no_5);
        child6Icon.setImageResource(R.mipmap.child_no_6);
        selectedState = 0;
    }

    /**
     * A new view is inflated on every call and the icon fields are rebound to it, so the child
     * cases in onClick act on the latest dialog.
     */
    private void showHangStateChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.My_Dialog);
        View view = View.inflate(context, R.layout.hang_state_choose, null);
        builder.setView(view);
        builder.setCancelable(true);//点击外边可以取消
        bindChooseDialogViews(view);
        hangStateDialog = builder.show();
    }

    private void bindChooseDialogViews(View view) {
        child1Icon = (ImageView) view.findViewById(R.id.child1);
        child2Icon = (ImageView) view.findViewById(R.id.child2);
        child3Icon = (ImageView) view.findViewById(R.id.child3);
        child4Icon = (ImageView) view.findViewById(R.id.child4);
        child5Icon = (ImageView) view.findViewById(R.id.child5);
        child6Icon = (ImageView) view.findViewById(R.id.child6);
        hangStateChooseButton = (ImageView) view.findViewById(R.id.hang_state_choose2);
        hangStateChooseCloseButton = (ImageView) view.findViewById(R.id.hang_state_close2);
        child1Icon.setOnClickListener(this);
        child2Icon.setOnClickListener(this);
        child3Icon.setOnClickListener(this);
        child4Icon.setOnClickListener(this);
        child5Icon.setOnClickListener(this);
        child6Icon.setOnClickListener(this);
        hangStateChooseButton.setOnClickListener(this);
        hangStateChooseCloseButton.setOnClickListener(this);
    }

    /**
     * Builds the introduction dialog; its two buttons are handled by the hang_state_commit and
     * hang_state_close cases in onClick.
     */
    private void showHangStateIntroduce() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.My_Dialog);
        View view = View.inflate(context, R.layout.hang_state_introduce, null);
        builder.setView(view);
        builder.setCancelable(true);
        bindIntroDialogViews(view);
        introduceDialog = builder.show();
    }

    private void bindIntroDialogViews(View view) {
        hangStateCommitIcon = (ImageView) view.findViewById(R.id.hang_state_commit);
        hangStateCloseIcon = (ImageView) view.findViewById(R.id.hang_state_close);
        hangStateCommitIcon.setOnClickListener(this);
        hangStateCloseIcon.setOnClickListener(this);
    }

    /**
     * 筛选弹窗（性别、身高）
     */
    private void showFilterDialog() {
        // The dialog reopens showing the filter values chosen last time, because the bind step
        // checks the matching radio buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.My_Dialog);
        View view = View.inflate(context, R.layout.activity_filter_pop, null);
        builder.setView(view);
        builder.setCancelable(true);//点击外边可以取消
        bindFilterDialogViews(view);
        filterDialog = builder.show();
    }

    private void bindFilterDialogViews(View view) {
        TextView filterSure = (TextView) view.findViewById(R.id.tv_filter_sure);
        RadioGroup sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
        RadioButton sexRB1 = (RadioButton) sexGroup.getChildAt(0);
        RadioButton sexRB2 = (RadioButton) sexGroup.getChildAt(1);
        RadioButton sexRB3 = (RadioButton) sexGroup.getChildAt(2);
        // Buttons are checked before the change listeners are attached, so this setup never fires
        // onCheckedChanged.
        switch (sexFilter) {
            case -1:
                sexRB1.setChecked(true);
                break;
            case 0:
                sexRB3.setChecked(true);
                break;
            case 1:
                sexRB2.setChecked(true);
                break;
        }
        RadioGroup heightGroup = (RadioGroup) view.findViewById(R.id.rg_height);
        RadioButton heightRB1 = (RadioButton) heightGroup.getChildAt(0);
        RadioButton heightRB2 = (RadioButton) heightGroup.getChildAt(1);
        RadioButton heightRB3 = (RadioButton) heightGroup.getChildAt(2);
        RadioButton heightRB4 = (RadioButton) heightGroup.getChildAt(3);
        // Only -1, 160, 170 and 180 are ever assigned, so one height button is always checked.
        switch (heightFilter) {
            case -1:
                heightRB1.setChecked(true);
                break;
            case 160:
                heightRB2.setChecked(true);
                break;
            case 170:
                heightRB3.setChecked(true);
                break;
            case 180:
                heightRB4.setChecked(true);
                break;
        }
        filterSure.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this);
        heightGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Values are only stored here; nothing is posted until the confirm button is tapped, and
        // closing the dialog without confirming keeps the choices for its next opening.
        switch (group.getId()) {
            case R.id.rg_sex:
                switch (checkedId) {
                    case R.id.rb_sex1:
                        sexFilter = -1;
                        break;
                    case R.id.rb_sex2:
                        sexFilter = 1;
                        break;
                    case R.id.rb_sex3:
                        sexFilter = 0;
                        break;
                }
                break;
            case R.id.rg_height:
                switch (checkedId) {
                    case R.id.rb_height1:
                        heightFilter = -1;
                        break;
                    case R.id.rb_height2:
                        heightFilter = 160;
                        break;
                    case R.id.rb_height3:
                        heightFilter = 170;
                        break;
                    case R.id.rb_height4:
                        heightFilter = 180;
                        break;
                }
                break;
        }
    }

    /**
     * Items and count come straight from the fragments list; positions other than 0 and 1 fall
     * back to the base title, which is null by default.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence tabTitle;
            switch (position) {
                case 0:
                    tabTitle = "最近活跃";
                    break;
                case 1:
                    tabTitle = "最新加入";
                    break;
                default:
                    tabTitle = super.getPageTitle(position);
                    break;
            }
            return tabTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void logout() {
        // Casting context to Activity relies on onAttach having received the host activity; both
        // results are posted to its UI thread.
        AppHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the expired-account popup is closed, all tracked activities
                        // are finished and the login screen opens.
                        receivePopup.dismiss();
                        ActivityTransition.finishAll();
                        Intent loginintent = new Intent(context, LoginActivity.class);
                        startActivity(loginintent);
                        // Clears the saved token and sets isFirstLaunch so the introductory flow
                        // runs again on the next login.
                        preferences.edit().putString("key","").commit();//清除登录key
                        preferences.edit().putBoolean("isFirstLaunch",true).commit();//开启新手引导
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error only a toast appears; the session, popup and preferences stay
                        // as they were.
                        Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11111 with RESULT_OK and a non-empty currentCity changes anything; the
        // label and saved city are updated and automatic switching stops, with no data event
        // posted here.
        if (requestCode == 11111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    currentCity = data.getStringExtra("currentCity");
                    if (!TextUtils.isEmpty(currentCity)) {
                        localCityText.setText(currentCity);
                        preferences.edit().putString(AppConstants2.myLocationKey,currentCity).commit();//当前所在城市，手动更改地址后，不再提醒
                        autoSwitchCity = false;
                    }
                }
            }
        }
    }

    private PopupWindow createReceivePopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_receive_sure, null);
        // A full-screen popup whose background drawable, together with outside-touch and focus,
        // lets it be dismissed by touching outside it.
        receivePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        receivePopup.setBackgroundDrawable(new BitmapDrawable());
        receivePopup.setOutsideTouchable(true);
        receivePopup.setFocusable(true);
        bindReceiveDialogViews(contentView);
        return receivePopup;
    }

    private void bindReceiveDialogViews(View contentView) {
        // The hint and confirm text are set here; the refuse button is hidden, leaving confirm,
        // which goes through onClick's tv_receive case into logout.
        TextView hintTexT = (TextView) contentView.findViewById(R.id.tv_hint);
        hintTexT.setText("账号已过期，请重新登录");
        TextView receiveTextView = (TextView) contentView.findViewById(R.id.tv_receive);
        receiveTextView.setText("确定");
        TextView refuseTextView = (TextView) contentView.findViewById(R.id.tv_refuse);
        refuseTextView.setVisibility(View.GONE);
        receiveTextView.setOnClickListener(this);
    }

    /**
     * Starts the given activity with an int extra "typeId".
     */
    public void startActivityWithType(Class<? extends Activity> activity, int typeId) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("typeId", typeId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The location client is stopped and released with the view; the next onViewCreated
        // creates a new one through startLocation.
        super.onDestroyView();
        //停止定位，视图重建时重新开启
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    public void onDestroy() {
        // Closes any popup still showing and unregisters from EventBus; this is the only place
        // registration ends.
        super.onDestroy();
        if (receivePopup != null && receivePopup.isShowing()) {
            receivePopup.dismiss();
        }
        if (changeCityPopup != null && changeCityPopup.isShowing()){
            changeCityPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
