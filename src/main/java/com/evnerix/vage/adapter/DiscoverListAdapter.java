/*
 * Binds discovery-feed posts to ListView rows. Each row shows author info, location or distance,
 * text, either a square image or an inline video player, and counts for views, likes and gifts.
 * The constructor reads the session token, user id and name from the "tt" preferences and caches
 * the screen width and density from the hosting Activity, so the Context must be an Activity.
 * getView binds a row through a recycled holder and routes avatar, comment, detail and image taps
 * to the AdapterClickListener, which must be set before any of those taps. Like taps go through
 * toggleLike, which sends an asynchronous request and, on success, flips the icon and count and
 * writes the new state back into the item list.
 */
package com.evnerix.vage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.AdverBean;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.bean.DiscoverBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.danmaku.DanmakuVideoPlayer;
import com.evnerix.vage.gsyVideoPlayer.GSYVideoManager;
import com.evnerix.vage.gsyVideoPlayer.listener.DanmakuVideoListener;
import com.evnerix.vage.gsyVideoPlayer.utils.Debuger;
import com.evnerix.vage.gsyVideoPlayer.utils.OrientationUtils;
import com.evnerix.vage.gsyVideoPlayer.video.StandardGSYVideoPlayer;
import com.evnerix.vage.interf.AdapterClickListener;
import com.evnerix.vage.roundedimageview.RoundedImageView;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverListAdapter extends BaseAdapter {
    public static final String TAG = "DiscoverListViewAdapter";

    public static final int VIEW_TYPE_ZERO = 0;

    public static final int VIEW_TYPE_ONE = 1;

    public static final int VIEW_TYPE_TWO = 2;

    /**
     * Screen width in pixels. It is the height of the square image box and the base used to scale
     * video heights.
     */
    private int screenWidth;
    private Context context;
    private List<DiscoverBean.InfoBean> items;

    /**
     * Read once at construction, so a key stored later in preferences is not seen by this adapter;
     * an absent key gives an empty string.
     */
    private String token;
    private final String userName;
    private int currentUserId;
    private final SimpleDateFormat timeFormat;
    private AdapterClickListener clickListener;
    private final String headIconUrl;
    private SharedPreferences preferences;
    /**
     * These scratch fields are overwritten on every bind or tap, so they describe only the most
     * recent row touched, not the row a later callback belongs to.
     */
    private int clickState;
    private int dynamicId;
    private int clickStatus;
    private int userId;
    private int followState;
    private float tenDp;
    /**
     * Replaced on every video bind, so it refers only to the last player bound.
     */
    private OrientationUtils orientationUtils;
    private boolean isFullscreen;
    private float density;

    public void setClickListener(AdapterClickListener listener) {
        clickListener = listener;
    }

    /**
     * context is cast to Activity here and in several methods, so any other kind of Context throws
     * ClassCastException.
     */
    public DiscoverListAdapter(List<DiscoverBean.InfoBean> items, Context context) {
        this.items = items;
        this.context = context;
        preferences = context.getSharedPreferences("tt", Context.MODE_PRIVATE);
        token = preferences.getString("key", "");
        // -1 stands for no stored user id.
        currentUserId = preferences.getInt("USER_ID", -1);
        userName = preferences.getString("USER_NAME", "");
        headIconUrl = preferences.getString(AppConstants.hxHeadKey, "");
        timeFormat = new SimpleDateFormat("HH:mm");
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        density = metric.density;
    }

    @Override
    public int getCount() {
        // items must not be null here; unlike a null-safe count, size is read without a check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        tenDp = 10 * context.getResources().getDisplayMetrics().density;
        DiscoverViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.disconver_listview_item, parent, false);
            viewHolder = new DiscoverViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscoverViewHolder) convertView.getTag();
        }
        final DiscoverBean.InfoBean infoBean = items.get(position);
        // Also stored in a field, so it holds the last row bound, not the row a later tap came
        // from.
        userId = infoBean.getUserId();
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)//请求失败时显示的图片
                .placeholder(R.mipmap.default_icon);//加载时显示的图片
        Glide.with(context).load(infoBean.getHeadIcon()).apply(options).into(viewHolder.headImage);
        //设置点击头像
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same listener receives avatar, comment, detail and image taps; only the view
                // argument tells them apart.
                clickListener.adapterOnclick(DiscoverListAdapter.this, v, position);
            }
        });
        viewHolder.nameText.setText(infoBean.getNickName());
        if (items.get(position).getIsAuthen() == 0) {
            viewHolder.addVIcon.setVisibility(View.GONE);
        } else {
            viewHolder.addVIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.timeText.setText(DateUtils.formatTime(infoBean.getCreateTime()));//显示时间
        // Status 1 hides the location behind a fixed label. Otherwise the region is shown only
        // when it is non-null and neither equals nor contains the stored own location, with a
        // fixed fallback name when the region is empty. Every other case, including a null region,
        // shows the distance plus km. For example, an own location "A" and a region "A-east" shows
        // the distance, because the region contains "A".
        if (infoBean.getDistanceStatus() == 1) {
            viewHolder.locationText.setText("隐身");
        } else {
            if (!preferences.getString(AppConstants.myLocationKey, "").equals(infoBean.getRegion()) && infoBean.getRegion() != null && !infoBean.getRegion().contains(preferences.getString(AppConstants.myLocationKey, ""))) {
                if (!TextUtils.isEmpty(infoBean.getRegion())) {
                    viewHolder.locationText.setText(infoBean.getRegion());
                } else {
                    viewHolder.locationText.setText("上海");
                }
            } else {
                viewHolder.locationText.setText(infoBean.getDistance() + "km");
            }
            Log.i("距离", "getView: " + preferences.getString(AppConstants.myLocationKey, "") + ",infoBean.getRegion()=" + infoBean.getRegion());
        }

        //关注展示
        viewHolder.attentionText.setVisibility(View.GONE);
        //观察，隐藏，折叠（判断动态显示隐藏，并且判断有无图片，适配宽高）
        if (TextUtils.isEmpty(infoBean.getDynamic())) {  //文字隐藏
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);  //文字展示
        }
        // Text is set even when hidden, so a recycled row never keeps the old text.
        viewHolder.contentText.setText(infoBean.getDynamic());

        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)//正在加载时的图片
                .centerCrop();
        // getLayoutParams returns the image view's own params object, so the heights written in
        // the video branch also change the hidden image view's height.
        ViewGroup.LayoutParams layoutParams = viewHolder.bigHeadImage.getLayoutParams();
        // Type 0 is an image post shown as a square of screen width; every other type is treated
        // as video.
        if (infoBean.getDynamicType() == 0) { //图片
            Glide.with(context)
                    .load(infoBean.getImg())
                    .apply(imageOptions)
                    .into(viewHolder.bigHeadImage);
            layoutParams.height = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            viewHolder.bigHeadImage.setLayoutParams(layoutParams);
            viewHolder.bigHeadImage.setVisibility(View.VISIBLE);
            viewHolder.videoPlayer.setVisibility(View.GONE);
        } else {//视频
            viewHolder.bigHeadImage.setVisibility(View.GONE);
            viewHolder.videoPlayer.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(infoBean.getImg())
                    .apply(imageOptions)
                    .into(viewHolder.thumbImage);
            LinearLayout.LayoutParams videoViewParams = (LinearLayout.LayoutParams) viewHolder.videoPlayer.getLayoutParams();
            // This scales the video to the screen width while keeping its aspect ratio. The
            // multiply comes first so integer division does not lose precision. For example, a
            // 1280x720 video on a 1080 px screen gives 720 * 1080 / 1280 = 607. A video with no
            // width (0 or missing) gets the screen width.
            int height = infoBean.getVideoWidth() > 0 ? infoBean.getVideoHeight() * screenWidth / infoBean.getVideoWidth() : screenWidth;

            // Videos taller than wide get a square box of screen width instead of their scaled
            // height. For example, 720x1280 on a 1080 px screen gets 1080, not 1920.
            if (infoBean.getVideoHeight() > infoBean.getVideoWidth()) {
                videoViewParams.height = screenWidth;
                layoutParams.height = screenWidth;
            } else {
                videoViewParams.height = height;
                layoutParams.height = height;
            }

            viewHolder.videoPlayer.setLayoutParams(videoViewParams);

            // The holder's single thumbnail view is handed to the player on every bind. Android's
            // addView rejects a child that already has a parent, so it is detached from the
            // previous one first.
            if (viewHolder.thumbImage.getParent() != null) {
                ViewGroup parentViewGroup = (ViewGroup) viewHolder.thumbImage.getParent();
                parentViewGroup.removeView(viewHolder.thumbImage);
            }
            //设置封面
            viewHolder.videoPlayer.setThumbImageView(viewHolder.thumbImage);
            //设置播放URL
            viewHolder.videoPlayer.setUp(infoBean.getVideoUrl(), true, null, "");
            viewHolder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
            //设置旋转
            orientationUtils = new OrientationUtils((Activity) context, viewHolder.videoPlayer);
            //隐藏返回键，设置全屏按键功能
            viewHolder.videoPlayer.getBackButton().setVisibility(View.GONE);
            final DiscoverViewHolder finalViewHolder = viewHolder;
            finalViewHolder.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFullscreen(finalViewHolder.videoPlayer);
                }
            });

            // Later calls override earlier ones: lock-land and show-full-animation end as false
            // even though they are first set true.
            finalViewHolder.videoPlayer.setRotateViewAuto(true);
            finalViewHolder.videoPlayer.setLockLand(true);
            finalViewHolder.videoPlayer.setPlayTag(TAG);
            finalViewHolder.videoPlayer.setShowFullAnimation(true);
            finalViewHolder.videoPlayer.setLooping(false);
            finalViewHolder.videoPlayer.setNeedLockFull(false);
            finalViewHolder.videoPlayer.setLockLand(false);
            finalViewHolder.videoPlayer.setShowFullAnimation(false);
            finalViewHolder.videoPlayer.setPlayPosition(position);
            finalViewHolder.videoPlayer.setNeedShowWifiTip(true);
            finalViewHolder.videoPlayer.setStandardVideoAllCallBack(new DanmakuVideoListener() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Debuger.printfLog("onPrepared");
                    // Unmutes only when playing inline; the enter and exit fullscreen callbacks
                    // below unmute in either case.
                    if (!finalViewHolder.videoPlayer.isIfCurrentIsFullscreen())
                        GSYVideoManager.instance().setNeedMute(false);
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                    //上报播放次数
                    String urlNum = "https://www.service.example/dataapi/cg/dynamic/addPlayNum?key=" + token + "&dynamicId=" + infoBean.getDid();

                    // The synchronous call runs on its own thread so the UI thread does not wait
                    // on the network; its response is not read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.getInstance().syncGetResponse(token, urlNum);
                        }
                    }).start();
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                }
            });
        }
        // 浏览量
        if (infoBean.getViews() == 0) {
            viewHolder.readerNumText.setText("浏览量");
        } else {
            viewHolder.readerNumText.setText("" + infoBean.getViews());
        }
        //点赞显示
        if (infoBean.getIsClick() == 0) {//未赞
            viewHolder.praiseIcon.setImageResource(R.mipmap.discover_apprise);
        } else { //点过赞
            viewHolder.praiseIcon.setImageResource(R.mipmap.had_apprise);
        }
        //赞数
        if (infoBean.getThumbNum() == 0) {//0
            viewHolder.praiseNumText.setText("点赞");
        } else {
            viewHolder.praiseNumText.setText("" + infoBean.getThumbNum());
        }
        //点赞点击事件
        viewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current views are captured, so if the row is recycled before the
                // reply arrives, the icon and count of whatever post the row now shows are
                // updated, while the data change still goes to position.
                toggleLike(position, viewHolder.praiseIcon, viewHolder.praiseNumText);
            }
        });
        //评论点击
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverListAdapter.this, v, position);
            }
        });

        // 显示 赠送数量
        if (infoBean.getGiftNum() == 0) {
            viewHolder.sendGiftText.setText("送礼");
        } else {
            viewHolder.sendGiftText.setText("" + infoBean.getGiftNum());
        }

        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverListAdapter.this, v, position);
            }
        });

        viewHolder.bigHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverListAdapter.this, v, position);
            }
        });

        viewHolder.attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow state and user id are read at tap time from the captured item; an
                // already-followed author just has the label hidden.
                followState = infoBean.getIsFollow();
                userId = infoBean.getUserId();
                if (followState == 0) {
                    followUser(userId, viewHolder.attentionText, position);
                } else {
                    viewHolder.attentionText.setVisibility(View.GONE);
                }
            }
        });

        return convertView;
    }

    /**
     * Opens the player in a window-level fullscreen view and records that in isFullscreen.
     */
    private void startFullscreen(StandardGSYVideoPlayer v) {
        v.startWindowFullscreen(context, false, true);
        isFullscreen = true;
    }

    /**
     * Sends the follow request asynchronously. On ret 0 it switches to the UI thread to hide the
     * label, show a toast and mark every post by the same author as followed, since one author can
     * have several posts in the list.
     */
    private void followUser(int userId, final TextView attentionText, final int position) {
        String url = "https://time.service.example/dataapi/cg/follow/add" + "?onkey=" + userId;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, (Activity) context, url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AttentionBean attentionBean = (AttentionBean) obj;
                handleBean(attentionBean);
            }

            public void handleBean(AttentionBean bean) {
                if (bean.getRet() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            attentionText.setVisibility(View.GONE);
                            ToastUtil.show(context, "已成功关注");
                            for (int i = 0; i < items.size(); i++) {//关注通知 所有列表 刷新数据
                                // Compares against the author at position, so that index must
                                // still point to the same post when the reply arrives.
                                if (items.get(i).getUserId() == items.get(position).getUserId()) {
                                    items.get(i).setIsFollow(1);
                                }
                            }
                        }
                    });

                }
            }
        });
    }


    private void unfollowUser(int userId, final ImageView icon, final int position) {
        String url = "https://www.service.example/dataapi/follow/del?key=" + token + "&onkey=" + userId;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, (Activity) context, url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AttentionBean attentionBean = (AttentionBean) obj;
                handleBean(attentionBean);
            }

            public void handleBean(final AttentionBean bean) {
                if (bean.getRet() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageResource(R.mipmap.addessattention);
                            items.get(position).setIsFollow(0);
                            ToastUtil.show(context, "已取消关注");
                        }
                    });
                }
            }
        });
    }

    //点赞、取消点赞
    private void toggleLike(final int position, final ImageView icon, final TextView numText) {
        // Reads the like state from the item: unliked (0) sends status 0 and any other value sends
        // status 1. The displayed state changes only after the server answers with ret 0.
        clickState = items.get(position).getIsClick();
        // this request's own state: the field is overwritten by a later tap before the answer
        final int requestClickState = clickState;
        dynamicId = items.get(position).getDid();

        //请求参数  0点赞  1取消点赞
        if (clickState == 0) { // 未赞
            clickStatus = 0;
        } else { // 已赞
            clickStatus = 1;
        }
        String url = "https://www.service.example/dataapi/cg/dynamic/add/click" + "?key=" + token + "&dynamicId=" + dynamicId + "&status=" + clickStatus;
        Log.i("点赞", "doGet: dynamicId=" + dynamicId + "&status=" + clickStatus);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, (Activity) context, url, AdverBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AdverBean adverBean = (AdverBean) obj;
                // A null bean means the request produced no result: a toast is shown and neither
                // the item nor the views change.
                if (adverBean == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                    return;
                }
                handleBean(adverBean);
            }

            public void handleBean(final AdverBean bean) {
                if (bean.getRet() == 0) {
                    // Flips the state captured at tap time: 0 becomes 1, with the count going up
                    // by one, and anything else becomes 0, with the count going down by one. For
                    // example, an unliked post with 5 likes becomes liked with 6; a liked post
                    // with 1 like becomes unliked and shows the text label.
                    final int clickState = (requestClickState == 0) ? 1 : 0;
                    final int thumbNum = clickState == 0
                            ? items.get(position).getThumbNum() - 1
                            : items.get(position).getThumbNum() + 1;
                    icon.setImageResource(clickState == 0 ? R.mipmap.discover_apprise : R.mipmap.had_apprise);
                    if (thumbNum == 0) {
                        numText.setText("点赞");
                    } else {
                        numText.setText("" + thumbNum);
                    }
                    items.get(position).setThumbNum(thumbNum);
                    items.get(position).setIsClick(clickState);
                }
            }
        });
    }

    /**
     * Holds a row's child views, looked up once at inflation. It also owns a thumbnail ImageView
     * that is created here and not inflated.
     */
    class DiscoverViewHolder {
        private RelativeLayout detailLayout;
        ImageView headImage;
        TextView nameText;
        TextView sexText;
        private ImageView badgeIconOne;
        private ImageView badgeIconTwo;
        private ImageView badgeIconThree;
        TextView diamondText;
        TextView gameText;
        TextView timeText;
        TextView attentionText;
        TextView contentText;
        RoundedImageView bigHeadImage;
        LinearLayout commentLayout;
        LinearLayout praiseLayout;
        LinearLayout readerLayout;
        LinearLayout peopleLayout;
        TextView praiseNumText;
        TextView readerNumText;
        ImageView praiseIcon;
        ImageView giftIcon;
        TextView locationText;
        TextView sendGiftText;
        ImageView addVIcon;
        DanmakuVideoPlayer videoPlayer;
        ImageView thumbImage;

        public DiscoverViewHolder(View convertView) {
            detailLayout = convertView.findViewById(R.id.detail);
            headImage = convertView.findViewById(R.id.disconver_item_head);//动态头像
            nameText = convertView.findViewById(R.id.disconver_item_name);//动态姓名
            sexText = convertView.findViewById(R.id.tv_item_sex);//性别年龄
            badgeIconOne = convertView.findViewById(R.id.disconver_lol1);
            // The three badge images are hidden once when the row is created, and getView never
            // shows them.
            badgeIconOne.setVisibility(View.GONE);
            badgeIconTwo = convertView.findViewById(R.id.disconver_lol2);
            badgeIconTwo.setVisibility(View.GONE);
            badgeIconThree = convertView.findViewById(R.id.disconver_lol3);
            badgeIconThree.setVisibility(View.GONE);

            diamondText = convertView.findViewById(R.id.tv_item_diamond);//钻石头像图标
            gameText = convertView.findViewById(R.id.tv_item_game);//游戏段位
            timeText = convertView.findViewById(R.id.disconver_time);//动态时间
            attentionText = convertView.findViewById(R.id.disconver_attention);//关注
            contentText = convertView.findViewById(R.id.disconver_content);//动态文字
            bigHeadImage = convertView.findViewById(R.id.disconver_bighead);//动态大图
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) bigHeadImage.getLayoutParams();
            // Starts the image as a square of screen width; getView sets it again for image posts
            // and changes it for video posts.
            layoutParam.height = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            bigHeadImage.setLayoutParams(layoutParam);
            commentLayout = convertView.findViewById(R.id.disconver_comment_layout);//评论布局
            praiseLayout = convertView.findViewById(R.id.disconver_praise_layout);//点赞布局
            readerLayout = convertView.findViewById(R.id.disconver_reader_layout);//浏览布局
            peopleLayout = convertView.findViewById(R.id.detail_people_layout);//人头布局
            praiseNumText = convertView.findViewById(R.id.disconver_praise_num);//点赞数
            readerNumText = convertView.findViewById(R.id.disconver_reader_num);//浏览数
            praiseIcon = convertView.findViewById(R.id.disconver_praise);//赞
            giftIcon = convertView.findViewById(R.id.disconver_gift);//礼物
            locationText = convertView.findViewById(R.id.disconver_location);//位置
            sendGiftText = convertView.findViewById(R.id.tv_send_gift);//送出礼物
            addVIcon = convertView.findViewById(R.id.iv_add_v);

            videoPlayer = convertView.findViewById(R.id.danmaku_list_player);
            // Built with the adapter's context and reattached to the player on every video bind.
            thumbImage = new ImageView(context);
            thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private Map<Integer, Integer> countCache = new HashMap<>();


    private int fontHeight;
    private int spareValue;
    private GridView gridView;
    private WindowManager windowManager;
    private View anchorView;
    private View placeholderView;
    private PopupWindow popupWindow;
    /**
     * Loads the drawable whose resource id is given as the source string and scales it to
     * fontHeight, keeping its aspect ratio. For example, fontHeight 40 and an image 20 wide by 30
     * high gives 40 / 30 * 20 = 26 wide. A non-numeric source throws NumberFormatException.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int sourceId = Integer.parseInt(source);
            // 根据id从资源文件获取图片对象
            Drawable d = context.getResources().getDrawable(sourceId);
            int imgHeight = d.getIntrinsicHeight();
            int imgWidth = d.getIntrinsicWidth();
            int width = (int) (fontHeight * 1.0 / imgHeight * imgWidth);
            Log.i("", "getDrawable: fontHeight:" + fontHeight + "imgHeight:" + imgHeight + "imgWidth:" + imgWidth + "width:" + width);
            d.setBounds(0, 0, width, fontHeight);
            return d;
        }
    };

    //测量字符高度
    public int measureTextHeight(float fontSize, TextView textView) {
        TextPaint p = textView.getPaint();
        p.setTextSize(fontSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top);
    }

    /**
     * Starts the activity from the adapter's context, which is an Activity here, so no new-task
     * flag is added.
     */
    public void openActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }
}
