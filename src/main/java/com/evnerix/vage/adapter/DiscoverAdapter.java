/*
 * Binds the discover feed. Each row shows the poster's avatar, name, badge, time, location or
 * distance, and text, then either a square picture or a video player sized from the video's own
 * dimensions, followed by view, like, comment and gift counters. The session key and user id are
 * read once from the "tt" preferences and used for the follow, like and play-count requests.
 * Avatar, comment, detail and picture taps go to the AdapterClickListener set through
 * setClickListener. Follow and like taps call OkHttpUtils and, when the result has ret 0, update
 * both the visible row and the shared item list. listType, set through setListType, decides
 * whether follow buttons and comment counts appear.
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

/**
 * 发现页动态列表适配器
 */
public class DiscoverAdapter extends BaseAdapter {
    private PopupWindow popupWindow;
    // 关注状态
    private int followState;
    // 选中的人的userid
    private int itemUserId;
    private Map<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
    private int contentSize;

    // 数据源
    private List<DiscoverBean.InfoBean> items;
    private Context context;
    public static final String TAG = "DiscoverListViewAdapter";

    private SharedPreferences prefs;
    private String sessionKey;
    private int currentUserId;
    /**
     * Set to true by enterFullscreen; no code in this class sets it back to false.
     */
    private boolean fullscreenStarted;
    /**
     * Stays null until setClickListener is called; avatar, comment, detail and picture taps call
     * it directly, so it must be set before rows can be tapped.
     */
    private AdapterClickListener clickListener;
    /**
     * dynamicId and clickStatus are shared by all rows and overwritten on each like tap. The
     * request URL is built from them at once, so only their latest values matter.
     */
    private int dynamicId;
    private int clickStatus;

    /**
     * In LIST_TYPE_ALL the follow button can appear. Any other type forces isFollow to 1 and hides
     * the button, and LIST_TYPE_ATTENTION also hides the comment count.
     */
    public static final int LIST_TYPE_ALL = 0;
    public static final int LIST_TYPE_ATTENTION = 1;
    public static final int LIST_TYPE_OTHER = 2;
    /**
     * Defaults to 0, which is LIST_TYPE_ALL, until setListType is called; rows already shown
     * change only when they are bound again.
     */
    private int listType;
    private final SimpleDateFormat simpleDateFormat;
    private final String userName;
    private final String headIconUrl;
    /**
     * Pixel width of the display when the adapter was built; it is the base for every video height
     * computed in getView.
     */
    private int screenWidth;
    private float density;
    private GridView gridView;
    private WindowManager windowManager;
    private View contentView;

    /**
     * Replaced each time a video row is bound, so it refers only to the player bound most
     * recently.
     */
    private OrientationUtils orientationUtils;

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The like state that togglePraise read most recently; the callback uses its own captured copy
     * instead.
     */
    private int clickState;
    private View anchorView;


    /**
     * Session key, user id (-1 when absent), name and the head icon URL are read from the "tt"
     * preferences once, here. Later changes to those values are not seen. Screen width and density
     * are also fixed at construction.
     */
    public DiscoverAdapter(List<DiscoverBean.InfoBean> items, Context context) {
        this.items = items;
        // The context must be an Activity: the constructor, the view holder and the network calls
        // all cast it.
        this.context = context;

        prefs = context.getSharedPreferences("tt", context.MODE_PRIVATE);
        sessionKey = prefs.getString("key", "");
        currentUserId = prefs.getInt("USER_ID", -1);
        userName = prefs.getString("USER_NAME", "");
        headIconUrl = prefs.getString(AppConstants.hxHeadKey, "");
        // 时间格式化
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        // 获取屏幕宽度
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // DisplayMetrics类提供了一种关于显示的通用信息，它包括显示大小，分辨率和字体.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);//拿到屏幕的密度
        density = dm.density;

    }

    public void setClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Reads the shared list live, so rows added to it or removed by the caller show up on the
        // next refresh.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across inserts or removals.
        return position;
    }

    private float tenDp;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Ten dp converted to pixels, so a density of 3.0 gives 30 px; it is recomputed on every
        // bind.
        tenDp = context.getResources().getDisplayMetrics().density * 10;//获取10dp


        DiscoverViewHolder holder;
        View view = null;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            // 加载布局
            view = LayoutInflater.from(context).inflate(R.layout.disconver_listview_item, parent, false);
            holder = new DiscoverViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DiscoverViewHolder) convertView.getTag();
            view = convertView;
        }
        // 得到条目对象
        final DiscoverBean.InfoBean bean = items.get(position);
        // 选中的人ID 用于关注操作
        itemUserId = bean.getUserId();
        // 判断当前用户和发布信息的用户是否是同一人
        if (currentUserId == itemUserId || listType != LIST_TYPE_ALL) {
            bean.setIsFollow(1);
            holder.attentionView.setVisibility(View.GONE);
        } else {
            // This visibility is overwritten by the follow check further down whatever branch ran
            // here.
            holder.attentionView.setVisibility(View.VISIBLE);
        }
        // 头像
        // 加载图片配置
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)
                .placeholder(R.mipmap.default_icon)
        ;
        // 通过Glide加载网络图片
        Glide.with(context).load(bean.getHeadIcon())
                // 设置图片加载配置
                .apply(options)
                // 加载到指定的ImageView
                .into(holder.avatarView);

        // Avatar taps are passed to the listener with this adapter, the tapped view and the row
        // position.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverAdapter.this, v, position);
            }
        });
        // 昵称
        holder.nameView.setText(bean.getNickName());
        // 如果身份为普通用户 隐藏身份标识
        if (items.get(position).getIsAuthen() == 0) {
            // isAuthen 0 hides the badge and any other value shows it. Both branches run because
            // recycled rows keep their old visibility.
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }

        // 发布图文的时间
        holder.timeView.setText(DateUtils.formatDynamicTime(bean.getCreateTime()));

        // 设置当前用户的地区,离当前用户的距离
        if (bean.getDistanceStatus() == 1) {
            // A distanceStatus of 1 shows "隐身" and skips the region and distance logic entirely.
            holder.locationView.setText("隐身");
        } else {
            // 缓存中的地区是否和当前对象的地区相等
            if (!prefs.getString(AppConstants.myLocationKey, "").equals(bean.getRegion())
                    // 当前对象的地区不为空
                    && bean.getRegion() != null
                    // 缓存中的地区是否有包含
                    && !(bean.getRegion().contains(prefs.getString(AppConstants.myLocationKey, "")))) {
                // Reached only when the region is non-null, differs from the cached location and
                // does not contain it; an empty region then falls back to "上海".
                if (!TextUtils.isEmpty(bean.getRegion())) {
                    // 发布时所在的地区
                    holder.locationView.setText(bean.getRegion());
                } else {
                    // 默认上海
                    holder.locationView.setText("上海");
                }

            }
            // 发布时所在的地区和现在所在的地区相等
            else {
                // Taken when the region is null, equals the cached location or contains it. An
                // empty cached location is contained in every string, so a region "北京" with no
                // cached location shows the distance, such as "3km".
                holder.locationView.setText(bean.getDistance() + "km");
            }
            Log.i("距离", "getView: " + prefs.getString(AppConstants.myLocationKey, "") + "," +
                    "infoBean.getRegion()=" + bean.getRegion());
        }
        Log.i("关注", "getView: " + bean.getIsFollow());
        // 关注
        if (bean.getIsFollow() == 0 && listType == LIST_TYPE_ALL) {
            // The button appears only for items not yet followed, and only in the ALL list; items
            // changed at the top of getView always end up hidden here.
            holder.attentionView.setVisibility(View.VISIBLE);
        } else {
            holder.attentionView.setVisibility(View.GONE);
        }
        // 发布内容
        if (!TextUtils.isEmpty(bean.getDynamic())) {
            // The text view is collapsed when the post has no text, so no empty gap is left.
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        holder.contentView.setText(bean.getDynamic());


        // 加载图片配置
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.default_img)
                .centerCrop()
                ;
        // 得到RoundedImageView的LayoutParams
        final ViewGroup.LayoutParams layoutParams = holder.bigImageView.getLayoutParams();
        // 判断是图文还是视频
        if (bean.getDynamicType() == 0) {
            // 加载网络图片,加上配置
            Glide.with(context).load(bean.getImg()).apply(imageOptions).into(holder.bigImageView);
            // 如果是图文 修改高度为屏幕宽度
            layoutParams.height = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            // 重新设置RoundedImageView的LayoutParams
            holder.bigImageView.setLayoutParams(layoutParams);

            // dynamicType 0 is a picture post: its image is made square at the current display
            // width, and the player is hidden. Any other value takes the video branch below.
            holder.bigImageView.setVisibility(View.VISIBLE);
            // 显示图片,视频ImageView隐藏
            holder.videoPlayer.setVisibility(View.GONE);
        } else {

            // Video posts hide the picture and show the player, with the post's image used as the
            // player's thumbnail.
            holder.bigImageView.setVisibility(View.GONE);
            // 显示视频,图片ImageView隐藏
            holder.videoPlayer.setVisibility(View.VISIBLE);

            // 加载视频的缩略图
            Glide.with(context).load(bean.getImg()).apply(imageOptions).into(holder.thumbImageView);
            // 获取视频控件LayoutParams
            LinearLayout.LayoutParams videoViewParams = (LinearLayout.LayoutParams) holder.videoPlayer.getLayoutParams();

            // 获取视频原始尺寸
            int videoW = bean.getVideoWidth();
            // Landscape height scales to screen width: a 1280×720 video on a 1080 px screen gives
            // 720×1080/1280 = 607 px. A width of zero or less falls back to screenWidth. Videos
            // taller than wide are forced to a square screenWidth instead.
            int videoH = bean.getVideoHeight();
            // 按比例计算视频高度 (宽度为0或缺失时按屏幕宽度)
            int endH = videoW > 0 ? (videoH * screenWidth) / videoW : screenWidth;
            // 判断横屏\竖屏
            if (bean.getVideoHeight() > bean.getVideoWidth()) {
                videoViewParams.height = screenWidth;
                layoutParams.height = screenWidth;
            } else {
                videoViewParams.height = endH;
                layoutParams.height = endH;
            }
            // 设置视频控件LayoutParams
            holder.videoPlayer.setLayoutParams(videoViewParams);
            // One thumbnail view belongs to each holder and is handed to the player on every video
            // bind. It is detached from its previous parent first, because Android does not allow
            // a view to be added while it still has a parent.
            if(null!=holder.thumbImageView.getParent() ){
                ((ViewGroup) (holder.thumbImageView.getParent())).removeView(holder.thumbImageView);
            }
            holder.videoPlayer.setThumbImageView(holder.thumbImageView);
            // 设置视频播放地址
            holder.videoPlayer.setUp(bean.getVideoUrl(), true, null, "");
            // 这行代码用来隐藏视频播放器中的大标题
            holder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
            // A new OrientationUtils is made for each bound video row and replaces the field.
            orientationUtils = new OrientationUtils((Activity) context, holder.videoPlayer);
            // 隐藏返回键
            holder.videoPlayer.getBackButton().setVisibility(View.GONE);
            // 设置全屏按键功能
            holder.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured holder's player goes fullscreen; a recycled row refers to
                    // whichever post it was bound to last.
                    enterFullscreen(holder.videoPlayer);
                }
            });
            // 是否自动旋转
            holder.videoPlayer.setRotateViewAuto(true);
            // 锁定横屏
            holder.videoPlayer.setLockLand(true);
            // 设置自定义的TAG为当前适配器类名
            holder.videoPlayer.setPlayTag(TAG);
            holder.videoPlayer.setShowFullAnimation(true);
            holder.videoPlayer.setLooping(false);
            holder.videoPlayer.setNeedLockFull(false);
            // This overrides the setLockLand(true) call above, so lock-land ends false. In the
            // same way the second setShowFullAnimation call leaves full animation off.
            holder.videoPlayer.setLockLand(false);
            holder.videoPlayer.setShowFullAnimation(false);
            // The tag and position are set again on every bind so they match the row that the
            // recycled player now shows.
            holder.videoPlayer.setPlayPosition(position);
            holder.videoPlayer.setNeedShowWifiTip(true);
            holder.videoPlayer.setStandardVideoAllCallBack(new DanmakuVideoListener() {

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Sound is turned on when the video is ready, but only while the player is not
                    // fullscreen; the fullscreen callbacks below handle that case.
                    Debuger.printfLog("onPrepared");
                    //静音,暂时取消
                    if (!holder.videoPlayer.isIfCurrentIsFullscreen()) {
                        // 不静音
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                    // 视频播放回调,增加浏览量
                    final String playNumUrl = "https://www.service.example/dataapi/cg/dynamic/addPlayNum?key=" + sessionKey + "&dynamicId=" + bean.getDid();
                    // Each start-icon tap starts a new thread that runs the blocking play-count
                    // request; the response is discarded, and the item's views value is not
                    // changed here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.getInstance().syncGetResponse(sessionKey, playNumUrl);
                        }
                    }).start();
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // 不静音
                    GSYVideoManager.instance().setNeedMute(false);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // 不静音
                    GSYVideoManager.instance().setNeedMute(false);
                }
            });
        }

        if (bean.getViews() == 0) {
            // A count of zero shows the label "浏览量" instead of a number; the like and gift
            // counters below work the same way.
            holder.readerNumView.setText("浏览量");
        } else {
            holder.readerNumView.setText(bean.getViews() + "");
        }

        // isClick 0 shows the not-liked icon and any other value shows the liked one.
        holder.praiseIcon.setImageResource(bean.getIsClick() == 0 ? R.mipmap.discover_apprise : R.mipmap.had_apprise);

        if (bean.getThumbNum() == 0) {
            holder.praiseNumView.setText("点赞");
        } else {
            holder.praiseNumView.setText(bean.getThumbNum() + "");
        }

        // 点赞的点击事件
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's icon and count views are passed along so the callback can update them
                // without a full rebind.
                togglePraise(position, holder.praiseIcon, holder.praiseNumView);
            }
        });

        // 评论数量
        if (listType == LIST_TYPE_ATTENTION) {
            // The comment count is hidden only in the attention list; every other list type shows
            // it.
            holder.commentNumView.setVisibility(View.GONE);
        } else {
            holder.commentNumView.setVisibility(View.VISIBLE);
        }
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment, detail and picture taps all go to the same listener, which tells them
                // apart by the view passed in.
                clickListener.adapterOnclick(DiscoverAdapter.this, v, position);
            }
        });
        if (bean.getGiftNum() == 0) {
            holder.sendGiftView.setText("送礼");
        } else {
            holder.sendGiftView.setText(bean.getGiftNum() + "");
        }

        // 点击进入详情
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverAdapter.this, v, position);
            }
        });
        holder.bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterOnclick(DiscoverAdapter.this, v, position);
            }
        });
        // 关注
        holder.attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前项是否是关注状态
                followState = bean.getIsFollow();
                // 当前选中用户ID
                itemUserId = bean.getUserId();
                // 未关注则关注该用户, 已关注则隐藏按钮
                if (followState == 0) {
                    // A request is sent only when the item is not followed yet; otherwise the
                    // button is just hidden. followState and itemUserId are refreshed from the
                    // bean at tap time.
                    followUser(itemUserId, holder.attentionView, position);
                } else {
                    holder.attentionView.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    private void enterFullscreen(StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(context, false, true);
        // Set only after startWindowFullscreen returns.
        fullscreenStarted = true;
    }


    /**
     * 关注
     */
    private void followUser(final int userId, final TextView attentionView, final int position) {
        // 关注链接
        final String followUrl = "https://time.service.example/dataapi/cg/follow/add?onkey=" + userId;
        // 开始关注
        OkHttpUtils.getInstance().getBeanAsyncWithKey(sessionKey, (Activity) context, followUrl, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                // A null bean counts as a network failure and shows a toast. A non-zero ret
                // changes nothing and shows no message.
                AttentionBean attentionBean = (AttentionBean) obj;
                if (attentionBean == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                    return;
                }
                if (attentionBean.getRet() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 已经关注隐藏按钮
                            attentionView.setVisibility(View.GONE);
                            // 提示信息
                            ToastUtil.show(context, "已成功关注");
                            // 同一用户的所有条目都标记为已关注
                            for (int i = 0; i < items.size(); i++) {
                                // Every item whose user id matches the tapped row's is marked as
                                // followed, so other posts by that user hide their button when
                                // they are next bound.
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

    /**
     * 取消关注
     */
    private void unfollowUser(final int userId, final ImageView attentionView, final int position) {
        // 取消关注链接
        String unfollowUrl = "https://www.service.example/dataapi/follow/del?key=" + sessionKey + "&onkey=" + userId;
        // 取消关注
        OkHttpUtils.getInstance().getBeanAsyncWithKey(sessionKey, (Activity) context, unfollowUrl, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AttentionBean attentionBean = (AttentionBean) obj;
                if (attentionBean.getRet() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新关注图标
                            attentionView.setImageResource(R.mipmap.addessattention);
                            // 更新数据源
                            items.get(position).setIsFollow(0);
                            // 提示信息
                            ToastUtil.show(context, "已取消关注");
                        }
                    });
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param position   被点击项的编号(用于更新数据源)
     * @param praiseIcon 点赞图标
     */
    private void togglePraise(final int position, final ImageView praiseIcon, final TextView praiseTextview) {

        // 获取当前项点赞状态
        clickState = items.get(position).getIsClick();
        // 本次请求自己的点赞状态(字段会被下一次点击覆盖)
        final int requestClickState = clickState;
        // 获取当前项主键
        dynamicId = items.get(position).getDid();
        // 标记未设置为取消点赞 或者 点赞操作 用于发送到服务端
        clickStatus = (clickState == 0) ? 0 : 1;
        // 点赞链接
        final String clickUrl = "https://www.service.example/dataapi/cg/dynamic/add/click?key=" + sessionKey + "&dynamicId=" + dynamicId + "&status=" + clickStatus;
        // status is 0 when the item is not liked and 1 when it is, so the server gets the current
        // state and toggles it. requestClickState keeps that state for this callback, because the
        // clickState field is shared and another tap may overwrite it.
        Log.i("点赞", "doGet: dynamicId=" + dynamicId + "&status=" + clickStatus);
        // 点赞
        OkHttpUtils.getInstance().getBeanAsyncWithKey(sessionKey, (Activity) context, clickUrl, AdverBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                AdverBean adverBean = (AdverBean) obj;
                if (adverBean == null) {
                    ToastUtil.show(context, "网络异常，请稍后重试");
                    return;
                }
                // Only ret 0 changes anything. With thumbNum 5 and requestClickState 1 the new
                // state is 0 and the count becomes 4; with thumbNum 0 and state 0 the new state is
                // 1 and the count becomes 1.
                if (adverBean.getRet() == 0) {
                    // 更新clickState
                    final int clickState = (requestClickState == 0) ? 1 : 0;
                    // 点赞数量
                    int praiseNum;
                    // 判断是否需要添加点赞数量
                    if (clickState == 0) {
                        // 取消赞 将原来的点赞数量减1
                        praiseNum = items.get(position).getThumbNum() - 1;
                    } else {
                        // 点赞数量加1
                        praiseNum = items.get(position).getThumbNum() + 1;
                    }
                    // 更新点赞图标
                    praiseIcon.setImageResource(clickState == 0 ? R.mipmap.discover_apprise : R.mipmap.had_apprise);
                    // 判断是否需要显示文字 点赞或数字
                    if (praiseNum == 0) {
                        // A count that comes back to zero shows the "点赞" label again, matching how
                        // getView binds the row.
                        praiseTextview.setText("点赞");
                    } else {
                        praiseTextview.setText(praiseNum + "");
                    }
                    // 更新数据源
                    items.get(position).setThumbNum(praiseNum);
                    // 更新点赞状态
                    items.get(position).setIsClick(clickState);
                }
            }
        });

    }


    public void openActivity(Class<? extends Activity> act) {
        // Starts the given activity with no extras, using the adapter's context.
        Intent intent = new Intent(context, act);
        context.startActivity(intent);
    }

    class DiscoverViewHolder {
        LinearLayout readerLayout, commentLayout, praiseLayout, peopleLayout;
        ImageView avatarView, vipIcon;
        TextView nameView, gameView, timeView, diamondView, attentionView, locationView,
                readerNumView, praiseNumView, contentView, sendGiftView, commentNumView, sexView;
        RoundedImageView bigImageView;
        private ImageView lol1View, lol2View, lol3View;
        ImageView giftIcon, praiseIcon;
        private RelativeLayout detailLayout;

        DanmakuVideoPlayer videoPlayer;
        ImageView thumbImageView;

        public DiscoverViewHolder(View view) {
            detailLayout = (RelativeLayout) view.findViewById(R.id.detail);
            // 头像
            avatarView = (ImageView) view.findViewById(R.id.disconver_item_head);
            // 昵称
            nameView = (TextView) view.findViewById(R.id.disconver_item_name);
            sexView = (TextView) view.findViewById(R.id.tv_item_sex);
            // The three lol icons are hidden once, when the holder is built, and nothing in
            // getView shows them again.
            lol1View = (ImageView) view.findViewById(R.id.disconver_lol1);
            lol1View.setVisibility(View.GONE);
            lol2View = (ImageView) view.findViewById(R.id.disconver_lol2);
            lol2View.setVisibility(View.GONE);
            lol3View = (ImageView) view.findViewById(R.id.disconver_lol3);
            lol3View.setVisibility(View.GONE);
            diamondView = (TextView) view.findViewById(R.id.tv_item_diamond);// 钻石等级
            gameView = (TextView) view.findViewById(R.id.tv_item_game);
            // 发布时间
            timeView = (TextView) view.findViewById(R.id.disconver_time);
            // 关注
            attentionView = (TextView) view.findViewById(R.id.disconver_attention);
            // 内容
            contentView = (TextView) view.findViewById(R.id.disconver_content);
            // 内容图片
            bigImageView = (RoundedImageView) view.findViewById(R.id.disconver_bighead);
            // 获取LayoutParams
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bigImageView.getLayoutParams();
            // 修改高度为屏幕宽度
            layoutParams.height = ((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth();
            // 重新设置LayoutParams
            bigImageView.setLayoutParams(layoutParams);
            // 底部评论、赞、浏览量、送礼物控件
            commentLayout = (LinearLayout) view.findViewById(R.id.disconver_comment_layout);
            // The picture view is made square at the display width once, here; getView sets its
            // height again for each bind.
            praiseLayout = (LinearLayout) view.findViewById(R.id.disconver_praise_layout);
            readerLayout = (LinearLayout) view.findViewById(R.id.disconver_reader_layout);
            peopleLayout = (LinearLayout) view.findViewById(R.id.detail_people_layout);
            // 点赞数量
            praiseNumView = (TextView) view.findViewById(R.id.disconver_praise_num);
            // 浏览数量
            readerNumView = (TextView) view.findViewById(R.id.disconver_reader_num);
            // 点赞图标
            praiseIcon = (ImageView) view.findViewById(R.id.disconver_praise);
            // 礼物图标
            giftIcon = (ImageView) view.findViewById(R.id.disconver_gift);
            // 评论数量
            commentNumView = (TextView) view.findViewById(R.id.tv_comment_num);
            // 地点
            locationView = (TextView) view.findViewById(R.id.disconver_location);
            // 送礼
            sendGiftView = (TextView) view.findViewById(R.id.tv_send_gift);
            vipIcon = (ImageView) view.findViewById(R.id.iv_add_v);

            videoPlayer = (DanmakuVideoPlayer) view
                    .findViewById(R.id.danmaku_list_player);

            // Created in code rather than found in the layout, one per holder, so that it can be
            // handed to the video player as its thumbnail.
            thumbImageView = new ImageView(context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * source must be a decimal resource id, or parseInt throws. The drawable is scaled to
     * fontHeight, keeping its aspect ratio: with fontHeight 40, a 20 px tall and 30 px wide
     * drawable becomes 60×40.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {


        @Override
        public Drawable getDrawable(String source) {

            Drawable drawable = null;

            int id = Integer.parseInt(source);

            drawable = context.getResources().getDrawable(id);


            // 按照原比例缩放
            int imgHeight = drawable.getIntrinsicHeight();
            int IntrinsicWidth = drawable.getIntrinsicWidth();
            int imgWidth = (int) (fontHeight * 1.0 / imgHeight * IntrinsicWidth);
            Log.i("", "getDrawable: fontHeight:" + fontHeight + "imgHeight:" + imgHeight + "imgWidth:" + IntrinsicWidth + "width:" + imgWidth);
            drawable.setBounds(0, 0, imgWidth, fontHeight);

            return drawable;
        }
    };
    /**
     * The height in pixels that imageGetter gives each drawable it returns.
     */
    private int fontHeight;

    /**
     * Sets the TextView's own paint to fontSize, which changes that view's paint, and returns
     * descent minus top rounded up. Since top is negative, top -38.5 and descent 9.8 give 48.3,
     * returned as 49.
     */
    public int measureTextHeight(float fontSize, TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float height = (fontMetrics.descent - fontMetrics.top);
        return (int) Math.ceil(height);
    }

}
