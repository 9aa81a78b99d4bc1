/*
 * Lets the user pick one video, previews its first frame, uploads it and submits the returned file
 * id to a video verification request. Tapping the cover opens the gallery picker, and
 * onActivityResult keeps the file and its rotation tag. The confirm button shows a blocking
 * loading dialog and then either uploads the file on a worker thread or, with no video, goes
 * straight to verifyVideo. Upload results come back through handler: success stores fid and calls
 * verifyVideo, and failure shows the server message. A successful verification clears the picker
 * cache and closes the screen.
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
import com.evnerix.vage.bean.PostImageBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCertificationActivtity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private ImageView coverImage;
    private TextView sureButton;
    private List<LocalMedia> selectedMedia;
    /**
     * imageFile is only ever set to null; videoFile keeps the last accepted pick and is not
     * cleared after an upload.
     */
    private File imageFile, videoFile;
    /**
     * rotate holds the rotation tag of the picked video; fid holds the id from the last successful
     * upload and is the value verifyVideo sends.
     */
    private String rotate, fid;
    private AlertDialog loadingDialog;
    private SharedPreferences prefs;
    /**
     * Empty when no key is stored; sent with both the upload request and the verification request.
     */
    private String userKey;
    private static final int MSG_ERROR = 1;
    private static final int MSG_UPLOADED = 2;
    /**
     * Built on the main thread together with the activity, so messages posted from the upload
     * thread are handled there. MSG_UPLOADED carries the whole parsed bean, and MSG_ERROR carries
     * the server message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.show(VideoCertificationActivtity.this, (String) msg.obj);
                    break;
                case MSG_UPLOADED:
                    final PostImageBean bean = (PostImageBean) msg.obj;
                    // fid must be stored before verifyVideo is called, because verifyVideo reads
                    // the field and takes no parameter.
                    fid = bean.getInfo().getFid();
                    verifyVideo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_certification);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        userKey = prefs.getString("key", "");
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
        coverImage = findViewById(R.id.v_video_cert);
        sureButton = findViewById(R.id.up_first_sure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                ActivityTransition.exitAnimation(VideoCertificationActivtity.this);
                break;
            case R.id.up_first_sure:
                // The loading dialog is not cancelable. It is dismissed by the 请上传视频 check when
                // no video is chosen (nothing is uploaded then), on an upload error or when the
                // verification request answers.
                showLoadingDialog();
                if (videoFile == null) {
                    verifyVideo();
                    break;
                }
                uploadVideo(videoFile);
                break;
            case R.id.v_video_cert:
                // Picks a single item, and the result returns through onActivityResult with
                // CHOOSE_REQUEST.
                PictureSelector.create(VideoCertificationActivtity.this)
                        .openGallery(2)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    private void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoCertificationActivtity.this, R.style.My_Dialog);
        View dialogView = View.inflate(VideoCertificationActivtity.this, R.layout.pop_loading, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }

    private void uploadVideo(final File video) {
        final Map<String, Object> map = new HashMap<>();
        // rotate is read here on the calling thread, before the worker thread starts.
        map.put("rotate", rotate);

        // The network call runs on a new thread, and views are updated only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().uploadFile(userKey, "https://time.backend.example/uploadapi/vt/upload/vi", map, "video", "video/*", video, new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String string) {
                        Log.i("", "postVideo: " + string);
                        Gson gson = new Gson();
                        PostImageBean bean = gson.fromJson(string, PostImageBean.class);
                        // ret 0 passes the bean on so that the handler can read info.fid; any
                        // other ret sends its msg text as an error.
                        if (bean.getRet() == 0) {
                            Message message = handler.obtainMessage();
                            message.what = MSG_UPLOADED;
                            message.obj = bean;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = MSG_ERROR;
                            message.obj = bean.getMsg();
                            handler.sendMessage(message);
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Reads the fid field set by MSG_UPLOADED. An empty id (no video uploaded) closes the loading
     * dialog, shows a prompt and sends no request.
     */
    private void verifyVideo() {
        Map map = new HashMap();
        if (TextUtils.isEmpty(fid)) {
            loadingDialog.dismiss();
            ToastUtil.show(VideoCertificationActivtity.this, "请上传视频");
        } else {
            map.put("fid", "" + fid);

            // The answer is parsed as AttentionBean. The dialog is dismissed whatever the answer;
            // ret 0 then clears the cache and closes the screen, and any other ret shows msg.
            OkHttpUtils.getInstance().postMultipart(userKey, "https://time.backend.example/dataapi/cg/varify/video", map, new OkHttpUtils.StringCallback() {
                @Override
                public void onResult(String string) {
                    Log.i("", "doVarify: " + string);
                    Gson gson = new Gson();
                    final AttentionBean attention = gson.fromJson(string, AttentionBean.class);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (attention.getRet() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The permission request starts before finish, and its result
                                // comes back later through the observer.
                                clearCacheAfterPermission();
                                VideoCertificationActivtity.this.finish();
                                ActivityTransition.exitAnimation(VideoCertificationActivtity.this);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(VideoCertificationActivtity.this, attention.getMsg());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; cancelling the picker keeps the earlier video.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    int mime = 0;
                    LocalMedia media = null;
                    // The loop leaves media and mime at the last item; with single selection that
                    // is the only item.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        media = selectedMedia.get(i);
                        mime = media.getMimeType();
                    }

                    if (mime == PictureMimeType.ofVideo()) {
                        // Truncated whole seconds are compared with 60: 60999 gives 60 and passes,
                        // while 61000 gives 61 and is rejected, keeping the earlier pick.
                        if (((int) (media.getDuration() / 1000)) > 60) {
                            ToastUtil.show(VideoCertificationActivtity.this, "视频时间不能超过10秒");
                            break;
                        }

                        String path = media.getPath();
                        // A break here ends the whole case, so an empty path keeps any earlier
                        // pick.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.show(VideoCertificationActivtity.this, "视频加载失败");
                            break;
                        }
                        videoFile = new File(path);
                        Log.i("", "onActivityResult: media: " + media.toString());
                        // Reads the rotation tag for the upload and the first frame for the cover.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 获取视频的角度
                        Log.i("", "onActivityResult: lllll: " + media.getDuration());
                        Bitmap bitmap = retriever.getFrameAtTime(); // 获得视频的一帧作为封面
                        // release can throw IOException, which is ignored because the frame is
                        // already in bitmap.
                        try {
                            retriever.release();
                        } catch (IOException e) {
                        }
                        coverImage.setImageBitmap(bitmap);
                        imageFile = null;
                    }
                    break;

            }
        }
    }

    public void clearCacheAfterPermission() {
        // Deletes the picker's cache directory only when write access to external storage is
        // granted; otherwise it shows a toast. Errors and completion are ignored.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(VideoCertificationActivtity.this);
                        } else {
                            Toast.makeText(VideoCertificationActivtity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
