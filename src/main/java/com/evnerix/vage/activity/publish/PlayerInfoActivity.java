/*
 * Shows one user's profile page: a header with profile fields and an optional intro video, above a
 * three-column photo grid that is fetched from the user-center endpoint one page at a time. When
 * the profile is the current user's, the first grid cell is an add tile. It leads to a picker for
 * up to nine images, which upload in parallel and are then registered as one comma-joined fid
 * list, or for a single video. For other users it offers follow, unfollow, chat gated by a status
 * check, blacklisting and reporting through popups. Network callbacks and worker threads hand
 * their results back through the handler or runOnUiThread. The fields page, photoList and
 * photoUrls are shared by the initial load, pull-to-refresh and load-more.
 */
package com.evnerix.vage.activity.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.activity.find.RedPacketPopActivity;
import com.evnerix.vage.activity.find.TipActivity;
import com.evnerix.vage.activity.imageBrowser.ImageVideoPagerActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.adapter.VPlayAdapter;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.bean.IdentifyBean;
import com.evnerix.vage.bean.PostImageBean;
import com.evnerix.vage.bean.VPlayerInfo;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.event.AttentionEvent;
import com.evnerix.vage.gsyVideoPlayer.listener.StandardVideoAllCallBack;
import com.evnerix.vage.gsyVideoPlayer.video.NoUiPlayer;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.util.AppPrefs;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.util.JsonUtils;
import com.evnerix.vage.util.NetworkUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.view.ListFooterView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own refresh, click and load-more listener, so a single onClick switch
 * handles both the page's buttons and the views inside its popups and dialogs, matching them by
 * view id.
 */
public class PlayerInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Number of grid columns for the photo list.
     */
    private static final int SPAN_COUNT = 3;
    private TextView tvBlackSure;
    private LinearLayout llBlackReport;
    private LinearLayout llShield;
    private LinearLayout llReport;
    private TextView btnCancel;
    private TextView tvShield;
    /**
     * Copy of userId used by the blacklist flow, both for the chat-SDK username and for the server
     * request.
     */
    private int otherUserId;
    private PopupWindow morePopup;
    private PopupWindow blackPopup;
    private TextView tvAttention;
    private TextView tvChat;
    /**
     * Created in bindUserInfo; follow and cancelFollow later overwrite its isFollow extra and call
     * setResult again, so the caller always receives the latest follow state. The first successful
     * load must run before those callbacks use it.
     */
    private Intent resultIntent;
    private PopupWindow receivePopup;
    private NoUiPlayer videoPlayer;
    private String indexVideoUrl;
    private LinearLayout llVideoBottom;
    private TextView tvVip;
    private TextView tvVideoCert;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvStyle;
    private TextView tvCareer;
    private TextView tvHobby;
    private TextView tvConstellation;
    /**
     * Id of the profile being shown, read from the launching intent; -1 when the extra is missing.
     */
    private int userId;
    private LinearLayout llChat;
    /**
     * Replaced on every successful page load; the follow button reads its isFollow value to choose
     * between follow and unfollow.
     */
    private VPlayerInfo.InfoBean userInfo;
    private LinearLayout llCert;
    private TextView tvCert;
    private TextView tvLastLogin;
    private TextView tvImage;
    private TextView tvVideo;
    private File imageFile;
    private File videoFile;
    private String videoRotate;
    /**
     * Counts successful image uploads in the current batch. It is only changed inside the
     * uploadedFids lock and is compared with selectedMedia.size() to detect that the batch is
     * complete.
     */
    private int uploadCount;
    /**
     * Value sent as the fids parameter: either the comma-joined image fids or the single video
     * fid.
     */
    private String fids;
    private AlertDialog choosePicDialog;
    private SharedPreferences prefs;
    private AlertDialog loadingDialog;
    private LayoutInflater inflater;
    private String token;
    private View rootView;
    private LinearLayout llNoNet;
    private TextView tvReload;
    private ImageView ivBack;
    private ImageView ivSave;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private VPlayAdapter adapter;
    private View headerView;
    private String nickName;
    private String headIcon;
    private ImageView ivHead;
    private TextView tvName;
    private boolean noMoreData;
    /**
     * One-based page number for the user-center request. It is reset to 1 on refresh and after a
     * successful submit, and incremented by load-more.
     */
    private int page = 1;
    private boolean unusedFlag;
    private TextView tvBlackCancel;
    /**
     * Backs the adapter. On the first page of the user's own profile it also holds an empty-URL
     * placeholder at index 0 that renders the add tile.
     */
    private List<VPlayerInfo.InfoBean.PhotoBean> photoList = new ArrayList<>();
    /**
     * Same photos as photoList but never holds the placeholder. It feeds the image browser, which
     * is why own-profile clicks subtract one from the grid position.
     */
    private List<VPlayerInfo.InfoBean.PhotoBean> photoUrls = new ArrayList<>();
    /**
     * Passed back to the picker as the preselection, and replaced by the picker result in
     * onActivityResult.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Fids returned by image uploads that finish on several worker threads. The list doubles as
     * the lock for uploadCount.
     */
    private List<String> uploadedFids = new ArrayList<>();

    /**
     * Handler message codes. Code 3, used as a literal, carries an error string: the loading
     * dialog is dismissed and the string is shown as a toast.
     */
    private final int MSG_BUILD_FIDS = 0;
    private final int MSG_UPLOAD_IMAGE = 1;
    private final int MSG_VIDEO_DONE = 2;
    /**
     * Request parameters for submitPhotos. They are cleared at the start of each image batch and
     * then get key and fids.
     */
    private Map<String, Object> submitParams = new HashMap<>();
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main thread even when worker threads send the messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BUILD_FIDS:
                    // The batch only reaches this point after every upload has succeeded, so an
                    // empty list only happens when no fid was collected.
                    if (uploadedFids != null && uploadedFids.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < uploadedFids.size(); i++) {
                            String fid = uploadedFids.get(i);
                            builder.append(fid + ",");
                            Log.i("", "handleMessage: spspsp" + fid);
                        }
                        // Drops the trailing comma: fids a and b build "a,b," and become "a,b".
                        fids = builder.substring(0, builder.length() - 1);
                        Log.i("", "onClick: substring: " + fids);
                        Log.i("", "handleMessage: map: " + submitParams.toString());
                        submitPhotos();
                    } else {
                        ToastUtil.show(PlayerInfoActivity.this, "请添加图片");
                    }
                    break;
                case MSG_UPLOAD_IMAGE:
                    // One such message is queued per selected image. Each starts its own thread,
                    // so all uploads run at the same time and finish in any order.
                    File file = (File) msg.obj;
                    final Map<String, Object> params = new HashMap<>();
                    // The upload sends the token both through the client call and as the key form
                    // field.
                    params.put("key", token);
                    Log.i("", "map: " + params.keySet());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.getInstance().uploadFile(token, "https://api.example/uploadapi/vt/upload/vi",
                                    params, "img", "image/*",
                                    file, new OkHttpUtils.StringCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            Log.i("sss", "getString: " + result);
                                            try {
                                                PostImageBean postImageBean =
                                                        new Gson().fromJson(result, PostImageBean.class);
                                                // A ret of 0 means success. Any other value sends
                                                // code 3 with the server's message, and since
                                                // uploadCount then never reaches the batch size, no
                                                // submit follows.
                                                if (postImageBean.getRet() == 0) {
                                                    // uploads answer on several threads at once
                                                    synchronized (uploadedFids) {
                                                        // Example: three images are selected. The third
                                                        // success makes uploadCount 3, which equals
                                                        // selectedMedia.size() of 3, so exactly one join
                                                        // message is sent whatever the finishing order.
                                                        uploadCount += 1;
                                                        uploadedFids.add(postImageBean.getInfo().getFid());
                                                        Log.i("", "handleMessage: couynt: " + uploadCount);
                                                        Log.i("", "handleMessage: size: " + selectedMedia.size());
                                                        if (uploadCount == selectedMedia.size()) {
                                                            Message message = Message.obtain();
                                                            message.what = MSG_BUILD_FIDS;
                                                            handler.sendMessage(message);
                                                        }
                                                    }
                                                } else {
                                                    handler.obtainMessage(3, postImageBean.getMsg()).sendToTarget();
                                                }
                                            } catch (Exception e) {
                                                // Catches JSON that does not parse as well as a
                                                // response without info, and reports a fallback
                                                // message instead.
                                                handler.obtainMessage(3, "网络开小差，稍后再试").sendToTarget();
                                            }
                                        }
                                    });
                        }
                    }).start();
                    break;
                case MSG_VIDEO_DONE:
                    // A video upload yields a single fid, so the join step is skipped and the
                    // photo list is submitted at once.
                    PostImageBean postImageBean = (PostImageBean) msg.obj;
                    fids = postImageBean.getInfo().getFid();
                    submitPhotos();
                    break;
                case 3:
                    dismissLoadingDialog();
                    ToastUtil.show(PlayerInfoActivity.this, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Registers the uploaded fids with the user's photos. On success it resets page to 1 and
     * reloads so the new photos show at the top. Success or failure, it then clears uploadCount
     * and dismisses the loading dialog. UI work goes through runOnUiThread because the callback
     * thread is not assumed to be the main thread.
     */
    private void submitPhotos() {
        submitParams.put("key", token);
        submitParams.put("fids", fids);
        OkHttpUtils.getInstance().postMultipart(token, "https://api.example/dataapi/cg/user/uploadPhoto", submitParams,
                new OkHttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        IdentifyBean identifyBean = new Gson().fromJson(result, IdentifyBean.class);
                        // The null check covers a response that Gson could not turn into an
                        // object.
                        if (identifyBean != null && identifyBean.getRet() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    page = 1;
                                    loadPersonalData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(PlayerInfoActivity.this, identifyBean == null ? "网络开小差，稍后再试" : identifyBean.getMsg());
                                }
                            });
                        }
                        // Resets the counter so the next batch starts counting from zero.
                        uploadCount = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });

                    }
                });
    }

    /**
     * The order matters: initViews creates the header view that initAdapter attaches,
     * initListeners needs the adapter, and loadPersonalData needs the token, userId and views. The
     * loading dialog is shown first so it covers the whole first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_info);
        showLoadingDialog();
        prefs = getSharedPreferences("tt", Context.MODE_PRIVATE);
        // The auth token comes from the "tt" preferences under "key", or an empty string when none
        // is stored.
        token = prefs.getString("key", "");
        userId = getIntent().getIntExtra("userId", -1);
        // Kept as a separate copy for the blacklist flow.
        otherUserId = userId;
        Log.i("mUserId", "onCreate: " + userId);
        initViews();
        initAdapter();
        initListeners();
        loadPersonalData();


    }

    /**
     * Both overrides hand status-bar setup a zero color, leaving the layout to draw behind the
     * status bar.
     */
    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, 0, null);
    }

    @Override
    public int getStatusBarColor(Activity context) {
        return 0;
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        rootView = getWindow().getDecorView();
        llNoNet = findViewById(R.id.play_no_net);
        tvReload = findViewById(R.id.tv_reload);
        ivBack = findViewById(R.id.play_info_iv_back);
        ivSave = findViewById(R.id.play_info_save_tv);
        refreshLayout = findViewById(R.id.v_play_refresh);
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        recyclerView = findViewById(R.id.v_play_recycle);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated against the grid's parent only to get layout params. It is not
        // attached (false) because the adapter adds it as its header view.
        headerView = inflater.inflate(R.layout.v_play_header, (ViewGroup) recyclerView.getParent(),
                false);
        ivHead = headerView.findViewById(R.id.play_info_head);
        tvName = headerView.findViewById(R.id.v_info_name);
        tvVip = headerView.findViewById(R.id.vip_level);
        tvVideoCert = headerView.findViewById(R.id.v_info_video_cert);
        tvAge = headerView.findViewById(R.id.tv_info_age);
        tvHeight = headerView.findViewById(R.id.tv_info_height);
        tvStyle = headerView.findViewById(R.id.tv_info_style);
        tvCareer = headerView.findViewById(R.id.tv_info_career);
        tvHobby = headerView.findViewById(R.id.tv_info_hobby);
        tvConstellation = headerView.findViewById(R.id.tv_info_constellation);
        tvAttention = headerView.findViewById(R.id.v_atten);
        tvChat = headerView.findViewById(R.id.v_chat);
        llVideoBottom = headerView.findViewById(R.id.ll_video_bottom);
        videoPlayer = headerView.findViewById(R.id.v_info_video);
        llChat = headerView.findViewById(R.id.ll_info_chat);
        llCert = headerView.findViewById(R.id.ll_cert);
        tvCert = headerView.findViewById(R.id.tv_cert);
        tvLastLogin = headerView.findViewById(R.id.tv_last_login);
        // On the user's own profile the chat row and the more-actions button are hidden, since
        // chatting with, blocking or reporting oneself does not apply.
        if (AppPrefs.isCurrentUser(this, userId)) {
            llChat.setVisibility(View.GONE);
            ivSave.setVisibility(View.GONE);
        } else {
            llChat.setVisibility(View.VISIBLE);
            ivSave.setVisibility(View.VISIBLE);
        }
        // The grid stays hidden until the first successful response makes it visible.
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable dialog kept in loadingDialog. Later code reuses the same instance through
     * show() instead of building a new one.
     */
    private void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.My_Loading);
        View view = View.inflate(this, R.layout.loading_view, null);
        builder.setView(view);
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call more than once: a dialog that is not showing is left untouched.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only switches the UI to the no-network state. The caller still sends its request, and a
     * later success hides the panel again.
     */
    private void checkNetwork() {
        boolean networkConnected = NetworkUtil.isNetworkAvailable();
        if (!networkConnected) {
            dismissLoadingDialog();
            ToastUtil.show(this, "网络开小差，稍后再试");
            ivSave.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of profile data and photos. A successful response shows the grid, hides the
     * no-network panel, and replaces or appends photos depending on page. The header is bound only
     * on the very first success, so refreshes do not restart the intro video. An error ret only
     * shows the server message.
     */
    private void loadPersonalData() {
        checkNetwork();
        noMoreData = false;
        String url = "https://api.example/dataapi/cg/user/userCenter?onUser=" + userId + "&page=" + page;
        Log.i("", "getPersonalData: " + url);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, PlayerInfoActivity.this,
                url, VPlayerInfo.class, new OkHttpUtils.BeanCallback() {
                    @Override
                    public void getBean(Object bean) {
                        if (bean != null) {
                            VPlayerInfo vPlayerInfo = (VPlayerInfo) bean;
                            // A ret of 0 is success. A null bean is ignored, leaving the dialog to
                            // the five-second watchdog below.
                            if (vPlayerInfo.getRet() == 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                llNoNet.setVisibility(View.GONE);
                                dismissLoadingDialog();
                                // Re-enables pull-to-refresh, which onLoadMoreRequested turned off
                                // while the next page loaded.
                                refreshLayout.setEnabled(true);
                                userInfo = vPlayerInfo.getInfo();
                                // Page 1 replaces both lists; later pages append to them.
                                if (page <= 1) {
                                    if (firstLoad) {
                                        bindUserInfo(userInfo);
                                    }
                                    photoList.clear();
                                    photoUrls.clear();
                                }
                                firstLoad = false;
                                if (vPlayerInfo.getInfo().getPhotoList() != null) {
                                    photoList.addAll(vPlayerInfo.getInfo().getPhotoList());
                                    photoUrls.addAll(vPlayerInfo.getInfo().getPhotoList());

                                }
                                // Inserts the add tile at index 0 on the first page of the user's
                                // own profile. When it is the only item (no photos yet),
                                // pull-to-refresh is disabled.
                                if (page <= 1 && AppPrefs.isCurrentUser(PlayerInfoActivity.this, userId)) {
                                    photoList.add(0, new VPlayerInfo.InfoBean.PhotoBean(""));
                                    if (photoList.size() == 1) {
                                        refreshLayout.setEnabled(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // The page size is taken as 20: a short or missing page marks the
                                // end. Example: 20 items call loadMoreComplete so scrolling asks
                                // for page+1, while 7 items call loadMoreEnd.
                                if (vPlayerInfo.getInfo().getPhotoList() == null || vPlayerInfo.getInfo().getPhotoList().size() < 20) {
                                    noMoreData = true;
                                    adapter.loadMoreEnd();
                                    // Returning here skips the delayed setRefreshing(false) below,
                                    // so on the last page only onRefresh stops the spinner.
                                    return;
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                ToastUtil.show(PlayerInfoActivity.this, vPlayerInfo.getMsg());
                            }
                            // Stops the refresh spinner one second after a non-final page or an
                            // error ret.
                            refreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            }, 1000);
                        }
                    }
                });


        // Watchdog started on every call: if the loading dialog is still up after five seconds, it
        // is dismissed and the no-network panel is shown. A late success hides the panel again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    dismissLoadingDialog();
                    llNoNet.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);

    }

    /**
     * True until the first successful load; it limits bindUserInfo to a single run.
     */
    private boolean firstLoad = true;

    /**
     * index addresses photoUrls, which has no placeholder. The browser also gets the total count,
     * and the same index as flag.
     */
    protected void openImageBrowser(int index, String imageUrls) {
        //Jump to the page that can browse pictures to display the selected pictures

        Intent intent = new Intent(this, ImageVideoPagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        intent.putExtra("image_count", photoUrls.size());
        intent.putExtra("flag", index);
        startActivity(intent);
    }

    /**
     * Fills the header from the profile bean. It also builds resultIntent and sets RESULT_OK with
     * the current follow state, so the caller gets a result even if the user never taps follow.
     */
    private void bindUserInfo(VPlayerInfo.InfoBean bean) {

        tvAttention.setText(bean.getIsFollow() == 0 ? "＋关注" : "已关注");
        resultIntent = new Intent();
        resultIntent.putExtra("isFollow", bean.getIsFollow());
        setResult(RESULT_OK, resultIntent);
        nickName = bean.getNickName();
        tvName.setText(nickName);
        // A noble level above zero gets a distinct name color.
        if (bean.getNobleLevel() > 0) {
            tvName.setTextColor(getResources().getColor(R.color.vbea75b));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.vffffff));
        }
        headIcon = bean.getHeadIcon();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.v_hide_bg)
                .error(R.mipmap.v_hide_bg).centerCrop();

        // The VIP label shows the consumption level, for example level 3 gives "VIP3".
        tvVip.setText("VIP" + bean.getConsumptionLevel());
        // The video-certified badge shows only when isVideoVerify is non-zero.
        if (bean.getIsVideoVerify() == 0) {
            tvVideoCert.setVisibility(View.GONE);
        } else {
            tvVideoCert.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(bean.getHeadIcon()).apply(requestOptions).into(ivHead);
        // The certification row is hidden when there is no certification name.
        if (TextUtils.isEmpty(bean.getCertificationName())) {
            llCert.setVisibility(View.GONE);
        } else {
            llCert.setVisibility(View.VISIBLE);
            tvCert.setText("认证:" + bean.getCertificationName());
        }
        tvLastLogin.setText(DateUtils.formatLastLogin(bean.getLastLoginTime()) + "在线");
        tvAge.setText("" + bean.getAge());
        tvHeight.setText(bean.getHeight() + "cm");
        tvStyle.setText(bean.getStyle());
        tvCareer.setText(bean.getOccupation());
        tvHobby.setText(bean.getInterest());
        tvConstellation.setText(bean.getConstellation());

        // Fixed placeholder values replace the texts set above whenever the server sends zero or
        // empty fields, so these checks must run after the setText calls.
        if (bean.getAge() == 0)
            tvAge.setText("25");
        if (bean.getHeight() == 0)
            tvHeight.setText("170cm");
        if (TextUtils.isEmpty(bean.getStyle()))
            tvStyle.setText("豪放洒脱");
        if (TextUtils.isEmpty(bean.getOccupation()))
            tvCareer.setText("模特");
        if (TextUtils.isEmpty(bean.getInterest()))
            tvHobby.setText("爬山");
        if (TextUtils.isEmpty(bean.getConstellation()))
            tvConstellation.setText("双子座");

        // With an intro video, the avatar becomes the player's cover image. It is first removed
        // from its parent because an Android view can have only one parent at a time.
        indexVideoUrl = bean.getIndexVideo();
        if (!TextUtils.isEmpty(indexVideoUrl)) {
            llVideoBottom.setVisibility(View.INVISIBLE);
            videoPlayer.setBottomProgressBarDrawable(null);

            if (ivHead.getParent() != null) {
                ViewGroup parent = (ViewGroup) ivHead.getParent();
                parent.removeView(ivHead);
            }
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setThumbImageView(ivHead);
            videoPlayer.setUp(indexVideoUrl, true, null, "");
            // Playback starts at once. The bottom info bar stays invisible while the video plays.
            videoPlayer.startPlayLogic();
            // Only the callbacks that toggle llVideoBottom change state: prepare, start and resume
            // hide it, and completion shows it again. The rest only log or do nothing.
            videoPlayer.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
                @Override
                public void onClickStartThumb(String url, Object... objects) {
                    Log.i("onPrepared", "onClickStartThumb:");
                }

                @Override
                public void onClickBlank(String url, Object... objects) {
                    Log.i("onPrepared", "onClickBlank:");
                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {
                    Log.i("onPrepared", "onClickBlankFullscreen:");
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    llVideoBottom.setVisibility(View.INVISIBLE);
                    Log.i("onPrepared", "onPrepared:");
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    Log.i("onPrepared", "onClickStartIcon:");
                    llVideoBottom.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    Log.i("onPrepared", "onClickStartError:");
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    Log.i("onPrepared", "onClickStop:");
                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {
                    llVideoBottom.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    Log.i("onPrepared", "onClickResume:");
                    llVideoBottom.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                // Shows the bottom info bar again once the video has played to its end.
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    llVideoBottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {

                }

                @Override
                public void onPlayError(String url, Object... objects) {

                }

                @Override
                public void onClickShare(String url, Object... objects) {

                }

                @Override
                public void onClickOrder(String url, Object... objects) {

                }

                @Override
                public void onSendDanmaku(String danmaku) {

                }
            });
        }

    }

    private void initAdapter() {
        // The adapter gets the photoList reference itself, so the clears, adds and placeholder
        // inserts in loadPersonalData show up after notifyDataSetChanged.
        adapter = new VPlayAdapter(R.layout.v_play_item, photoList, this);
        // Custom footer view shown while more photos load or once the end is reached.
        adapter.setLoadMoreView(new ListFooterView());
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        // Load-more is tied to the grid; each scroll to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        ivBack.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // position is treated as an index into photoList, so on the own profile 0 is the add tile.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //Click on the image in the picture list to enter the larger image preview
                String imageUrls = JsonUtils.toJson(photoUrls);
                if (!AppPrefs.isCurrentUser(PlayerInfoActivity.this, userId)) {
                    openImageBrowser(position, imageUrls);
                } else {
                    if (position == 0) {
                        showChoosePicDialog();
                    } else {
                        // Skips the placeholder: grid position 3 opens photoUrls index 2.
                        openImageBrowser(position - 1, imageUrls);
                    }
                }


            }
        });
    }

    /**
     * A new dialog is built on every tap, and bindChooseViews rebinds tvImage and tvVideo to the
     * new views.
     */
    private void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.My_Dialog);
        View dialogView = View.inflate(this, R.layout.choose_video_pic, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        bindChooseViews(dialogView);
        choosePicDialog = builder.show();
    }

    private void bindChooseViews(View dialogView) {
        tvImage = dialogView.findViewById(R.id.tv_image);
        tvVideo = dialogView.findViewById(R.id.tv_video);
        tvImage.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids from popup and dialog layouts share this switch with the page's own buttons, so each
        // popup view must have a distinct id.
        switch (v.getId()) {
            case R.id.btn_playinfo_cancel:
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
                break;
            case R.id.play_info_iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            case R.id.play_info_save_tv:
                // A new more-actions popup is built on every tap, replacing the previous one.
                morePopup = createInfoPopup();
                showPopupWindow(morePopup);
                break;
            case R.id.tv_image://Photo / album
                if (choosePicDialog != null && choosePicDialog.isShowing()) {
                    choosePicDialog.dismiss();
                }
                //Take pictures / album
                PictureSelector.create(this)
                        .openGallery(1)
                        .isZoomAnim(false)// Whether to use zoom animation when opening / closing the selection image effect
                        .enableCrop(false)// Whether to cut
                        .compress(true)// Whether to compress
                        .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                        .maxSelectNum(9)
                        .selectionMedia(selectedMedia) // initialization selection data
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(203);
                // Results come back in onActivityResult under request code 203.
                break;
            case R.id.tv_video:
                if (choosePicDialog != null && choosePicDialog.isShowing()) {
                    choosePicDialog.dismiss();
                }
                //Video / photo album
                PictureSelector.create(this)
                        .openGallery(2)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(204);
                break;
            case R.id.tv_reload:
                llNoNet.setVisibility(View.GONE);
                // Reuses the dialog created in onCreate before reloading the current page.
                loadingDialog.show();
                loadPersonalData();
                break;
            case R.id.tv_addtoblack_cancel:
                if (blackPopup != null && blackPopup.isShowing()) {
                    blackPopup.dismiss();
                }
                break;
            case R.id.tv_addtoblack_sure:
                addToBlacklist();
                break;
            case R.id.ll_playinfo_shield:
                morePopup.dismiss();
                // The blacklist confirmation popup is built once and reused afterwards.
                if (blackPopup == null) {
                    blackPopup = createBlackPopup();
                }
                showPopupWindow(blackPopup);
                break;
            case R.id.ll_playinfo_report:
                morePopup.dismiss();
                // Opens the report screen with the nickname and the user id as onUserId.
                jumpActivity(TipActivity.class);
                break;
            case R.id.tv_refuse:
                receivePopup.dismiss();
                break;
            case R.id.tv_receive:
                // Confirms unfollowing from the popup that v_atten opens.
                cancelFollow(tvAttention);
                receivePopup.dismiss();
                break;
            case R.id.v_atten:
                // The follow state is read from userInfo, so this needs a successful load first.
                // Not following sends follow at once; following asks for confirmation before
                // cancelFollow.
                if (userInfo.getIsFollow() == 0) {
                    follow(tvAttention);
                } else {
                    if (receivePopup == null) {
                        receivePopup = createReceivePopup();
                    }
                    if (receivePopup != null && !receivePopup.isShowing()) {
                        // While the popup is open the window is dimmed by lowering its alpha to
                        // 0.5; the dismiss listener sets it back to 1.
                        receivePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        final WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                        receivePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.dimAmount = 1f;
                                getWindow().setAttributes(lp);
                                lp.alpha = 1f;
                                getWindow().setAttributes(lp);
                            }
                        });
                    }
                }
                break;
            case R.id.v_chat:
                // Chat is not opened directly; the server decides between the chat screen and the
                // red-packet screen.
                checkChatStatus(userId);
                break;

        }
    }

    private String logTag = "PlayerInfoActivity";

    /**
     * status 1 opens the chat screen with nickname, id and avatar. status 0 opens the red-packet
     * screen in modeOne. Other status values do nothing. The parameter is only used in the URL;
     * the intents use the userId field, which has the same value when called from onClick.
     */
    private void checkChatStatus(int userId) {

        String url = "https://api.example/dataapi/cg/user/chatStatus?userId=" + userId;
        Log.i(logTag, "canChat: url = " + url);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, this, url,
                AttentionBean.class, new OkHttpUtils.BeanCallback() {
                    @Override
                    public void getBean(Object bean) {
                        if (bean != null) {
                            AttentionBean attentionBean = (AttentionBean) bean;
                            if (attentionBean.getRet() == 0) {
                                if (attentionBean.getInfo().getStatus() == 1) {
                                    jumpActivityWithUser(HxChatActivity.class, nickName, "" + PlayerInfoActivity.this.userId, headIcon);
                                } else if (attentionBean.getInfo().getStatus() == 0) {
                                    Intent intent = new Intent(PlayerInfoActivity.this, RedPacketPopActivity.class);
                                    intent.putExtra("userId", PlayerInfoActivity.this.userId);
                                    intent.putExtra("type", AppConstants2.modeOne);
                                    startActivity(intent);
                                }
                            } else
                                ToastUtil.show(PlayerInfoActivity.this, attentionBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int mediaType = 0;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code and leaves all state untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Image batch: the parameters, fids and counter are reset before one upload
                // message is queued for each picked image, so results from an earlier batch cannot
                // add to this one.
                case 203:

                    //Select the result callback
                    submitParams.clear();
                    uploadedFids.clear();
                    uploadCount = 0;
                    loadingDialog.show();
                    // Replaces the preselection with exactly what the user picked, which also
                    // fixes the batch size that the upload callbacks compare against.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectedMedia.size(); i++) {


                        String imagePath = "";
                        // Picks the best available path: cropped but not compressed uses the crop
                        // path, any compressed item uses the compress path, otherwise the
                        // original. With compression on and cropping off, as configured, the
                        // compress path is normally used.
                        if (selectedMedia.get(i).isCut() && !selectedMedia.get(i).isCompressed()) {
                            //Cut
                            imagePath = selectedMedia.get(i).getCutPath();
                        } else if (selectedMedia.get(i).isCompressed() || (selectedMedia.get(i).isCut() && selectedMedia.get(i).isCompressed())) {
                            //Compress
                            imagePath = selectedMedia.get(i).getCompressPath();
                        } else {
                            //The original
                            imagePath = selectedMedia.get(i).getPath();
                        }

                        Log.i("", "onClick: ------------0-0-0");

                        //Upload in album

                        File file = new File(imagePath);
                        // Uploads start from the handler rather than directly here; each message
                        // starts its own worker thread.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_UPLOAD_IMAGE;
                        msg.obj = file;
                        handler.sendMessage(msg);

                    }

                    break;
                case 204:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = null;
                    // In single-selection mode this loop sees one item, leaving media and
                    // mediaType set from it.
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        media = selectedMedia.get(i);
                        mediaType = media.getMimeType();
                    }

                    if (mediaType == PictureMimeType.ofVideo()) {
                        // Duration comes in milliseconds and is turned into whole seconds: 75000
                        // ms gives 75, which is over 60, so the clip is rejected and nothing
                        // uploads.
                        int duration = (int) (media.getDuration() / 1000);
                        if (duration > 60) {
                            ToastUtil.show(this, "视频时间不能超过10秒");
                            break;
                        }
                        String videoPath = media.getPath();
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtil.show(PlayerInfoActivity.this, "视频加载失败");
                            break;
                        }
                        videoFile = new File(videoPath);
                        Log.i("", "onActivityResult: media: " + media.toString());
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoPath);
                        // The rotation metadata is read so it can go with the upload as the rotate
                        // parameter.
                        videoRotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        Log.i("", "onActivityResult: lllll: " + media.getDuration());

                    }
                    loadingDialog.show();
                    postVideo(videoFile);
                    break;
            }
        }
    }

    /**
     * Uploads the video on a worker thread with rotate as a form field. On success MSG_VIDEO_DONE
     * carries the parsed bean to the main thread, which submits its fid; failure sends code 3 with
     * the server message or a fallback.
     */
    private void postVideo(final File file) {
        final Map<String, Object> params = new HashMap<>();
        params.put("rotate", videoRotate);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.getInstance().uploadFile(token, "https://api.example/uploadapi/vt/upload/vi", params, "video",
                        "video/*", file,
                        new OkHttpUtils.StringCallback() {
                            @Override
                            public void onResult(String result) {
                                Log.i("", "postVideo: " + result);
                                PostImageBean postImageBean = new Gson().fromJson(result,
                                        PostImageBean.class);
                                if (postImageBean != null && postImageBean.getRet() == 0) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = MSG_VIDEO_DONE;
                                    msg.obj = postImageBean;
                                    handler.sendMessage(msg);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    message.obj = postImageBean == null ? "网络开小差，稍后再试" : postImageBean.getMsg();
                                    handler.sendMessage(message);
                                }
                            }
                        });
            }
        }).start();

    }


    /**
     * Passes the profile's nickname and id to the target as nickName and onUserId.
     */
    public void jumpActivity(final Class<? extends Activity> target) {
        final Intent intent = new Intent(this, target);
        intent.putExtra("nickName", nickName);
        intent.putExtra("onUserId", userId);
        startActivity(intent);

    }

    /**
     * The name and avatar extra keys are built from the id string: id "42" gives the keys "42name"
     * and "42headicon", while the plain id goes under "userId".
     */
    public void jumpActivityWithUser(final Class<? extends Activity> target, String name, String userId, String headIcon) {
        final Intent intent = new Intent(this, target);
        intent.putExtra(userId + "name", name);
        intent.putExtra("userId", userId);
        intent.putExtra(userId + "headicon", headIcon);
        Log.i("", "jumpActivity: -------" + userId + "headicon");
        startActivity(intent);
    }


    /**
     * Turns off load-more during the refresh so the two cannot race. After one second it resets
     * page and reloads; the reload swaps in fresh lists when it succeeds.
     */
    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(photoList);
                page = 1;
                noMoreData = false;
                loadPersonalData();
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        }, 1000);

    }

    /**
     * Turns off pull-to-refresh while the next page loads; a successful loadPersonalData turns it
     * back on. Example: page 1 becomes 2 and the response is appended.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setEnabled(false);
        page++;
        loadPersonalData();
    }

    /**
     * Sends type "1" to the follow endpoint as a blocking call on a worker thread. Only a
     * successful response updates userInfo, the activity result and the button text; failures
     * leave everything as it was and show nothing.
     */
    private void cancelFollow(final TextView tvAttention) {
        final Map<String, Object> params = new HashMap<>();
        params.put("onkey", "" + userId);
        params.put("type", "1");
        Log.i("", "doCancelAttention: " + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AttentionBean attentionBean = OkHttpUtils.getInstance().postBeanSyncWithKey(token, "https://api.example/dataapi/cg/follow/add", params,
                        AttentionBean.class);
                PlayerInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attentionBean != null) {
                            if (attentionBean.getRet() == 0) {
                                userInfo.setIsFollow(0);
                                resultIntent.putExtra("isFollow", 0);
                                setResult(RESULT_OK, resultIntent);
                                tvAttention.setText("＋关注");
                            }
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Same endpoint with type "0". Besides updating userInfo, the result and the button, a success
     * posts an AttentionEvent on the default EventBus so other subscribed screens can react.
     */
    private void follow(final TextView tvAttention) {
        final Map<String, Object> params = new HashMap<>();
        params.put("onkey", "" + userId);
        params.put("type", "0");
        Log.i("", "doCancelAttention: " + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AttentionBean attentionBean = OkHttpUtils.getInstance().postBeanSyncWithKey(token, "https://api.example/dataapi/cg/follow/add", params,
                        AttentionBean.class);
                PlayerInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (attentionBean != null) {
                            if (attentionBean.getRet() == 0) {
                                userInfo.setIsFollow(1);
                                resultIntent.putExtra("isFollow", 1);
                                setResult(RESULT_OK, resultIntent);
                                EventBus.getDefault().post(new AttentionEvent(true));
                                tvAttention.setText("已关注");
                            }
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Built once by the v_atten handler and reused. Focusable and outside-touchable with a
     * background drawable, which PopupWindow needs on older Android versions to close on an
     * outside tap.
     */
    private PopupWindow createReceivePopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popview = inflater.inflate(R.layout.pop_receive_sure, null);
        rootView = getWindow().getDecorView();
        PopupWindow popupWindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        bindReceiveViews(popview);
        return popupWindow;
    }

    private void bindReceiveViews(View popview) {

        TextView tvSure = popview.findViewById(R.id.tv_receive);
        TextView tvRefuse = popview.findViewById(R.id.tv_refuse);
        TextView tvHint = popview.findViewById(R.id.tv_hint);
        // The shared confirm layout gets its hint text set here to the unfollow question.
        tvHint.setText("确定取消关注对方？");

        tvSure.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
    }

    /**
     * Full-width, wrap-height sheet that showPopupWindow places at the bottom.
     */
    private PopupWindow createInfoPopup() {
        View popview = inflater.inflate(R.layout.pop_person_infomation, null);
        PopupWindow popupWindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        bindInfoPopupViews(popview);
        return popupWindow;
    }

    /**
     * Blacklist confirmation popup. Its cancel and confirm buttons go to onClick by id.
     */
    private PopupWindow createBlackPopup() {
        View popview = inflater.inflate(R.layout.playinfo_addblack, null);
        PopupWindow popupWindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        tvBlackCancel = popview.findViewById(R.id.tv_addtoblack_cancel);
        tvBlackSure = popview.findViewById(R.id.tv_addtoblack_sure);
        tvBlackCancel.setOnClickListener(this);
        tvBlackSure.setOnClickListener(this);
        return popupWindow;
    }

    /**
     * Only shield, report and cancel get click handling; the other lookups only keep references.
     */
    private void bindInfoPopupViews(View popview) {
        llBlackReport = popview.findViewById(R.id.ll_black_report);
        llShield = popview.findViewById(R.id.ll_playinfo_shield);
        llReport = popview.findViewById(R.id.ll_playinfo_report);
        btnCancel = popview.findViewById(R.id.btn_playinfo_cancel);
        tvShield = popview.findViewById(R.id.tv_playinfo_shield);

        llShield.setOnClickListener(this);
        llReport.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    /**
     * Checks the chat SDK's local blacklist first: if the user is already in it, the popup closes
     * and a toast explains. Otherwise it starts two independent actions that do not wait for each
     * other: the server blacklist update and the SDK's addUserToBlackList on a worker thread.
     */
    public void addToBlacklist() {
        List<String> blackListUsernames = EMClient.getInstance().contactManager().getBlackListUsernames();
        for (String username : blackListUsernames) {
            // Chat usernames are user ids as strings, so the id is compared through string
            // concatenation.
            if (("" + otherUserId).equals(username)) {
                if (blackPopup != null && blackPopup.isShowing()) {
                    blackPopup.dismiss();
                }
                Toast.makeText(PlayerInfoActivity.this, "已在黑名单", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // type=1 is sent to the blacklist update endpoint. The popup only closes on a successful
        // response; otherwise the server message or a fallback is shown.
        String url = "https://api.example/dataapi/cg/user/black/update?userId=" + otherUserId + "&type=1";
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, this, url, AttentionBean.class,
                new OkHttpUtils.BeanCallback() {
                    @Override
                    public void getBean(Object bean) {
                        AttentionBean attentionBean = (AttentionBean) bean;
                        if (attentionBean != null && attentionBean.getRet() == 0) {
                            if (blackPopup != null && blackPopup.isShowing()) {
                                blackPopup.dismiss();
                            }
                        } else {
                            ToastUtil.show(PlayerInfoActivity.this, attentionBean == null ? "网络开小差，稍后再试" : attentionBean.getMsg());
                        }
                    }
                });

        // The SDK call blocks and throws HyphenateException on failure, so it runs off the main
        // thread and reports failure through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Call the method to add to the blacklist
                    EMClient.getInstance().contactManager().addUserToBlackList(
                            "" + otherUserId, false);
                    Log.i("", "run: 移入黑名单成功");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    R.string.failed_to_move_into, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Does nothing for null or already showing popups. morePopup sits at the bottom and blackPopup
     * in the center, chosen by identity.
     */
    private void showPopupWindow(PopupWindow popupWindow) {
        if (popupWindow == null || popupWindow.isShowing()) return;
        if (popupWindow == morePopup)
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        else if (popupWindow == blackPopup)
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Dims the window while the popup is up. The dismiss listener, replaced on each show, puts
        // dimAmount and alpha back to 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.dimAmount = 1f;
                getWindow().setAttributes(lp);
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video players when the page is destroyed so the intro video stops.
        NoUiPlayer.releaseAllVideos();
    }

}
