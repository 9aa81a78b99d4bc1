/*
 * Runs the real-name verification screen. It reads the stored user key, asks the server for the
 * verification status, and shows the form, checking or success layout. On the form, each ID-card
 * side is picked through the picture selector. The result comes back in onActivityResult, is
 * routed through the Handler with what 0 for the front or 1 for the back, and is uploaded. The
 * returned URL is stored in frontUrl or backUrl and drawn with Glide. Submit checks the name,
 * number and both URLs, then posts them on a worker thread. Network results reach the views
 * through runOnUiThread.
 */
package com.evnerix.vage.activity.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evnerix.vage.bean.IdentifyBean;
import com.evnerix.vage.bean.PostImageBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证页面
 */

public class BasicInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg;
    private EditText nameEdit, numberEdit;
    private ImageView frontImg, backPhotoImg;
    private TextView commitBtn, resubmitBtn;
    private LinearLayout homeLayout, checkingLayout, successLayout;
    private SharedPreferences prefs;
    private String userKey;
    private String extraUrl;
    /**
     * Latest picker result; onActivityResult only uses its last element.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Server URL of the uploaded front image. It stays null until an upload for that side returns
     * ret 0, and submit refuses to send while it is null.
     */
    private String frontUrl;
    /**
     * Back-side counterpart of frontUrl, set only by a successful upload with request code 1.
     */
    private String backUrl;
    /** Which side the open picker is for; kept across a recreation while the picker is open. */
    private boolean isFrontPick;
    /**
     * Reused for every submit and cleared at the start of each one, so it holds exactly the five
     * fields of the latest attempt. The request gets a copy, so a second tap cannot change a
     * request still in flight.
     */
    private Map<String, String> formParams = new HashMap<>();
    /**
     * Set by showWarningDialog so the dialog's OK listener can dismiss it.
     */
    private AlertDialog warningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        prefs = getSharedPreferences("tt", Context.MODE_PRIVATE);
        // Restores the side being picked, so a picker result that arrives after the activity is
        // recreated still goes to the right image.
        if (savedInstanceState != null) {
            isFrontPick = savedInstanceState.getBoolean("isFrontPick");
        }
        // initViews must run before loadNameStatus: it reads userKey for the status URL and finds
        // the layouts the status callback shows.
        initViews();
        loadNameStatus();
        bindClicks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFrontPick", isFrontPick);
    }

    private void initViews() {
        // With no stored key, the empty string is used in every request this screen makes.
        userKey = prefs.getString("key", "");
        backImg = (ImageView) findViewById(R.id.my_basicinfo_back_img);
        nameEdit = (EditText) findViewById(R.id.et_identitycard_name);
        numberEdit = (EditText) findViewById(R.id.et_identitycard_number);
        frontImg = (ImageView) findViewById(R.id.iv_identitycard_front);
        backPhotoImg = (ImageView) findViewById(R.id.iv_identitycard_back);
        commitBtn = (TextView) findViewById(R.id.idauthentication_commit);
        resubmitBtn = (TextView) findViewById(R.id.tv_resubmit);
        homeLayout = (LinearLayout) findViewById(R.id.ll_realname_authentic_home);
        checkingLayout = (LinearLayout) findViewById(R.id.ll_realname_authentic_checking);
        successLayout = (LinearLayout) findViewById(R.id.ll_realname_authentic_success);
    }

    private void bindClicks() {
        backImg.setOnClickListener(BasicInformationActivity.this);
        frontImg.setOnClickListener(BasicInformationActivity.this);
        backPhotoImg.setOnClickListener(BasicInformationActivity.this);
        commitBtn.setOnClickListener(BasicInformationActivity.this);
        resubmitBtn.setOnClickListener(BasicInformationActivity.this);

    }

    private void loadNameStatus() {
        // The status query carries the key in the query string and also hands it to
        // getBeanAsyncWithKey.
        String nameStatusUrl = "https://www.service.example/dataapi/cg/user/nameStatus?key=" + userKey;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, BasicInformationActivity.this, nameStatusUrl, IdentifyBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object data) {
                handleBean((IdentifyBean) data);
            }

            public void handleBean(final IdentifyBean bean) {
                // ret 0 means the status came back. Any other code shows the server's message, and
                // every layout keeps its XML visibility.
                if (bean.getRet() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNameStatus(bean);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(BasicInformationActivity.this, bean.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * 认证状态(nameStatus):0审核中，1已通过，-1与2显示填写页
     */
    private void showNameStatus(IdentifyBean bean) {
        // Assumes a ret-0 response always carries an info object.
        int nameStatus = bean.getInfo().getNameStatus();
        // commit() writes synchronously, so the stored status is saved before the layout switch
        // below.
        prefs.edit().putInt(AppConstants.nameStatusKey, nameStatus).commit();
        // Only -1 and 2 show the form together with the warning. Any value outside -1, 0, 1 and 2
        // matches no case and changes no layout.
        switch (nameStatus) {
            case -1:
                homeLayout.setVisibility(View.VISIBLE);
                showWarningDialog();
                break;
            case 0://审核中
                checkingLayout.setVisibility(View.VISIBLE);
                break;
            case 1://成功
                successLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                homeLayout.setVisibility(View.VISIBLE);
                showWarningDialog();
                break;
        }
    }

    private void showWarningDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BasicInformationActivity.this,R.style.My_Dialog);
        View dialogView = View.inflate(BasicInformationActivity.this, R.layout.pop_realname_warning, null);
        dialogBuilder.setView(dialogView);
        // Not cancelable, so back or an outside tap cannot close it; only the OK button dismisses
        // it.
        dialogBuilder.setCancelable(false);
        TextView tvOK = (TextView) dialogView.findViewById(R.id.tv_warning_ok);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        // show() returns the dialog. It is stored here so the OK listener, which runs only on a
        // later tap, finds the field already set.
        warningDialog = dialogBuilder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_basicinfo_back_img:
                finish();
                ActivityTransition.exitAnimation(BasicInformationActivity.this);
                break;

            case R.id.iv_identitycard_front://上传照片
                // Set before the picker opens, because onActivityResult reads it to decide which
                // side the chosen image belongs to.
                isFrontPick = true;
                PictureSelector.create(BasicInformationActivity.this)
                        .openGallery(1)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.iv_identitycard_back:
                // Same picker setup as the front side; only isFrontPick differs.
                isFrontPick = false;
                PictureSelector.create(BasicInformationActivity.this)
                        .openGallery(1)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.idauthentication_commit:
                formParams.clear();//移除时清空，避免重复累加数据
                String userName = nameEdit.getText().toString().trim();
                String cardNumber = numberEdit.getText().toString().trim();
                // Checks run in a fixed order: name, number, front URL, back URL. The first
                // missing one shows its toast and returns, leaving formParams empty.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(this, "姓名不能为空");
                    return;
                } else if (TextUtils.isEmpty(cardNumber)) {
                    ToastUtil.show(this, "身份证号码不能为空");
                    return;
                } else if (frontUrl == null) {
                    ToastUtil.show(this, "请上传身份证正面照");
                    return;
                } else if (backUrl == null) {
                    ToastUtil.show(this, "请上传身份证反面照");
                    return;
                }
                formParams.put("key", userKey);
                formParams.put("name", userName);
                formParams.put("identification", cardNumber);
                formParams.put("img1", frontUrl);
                formParams.put("img2", backUrl);
                submitAuth(new HashMap<>(formParams));
                break;
            case R.id.tv_resubmit:
                // Switches back from the checking layout to the form, and shows the warning again
                // as on first entry.
                checkingLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                showWarningDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = null;
                int pictureType = 0;
                // 取最后一个所选文件
                for (int i = 0; i < selectedMedia.size(); i++) {
                    media = selectedMedia.get(i);
                    pictureType = media.getMimeType();
                }
                // A picked file whose MIME type is not an image is dropped without a message.
                if (pictureType == PictureMimeType.ofImage()) {
                    String picturePath = null;
                    // Compression was requested when the picker opened, so the compressed path is
                    // preferred when present.
                    if (media.isCompressed()) {
                        picturePath = media.getCompressPath();
                        // Logs the size in whole kilobytes by integer division. For example,
                        // 153600 bytes gives 150.
                        Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                        Log.i("压缩地址::", media.getCompressPath());
                    } else {
                        picturePath = media.getPath();
                    }
                    if (!TextUtils.isEmpty(picturePath)) {
                        Message msg = Message.obtain();
                        // what 0 marks the front and 1 the back. These match frontRequestCode and
                        // backRequestCode, which uploadImage switches on.
                        if (isFrontPick) {
                            msg.what = 0;
                            msg.obj = picturePath;
                        } else {
                            msg.what = 1;
                            msg.obj = picturePath;
                        }
                        // The upload starts from the Handler's handleMessage instead of directly
                        // here.
                        handler.sendMessage(msg);
                    } else {
                        ToastUtil.show(this, "图片加载失败");
                    }
                }
            }
        }
    }

    /**
     * Declared final with constant initializers, so they can serve as case labels in uploadImage.
     */
    private final int frontRequestCode = 0;
    private final int backRequestCode = 1;
    /**
     * Created while the activity is constructed, so it uses that thread's looper; handleMessage
     * turns each message into an upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is always the non-empty path set in onActivityResult, and what picks the side.
            String picPath = (String) msg.obj;
            uploadImage(picPath, msg.what);
        }
    };

    /**
     * Sends the file as a multipart upload under the "img" field. requestCode decides which URL
     * field and ImageView receive the result.
     */
    private void uploadImage(String picturePath, final int requestCode) {
        File file = new File(picturePath);
        Map<String, Object> params = new HashMap<>();
        params.put("key", userKey);
        OkHttpUtils.getInstance().uploadFile(userKey, "https://www.service.example/uploadapi/servlet/upload/vi", params, "img",
                "image/*", file, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String data) {
                        Gson gson = new Gson();
                        // The response body is parsed with Gson. Its info carries the hosted file
                        // URL used for display and for submit.
                        final PostImageBean bean = gson.fromJson(data, PostImageBean.class);
                        if (bean.getRet() == 0) {
                            final RequestOptions requestOptions = new RequestOptions()
                                    .fitCenter();
                            switch (requestCode) {
                                case frontRequestCode:
                                    // The field is set before the Glide load is posted, and the
                                    // Runnable reads it when it runs on the UI thread.
                                    frontUrl = bean.getInfo().getFurl();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Glide is given the application context, not the
                                            // activity.
                                            Glide.with(getApplicationContext())
                                                    .load(frontUrl)
                                                    .apply(requestOptions)
                                                    .into(frontImg);
                                        }
                                    });
                                    break;
                                case backRequestCode:
                                    backUrl = bean.getInfo().getFurl();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Glide.with(getApplicationContext())
                                                    .load(backUrl)
                                                    .apply(requestOptions)
                                                    .into(backPhotoImg);
                                        }
                                    });
                                    break;
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(BasicInformationActivity.this, bean.getMsg());
                                }
                            });
                        }

                    }
                });
    }

    /**
     * 提交认证
     */
    private void submitAuth(final Map<String, String> params) {
        // postBeanSyncWithKey blocks, so the request runs on its own thread. Only the view updates
        // return to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IdentifyBean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(userKey, "https://www.service.example/dataapi/user/varify/realName", params, IdentifyBean.class);
                // A null result ends the thread with no message shown.
                if (bean != null) {
                    if (bean.getRet() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the form is replaced by the checking layout, as when
                                // the status query returns 0.
                                homeLayout.setVisibility(View.GONE);
                                checkingLayout.setVisibility(View.VISIBLE);
                                // The picker's cached files are cleared only after a successful
                                // submit, so picked images stay on disk until then.
                                clearPictureCache();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(BasicInformationActivity.this, bean.getMsg());
                            }
                        });
                    }
                }
            }
        }).start();
    }


    /**
     * 清除图片缓存
     */
    public void clearPictureCache() {
        // The cache directory is deleted only after storage-write permission is granted. A denial
        // shows the picture_jurisdiction string instead.
        RxPermissions permissions = new RxPermissions(BasicInformationActivity.this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // onNext delivers the grant result; the other Observer callbacks are left
                        // empty.
                        granted(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }


                    public void granted(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(BasicInformationActivity.this);
                        } else {
                            Toast.makeText(BasicInformationActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}
