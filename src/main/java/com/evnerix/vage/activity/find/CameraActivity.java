/*
 * Lets the user pick one image or one video of at most 10 seconds from a gallery popup, previews
 * it, and publishes it as a post with up to 50 characters of text. Publishing always happens in
 * two steps: the file is uploaded first, and the returned fid is then sent with the text by
 * publishDynamic. Images go through showLoading, uploadImage and uploadMedia, whose callback
 * switches to the main thread. Videos are uploaded on a worker thread, and the result is passed
 * through messageHandler as MSG_VIDEO_DONE. The fields imageFile and videoFile hold the selection,
 * fileId carries the upload result into publishDynamic, and loadingPopup stays visible until the
 * post request ends.
 */
package com.evnerix.vage.activity.find;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.evnerix.vage.bean.Bean;
import com.evnerix.vage.bean.PostImageBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.util.ThrottleClickListener;
import com.evnerix.vage.util.OkHttpUtils;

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
 * Serves as the TextWatcher for the character counter and as the one click listener for the back
 * button, the cover image and the three entries of the picker popup.
 */
public class CameraActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
	private TextView backView;//返回按钮
	private ImageView coverImage;//图片View
	private EditText contentEdit;//内容输入框
	private TextView publishView;//发布按钮
	private TextView countView;//输入内容字数统计

	private ToggleButton friendCircleButton;//同步到朋友圈按钮
	private ToggleButton weixinButton;//同步到微信按钮
	private ToggleButton qqButton;//同步到qq按钮
	private ToggleButton qzoneButton;//同步到qq空间按钮

	private PopupWindow loadingPopup;
	private PopupWindow picPopup;
	private ArrayList<String> pathList;
	private ProgressDialog progressDialog;
	private int pendingIndex;

	/**
	 * onActivityResult clears the other field on every accepted selection, so at most one of
	 * imageFile and videoFile is set; the publish button checks videoFile first.
	 */
	private File imageFile;
	private File videoFile;
	private String userKey;
	private String userName;
	private int userId;

	/**
	 * Written from the upload response before publishDynamic runs, which sends it as the fid
	 * parameter.
	 */
	private String fileUrl;
	private String fileId;
	private SharedPreferences preferences;
	private TextView loadingText;
	private String videoPath;
	private View anchorView;

	private int mode;
	private TextView chooseVideoView;
	private TextView chooseImageView;
	private TextView cancelView;
	private int screenWidth;
	private String shareUrl;
	/**
	 * Whole seconds, because milliseconds are divided by 1000 with integer truncation; for example
	 * 10999 ms gives 10, which still passes the 10-second limit.
	 */
	private long videoDuration;
	/**
	 * Rotation metadata read from the chosen video and sent as the rotate parameter;
	 * extractMetadata returns null when the file has no such key.
	 */
	private String videoRotation;
	private String thumbUrl;
	private List<LocalMedia> selectedMedia;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Codes for messageHandler: MSG_SHOW_IMAGE carries a path to preview, and MSG_VIDEO_DONE
	 * carries the parsed upload response.
	 */
	private final int MSG_SHOW_IMAGE = 0;
	private final int MSG_VIDEO_DONE = 1;
	private final int indexTwo = 2;
	private final int indexThree = 3;
	private final int indexFour = 4;
	private final int indexFive = 5;
	private final int indexSix = 6;
	private final int indexSeven = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_publishing_activity);
		// When no user is stored, the defaults are an empty key and name and a user id of -1.
		preferences = getSharedPreferences("tt", MODE_PRIVATE);
		//获取用户key
		userKey = preferences.getString("key", "");
		//获取用户id
		userId = preferences.getInt("USER_ID", -1);
		//获取用户名
		userName = preferences.getString("USER_NAME", "");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// findViews must run before bindListeners, because the listeners are attached to the views
		// it assigns.
		findViews();
		bindListeners();
	}

	/**
	 * Called after a successful image upload; if write access is granted, the picture selector's
	 * cache directory, which holds compressed copies, is deleted, while publishDynamic is still
	 * running in parallel.
	 */
	public void requestStoragePermission() {
		RxPermissions rxPermission = new RxPermissions(this);
		rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
			@Override
			public void onSubscribe(Disposable disposable) {
			}

			@Override
			public void onNext(Boolean value) {
				handleResult(value);
			}

			public void handleResult(Boolean granted) {
				if (granted) {//是允许，
					PictureFileUtils.deleteCacheDirFile(CameraActivity.this);
				} else {
					Toast.makeText(CameraActivity.this, getString(R.string.picture_jurisdiction),
							Toast.LENGTH_SHORT).show();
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

	private void bindListeners() {
		backView.setOnClickListener(this);
		coverImage.setOnClickListener(this);

		// Video and image take different routes: uploadVideo shows its own loading popup, while
		// the image branch shows it here before starting the upload.
		publishView.setOnClickListener(new ThrottleClickListener() {
			@Override
			protected void onThrottledClick(View v) {
				//上传图片或者视频
				if (imageFile == null && videoFile == null) {
					Toast.makeText(CameraActivity.this, "请选择图片或者视频", Toast.LENGTH_SHORT).show();
				} else {
					if(!isNetworkAvailable(CameraActivity.this)){
						ToastUtil.show(CameraActivity.this,"请检查网络，稍后发布");
					}else{
						if (videoFile != null) {
							uploadVideo(videoFile);
						} else {
							showLoading(getString(R.string.posting));
							uploadImage();
						}
					}

				}
			}

		});

		contentEdit.addTextChangedListener(this);

	}

	private void findViews() {
		backView = (TextView) findViewById(R.id.dynamicdetails_back_image);
		coverImage = (ImageView) findViewById(R.id.iv_dynamic_public_img);

		contentEdit = (EditText) findViewById(R.id.et_dynamic);
		// Caps the text at 50 characters, the same limit that afterTextChanged shows in the
		// counter.
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		publishView = (TextView) findViewById(R.id.dynamicdetail_tv);
		countView = (TextView) findViewById(R.id.tv_et_num);
		friendCircleButton = (ToggleButton) findViewById(R.id.tb_friendcircle);
		weixinButton = (ToggleButton) findViewById(R.id.tb_weixin);
		qqButton = (ToggleButton) findViewById(R.id.tb_qq);
		qzoneButton = (ToggleButton) findViewById(R.id.tb_qzone);
		// The decor view is the parent used for every popup shown with showAtLocation.
		anchorView = getWindow().getDecorView();
	}

	@Override
	public void onClick(View view) {
		// Handles both the activity's own views and the popup entries registered in
		// createPicPopup, so the view IDs from both layouts share this switch.
		switch (view.getId()) {
			//返回按钮
			case R.id.dynamicdetails_back_image:
				//关闭当前Activity
				finish();
				ActivityTransition.exitAnimation(this);
				break;

			case R.id.btn_playinfo_cancel:
				if (picPopup != null && picPopup.isShowing()) {
					picPopup.dismiss();
				}
				break;
			case R.id.choose_video:
				if (picPopup != null && picPopup.isShowing()) {
					picPopup.dismiss();
				}
				// A single video selection returns to onActivityResult with CHOOSE_REQUEST, the
				// same code the image picker uses; mime type separates the two there.
				PictureSelector.create(CameraActivity.this)
						.openGallery(PictureMimeType.ofVideo())
						.selectionMode(PictureConfig.SINGLE)
						.forResult(PictureConfig.CHOOSE_REQUEST);
				break;
			case R.id.choose_image:
				if (picPopup != null && picPopup.isShowing()) {
					picPopup.dismiss();
				}
				// System compression is enabled, so onActivityResult may receive a compressed
				// path, which it prefers over the original.
				PictureSelector.create(CameraActivity.this)
						.openGallery(PictureMimeType.ofImage())
						.compress(true)
						.compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
						.previewImage(true)
						.selectionMode(PictureConfig.SINGLE)
						.forResult(PictureConfig.CHOOSE_REQUEST);
				break;
			case R.id.iv_dynamic_public_img:
				//弹出框显示图片/视频选择
				if (null == picPopup) {
					picPopup = createPicPopup();
				}
				if (picPopup != null && !picPopup.isShowing()) {
					picPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Shows the popup over a window with alpha 0.9; the dismiss listener below
					// sets alpha back to 1.0.
					lp.alpha = 0.9f;
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					getWindow().setAttributes(lp);
					picPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.dimAmount = 1.0f;
							getWindow().setAttributes(lp);
							lp.alpha = 1.0f;
							getWindow().setAttributes(lp);
						}
					});
				}
				break;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage() {
		//请求参数
		Map<String, Object> params = new HashMap<>();
		// Only the key is sent as a form value; uploadMedia attaches imageFile itself.
		params.put("key", userKey);
		uploadMedia(params);
	}

	/**
	 * 创建弹窗，选择图片/视频等;
	 */
	private PopupWindow createPicPopup() {
		View picView = LayoutInflater.from(this).inflate(R.layout.popup_pic, null);
		// The field is assigned here as well as returned, so the caller's assignment stores the
		// same instance.
		picPopup = new PopupWindow(picView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 设置外部可触摸
		picPopup.setOutsideTouchable(true);
		picPopup.setFocusable(true);
		chooseVideoView = (TextView) picView.findViewById(R.id.choose_video);
		chooseImageView = (TextView) picView.findViewById(R.id.choose_image);
		cancelView = (TextView) picView.findViewById(R.id.btn_playinfo_cancel);
		chooseVideoView.setOnClickListener(this);
		chooseImageView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		return picPopup;
	}

	/**
	 * 创建等待提示框；
	 */
	public void createLoadingPopup() {
		//创建文件加载弹框
		View loadingPopupView = LayoutInflater.from(this).inflate(R.layout.pop_loading, null);
		// The loading popup fills the screen; loadingText is looked up so showLoading can change
		// its message.
		anchorView = getWindow().getDecorView();
		loadingPopup = new PopupWindow(loadingPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// 设置外部可触摸
		loadingPopup.setOutsideTouchable(true);
		loadingPopup.setFocusable(true);
		loadingText = (TextView) loadingPopupView.findViewById(R.id.text);
	}


	/**
	 * 上传图片和等到的数据
	 */
	private void uploadMedia(Map<String, Object> params) {
		String url = "https://time.example/uploadapi/vt/upload/vi";
		OkHttpUtils.getInstance().uploadFile(userKey, url, params, "img", "image/*", imageFile, new OkHttpUtils.StringCallback() {

			@Override
			public void onResult(final String result) {
				// 回调在子线程，回到主线程处理
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result != null) {//请求成功
							PostImageBean imgBean = new Gson().fromJson(result, PostImageBean.class);
							// A ret of 0 means success: surl is kept as shareUrl only when
							// present, and fid is stored for publishDynamic. The loading popup
							// stays up until the post request finishes.
							if(null != imgBean && imgBean.getRet() == 0){
								setResult(RESULT_OK);
								if(null != imgBean.getInfo().getSurl()){
									shareUrl = imgBean.getInfo().getSurl();
								}
								fileId = imgBean.getInfo().getFid();
								//发送动态
								publishDynamic();
								requestStoragePermission();
							}else{
								// Every failure path dismisses the loading popup and keeps the
								// selection, so the user can press publish again.
								if (loadingPopup != null && loadingPopup.isShowing()) {
									loadingPopup.dismiss();
								}
								ToastUtil.show(CameraActivity.this, "发布失败，请重新发布~");
							}
						} else {
							if (loadingPopup != null && loadingPopup.isShowing()) {
								loadingPopup.dismiss();
							}
							ToastUtil.show(CameraActivity.this, "发布失败，请重新发布~");
						}
					}
				});
			}
		});
	}


	/**
	 * 发布动态
	 */
	public void publishDynamic() {
		// The text is read on the main thread before the worker starts; String.valueOf turns a
		// null fileId into the text "null".
		final Map<String, Object> params = new HashMap<>();
		params.put("content", contentEdit.getText().toString().trim());
	    params.put("fid", String.valueOf(fileId));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking request on a new thread; a null bean is treated as failure below.
				final Bean bean = OkHttpUtils.getInstance().postBeanSyncWithKey(
						userKey,
						"https://time.example/dataapi/cg/dynamic/add",
						params, Bean.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingPopup != null && loadingPopup.isShowing()) {
							loadingPopup.dismiss();
						}
						if (bean != null && bean.getRet() == 0) {
							ToastUtil.show(CameraActivity.this, "发布成功");
							// Finishes only on success; on failure the screen keeps its text and
							// file so the post can be retried.
							CameraActivity.this.finish();
						} else {
							ToastUtil.show(CameraActivity.this, "发布失败，请重新发布");
						}
					}
				});
			}
		}).start();

	}


	//获取时间所占比例
	private String getTimeRatio(String s) {
		// Finds the first "00:mm:ss" in s and divides its seconds by videoDuration; for example
		// "00:01:05" gives 65, and with a duration of 10 the result is "6.5". It returns "0" when
		// the duration is 0 and "" when nothing matches; the hour part must be 00.
		Pattern p = Pattern.compile("00:\\d{2}:\\d{2}");
		Matcher m = p.matcher(s);
		if (m.find()) {
			String curTime = m.group(0);
			String[] strings = curTime.split(":");
			double seconds = Double.parseDouble(strings[1]) * 60 + Double.parseDouble(strings[2]);
			Log.v("", "current second = " + seconds);
			return 0 != videoDuration ? seconds / videoDuration + "" : "0";
		}

		return "";
	}

	/**
	 * Converts bytes to megabytes as a float; for example 1572864 bytes gives "1.5MB", and a
	 * missing file gives "0 MB".
	 */
	private String formatFileSize(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "0 MB";
		}
		return file.length() / 1024f / 1024f + "MB";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker result is ignored, so the previous selection stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					selectedMedia = PictureSelector.obtainMultipleResult(data);
					int mediaType = 0;
					LocalMedia media = null;
					// After the loop, media and mediaType hold the last item; with single
					// selection that is the only one, and with an empty list media stays null.
					for (int i = 0; i < selectedMedia.size(); i++) {
						media = selectedMedia.get(i);
						mediaType = media.getMimeType();
					}

					if (mediaType == PictureMimeType.ofImage()) {
						String path;
						if (media.isCompressed()) {
						    path = media.getCompressPath();
							File file = new File(media.getCompressPath());
							Log.i("compress image result:", file.length() / 1024 + "k");
							Log.i("压缩地址::", media.getCompressPath());
						} else {
						     path = media.getPath();
						}

						//如果gallery的path是null该文件无法显示
						if (TextUtils.isEmpty(path)) {
							ToastUtil.show(this, "图片加载失败");
							break;
						}
                        imageFile = new File(path);
						// The preview is drawn by Glide through messageHandler.
						Message messageImage = Message.obtain();
						messageImage.what = MSG_SHOW_IMAGE;
						messageImage.obj = path;
						messageHandler.sendMessage(messageImage);
						// Clears the video so the publish button takes the image route.
						videoPath = null;
						videoFile = null;
					}

					if (mediaType == PictureMimeType.ofVideo()) {
						videoDuration = media.getDuration() / 1000;
						// Videos longer than 10 whole seconds are rejected before any field except
						// videoDuration changes.
						if (videoDuration > 10) {
							ToastUtil.show(this, "视频时间不能超过10秒");
							break;
						}
						videoPath = media.getPath();
						if (TextUtils.isEmpty(videoPath)) {
							ToastUtil.show(this, "视频加载失败");
							break;
						}
                        videoFile = new File(videoPath);
                        Log.i("", "onActivityResult: media: " + media.toString());
						// The retriever reads the rotation and one frame, which is shown as the
						// video's cover image.
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						mmr.setDataSource(videoPath);
						//视频旋转角度
						videoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
						Bitmap videoCover = null;
						Log.i("", "onActivityResult: lllll: " + media.getDuration());
						videoCover = mmr.getFrameAtTime();
						coverImage.setImageBitmap(videoCover);
						// Clears the image so only the video is uploaded.
						imageFile = null;
					}
					break;
			}
		}
	}

	/**
	 * 上传视频
	 */
	private void uploadVideo(final File file) {
		showLoading(getString(R.string.posting));
		final Map<String, Object> params = new HashMap<>();
		// Only rotate goes into the form; the user key is passed to uploadFile as its own
		// argument.
		params.put("rotate", videoRotation);
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtils.getInstance().uploadFile(userKey, "https://time.example/uploadapi/vt/upload/vi", params, "video", "video/*", file, new OkHttpUtils.StringCallback() {
					@Override
					public void onResult(String result) {
						// The response is parsed on the callback thread. On success it goes to
						// messageHandler, which runs on the main thread; on failure the server's
						// message is shown when the body could be parsed.
						final PostImageBean bean = new Gson().fromJson(result, PostImageBean.class);
						if (bean != null && bean.getRet() == 0) {
							Message message = messageHandler.obtainMessage();
							message.what = MSG_VIDEO_DONE;
							message.obj = bean;
							messageHandler.sendMessage(message);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (loadingPopup != null && loadingPopup.isShowing()) {
										loadingPopup.dismiss();
									}
									ToastUtil.show(CameraActivity.this, bean == null ? "发布失败，请重新发布~" : bean.getMsg());
								}
							});
						}

					}
				});
			}
		}).start();

	}

	/**
	 * Creates the loading popup on first use and dims the window to alpha 0.5; the message text is
	 * updated even if the popup is already showing.
	 */
	private void showLoading(String msg) {
		if (loadingPopup == null) {
			createLoadingPopup();
		}
		if (loadingPopup != null && !loadingPopup.isShowing()) {
			loadingPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setAttributes(lp);
			loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.dimAmount = 1.0f;
					getWindow().setAttributes(lp);
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
		if (loadingText != null) {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(msg);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Shows a count such as "(12/50)"; the toast fires only when the length reaches exactly
		// 50.
		int length = editable.length();
		countView.setText("(" + length + "/50)");
		if (length == 50) {
			ToastUtil.show(this, "最多输入50个字符");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen while the loading popup is up dismisses it and also finishes the
		// activity; callbacks from a running upload still arrive afterwards.
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.dismiss();
			finish();
		}
	}

	/**
	 * The first call creates and shows the dialog. Later calls change the title and message only
	 * while it is showing, then call show.
	 */
	public void showProgress(String title, String msg) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, title, msg, true, false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows any popup over the decor view, with the same dimming and restore-on-dismiss steps used
	 * for the picker and loading popups.
	 */
	public void showPopup(PopupWindow popupWindow, int gravity) {
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(anchorView, gravity, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.dimAmount = 1.0f;
					getWindow().setAttributes(lp);
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
	}


	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can update views.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case MSG_SHOW_IMAGE://展示图片
					String path = (String) message.obj;
					RequestOptions options = new RequestOptions()
							.fitCenter();
					Glide.with(getApplicationContext()).load(path).apply(options).into(coverImage);
					break;
				case MSG_VIDEO_DONE:// 发布动态
					PostImageBean postImageBean = (PostImageBean) message.obj;
					// All of these fields are stored, but publishDynamic reads only fileId from
					// them.
					fileUrl = postImageBean.getInfo().getFurl();
					fileId = postImageBean.getInfo().getFid();
					videoWidth = postImageBean.getInfo().getVideoWidth();
					videoHeight = postImageBean.getInfo().getVideoHeight();
					thumbUrl = postImageBean.getInfo().getSurl();
					publishDynamic();
					break;

			}
		}
	};
}
