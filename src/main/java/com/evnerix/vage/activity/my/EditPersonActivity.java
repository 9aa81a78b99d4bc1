/*
 * Lets the signed-in user view and edit their profile and send the changes to the server. onCreate
 * opens the "tt" preferences, binds views, builds three picker popups, routes clicks to onClick,
 * fetches the profile to fill the rows and registers for tag events. Text rows open
 * EditNameActivity for a result keyed by request code, and onActivityResult writes the reply back
 * into the row. A picked avatar is uploaded on a worker thread, and the result reaches the UI
 * through the handler. Saving validates the rows, posts them on a worker thread and, on success,
 * returns nickname, age and avatar to the caller before finishing.
 */
package com.evnerix.vage.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.activity.LableActivity;
import com.evnerix.vage.AppHelper;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.bean.ChooseLableBean;
import com.evnerix.vage.bean.EditMyselfBean;
import com.evnerix.vage.bean.MyselfBean;
import com.evnerix.vage.event.EditLableEvent;
import com.evnerix.vage.util.JsonUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.vbean.UploadIconBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Class EditPersonActivity
 * @Desc 编辑个人资料
 */

public class EditPersonActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ImageView backView;
    private TextView titleView;
    private TextView saveView;
    private ImageView headIconView;
    private LinearLayout nameLayout;
    private TextView nameView;
    //签名
    private LinearLayout signLayout;
    private TextView signView;
    private LinearLayout ageLayout;
    private TextView genderView;
    private LinearLayout ageLevelLabel;

    private TextView ageView;
    private LinearLayout zodiacLayout;

    private TextView heightView;

    private LinearLayout occupationLayout;
    private TextView occupationView;

    private LinearLayout schoolLayout;
    private TextView schoolView;

    private LinearLayout interestLayout;
    private TextView interestView;

    private LinearLayout tagLayout;
    private TextView tagView;

    /**
     * Read from the "key" preference in bindViews and passed to every request as the user's
     * credential; it is empty if the preference is absent.
     */
    private String userKey;
    private MyselfBean.InfoBean userInfo;

    /**
     * Only MODE_ONE is compared, against EditLableEvent.getLable(), to decide whether a tag event
     * is meant for this screen.
     */
    private final int MODE_NONE = 0;
    private final int MODE_TWO = 2;
    private final int MODE_ONE = 1;

    /**
     * Both point at the "tt" preferences file opened in onCreate; the editor is shared by the
     * handler and the profile callback.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    //当前编辑的名字
    private String currentText;
    /**
     * Rebuilt on every saveProfile call, so values from a failed earlier save never leak into the
     * next request.
     */
    private Map<String,String> requestParams;

    private Uri imageUri;

    /**
     * Age floor used twice: as the first value in the age picker and as the lower bound checked in
     * saveProfile.
     */
    private final int MIN_AGE = 20;//最小年龄

    private final int TIMEOUT_SECONDS = 60;

    private String age;

    private PopupWindow genderPopup;
    private NumberPicker genderPicker;
    private TextView genderOkView;
    private TextView genderCancelView;
    private TextView genderLevelView;
    /**
     * Each selected* field holds the value last scrolled to in its picker; it is applied to the
     * row only when OK is tapped.
     */
    private String selectedGender;
    private PopupWindow heightPopup;
    private NumberPicker heightPicker;
    private TextView heightOkView;
    private TextView heightCancelView;
    private TextView heightLevelView;
    private String selectedHeight;
    private PopupWindow agePopup;
    private String selectedAge;
    private NumberPicker agePicker;
    private TextView ageOkView;
    private TextView ageCancelView;
    private TextView ageLevelView;

    /**
     * Shared by every avatar load so the default icon shows while loading and on failure.
     */
    RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.mipmap.default_icon)
            .error(R.mipmap.default_icon);

    private List<LocalMedia> selectedMedia;

    /**
     * Set only when a picture is chosen; it feeds uploadIcon and tells onDestroy that picture
     * cache files may exist.
     */
    private File iconFile;

    /**
     * Written by the upload callback and read on the UI thread by the handler and by the save
     * success path, which adds it as "headIcon" only when non-null.
     */
    private String iconUrl;

    private static final int DEFAULT_LIMIT = 5;

    /**
     * File id of an avatar uploaded in this session; saveProfile sends it as "fid" only when set.
     */
    private String fileId;

    private ArrayList<String> tagList;

    /**
     * Created while the activity is constructed, so messages are handled on the main thread. What
     * 0 means an avatar upload succeeded, 1 carries an avatar URL to show, and 2 carries a message
     * to toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Uses the iconUrl field rather than msg.obj; the upload callback sets both to
                    // the same value before sending.
                    prefsEditor.putString(AppConstants2.hxHeadKey,iconUrl);
                    prefsEditor.commit();
                    //更新头像
                    AppHelper.getInstance().getUserProfileManager().setAvatar(iconUrl);
                    Glide.with(getApplicationContext()).
                            load(iconUrl).apply(glideOptions)
                            .into(headIconView);
                    break;
                case 1:

                    // msg.obj is the headIcon value from the profile response, loaded with the
                    // shared placeholder and error options.
                    Glide.with(getApplicationContext()).load(msg.obj).apply(glideOptions).into(headIconView);
                    break;
                case 2:
                    ToastUtil.show(EditPersonActivity.this, (String) msg.obj);
                    break;
            }
        }
    };
    private int pendingRequest = -1;
    private String pendingValue;
    private String pendingSign;
    private String pendingOther;
    private String pendingExtra;
    private String pendingHeight;
    private String pendingOccupation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person);
        // Must run before bindViews, which reads userKey from these preferences.
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Views must be bound before the popups, listeners and profile callback touch them.
        bindViews();
        initTitle();
        initPopupWindow();
        bindEvents();
        getPersonData();
        // Paired with the unregister in onDestroy; without it, changes made in LableActivity never
        // reach this screen.
        EventBus.getDefault().register(this);

    }


    /**
     * Delivered on the main thread, so tagView can be updated directly; events with any other
     * lable value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTagTvFromLableActivity(EditLableEvent event){
        if (event.getLable() == MODE_ONE){
            showTags(event.getTag());
        }
    }

    /**
     * 显示标签
     */
    private void showTags(String data)
    {

        // Turns the tag JSON into one slash-separated line. Only groups with a non-zero maxNum
        // contribute, each tag followed by "/". Example: groups {maxNum 2, [a, b]} and {maxNum 0,
        // [c]} give "a/b/", shown as "a/b".
        Log.i("", "onActivityResult: tag:" + data);

        JsonUtils util = new JsonUtils();
        List<ChooseLableBean> tags = util.jsonToList(data, ChooseLableBean.class);
        Log.i("", "showMyTag: tags = " + tags.toString());

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < tags.size(); i++)
        {
            if (tags.get(i).getMaxNum() != 0)
            {
                List<String> userTagList = tags.get(i).getUserTagList();

                Log.i("editPerson", "showMyTag: userTagList " + userTagList.size());
                for (int m = 0; m < userTagList.size(); m++)
                {
                    buffer.append(userTagList.get(m) + "/");
                }
            }
        }

        String s = buffer.toString();

        Log.i("editPerson", "showMyTag: s = s   " + s);

        // When no tag was collected the row keeps its current text or hint; otherwise the trailing
        // "/" is dropped.
        if (s != null && !"".equals(s)){
            Log.i("", "showMyTag: sL " + s);
            String trim = s.substring(0, s.length() - 1);
            Log.i("", "onActivityResult: trim" + trim.length());
            Log.i("", "onActivityResult: trim2222:" + trim);
            tagView.setText(trim);
        }
    }

    /**
     * Turns the shared title bar's save text into this screen's save button.
     */
    private void initTitle() {
        titleView.setText("编辑资料");
        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");
    }

    private void bindViews() {

        // Read here, before any request is made, so getPersonData and the upload both have the
        // key.
        userKey = prefs.getString("key","");
        rootLayout = (LinearLayout) findViewById(R.id.edit_person_ll);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveView = (TextView) findViewById(R.id.tv_save);
        headIconView = (ImageView) findViewById(R.id.iv_edit_headicon);
        nameLayout = (LinearLayout) findViewById(R.id.ll_edit_name);
        nameView = (TextView) findViewById(R.id.tv_name_right);
        signLayout = (LinearLayout) findViewById(R.id.ll_edit_sign);
        signView = (TextView) findViewById(R.id.tv_sign_right);
        ageLayout = (LinearLayout) findViewById(R.id.edit_age_ll);
        ageView = (TextView) findViewById(R.id.edit_year_right);
        zodiacLayout = (LinearLayout) findViewById(R.id.edit_zodiac_ll);
        // The "zodiac" row holds the height value, and clicking it opens the height picker.
        heightView = (TextView) findViewById(R.id.edit_zodiac_right);
        occupationLayout = (LinearLayout) findViewById(R.id.edit_occupation_ll);
        occupationView = (TextView) findViewById(R.id.edit_occupation_right);
        schoolLayout = (LinearLayout) findViewById(R.id.edit_school_ll);
        schoolView = (TextView) findViewById(R.id.edit_school_right);
        interestLayout = (LinearLayout) findViewById(R.id.edit_interest_ll);
        interestView = (TextView) findViewById(R.id.edit_interest_right);
        tagLayout = (LinearLayout) findViewById(R.id.edit_tag_ll);
        tagView = (TextView) findViewById(R.id.edit_tag_right);
    }
    @Override
    public void onClick(View view) {


        // Every row and the title-bar buttons share this one listener, registered in bindEvents.
        switch (view.getId()){
            case R.id.iv_back:
                // Leaves without saving; edits made so far are discarded.
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.tv_save:
                saveProfile();
                break;
            case R.id.iv_edit_headicon:
                // Opens a single-image gallery with a square crop under a circular mask and system
                // compression; the chosen file comes back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(EditPersonActivity.this) // 进入相册按钮
                        .openGallery(1)
                        .isZoomAnim(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .enableCrop(true)
                        .withAspectRatio(1,1)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .showCropGrid(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ll_edit_name:
                currentText = nameView.getText().toString();
                // Each text row uses its own request code (33333 to 33337), and onActivityResult
                // uses that code to pick the row that receives the reply.
                openEditNameActivity(EditNameActivity.class,33333);
                break;
            case R.id.edit_age_ll:
                // The popup is shown only if it is not already visible, but the background is
                // dimmed on every click.
                if (agePopup != null && !agePopup.isShowing()){
                    agePopup.showAtLocation(rootLayout,Gravity.BOTTOM,0,0);
                }
                dimBackground(agePopup);
                break;
            case R.id.ll_edit_sign:
                currentText = signView.getText().toString();
                openEditNameActivity(EditNameActivity.class,33334);
                break;
            case R.id.edit_zodiac_ll:
                if (heightPopup != null && !heightPopup.isShowing()){
                    heightPopup.showAtLocation(rootLayout,Gravity.BOTTOM,0,0);
                }
                dimBackground(heightPopup);
                break;
            case R.id.edit_occupation_ll:
                currentText = occupationView.getText().toString();
                openEditNameActivity(EditNameActivity.class,33336);
                break;
            case R.id.edit_school_ll:
                currentText = schoolView.getText().toString();
                openEditNameActivity(EditNameActivity.class,33335);
                break;
            case R.id.edit_interest_ll:
                currentText = interestView.getText().toString();
                openEditNameActivity(EditNameActivity.class,33337);
                break;
            case R.id.edit_tag_ll:
                // Started without a result; the chosen tags come back through EditLableEvent, and
                // the "where" extra names this screen as the caller.
                Intent intent = new Intent(this, LableActivity.class);
                intent.putExtra("where", "EditPersonActivity");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadIcon(){


        // The upload runs on its own thread, and its callback never touches views; it only posts
        // messages for the handler to apply on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                OkHttpUtils.getInstance().
                        uploadFile(userKey, "https://api.app.example/uploadapi/vt/upload/vi", params,"img","image/*",iconFile, new OkHttpUtils.StringCallback() {
                            @Override
                            public void onResult(String result) {
                                UploadIconBean bean = new Gson().fromJson(result,UploadIconBean.class);
                                // On ret 0 the URL and file id are stored before the message is
                                // sent, so the handler and a later save see them. Any other ret
                                // sends the server's message to be toasted.
                                if (bean.getRet() == 0){
                                    iconUrl = bean.getInfo().getFurl();
                                    fileId = bean.getInfo().getFid();
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.obj = iconUrl;
                                    handler.sendMessage(message);
                                }else {
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    message.obj = bean.getMsg();
                                    handler.sendMessage(message);
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     *  获取个人信息
     */
    private void getPersonData() {
    // Fetches the profile asynchronously; a response whose ret is not 0 leaves every row as it is.
    String url = "https://api.app.example/dataapi/cg/user/info?";
        Log.i("", "getPersonData: url = " + url);
    OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, this,
            url, MyselfBean.class, new OkHttpUtils.BeanCallback() {
                @Override
                public void getBean(Object bean) {
                    handleBean((MyselfBean) bean);
                }

                public void handleBean(MyselfBean bean) {
                    if (bean.getRet() == 0) {
                        // The avatar URL is posted to the handler (what 1) rather than loaded
                        // here.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = bean.getInfo().getHeadIcon();
                        handler.sendMessage(message);
                        userInfo = bean.getInfo();
                        if(userInfo!=null){
                            //设置性别
                            prefsEditor.putInt(AppConstants.sexKey,userInfo.getSex()).commit();
                            // Empty strings and zero numbers count as unset, and such rows get a
                            // hint instead of text, so a row showing only a hint reads as empty in
                            // saveProfile.
                            if (TextUtils.isEmpty(userInfo.getNickName())) {
                                nameView.setHint(R.string.myself_nickname);
                            } else {
                                nameView.setText(userInfo.getNickName());
                            }
                            if (userInfo.getAge() == 0) {
                                ageView.setHint(R.string.input_year);
                            } else {
                                ageView.setText(userInfo.getAge() + "");
                            }
                            // Signature and school are set as-is, with no hint fallback.
                            signView.setText(userInfo.getAutograph());
                            schoolView.setText(userInfo.getSchool());
                            if (TextUtils.isEmpty(userInfo.getOccupation())) {
                                occupationView.setHint(R.string.input_occupation);
                            } else {
                                occupationView.setText(userInfo.getOccupation());
                            }
                            if (TextUtils.isEmpty(userInfo.getInterest())) {
                                interestView.setHint(R.string.input_interest);
                            } else {
                                interestView.setText(userInfo.getInterest());
                            }
                            if (userInfo.getHeight() == 0) {
                                heightView.setHint(R.string.choose_zodiac);
                            } else {
                                // Shown with a "cm" suffix, which saveProfile removes again by
                                // keeping the first three characters.
                                heightView.setText(userInfo.getHeight() + "cm");
                            }
                            Log.i("editPerson", "getBean: tag = " + userInfo.getTag());
                            // A non-empty tag string is parsed by showTags; the nested null check
                            // never sees null, because TextUtils.isEmpty already returned true for
                            // null.
                            if (TextUtils.isEmpty(userInfo.getTag())) {
                                tagView.setHint(R.string.choose_tag);
                            } else {
                                if (userInfo.getTag() != null) {
                                    showTags(userInfo.getTag());
                                } else {
                                    tagView.setHint(R.string.choose_tag);
                                }
                            }
                        }else {
                            Log.i("TAG", "getBean: "+bean.getMsg());
                        }

                    }


                }

            });
    }

    /**
     * 打开编辑名字的界面
     * */
    public void openEditNameActivity(Class<? extends Activity> clazz, int requestCode) {
        // The request code also travels as the "tag" extra, so the editor can tell which field it
        // is editing, and the text comes back in the "name" extra.
        Intent intent = new Intent(this, clazz);
        intent.putExtra("tag", requestCode);
        intent.putExtra("name", currentText);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 性别选择器
     * */
    public PopupWindow createGenderPopup() {

        // All three pickers inflate the same choosenum layout, so each popup owns a separate copy
        // of the picker, title, OK and cancel views.
        View customView = LayoutInflater.from(this).inflate(R.layout.choosenum,null);

        //宽高
        PopupWindow popupWindow = new PopupWindow(customView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        // A background drawable plus outside-touchable and focusable make a tap outside close the
        // popup, which runs any dismiss listener set by dimBackground.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        genderPicker = customView.findViewById(R.id.numpicker);
        genderLevelView = customView.findViewById(R.id.tv_level);
        genderOkView = customView.findViewById(R.id.num_ok);
        genderPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        genderPicker.setVisibility(View.VISIBLE);
        genderLevelView.setText("性别");
        genderCancelView = customView.findViewById(R.id.num_cancel);
        genderCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        // The picker works on indices 0 to length-1 and shows these labels; the listener maps the
        // new index back through the array.
        final String[] values = {"男","女"};
        // Matches the initial index 0, so tapping OK without scrolling applies the first entry.
        selectedGender = values[0];
        genderPicker.setDisplayedValues(values);
        genderPicker.setValue(0);
        genderPicker.setMaxValue(values.length-1);
        genderPicker.setMinValue(0);
        // Applied after the range is set; it only restyles the selection divider.
        styleNumberPicker(genderPicker);
        genderPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedGender = values[newVal];
            }
        });
        genderOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText(selectedGender);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });


        return popupWindow;
    }

    /**
     * 选择身高
     * */
    public PopupWindow createHeightPopup() {

        View customView = LayoutInflater.from(this).inflate(R.layout.choosenum,null);

        //宽高
        PopupWindow popupWindow = new PopupWindow(customView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        heightLevelView = customView.findViewById(R.id.tv_level);
        heightLevelView.setText("身高");
        heightPicker = customView.findViewById(R.id.numpicker);
        heightOkView = customView.findViewById(R.id.num_ok);
        heightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        heightPicker.setVisibility(View.VISIBLE);
        heightCancelView = customView.findViewById(R.id.num_cancel);
        heightCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        // Fills 51 labels from 150 to 200; for example index 20 gives "170", which OK shows as
        // "170cm".
        final String[] values = new String[51];
        for (int i = 0; i < 51; i++) {
            values[i] = 150 + i + "";
        }
        // Matches the initial index 0, so OK without scrolling applies "150".
        selectedHeight = values[0];
        heightPicker.setDisplayedValues(values);
        heightPicker.setValue(0);
        heightPicker.setMaxValue(values.length-1);
        heightPicker.setMinValue(0);
        styleNumberPicker(heightPicker);
        heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHeight = values[newVal];
            }
        });
        heightOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightView.setText(selectedHeight + "cm");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        return popupWindow;
    }

    /**
     * 自定义选择年龄布局
     */
    private PopupWindow createAgePopup() {
        View customView = LayoutInflater.from(this).inflate(R.layout.choosenum,null);
        //宽高
        PopupWindow popupWindow = new PopupWindow(customView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ageLevelView = customView.findViewById(R.id.tv_level);

        ageLevelView.setText("年龄");

        agePicker = customView.findViewById(R.id.numpicker);
        ageOkView = customView.findViewById(R.id.num_ok);
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        agePicker.setVisibility(View.VISIBLE);

        ageCancelView = customView.findViewById(R.id.num_cancel);
        ageCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        // Fills 41 labels from MIN_AGE to MIN_AGE + 40, so with MIN_AGE 20 the range is 20 to 60
        // and index 5 gives "25".
        final String[] values = new String[41];
        for (int i = 0; i < 41; i++) {
            values[i] =  MIN_AGE + i + "";
        }
        // Matches the initial index 0, so OK without scrolling applies MIN_AGE.
        selectedAge = values[0];
        agePicker.setDisplayedValues(values);
        agePicker.setValue(0);
        agePicker.setMaxValue(values.length-1);
        agePicker.setMinValue(0);
        styleNumberPicker(agePicker);
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedAge = values[newVal];
            }
        });
        ageOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageView.setText(selectedAge);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        return popupWindow;
    }

    /**
     * Each popup is built once and reused, so a picker keeps its last position and selected value
     * between openings.
     */
    private void initPopupWindow() {
        genderPopup = createGenderPopup();
        heightPopup = createHeightPopup();
        agePopup = createAgePopup();
    }

    /**
     * Everything is routed to onClick, which switches on the view id.
     */
    private void bindEvents(){
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        headIconView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        zodiacLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
    }


    /**
     * 保存修改后的个人信息
     */
    public void saveProfile(){
        // Checks run in order (nickname, height, age), and the first failure shows a toast and
        // returns before any request is made.
        requestParams = new HashMap<>();
        //用户的昵称不可以为空
        if (TextUtils.isEmpty(nameView.getText().toString().trim())){
            ToastUtil.show(EditPersonActivity.this,"请输入您的昵称");
            return;
        }
        // A height row showing only its hint has empty text, so this also catches a height that
        // was never set.
        if (TextUtils.isEmpty(heightView.getText().toString().trim())){
            ToastUtil.show(EditPersonActivity.this,"请选择您的身高");
            return;
        }

        if (!nameView.getText().toString().equals("")){
            requestParams.put("nickName",nameView.getText().toString());
        }
        // The new avatar is linked to the profile only when it was uploaded in this session.
        if (!TextUtils.isEmpty(fileId)){
            requestParams.put("fid",fileId);
        }
        age = ageView.getText().toString();
        if (!TextUtils.isEmpty(age)){
            // The picker only offers ages from MIN_AGE up, but an age loaded from the server can
            // be lower, and that blocks saving until it is changed.
            if (Integer.parseInt(age) >= MIN_AGE){

                requestParams.put("age",age);
            }else {
                ToastUtil.show(EditPersonActivity.this,"最小年龄" + MIN_AGE);
                return;
            }
        }else {
            ToastUtil.show(EditPersonActivity.this,"请选择您的年龄");
            return;
        }

        // Takes the first three characters, so "175cm" becomes "175"; this relies on the
        // three-digit values the height picker produces.
        String height = heightView.getText().toString().substring(0,3);
        requestParams.put("height",height);
        // Optional rows are always sent, so a cleared row is sent as an empty string.
        requestParams.put("autograph", signView.getText().toString());
        requestParams.put("school", schoolView.getText().toString());
        requestParams.put("occupation", occupationView.getText().toString());
        requestParams.put("interest", interestView.getText().toString());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A synchronous post on a worker thread; a null result ends the thread with no
                // feedback to the user.
                final EditMyselfBean data = OkHttpUtils.getInstance().
                        postBeanSyncWithKey(userKey, "https://api.app.example/dataapi/cg/user/updateInfo", requestParams, EditMyselfBean.class);
                if (data != null){
                    if(data.getRet() == 0){
                        // Runs on the UI thread because it reads views and finishes the activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The caller receives the saved nickname and age, plus headIcon
                                // when an avatar was uploaded in this session.
                                Intent intent = new Intent();
                                intent.putExtra("nickName",nameView.getText().toString());
                                intent.putExtra("age",ageView.getText().toString());
                                Log.i(logTag, "run: iconUrl="+iconUrl);
                                if (iconUrl != null){
                                    intent.putExtra("headIcon",iconUrl);
                                }

                                setResult(RESULT_OK, intent);
                                Log.i(logTag, "run: fdkaljaflkjfla");
                                // Updates the cached display name in two places: the profile
                                // manager and the "USER_NAME" preference.
                                AppHelper.getInstance().getUserProfileManager().setNickName(nameView.getText().toString().trim());
                                prefs.edit().putString("USER_NAME", nameView.getText().toString().trim()).commit();

                                finish();
                                ActivityTransition.exitAnimation(EditPersonActivity.this);
                            }
                        });
                    }else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(EditPersonActivity.this, data.getMsg());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Tag for the logs written on the save success path.
     */
    private String logTag = "EditPersonActivity";
    /**
     * 个人资料各项name回显
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name;
        // Cancelled or failed results are ignored, so the row keeps its previous text.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 33333:
                    name = data.getStringExtra("name");
                    nameView.setText(name);
                    break;
                case 33334:
                    name = data.getStringExtra("name");
                    // A whitespace-only signature clears the row; school and occupation below
                    // follow the same rule.
                    if (TextUtils.isEmpty(name.trim())) {
                        signView.setText("");
                    } else {
                        signView.setText(name);
                    }
                    break;
                case 33335:
                    name = data.getStringExtra("name");
                    if (TextUtils.isEmpty(name.trim())){
                        schoolView.setText("");
                    }else {
                        schoolView.setText(name);
                    }
                    break;
                case 33336:
                    name = data.getStringExtra("name");
                    if (TextUtils.isEmpty(name.trim())){
                        occupationView.setText("");
                    }else {
                        occupationView.setText(name);
                    }

                    break;
                case 33337:
                    name = data.getStringExtra("name");
                    // Unlike the rows above, interest is checked without trimming, so
                    // whitespace-only text is kept as typed.
                    if (TextUtils.isEmpty(name)) {
                        interestView.setText("");
                    } else {
                        interestView.setText(name);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准
                    int media_type = 0;
                    // The loop leaves media pointing at the last selected item; with single
                    // selection that is the only item.
                    LocalMedia media = null;
                    for (int i=0;i<selectedMedia.size();i++){
                        media = selectedMedia.get(i);
                        media_type = media.getMimeType();
                    }

                    if (media_type == PictureMimeType.ofImage()){
                        String path = null;
                        // Prefers the compressed file whenever one exists, then the cropped file,
                        // then the original. For example, cropped and compressed gives the
                        // compress path, and cropped only gives the cut path.
                        if (media.isCut() && !media.isCompressed()){
                            path = media.getCutPath();
                        }else if (media.isCompressed() || (media.isCut() && media.isCompressed())){
                            path = media.getCompressPath();
                        }else {
                            path = media.getPath();
                        }
                        Log.i("", "onAcvityResult: path: "+path);
                        if (!TextUtils.isEmpty(path)){
                            // The upload starts right away, but the profile only points at it once
                            // saveProfile sends the resulting fid.
                            iconFile = new File(path);
                            uploadIcon();
                        }else {
                            ToastUtil.show(EditPersonActivity.this,"图片加载失败");
                        }
                    }
                    break;
            }
        }
    }
    /**
     * 处理背景变暗，选择器每次显示时背景变暗
     */
    private void dimBackground(PopupWindow popupWindow) {
        // Halves the window alpha and sets FLAG_DIM_BEHIND while the popup is open; the flag is
        // left set after dismiss.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //退出时恢复window透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 改变选择滚轮框颜色
     */
    private void styleNumberPicker(NumberPicker numberPicker) {

        // Reaches the private fields mSelectionDivider and mSelectionDividerHeight by reflection
        // to recolour the divider and set its height to 1; if a field is not found, nothing
        // changes.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Errors are printed and not rethrown, so a failed restyle leaves the default
                    // divider in place.
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.checkboxnormal)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // The fields are scanned a second time for the height field, and the loop stops at the
        // first match.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cache files are cleaned only when an image was picked during this session.
        if (iconFile != null) {
            deleteCacheFiles();
        }
        // Balances the register in onCreate so events stop arriving after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除PictureSelector 相关缓存的文件
     */
    public void deleteCacheFiles() {
        // 需要SDCard读写权限 ，用RxPermissions管理权限
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(EditPersonActivity.this);
                        } else {
                            Toast.makeText(EditPersonActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
