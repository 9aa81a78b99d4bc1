/*
 * Collects a new user's nickname, sex, age, height and avatar, posts them to the profile endpoint,
 * then moves on to LableActivity. onCreate asks for storage and camera permissions, reads the
 * token kept under "key" in the "tt" preferences, and wires up views, pickers and listeners.
 * Tapping the avatar opens a bottom dialog whose entries launch PictureSelector. The chosen file
 * is uploaded on a worker thread, and the result goes to uiHandler, while the returned URLs and
 * file id are kept in fields. submitInfo sends only when the nickname is non-empty and a
 * successful upload has set that file id.
 */
package com.evnerix.vage.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.evnerix.vage.AppHelper;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.bean.EditMyselfBean;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.vbean.UploadIconBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页 填写资料页
 */
public class FillInformationActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Preferences file "tt", read and written through keys such as "key" (token), "USER_NAME",
     * "isFirstLaunch" and the sex and avatar keys.
     */
    private SharedPreferences prefs;
    /**
     * The single editor used for every write in this screen; each write batch ends with commit().
     */
    private SharedPreferences.Editor prefsEditor;
    //头像
    private ImageView avatarView;
    //昵称
    private EditText nickNameInput;

    private TextView commitView;
    /**
     * Rebuilt on every submit, so values from an earlier attempt never carry into a later request.
     */
    private HashMap<String, Object> requestParams;
    private NumberPicker agePicker;
    private NumberPicker heightPicker;
    private RadioGroup sexGroup;
    private RadioButton womanRadio;
    private RadioButton manRadio;
    //性别 0女1男
    private int selectedSex = 1;
    //选择头像弹窗
    private AlertDialog headDialog;
    private LinearLayout backLayout;
    private TextView titleView;
    /**
     * Result list from the last PictureSelector return; only its last entry is used.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Set only when the nickname field is clicked; submitInfo reads the EditText directly instead.
     */
    private String nickName;
    /**
     * File picked in onActivityResult and read later by the upload thread.
     */
    private File uploadFile;
    /**
     * Written by the upload callback before it messages uiHandler, then used for the saved avatar
     * key and the profile manager.
     */
    private String fullIconUrl;
    private String smallIconUrl;
    private String userToken;
    /**
     * Stays null until an upload succeeds; submitInfo refuses to send while it is empty.
     */
    private String uploadFileId;
    //判断上传图片的成功失败
    private final int statusOk = 0;
    /**
     * Both status values are final with constant initializers, which makes them compile-time
     * constants usable as case labels in handleMessage.
     */
    private final int statusFailed = 1;
    private String[] permissions;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. The upload callback posts here, so dialog, preferences and Glide work run on the UI
     * thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // By now fullIconUrl, smallIconUrl and uploadFileId are already set. The full URL
                // is persisted under hxHeadKey, the small one is shown with default_icon as
                // placeholder, and the picker cache is then cleared.
                case statusOk:
                    headDialog.dismiss();
                    prefsEditor.putString(AppConstants2.hxHeadKey, fullIconUrl);
                    prefsEditor.commit();
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon);
                    Glide.with(getApplicationContext()).load(smallIconUrl).apply(options).into(avatarView);
                    clearPictureCache();
                    break;
                case statusFailed:
                    // msg.obj carries the server's msg string from the failed upload.
                    ToastUtil.show(FillInformationActivity.this, (String) msg.obj);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_infomation);
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Request code 2; no permission result handling appears in this class.
        requestAppPermissions(permissions, 2);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Falls back to an empty string when no token is stored, and is passed as-is to
        // postMultipart.
        userToken = prefs.getString("key", "");
        bindViews();
        initPickers();
        bindListeners();
    }

    @Override
    public int getStatusBarColor(Activity activity) {
        return 0;
    }


    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_info);
        nickNameInput = (EditText) findViewById(R.id.et_info_name);

        //过滤输入的表情
        nickNameInput.setFilters(new InputFilter[]{emojiFilter});

        commitView = (TextView) findViewById(R.id.tv_info_commit);
        sexGroup = (RadioGroup) findViewById(R.id.rg_wantorder_sex);
        womanRadio = (RadioButton) findViewById(R.id.rt_sex_woman);
        manRadio = (RadioButton) findViewById(R.id.rt_sex_man);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.iv_back);
        agePicker = (NumberPicker) findViewById(R.id.age_picker);
        heightPicker = (NumberPicker) findViewById(R.id.height_picker);
    }

    /**
     * Default matches ages[0]; initPickers assigns it again.
     */
    int selectedAge = 20;

    /**
     * 初始化滚轮数据
     */
    private void initPickers() {
        titleView.setText("填写资料");
        //禁止直接编辑数值
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        agePicker.setVisibility(View.VISIBLE);
        // 设置显示的数值
        final String[] ages = new String[41];
        // Each index i shows i + 20, so 41 entries give ages 20 to 60.
        for (int i = 0; i < ages.length; i++) {
            ages[i] = (i + 20) + "";
        }
        // Keeps selectedAge in step with the starting index 0, because the listener fires only on
        // a change.
        selectedAge = Integer.valueOf(ages[0]);
        agePicker.setDisplayedValues(ages);
        // The picker value is an index into ages, not the age itself; the range 0..40 is set next.
        agePicker.setValue(0);
        agePicker.setMaxValue(ages.length - 1);
        agePicker.setMinValue(0);
        hideDividers(agePicker);
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Maps the index back to the age, e.g. index 5 → "25" → 25.
                selectedAge = Integer.valueOf(ages[newVal]);
            }
        });


        //禁止直接编辑数值
        heightPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        heightPicker.setVisibility(View.VISIBLE);
        // 设置显示的数值
        final String[] heights = new String[51];
        // Index i shows i + 150, giving heights 150 to 200; index 20 is "170".
        for (int i = 0; i < heights.length; i++) {
            heights[i] = (i + 150) + "";
        }
        // Same as the field default "170"; it is set here because the listener fires only on a
        // change.
        selectedHeight = heights[20];
        heightPicker.setDisplayedValues(heights);
        heightPicker.setMaxValue(heights.length - 1);
        heightPicker.setMinValue(0);

        // Set after min and max so index 20 falls inside the 0..50 range.
        heightPicker.setValue(20);
        hideDividers(heightPicker);
        heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHeight = heights[newVal];
            }
        });
    }

    //通过反射隐藏滚轮的分割线
    private void hideDividers(NumberPicker picker) {
        // Works through reflection on private NumberPicker fields. If no field has that name,
        // nothing changes and the picker keeps its divider; failures only print a stack trace.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider drawable with a transparent one.
                    pf.set(picker, new ColorDrawable(Color.TRANSPARENT));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Field names are unique within a class, so the search stops at the first match.
                break;
            }
        }
        for (Field f : pickerFields) {
            if (f.getName().equals("mSelectionDividerHeight")) {
                f.setAccessible(true);
                try {
                    // A zero height also removes the space the divider would take.
                    f.set(picker, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The dialog's buttons are wired separately in bindPopupListeners each time the dialog is
     * built.
     */
    private void bindListeners() {
        avatarView.setOnClickListener(this);
        nickNameInput.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        commitView.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, 0, null);
    }


    /**
     * Initialized at construction, before initPickers runs, even though it is declared below it.
     */
    private String selectedHeight = "170";

    /**
     * Any other id leaves selectedSex unchanged; its default 1 (man) holds until the user changes
     * the group.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rt_sex_woman:
                selectedSex = 0;
                break;
            case R.id.rt_sex_man:
                selectedSex = 1;
                break;
        }
    }


    /**
     * Handles both the activity's own views and the avatar dialog's buttons, because
     * bindPopupListeners registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The exit animation is applied right after finish().
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.iv_info:
                showHeadDialog();
                break;
            case R.id.et_info_name:
                nickName = nickNameInput.getText().toString().trim();
                break;
            case R.id.tv_info_commit:
                submitInfo();
                break;
            // The album and camera entries both open the gallery with the same options: one image,
            // cropped 1:1 without a grid, compressed in system mode. The result comes back to
            // onActivityResult under CHOOSE_REQUEST.
            case R.id.tv_photo_select:  //从相册获取
            case R.id.tv_camera_select:
                PictureSelector.create(FillInformationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isZoomAnim(false)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .showCropGrid(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_head_cancel:
                // headDialog is assigned in showHeadDialog, which always runs before these buttons
                // exist.
                headDialog.dismiss();
                break;
        }
    }

    /**
     * A new dialog is built on every avatar tap, replacing the headDialog reference; gravity is
     * set on the window after show() to pin it to the bottom.
     */
    private void showHeadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FillInformationActivity.this, R.style.My_Dialog);
        View view = View.inflate(this, R.layout.activity_head_image_pop, null);
        bindPopupListeners(view);
        headDialog = builder.create();
        headDialog.setView(view);
        headDialog.setCancelable(true);
        headDialog.show();
        Window window = headDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    private void bindPopupListeners(View view) {
        TextView selectPhoto = (TextView) view.findViewById(R.id.tv_photo_select);
        TextView takePhoto = (TextView) view.findViewById(R.id.tv_camera_select);
        TextView cancel = (TextView) view.findViewById(R.id.tv_head_cancel);
        selectPhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    //网络请求上传
    private void submitInfo() {
        // Checks run in order: nickname, then avatar file id. Each failure shows a toast and sends
        // nothing.
        requestParams = new HashMap<>();
        if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())) {
            ToastUtil.show(this, "昵称不能为空");
        } else {
            requestParams.put("nickName", nickNameInput.getText().toString().trim());
            requestParams.put("sex", selectedSex + "");
            requestParams.put("age", selectedAge + "");
            // All values go as strings; with the defaults that is sex "1", age "20", height "170".
            requestParams.put("height", selectedHeight + "");
            if (TextUtils.isEmpty(uploadFileId)) {
                ToastUtil.show(this, "请上传头像");
            } else {
                requestParams.put("fid", uploadFileId + "");
                Log.i("首页填写资料", "doGet: " + requestParams + "iconUrl=" + fullIconUrl);
                // The stored token goes along with the multipart post.
                OkHttpUtils.getInstance().postMultipart(userToken, "https://api.example/dataapi/cg/user/updateInfo", requestParams, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // Parsed on the callback's thread; anything touching views or the activity
                        // goes through runOnUiThread.
                        EditMyselfBean bean = new Gson().fromJson(result, EditMyselfBean.class);
                        if (bean.getRet() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("", "run: " + nickNameInput.getText().toString().trim());
                                    // The profile manager receives the trimmed nickname and the
                                    // full-size avatar URL.
                                    AppHelper.getInstance().getUserProfileManager().setNickName(nickNameInput.getText().toString().trim());
                                    AppHelper.getInstance().getUserProfileManager().setAvatar(fullIconUrl);

                                    prefsEditor.putString("USER_NAME", nickNameInput.getText().toString().trim());
                                    // Name, first-launch flag and sex are stored in a single
                                    // commit before leaving.
                                    prefsEditor.putBoolean("isFirstLaunch", false);
                                    prefsEditor.putInt(AppConstants2.sexKey, selectedSex);
                                    prefsEditor.commit();
                                    // The activity is finished before LableActivity starts; the
                                    // launch is tagged with "where" set to this class name.
                                    FillInformationActivity.this.finish();
                                    Intent intent = new Intent(FillInformationActivity.this, LableActivity.class);
                                    intent.putExtra("where", "FillInformationActivity");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's msg text is shown as-is.
                                    ToastUtil.show(FillInformationActivity.this, bean.getMsg());
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks (resultCode not RESULT_OK) are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    int mimeType = 0;
                    String path = null;
                    LocalMedia media = null;
                    // Only the last entry survives the loop; with SINGLE selection mode that is
                    // the one picked.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        media = selectedMedia.get(i);
                        mimeType = media.getMimeType();
                    }
                    if (mimeType == PictureMimeType.ofImage()) {
                        // The compressed path wins whenever the image was compressed. Otherwise
                        // the crop path is used if it was cropped, else the original path. With
                        // crop and compress both enabled, the compressed file is normally the one
                        // uploaded.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        Log.i("", "onAcvityResult: path: " + path);
                        // An empty path ends handling here with a toast.
                        if (!TextUtils.isEmpty(path)) {
                            uploadFile = new File(path);
                        } else {
                            ToastUtil.show(this, "图片加载失败");
                            // Leaves the switch, so no upload thread starts.
                            break;
                        }
                        //开启上传图片线程
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // No extra form fields are sent; only the file part.
                                HashMap<String, Object> myParams = new HashMap<String, Object>();
                                OkHttpUtils.getInstance().uploadFile(
                                        prefs.getString("key", null),
                                        "https://api.example/uploadapi/vt/upload/vi", myParams, "img",
                                        "image/*", uploadFile, new OkHttpUtils.StringCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                UploadIconBean bean = new Gson().fromJson(result, UploadIconBean.class);
                                                // ret 0 means success. The fields are written before
                                                // the message is sent, so the handler sees them.
                                                if (bean.getRet() == 0) {
                                                    fullIconUrl = bean.getInfo().getFurl();
                                                    smallIconUrl = bean.getInfo().getSurl();
                                                    uploadFileId = bean.getInfo().getFid();
                                                    Message msg = Message.obtain();
                                                    msg.what = statusOk;
                                                    // The success branch of uiHandler reads the fields,
                                                    // not msg.obj.
                                                    msg.obj = fullIconUrl;
                                                    uiHandler.sendMessage(msg);
                                                } else {
                                                    Message msg = Message.obtain();
                                                    msg.what = statusFailed;
                                                    msg.obj = bean.getMsg();
                                                    uiHandler.sendMessage(msg);
                                                }
                                            }
                                        });
                            }
                        }).start();
                    }
                    break;
            }
        }
    }

    /**
     * Installed as the only input filter on the nickname field.
     */
    InputFilter emojiFilter = new InputFilter() {
        //匹配常见的表情的一个正则表达式
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the newly inserted text (source) is checked, not what dest already holds.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                Toast.makeText(FillInformationActivity.this, "暂不支持输入表情", Toast.LENGTH_SHORT).show();
                // Returning "" drops the whole insertion: pasting "abc" plus one matching symbol
                // inserts nothing. Returning null keeps the source unchanged.
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker cache is cleared on exit as well as after each successful upload.
        clearPictureCache();
    }

    /**
     * Asks for write permission on every call. The picker cache directory is deleted only when
     * permission is granted; otherwise a picture_jurisdiction toast is shown. Errors and
     * completion are ignored.
     */
    public void clearPictureCache() {
        RxPermissions permissions = new RxPermissions(FillInformationActivity.this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(FillInformationActivity.this);
                        } else {
                            Toast.makeText(FillInformationActivity.this,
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
