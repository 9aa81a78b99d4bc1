/*
 * Lets the user report another user. On creation it reads a stored key and the target's id and
 * nickname from the launching intent, fetches report causes and turns them into radio buttons, and
 * tracks the checked cause in rcId. The user picks one image through a gallery picker with 1:1
 * cropping and compression; the chosen file is previewed and kept in imageFile. Commit opens a
 * confirmation popup; confirming uploads the image, and after a successful upload the returned
 * file id is posted together with the cause id and the supplementary text. A successful report
 * closes the screen and then requests storage permission to clear the picker's cache.
 */
package com.evnerix.vage.activity.find;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.bean.GetReportCauseBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.DensityUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.vbean.UploadIconBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：举报页面
 */

public class TipActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Filled from the cause response in loadCauses; list indices match the radio button ids, so
     * onCheckedChanged can look up a cause by checkedId.
     */
    private List<GetReportCauseBean.InfoBean> causes = new ArrayList<>();
    private ImageView backImage;
    private EditText causeEdit;
    private TextView nicknameText;
    private RadioGroup causeGroup;
    /**
     * Set to the first cause's rcId when causes load; addCauseButton checks the button whose cause
     * has this rcId.
     */
    private int selectedRcId;
    /**
     * Holds only the most recently inflated button; each addCauseButton call overwrites it.
     */
    private RadioButton causeButton;
    /**
     * Read from the "onUserId" extra, defaulting to -1, and sent unchanged as the reported user's
     * id.
     */
    private int userId;
    private TextView commitView;
    private Intent intent;
    private String nickName;
    /**
     * Read from the private "tt" preferences under "key" (empty if absent) and passed to every
     * request made here.
     */
    private String userKey;
    private SharedPreferences prefs;
    private ImageView replenishImage;
    /**
     * The cause id actually sent in submitReport; onCheckedChanged is its only writer.
     */
    private int rcId;

    private LayoutInflater inflater;
    private TextView cancelView;
    private TextView popupContentView;
    private TextView sureView;
    private PopupWindow confirmPopup;
    private View rootView;
    private List<LocalMedia> selectedMedia;
    /**
     * Set in onActivityResult once a non-empty path is found; the confirm button uploads only when
     * this is non-null.
     */
    private File imageFile;
    /**
     * The fid returned by the upload; it must be set before submitReport reads it.
     */
    private String fileId;
    private String pendingText = null;

    private static final int MSG_LOAD_IMAGE = 0X1;
    /**
     * Loads the preview image; MSG_LOAD_IMAGE messages carry the file path string in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_IMAGE:
                    // Glide is given the application context, so the load follows the
                    // application's lifecycle rather than this activity's.
                    Glide.with(getApplicationContext()).load(msg.obj).into(replenishImage);
                    break;
            }
        }
    };

    //设置是否可以输入表情
    InputFilter emojiFilter = new InputFilter() {
        // Matches two surrogate-pair ranges, U+1F000 to U+1F3FF and U+1F400 to U+1F7FF, plus the
        // BMP range U+2600 to U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            // The matcher scans the whole inserted chunk, and returning an empty string drops all
            // of it, so pasting "ab☀" inserts nothing; returning null accepts the input unchanged.
            Matcher matcher = emoji.matcher(charSequence);
            if (matcher.find()) {//是表情符号就将其去掉
                Toast.makeText(TipActivity.this, "暂不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
    /**
     * Width and height ratio passed to withAspectRatio; 1 and 1 crop to a square.
     */
    private int cropAspectX = 1;
    private int cropAspectY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);

        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        userKey = prefs.getString("key", "");

        // Intent extras are read before initViews and bindListeners because bindListeners shows
        // nickName.
        intent = getIntent();
        userId = intent.getIntExtra("onUserId", -1);
        Log.i("", "userId: " + userId);
        nickName = intent.getStringExtra("nickName");

        // Order matters: bindListeners uses the views found in initViews, and loadCauses adds
        // buttons to causeGroup, so it runs last.
        initViews();
        bindListeners();
        loadCauses();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        rootView = getWindow().getDecorView();
        backImage = (ImageView) findViewById(R.id.tip_back_image);
        nicknameText = (TextView) findViewById(R.id.tv_tip_nickname);
        causeGroup = (RadioGroup) findViewById(R.id.tip_group);

        // setFilters replaces the whole filter array, so the second call keeps the emoji filter
        // alongside the 50-character LengthFilter that afterTextChanged relies on.
        causeEdit = (EditText) findViewById(R.id.et_replenish_cause);
//        设置表情过滤
        causeEdit.setFilters(new InputFilter[]{emojiFilter});
//设置输入长度，同时保留表情过滤
        causeEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(50)});
        replenishImage = (ImageView) findViewById(R.id.iv_replenish_cause);
        commitView = (TextView) findViewById(R.id.tv_tip_commit);
    }

    /**
     * 给控件绑定监听
     */
    private void bindListeners() {
        nicknameText.setText(nickName);

        backImage.setOnClickListener(this);
        replenishImage.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // Every change of checked cause updates rcId through onCheckedChanged.
        causeGroup.setOnCheckedChangeListener(this);
//        给对象增加文本变化监听
        causeEdit.addTextChangedListener(this);
    }

    /**
     * Handles the back, image and commit views and also the popup's cancel and confirm views,
     * which are registered in createConfirmPopup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_back_image:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.iv_replenish_cause:
                // Opens the gallery for a single image with cropping and system compression; the
                // result comes back in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(TipActivity.this)
                        .openGallery(1)
                        .isZoomAnim(false)
                        .enableCrop(true)
                        .withAspectRatio(cropAspectX, cropAspectY)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .showCropGrid(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_tip_commit:
                // The popup is built on first commit and reused on later ones.
                if (confirmPopup == null) confirmPopup = createConfirmPopup();
                showPopup(confirmPopup);
                break;
            case R.id.tv_addtoblack_cancel:
                confirmPopup.dismiss();
                break;
            case R.id.tv_addtoblack_sure:
                // Without a picked image the user gets a toast and the popup stays open; with one,
                // the report is sent only after the upload succeeds.
                if (imageFile != null) {
                    uploadImage(imageFile);
                } else {
                    ToastUtil.show(this, "请添加图片");
                }
                break;
        }
    }

    /**
     * 请求网络加载资料
     */
    private void loadCauses() {
        String url = "https://api.example/dataapi/cg/common/reportCause";
        Log.i("", "getData: url: " + url);
        // Response JSON is parsed into GetReportCauseBean and handed to getBean.
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, this, url, GetReportCauseBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object result) {
                handleCauses((GetReportCauseBean) result);
            }

            public void handleCauses(GetReportCauseBean bean) {
                // ret 0 means success; on any other value or a null bean nothing is shown. A
                // non-empty info list is expected, since its first cause becomes the default
                // selection.
                if (bean != null && bean.getRet() == 0) {
                    // Clearing before addAll keeps causes from collecting duplicates if this
                    // handler runs again.
                    causes.clear();
                    causes.addAll(bean.getInfo());
                    selectedRcId = causes.get(0).getRcId();
                    addCauseButtons(causes, causeGroup);
                }
            }
        });
    }

    /**
     * 循环增加每一个cause按钮
     *
     * @param causes
     * @param causeGroup
     */
    private void addCauseButtons(List<GetReportCauseBean.InfoBean> causes, RadioGroup causeGroup) {
        // Buttons are added in list order, so button id i always refers to causes.get(i).
        for (int i = 0; i < causes.size(); i++) {
            addCauseButton(i, causes, causeGroup);
        }
    }

    /**
     * 动态创建RadioButton布局元素
     * 添加到RadioGroup中
     *
     * @param i
     * @param causes
     * @param causeGroup
     */
    private void addCauseButton(int i, List<GetReportCauseBean.InfoBean> causes, RadioGroup causeGroup) {
        // Inflated with no parent, so the layout params are set explicitly below.
        causeButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tip_cause_radiobutton, null);

        // Full width and a fixed height of 42dp, converted to pixels by DensityUtil.
        RadioGroup.LayoutParams causeParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 42.0F));

        causeButton.setLayoutParams(causeParams);//设置RadioButton的布局
        causeButton.setId(i);//将索引号作为id
        causeButton.setText(causes.get(i).getCause());//将内容添加进按钮中
        causeButton.setTag(causes.get(i).getRcId());
//        假如只有一个对象，则选择第一个
        if (causes.size() == 1) {
            causeButton.setChecked(true);
//            不允许点击
            causeButton.setClickable(false);
        } else {
            // With several causes, only the button whose rcId equals selectedRcId starts checked,
            // which after loadCauses is the first cause.
            if (selectedRcId == causes.get(i).getRcId()) {
                causeButton.setChecked(true);
            } else {
                causeButton.setChecked(false);
            }
//            可以点击
            causeButton.setClickable(true);
        }
        // True only for the last cause, e.g. i == 3 when there are four, so only the last button
        // gets the right-hand selector drawable.
        if (causes.size() == i + 1) {
            Drawable openFileDrawable = getResources().getDrawable(R.drawable.tip_rb_selector);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first.
            openFileDrawable.setBounds(0, 0, openFileDrawable.getMinimumWidth(), openFileDrawable.getMinimumHeight());
            causeButton.setCompoundDrawables(null, null, openFileDrawable, null);
        }
        causeGroup.addView(causeButton);//将该button添加到rg里面
    }

    /**
     * 上传文件
     *
     * @param imageFile
     */
    private void uploadImage(File imageFile) {
        HashMap<String, Object> mapIcon = new HashMap<>();
        String url = "https://api.example/uploadapi/vt/upload/vi";
        OkHttpUtils.getInstance().uploadFile(userKey, url, mapIcon, "img", "image/*", imageFile, new OkHttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // An empty response does nothing, leaving the popup open.
                if (!TextUtils.isEmpty(result)) {
                    final UploadIconBean iconBean = new Gson().fromJson(result, UploadIconBean.class);
                    if (iconBean.getRet() == 0) {
                        // Popup and toast work is posted with runOnUiThread so it runs on the main
                        // thread whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (confirmPopup != null && confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }
                                // fileId is assigned before submitReport, which reads it into the
                                // request parameters.
                                fileId = iconBean.getInfo().getFid();
                                Log.i("", "fid: " + fileId);
                                submitReport();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(TipActivity.this, iconBean.getMsg());
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 请求网络添加举报
     */
    private void submitReport() {
        // Parameters, including the EditText contents, are gathered on the calling thread before
        // the worker thread starts, so the worker never touches views.
        final Map<String, String> params = new HashMap<>();
        params.put("userId", "" + userId);
        params.put("rcId", "" + rcId);
        params.put("fid", "" + fileId);
        params.put("supplementCause", causeEdit.getText().toString());
        Log.i("tip", "doCommit: " + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A synchronous post on a new thread; its result is handled back on the UI thread,
                // and a null bean shows nothing.
                final AttentionBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey, "https://api.example/dataapi/cg/feedback/addReport", params, AttentionBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            if (bean.getRet() == 0) {
                                // The activity finishes first; the success toast and the storage
                                // permission request follow on the finishing activity.
                                finish();
                                ActivityTransition.exitAnimation(TipActivity.this);
                                ToastUtil.show(TipActivity.this, "举报成功");
                                requestStoragePermission();
                            } else {
                                ToastUtil.show(TipActivity.this, bean.getMsg());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids are the list indices set in addCauseButton; the cause id is that cause's rcId
        // (also its button's tag). rcId stays 0 until this listener runs.
        rcId = causes.get(checkedId).getRcId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving any earlier imageFile in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = null;
                    int mimeType = 0;
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        media = selectedMedia.get(i);
                        mimeType = media.getMimeType();
                    }
                    if (mimeType == PictureMimeType.ofImage()) {
                        // Path stays empty unless one of the branches below finds one; when both
                        // crop and compression happened, the first branch is skipped and the
                        // compressed path wins.
                        String path = "";
                        // 图片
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
                        // An empty path only shows a toast; imageFile keeps its previous value.
                        if (!TextUtils.isEmpty(path)) {
                            imageFile = new File(path);
                            Message msg = Message.obtain();
                            msg.what = MSG_LOAD_IMAGE;
                            msg.obj = path;
                            handler.sendMessage(msg);
                        } else {
                            ToastUtil.show(this, "图片加载失败");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing popup keeps it from outliving the activity's window.
        if (confirmPopup != null && confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        }
    }

    /********************popupwindow逻辑********************************/
    private void showPopup(PopupWindow popupWindow) {
        // Skips a popup that is already showing, so the dim is not applied twice.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            //设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Halving the window alpha dims the whole activity while the popup is up; the dismiss
            // listener restores it.
            lp.alpha = 0.5f;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

            // A new dismiss listener is set on every show, replacing the previous one.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置背景颜色变亮
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Restores the window's dimAmount and then its alpha to 1, undoing the dim
                    // applied when the popup opened.
                    lp.dimAmount = 1.0f;
                    getWindow().setAttributes(lp);
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    private PopupWindow createConfirmPopup() {
        View layout = inflater.inflate(R.layout.playinfo_addblack, null);
        //设置弹窗界面，宽高包裹内容
        PopupWindow confirmPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside touchability lets a tap outside the popup
        // dismiss it.
        confirmPopup.setBackgroundDrawable(new BitmapDrawable());
        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setFocusable(true);

        cancelView = (TextView) layout.findViewById(R.id.tv_addtoblack_cancel);
        popupContentView = (TextView) layout.findViewById(R.id.tv_pop_content);
        sureView = (TextView) layout.findViewById(R.id.tv_addtoblack_sure);

        popupContentView.setText("确认举报该用户？");

        // Both popup buttons route to onClick, matched by their ids there.
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        return confirmPopup;
    }

    /**********************编辑框字数改变监听逻辑****************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 监听根据输入的内容变化自己添加了多少字
        int number = s.length();
        // The LengthFilter caps the text at 50, so this warning shows whenever the text reaches
        // exactly that length.
        if (number == 50) {
            ToastUtil.show(this,"最多输入50个字符");
        }
        // Keeps the cursor at the end of the text after every change.
        causeEdit.setSelection(s.length());
    }

    /**
     * 请求文件读写权限
     */
    public void requestStoragePermission() {
        // Asks for external storage write permission; the answer arrives in onNext.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        handlePermission(granted);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                    public void handlePermission(Boolean granted) {
                        // If granted, the picker's cache files, such as cropped and compressed
                        // copies, are deleted; if denied, a toast with the picture_jurisdiction
                        // string is shown.
                        if (granted) {
                            // 清除图片框架的缓存文件
                            PictureFileUtils.deleteCacheDirFile(TipActivity.this);
                        } else {
                            Toast.makeText(TipActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

    }
}
