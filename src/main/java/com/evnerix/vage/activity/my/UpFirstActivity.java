/*
 * Lets the user pick one photo or one short video, previews it, uploads it and then submits the
 * returned file id as a verification request. Tapping the cover opens a chooser dialog whose two
 * tabs launch the gallery picker in photo or video mode. onActivityResult stores the pick in
 * imageFile or videoFile and clears the other, so at most one of them is set. The confirm button
 * shows a blocking loading dialog and runs upload on a worker thread, whose result comes back
 * through handler to call submitVerify or show the server message. A successful verification
 * clears the picker cache and closes the screen.
 */
package com.evnerix.vage.activity.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.vbean.UploadIconBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：上传照片或视频并提交认证
 */

public class UpFirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the picked photo through Glide or the first frame of the picked video; tapping it
     * opens the chooser.
     */
    private ImageView coverImage;
    private ImageView backImage;
    private TextView sureButton;
    private SharedPreferences prefs;
    /**
     * Null when no key is stored; passed to both the upload request and the verification request.
     */
    private String userKey;
    /**
     * fitCenter scales the whole photo to fit inside the cover view.
     */
    RequestOptions glideOptions = new RequestOptions().fitCenter();
    /**
     * Kept so the tab handlers can dismiss the chooser before opening the gallery.
     */
    private AlertDialog chooserDialog;
    /**
     * Replaced on every confirm tap; it is dismissed by upload when nothing is picked, by handler
     * on an upload error and by the verification callback.
     */
    private AlertDialog loadingDialog;
    private TextView imageTab, videoTab;
    private final int typeImage = 1;
    private final int typeVideo = 2;
    /**
     * After a pick only one of the two is non-null; upload and handler check imageFile first.
     */
    private File imageFile, videoFile;
    private List<LocalMedia> selectedMedia;
    /**
     * Rotation tag string of the last picked video, sent as the rotate field when a video is
     * uploaded.
     */
    private String rotate;
    private String logTag = "UpFirstActivity";

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and the upload thread reaches the UI only through it. what 1 carries
     * the uploaded file id, and what 2 carries an error message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String fid = (String) msg.obj;
                    // The id is submitted as a photo id or a video id, depending on which file is
                    // still set.
                    if (imageFile != null) {
                        submitVerify(true, fid);
                    } else if (videoFile != null) {
                        submitVerify(false, fid);
                    }
                    break;
                case 2:
                    // Dismissing first unblocks the screen, because the user cannot cancel this
                    // dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show(UpFirstActivity.this, (String) msg.obj);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_first);
        prefs = getSharedPreferences("tt",MODE_PRIVATE);
        userKey = prefs.getString("key",null);
        bindViews();
        bindListeners();
    }
    private void bindListeners() {
        coverImage.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    private void bindViews() {
        backImage = findViewById(R.id.back_img);
        coverImage = findViewById(R.id.v_up_first);
        sureButton = findViewById(R.id.up_first_sure);
    }

    private void showChooserDialog(){
        // A fresh chooser is built on each tap; setCancelable(true) lets back or an outside tap
        // close it without a choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.My_Dialog);
        View dialogView = View.inflate(this,R.layout.choose_video_pic,null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // The tab views and their listeners are rebound to each new dialog, so imageTab and
        // videoTab always refer to the latest one.
        bindChooserViews(dialogView);
        chooserDialog =  builder.show();
    }

    private void bindChooserViews(View dialogView) {
        imageTab = dialogView.findViewById(R.id.tv_image);
        videoTab = dialogView.findViewById(R.id.tv_video);
        imageTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
    }
    private void showLoadingDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(UpFirstActivity.this,R.style.My_Dialog);
        View dialogView = View.inflate(UpFirstActivity.this,R.layout.pop_loading,null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.v_up_first:
                showChooserDialog();
                break;
            case R.id.up_first_sure:
                // The loading dialog is not cancelable. It is dismissed when nothing is chosen, on
                // an upload error or when the verification request answers.
                showLoadingDialog();
                upload();
                break;
            case R.id.tv_image:
                if (chooserDialog != null && chooserDialog.isShowing()) {
                    chooserDialog.dismiss();
                }
                // Opens the picker with single selection and system compression; previewImage lets
                // the user inspect the photo before confirming. The result returns to
                // onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(UpFirstActivity.this)
                        .openGallery(1)
                        .compress(true)
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .previewImage(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_video:
                if (chooserDialog != null && chooserDialog.isShowing()) {
                    chooserDialog.dismiss();
                }

                // Uses the same request code as the photo tab but no compression; onActivityResult
                // tells the two apart by the picked item's mime type.
                PictureSelector.create(UpFirstActivity.this)
                        .openGallery(2)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }
    private void upload() {
        // With nothing picked no thread is started, so the loading dialog shown by the confirm tap
        // has to be dismissed here.
        if(imageFile == null && videoFile == null){
            loadingDialog.dismiss();
            ToastUtil.show(this,"请添加照片或视频");
        }else {
            String fileType = "";
            String mimeType = "";
            File fileUp = null;
            if(imageFile != null){
                fileType = "img";
                mimeType = "image/*";
                fileUp = imageFile;
            }else if(videoFile != null){
                fileType = "video";
                mimeType = "video/*";
                fileUp = videoFile;
            }

            if(fileUp != null){
                // Copied into finals so that the anonymous Runnable can capture them.
                final String finalFileType = fileType;
                final String finalMimeType = mimeType;
                final File finalFileUp = fileUp;
                // The upload runs on its own thread, and its result reaches the views only through
                // handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        // videoFile and rotate are read when the thread runs, so only a video
                        // upload carries the rotation.
                        if(videoFile != null){
                            map.put("rotate",rotate);
                        }
                        OkHttpUtils.getInstance().uploadFile(userKey, "https://time.backend.example/uploadapi/vt/upload/vi", map, finalFileType, finalMimeType, finalFileUp, new OkHttpUtils.StringCallback() {
                            @Override
                            public void onResult(String string) {
                                // ret 0 carries the new file id in info.fid; any other ret
                                // forwards the server's msg text, which is shown as a toast.
                                UploadIconBean bean = new Gson().fromJson(string, UploadIconBean.class);
                                if (bean.getRet() == 0) {
                                    String fid = bean.getInfo().getFid();
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    message.obj = fid;
                                    handler.sendMessage(message);
                                } else {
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
        }

    }

    private void submitVerify(boolean isImage,String fid){
        // Exactly one of ifid or vfid is sent, chosen by isImage.
        Map map = new HashMap();
        if(isImage){
            map.put("ifid", fid);
        }else {
            map.put("vfid", fid);
        }
        Log.i(logTag, "commit: map= " + map.toString());
        OkHttpUtils.getInstance().postMultipart(userKey, "https://time.backend.example/dataapi/cg/varify/index", map, new OkHttpUtils.StringCallback() {
            @Override
            public void onResult(String string) {
                Log.i(logTag, "getString: result = " + string);
                Gson gson = new Gson();
                final AttentionBean attention = gson.fromJson(string, AttentionBean.class);
                // The dialog is dismissed before ret is checked, so success and failure both
                // unblock the screen.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(attention.getRet() == 0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cache permission request starts before finish, and its result
                            // arrives later through the observer.
                            clearCacheAfterPermission();
                            UpFirstActivity.this.finish();
                            ActivityTransition.exitAnimation(UpFirstActivity.this);
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(UpFirstActivity.this,attention.getMsg());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; a cancelled picker keeps the previous choice and
        // preview.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    int mime = 0;
                    LocalMedia media = null;
                    // With single selection the list holds one item; the loop keeps the last one,
                    // so media and mime describe that item.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        media = selectedMedia.get(i);
                        mime = media.getMimeType();
                    }
                    if (mime == PictureMimeType.ofImage()) {
                        String imagePath;
                        // 是否开启压缩
                        if (media.isCompressed()) {
                            imagePath = media.getCompressPath();
                            Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                            Log.i("压缩地址::", media.getCompressPath());

                        } else {
                            imagePath = media.getPath();
                        }
                        // A break inside this case leaves the whole case, so a missing path keeps
                        // the previous pick unchanged.
                        if(TextUtils.isEmpty(imagePath)){
                            ToastUtil.show(this,"图片加载失败");
                            break;
                        }
                        imageFile = new File(imagePath);
                        Glide.with(this.getApplicationContext())

                                .load(imagePath)
                                .apply(glideOptions)
                                .into(coverImage);

                        // Clearing the video keeps a single pick active, so the photo is the one
                        // uploaded and submitted.
                        videoFile = null;
                    }

                    if (mime == PictureMimeType.ofVideo()) {
                        // The duration is divided by 1000 and truncated to whole seconds: 10999
                        // gives 10 and passes, and 11000 gives 11 and is rejected with the
                        // previous pick kept.
                        if (((int) (media.getDuration() / 1000)) > 10) {
                            ToastUtil.show(this, "视频时间不能超过10秒");
                            break;
                        }

                        String path = media.getPath();
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.show(this, "视频加载失败");
                            break;
                        }
                        videoFile = new File(path);
                        Log.i("", "onActivityResult: media: " + media.toString());
                        // Reads the rotation tag, which is later sent with the upload, and the
                        // first frame, which is shown as the cover.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 获取视频的角度
                        Log.i("", "onActivityResult: lllll: " + media.getDuration());
                        Bitmap bitmap = retriever.getFrameAtTime(); // 获得视频的一帧作为封面
                        // release can throw IOException, which is ignored because the frame has
                        // already been taken.
                        try {
                            retriever.release();
                        } catch (IOException e) {
                        }
                        coverImage.setImageBitmap(bitmap);
                        // Clearing the photo makes the video the one that is uploaded and
                        // submitted.
                        imageFile = null;
                    }
                    break;

            }
        }
    }

    public void clearCacheAfterPermission() {
        // Asks for external storage write access before deleting the picker's cache directory.
        // When access is denied, only a toast is shown and the cache stays. Errors and completion
        // are ignored.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(UpFirstActivity.this);
                        } else {
                            Toast.makeText(UpFirstActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
