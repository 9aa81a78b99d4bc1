/*
 * Shows an invite-friends screen where two invite entries open a full-screen share popup, and
 * shares a link to WEIXIN or WEIXIN_CIRCLE through the social share library. The user id and head
 * icon come from the launching intent, and the stored key comes from the "tt" preferences. Tapping
 * an invite entry sets shareType, builds the popup once and shows it with the window dimmed.
 * Tapping a channel in the popup calls prepareShareMedia to rebuild webMedia, then starts the
 * share with shareListener. That listener closes the popup on each outcome and, on success,
 * reports the channel to a share-count endpoint.
 */
package com.evnerix.vage.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.control.ActivityTransition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 赚钱界面
 *
 */
public class MakeMoneyActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText, inviteManText, inviteWomanText;
    private ImageView backImage, inviteImage, avatarImage;
    private PopupWindow sharePopup;
    private View popupAnchorView;
    private TextView freeOrderText;
    private LinearLayout weixinLayout, friendLayout, qqLayout, qzoneLayout;
    private Button cancelButton;

    /**
     * 用户信息相关变量
     */
    private SharedPreferences prefs;
    private String userKey;

    /**
     * 微信分享
     */

    private int shareType; //1邀请女生  2邀请男生
    /**
     * Rebuilt on each share from friendShareUrl, userId and shareType.
     */
    private String shareUrl;
    /**
     * Set by prepareShareMedia, which each channel case calls just before sharing, so it carries
     * the shareType of the latest invite tap.
     */
    private UMWeb webMedia;
    /**
     * Becomes -1 when the intent has no userId extra, and that value then goes into the share link
     * unchanged.
     */
    private int userId;
    /**
     * May be null when the intent has no headIcon extra; it is passed straight to the thumbnail
     * image.
     */
    private String headIconUrl;
    /**
     * Set only in onResult; a platform that matches neither channel keeps the previous value,
     * which is 0 before any match.
     */
    private int shareChannel;//1微信，2朋友圈


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_v);

        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        // Defaults to the empty string; here it is used only for the share-count request after a
        // successful share.
        userKey = prefs.getString("key", "");

        headIconUrl = getIntent().getStringExtra("headIcon");
        userId = getIntent().getIntExtra("userId", -1);

        // Views are bound first because bindListeners attaches listeners to the fields set here.
        bindViews();
        bindListeners();
    }

    @Override
    public int getStatusBarColor(Activity activity) {
        return 0;
    }

    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(MakeMoneyActivity.this, 0, null);
    }


    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText.setText("邀请好友");

        inviteManText = (TextView) findViewById(R.id.invite_man);
        inviteWomanText = (TextView) findViewById(R.id.invite_woman);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        inviteManText.setOnClickListener(this);
        inviteWomanText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the screen's views and the popup rows, because bindPopupViews
        // registers this activity as their listener too.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;

            // The popup rows exist only after createSharePopup has run, so these cases are reached
            // only once an invite entry has opened the popup.
            case R.id.ll_playinfo_weixin:
                // Rebuilt before each share so the link uses the latest shareType; for example,
                // userId 42 after invite_woman gives a link ending in ?userId=42&type=1.
                prepareShareMedia();
                new ShareAction(MakeMoneyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webMedia)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_playinfo_friend:
                prepareShareMedia();
                new ShareAction(MakeMoneyActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webMedia)
                        .setCallback(shareListener).share();
                break;
            case R.id.btn_playinfo_cancel:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;

            case R.id.invite_woman://邀请女生
                // Set before the popup opens, so prepareShareMedia later reads 1 for this entry.
                shareType = 1;
                // The popup is built once and reused, and createSharePopup also sets
                // popupAnchorView, which showAtLocation needs.
                if (sharePopup == null) {
                    sharePopup = createSharePopup();
                }

                if (sharePopup != null && !sharePopup.isShowing()) {
                    sharePopup.showAtLocation(popupAnchorView, Gravity.CENTER, 0, 0);
                    final WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
                    // Sets the window alpha to 0.5 while the popup is open, dimming the screen
                    // behind it.
                    windowManagerParams.alpha = 0.5f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(windowManagerParams);
                    // The listener is set again on each opening; on dismissal it sets dimAmount
                    // and alpha back to 1.
                    sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
                            windowManagerParams.dimAmount =1f;
                            getWindow().setAttributes(windowManagerParams);
                            windowManagerParams.alpha = 1f;
                            getWindow().setAttributes(windowManagerParams);
                        }
                    });
                }


                break;
            case R.id.invite_man://邀请男生

                // Same flow as the invite_woman case, except that 2 goes into the share link as
                // the type.
                shareType =2;

                if (sharePopup == null) {
                    sharePopup = createSharePopup();
                }

                if (sharePopup != null && !sharePopup.isShowing()) {
                    sharePopup.showAtLocation(popupAnchorView, Gravity.CENTER, 0, 0);
                    final WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
                    windowManagerParams.alpha = 0.5f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(windowManagerParams);
                    sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
                            windowManagerParams.dimAmount =1f;
                            getWindow().setAttributes(windowManagerParams);
                            windowManagerParams.alpha = 1f;
                            getWindow().setAttributes(windowManagerParams);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }


    /**
     * 构建分享的PopupWindow
     */
    private PopupWindow createSharePopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.pop_god_able_share, null);

        // The decor view is the anchor for showAtLocation, so the popup is centred in the whole
        // window.
        popupAnchorView = getWindow().getDecorView();

        // Fills the parent in both directions and starts without focus; focus is switched on
        // below.
        PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, false);
        // The background drawable, together with the outside-touchable and focusable settings,
        // lets the popup be dismissed by touch or the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        bindPopupViews(v);
        return window;
    }

    /**
     * 初始化PopupWindow布局
     */
    private void bindPopupViews(View v) {
        // The free-first-order label in this shared popup layout is hidden on this screen.
        freeOrderText = (TextView) v.findViewById(R.id.free_first_order);
        freeOrderText.setVisibility(View.GONE);
        weixinLayout = (LinearLayout) v.findViewById(R.id.ll_playinfo_weixin);
        friendLayout = (LinearLayout) v.findViewById(R.id.ll_playinfo_friend);
        qqLayout = (LinearLayout) v.findViewById(R.id.ll_playinfo_qq);
        qzoneLayout = (LinearLayout) v.findViewById(R.id.ll_playinfo_qzone);
        cancelButton = (Button) v.findViewById(R.id.btn_playinfo_cancel);

        // All five rows route to this activity's onClick.
        weixinLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * 准备分享的数据
     *
     */
    public void prepareShareMedia() {
        // Example: with userId 42 and shareType 2, the link is friendShareUrl followed by
        // ?userId=42&type=2.
        shareUrl = AppConstants2.friendShareUrl + "?" + "userId=" + userId + "&type=" + shareType;

        // The thumbnail is loaded from the head icon URL passed to this screen.
        final UMImage image = new UMImage(this, headIconUrl);
        webMedia = new UMWeb(shareUrl);

        webMedia.setTitle(AppConstants2.shareTitle);//标题
        webMedia.setThumb(image);  //缩略图
        webMedia.setDescription(AppConstants2.shareContent);//描述

    }

    /**
     * 友盟分享监听器
     *
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Dismissing the popup here fires its dismiss listener, which restores the window
            // alpha.
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(MakeMoneyActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }

            // Maps the platform to the channel number sent with the count request: 1 for WEIXIN, 2
            // for WEIXIN_CIRCLE.
            if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                shareChannel =1;
            } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                shareChannel =2;
            }

            String url = "https://time.service.example/dataapi/rednet/shareCount?key=earnCash=1&type=" + shareChannel;

            // The count response goes to an empty handler, so its result changes nothing on
            // screen.
            OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, MakeMoneyActivity.this, url,
                    AttentionBean.class, new OkHttpUtils.BeanCallback() {
                        @Override
                        public void getBean(Object bean) {
                            handleBean((AttentionBean) bean);
                        }
                        public void handleBean(AttentionBean attentionBean) {

                        }
                    });

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // On failure the popup is closed as well, and the cause is logged only when one is
            // given.
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            Toast.makeText(MakeMoneyActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling closes the popup the same way as the other outcomes.
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            Toast.makeText(MakeMoneyActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
