/*
 * Binds feed entries into profile cards with BaseQuickAdapter. The constructor reads the stored
 * user id and key from the "tt" preferences once and caches the screen width and a 6dp corner
 * radius. convert then fills each card's text fields and chooses between a square cover image and
 * a square video player. Taps on the cover thumbnail or on the player's blank area open
 * PlayerInfoActivity through startActivityWithId. The chat button is only registered as a child
 * click. The context must be an Activity, since the constructor casts it to read the display
 * width.
 */
package com.evnerix.vage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.gsyVideoPlayer.listener.StandardVideoAllCallBack;
import com.evnerix.vage.gsyVideoPlayer.video.NoUiPlayer;
import com.evnerix.vage.roundedimageview.RoundedImageView;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.util.DensityUtil;
import com.evnerix.vage.vbean.FirstInfoBean;

import java.util.List;

public class VActiveAdapter extends BaseQuickAdapter<FirstInfoBean.InfoBean, BaseViewHolder> {

    private String logTag ="VFirstRecycleAdapter" ;
    private Context  context ;
    private final String key;
    /**
     * Read once at construction and -1 when nothing is stored; a value saved afterwards is not
     * seen by this adapter.
     */
    private final int userId;
    private int screenWidth;
    private final SharedPreferences preferences;
    private float cornerRadius;
    /**
     * These view fields are overwritten on every convert call, so they refer only to the most
     * recently bound card.
     */
    private RoundedImageView bigHeadImage;
    private NoUiPlayer player;
    private RoundedImageView thumbImage;
    private TextView nicknameView;
    private FrameLayout frameLayout;

    public VActiveAdapter(int layoutResId, List data, Context context) {
        super(layoutResId, data);
        this.context = context;
        preferences = context.getSharedPreferences("tt", context.MODE_PRIVATE);
        key = preferences.getString("key", "");
        userId = preferences.getInt("USER_ID", -1);
        // Used as the height of both the image and the player, which makes the media area as tall
        // as the screen is wide.
        screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        cornerRadius = DensityUtil.dp2px(context, 6);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FirstInfoBean.InfoBean bean) {
       // The default image is both the placeholder and the error image, so a failed load still
       // fills the view.
       RequestOptions options = new RequestOptions()
                        .error(R.mipmap.default_img)
                        .placeholder(R.mipmap.default_img) ;

        // Registers the chat button with BaseQuickAdapter, so its taps go to the adapter's
        // item-child click listener rather than being handled here.
        helper.addOnClickListener(R.id.v_chat);
        //判断是否是本人，是否显示私聊按钮
        if (userId == bean.getUserId()){
            helper.getView(R.id.v_chat).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.v_chat).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.nickname, bean.getNickName());
        TextView nicknameTv = helper.getView(R.id.nickname); //设置昵称
        // Any noble level above 0 gets the highlight color. Both branches set a color, so a
        // recycled row is always reset.
        if (bean.getNobleLevel() > 0) {
            nicknameTv.setTextColor(context.getResources().getColor(R.color.vbea75b));
        }else {
            nicknameTv.setTextColor(context.getResources().getColor(R.color.v333));
        }
        ImageView verifyIcon = helper.getView(R.id.image_v); ///v认证
        if (bean.getIsAuthen() == 1) {
            verifyIcon.setVisibility(View.VISIBLE);
        }else {
            verifyIcon.setVisibility(View.GONE);
        }
        // The text is "VIP" followed by the consumption level, e.g. "VIP3", and the label is made
        // visible on every bind.
        helper.setText(R.id.vip_level, "VIP"+ bean.getConsumptionLevel()); //vip 等级

        helper.getView(R.id.vip_level).setVisibility(View.VISIBLE);

        helper.setText(R.id.age,bean.getAge()+ "岁"); //年纪

        helper.setText(R.id.star, bean.getConstellation()); //星座

        helper.setText(R.id.height, bean.getHeight()+"cm"); //身高

        //地址 距离
        if ((preferences.getString(AppConstants2.myLocationKey,"")).equals(bean.getRegion()) || bean.getRegion() == null || bean.getRegion().contains(preferences.getString(AppConstants2.myLocationKey,""))){
            helper.setText(R.id.distance, bean.getDistance()+"km");
        }else {
            if (!TextUtils.isEmpty(bean.getRegion())) {
                helper.setText(R.id.distance, bean.getRegion());
            }else {
                helper.setText(R.id.distance,"上海");
            }

        }

        helper.setText(R.id.lastTime, DateUtils.formatTime(bean.getLastLoginTime()));  //最后在线时间

        if (bean.getIsVideoVerify() == 1) { //是否视频验证了；
            helper.getView(R.id.video_Verify).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.video_Verify).setVisibility(View.GONE);
        }

        //判断图片 还是视屏显示
        // 没有视频则显示大头像，有则显示视频
        bigHeadImage = helper.getView(R.id.disconver_bighead);
        player = helper.getView(R.id.danmaku_list_player);
        // With no video, the big image is made square and shown while the player is hidden. Each
        // branch sets both visibilities, because a recycled holder may still be in the other
        // state.
        if (bean.getIndexVideo() == null){
            ViewGroup.LayoutParams imgLp = bigHeadImage.getLayoutParams();
            imgLp.height = screenWidth;
            bigHeadImage.setLayoutParams(imgLp);
            Glide.with(context).load(bean.getIndexIcon()).apply(options).into(bigHeadImage);
            player.setVisibility(View.GONE);
            bigHeadImage.setVisibility(View.VISIBLE);
        }else {
            ViewGroup.LayoutParams playerLp = player.getLayoutParams();
            playerLp.height = screenWidth;
            player.setLayoutParams(playerLp);

            // A new thumbnail view is made on every bind, with the first two corner values at 6dp
            // and the other two at 0. Tapping it opens the profile of this card's user.
            thumbImage = new RoundedImageView(context);
            thumbImage.setCornerRadius(cornerRadius,cornerRadius,0,0);
            //thumbImage 是封面图，使用 glide 加载
            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(logTag, "item.getUser: "+ bean.getUserId());
                    startActivityWithId(PlayerInfoActivity.class, bean.getUserId());
                }
            });
            Glide.with(context).load(bean.getIndexIcon()).apply(options).into(thumbImage);
            // A view can have only one parent, so any existing parent is removed before the player
            // takes the thumbnail.
            if (thumbImage.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) thumbImage.getParent();
                viewGroup.removeView(thumbImage);
            }


            player.setThumbImageView(thumbImage);
            player.setUp(bean.getIndexVideo(), true, null, "");

            player.getBackButton().setVisibility(View.GONE);

            //不循环播放
            player.setLooping(false);
            player.setNeedShowWifiTip(true);
            player.setBottomProgressBarDrawable(null);
            player.setVisibility(View.VISIBLE);
            bigHeadImage.setVisibility(View.GONE);

            // Only onClickBlank navigates, to the same profile the thumbnail opens; the other
            // callbacks log or do nothing.
            player.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
                @Override
                public void onClickStartThumb(String url, Object... objects) {
                    Log.i(logTag, "onClickStartThumb: ");
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    Log.i(logTag, "onClickStartIcon: ");
                }

                @Override
                public void onClickStartError(String url, Object... objects) {

                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickResume(String url, Object... objects) {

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

                @Override
                public void onAutoComplete(String url, Object... objects) {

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
                public void onClickBlank(String url, Object... objects) {
                    Log.i(logTag, "onClickBlank: "+ bean.getUserId());
                    startActivityWithId(PlayerInfoActivity.class, bean.getUserId());
                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {
                    Log.i(logTag, "onClickBlankFullscreen: ");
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
                public void onSendDanmaku(String url) {

                }


            });


        }

    }

    /**
     * Opens the given activity with the id in the "userId" extra, started from the Activity
     * context passed to the constructor.
     */
    public void startActivityWithId(Class<? extends Activity> c, int userId) {

        Intent i = new Intent(context,c);

        i.putExtra("userId", userId);

        context.startActivity(i);

    }


}
