/*
 * Shows a paged, filterable list of users loaded from the server with the stored key, and lets a
 * row's chat button open either a chat screen or a red-packet pop-up, depending on a chat-status
 * lookup. Loads start from sticky EventBus events (a plain load event and a filter event for
 * position 0), the reload button, pull-to-refresh and the adapter's load-more callback. Each of
 * these resets or advances the shared page counter and then calls loadFirstPage or loadNextPage.
 * Their async callbacks change infoList, the same list the adapter shows, and then notify the
 * adapter. Scroll state changes are re-posted as VHangStateEvent values.
 */
package com.evnerix.vage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.find.RedPacketPopActivity;
import com.evnerix.vage.activity.message.HxChatActivity;
import com.evnerix.vage.adapter.VActiveAdapter;
import com.evnerix.vage.bean.AttentionBean;
import com.evnerix.vage.config.AppConstants2;
import com.evnerix.vage.event.FirstFilterEvent;
import com.evnerix.vage.event.VGetFirstDataEvent;
import com.evnerix.vage.event.VHangStateEvent;
import com.evnerix.vage.util.DensityUtil;
import com.evnerix.vage.util.NetworkUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.view.ListFooterView;
import com.evnerix.vage.vbean.FirstInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: "活跃"fragment
 */
public class VActiveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SharedPreferences prefs;
    /**
     * Read from preferences under "key", defaulting to empty, and passed with every request this
     * fragment makes.
     */
    private String token;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VActiveAdapter adapter;
    private View noNetView;
    private TextView reloadView;
    private View loadingView;

    /**
     * Set when a page returns fewer than 20 items, and cleared whenever loading restarts from page
     * 1.
     */
    private boolean noMoreData;  //是否已经没有数据了

    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * list shows once notifyDataSetChanged is called.
     */
    private List<FirstInfoBean.InfoBean> infoList = new ArrayList<>();
    private String logTag = VActiveFragment.class.getSimpleName();
    private String city = "";
    /**
     * Last page number requested: reset to 1 on every full reload, raised before a load-more and
     * lowered again when that load fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Both filters use -1 for "not chosen" and are sent as-is, e.g. "height=-1&sex=-1&page=1" when
     * nothing is filtered; they persist, so later load-more pages keep the last filter.
     */
    private int filterHeight = -1;
    private int filterSex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("tt", Context.MODE_PRIVATE);
        token = prefs.getString("key", "");
        city = prefs.getString(AppConstants2.myLocationKey, "上海");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter attaches to the RecyclerView found in initViews, and
        // initListeners needs both the adapter and the reload button.
        initViews(view);
        initAdapter();
        initListeners();
        //注册EventBus (once the views and the key are there: the load events are sticky)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetData(VGetFirstDataEvent event) {
        Log.i(logTag, "onGetData: ongetdata");
        // Resetting page to 1 makes loadFirstPage clear the list before adding the new results.
        page = 1;
        noMoreData = false;
        loadFirstPage(page);
    }

    //获取筛选条件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetFilterData(FirstFilterEvent event) {
        // Filter events carry a position; only 0 belongs to this list, while VNewFragment takes
        // position 1.
        if (event.getPosition() == 0) {
            page = 1;
            filterHeight = event.getHeight();   //-1即代表不选
            filterSex = event.getSex();
            noMoreData = false;
            loadFirstPage(page);
        }
    }

    private void initListeners() {
        reloadView.setOnClickListener(this);
        // Binds load-more to this RecyclerView so the adapter calls onLoadMoreRequested when the
        // end of the list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts 1f; dragging and settling both post 0.2f, so subscribers see 0.2 for
                // as long as the list moves and 1 once it stops.
                switch (newState) {
                    //静止状态
                    case RecyclerView.SCROLL_STATE_IDLE:
                        EventBus.getDefault().post(new VHangStateEvent(1f));
                        Log.i(logTag, "onScrollStateChanged: SCROLL_STATE_IDLE 滑动停止");
                        break;
                    //拖动状态
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.i(logTag, "onScrollStateChanged: SCROLL_STATE_DRAGGING  被拖动");
                        EventBus.getDefault().post(new VHangStateEvent(0.2f));
                        break;
                    //惯性滑行状态
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.i(logTag, "onScrollStateChanged: SCROLL_STATE_SETTLING");
                        EventBus.getDefault().post(new VHangStateEvent(0.2f));

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    private void initViews(View view) {
        //网络错误页面
        noNetView = view.findViewById(R.id.no_net_view);
        reloadView = (TextView) view.findViewById(R.id.tv_reload);

        //加载视图loading
        loadingView = view.findViewById(R.id.loading);
        // Stays visible until the first successful or failed server reply in loadFirstPage hides
        // it.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_refresh);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 7 is in dp; SpacesItemDecoration converts it to pixels.
        recyclerView.addItemDecoration(new SpacesItemDecoration(7));

    }

    private void initAdapter() {
        adapter = new VActiveAdapter(R.layout.vactive_recycle_item, infoList, getActivity());
        // ListFooterView is the footer the adapter shows for its loading, failed and end states.
        adapter.setLoadMoreView(new ListFooterView());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.v_chat:
                        Log.i(logTag, "onItemClick: v_chat");
                        checkChatStatus(position);

                        break;
                }
            }
        });
    }

    /**
     * 检测聊天的状态
     *
     * @param position
     */
    private void checkChatStatus(final int position) {
        // Asks the server whether chatting with the clicked row's user is allowed before opening
        // anything.
        String url = "https://app-server.example/dataapi/cg/user/chatStatus?userId=" + infoList.get(position).getUserId();
        Log.i(logTag, "canChat: url = " + url);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, AttentionBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object object) {
                onBeanLoaded((AttentionBean) object);
            }

            public void onBeanLoaded(AttentionBean attentionBean) {
                // The reply can arrive after the fragment has left its activity; without this
                // check the intents below would get a null context.
                if (getActivity() == null) {//已离开页面
                    return;
                }
                if (attentionBean != null) {
                    // ret 0 is success: status 1 opens the chat, status 0 opens
                    // RedPacketPopActivity with the user id and modeOne, and any other status does
                    // nothing. A non-zero ret shows the server's message, and a null bean is
                    // ignored.
                    if (attentionBean.getRet() == 0) {
                        if (attentionBean.getInfo().getStatus() == 1) {
                            startChatActivity(HxChatActivity.class, infoList.get(position).getNickName()
                                    , "" + infoList.get(position).getUserId(), infoList.get(position).getHeadIcon());
                        } else if (attentionBean.getInfo().getStatus() == 0) {
                            Intent intent = new Intent(getActivity(), RedPacketPopActivity.class);
                            intent.putExtra("userId", infoList.get(position).getUserId());
                            intent.putExtra("type", AppConstants2.modeOne);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.show(getActivity(), attentionBean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Reload hides the error view, shows the loading view and restarts from page 1
                // with the current filters.
                noNetView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                page = 1;
                noMoreData = false;
                loadFirstPage(page);

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off so it cannot fire during the refresh; after a 1000 ms delay
        // the list is rebound, reloaded from page 1, the spinner is stopped and load-more is
        // switched back on.
        adapter.setEnableLoadMore(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(infoList);
                page = 1;
                noMoreData = false;
                loadFirstPage(page);
                swipeRefreshLayout.setRefreshing(false);

                adapter.setEnableLoadMore(true);
            }
        }, 1000);
    }

    //上拉加载更多
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is blocked while a load-more starts; loadNextPage turns it back on right
        // after queuing the request, not when the reply arrives.
        swipeRefreshLayout.setEnabled(false);
        page += 1;
        loadNextPage(page);
    }

    private void loadFirstPage(final int page) {
        // With no network only the error view is shown; nothing is requested and the loading view
        // keeps its current state.
        if (!NetworkUtil.isNetworkAvailable()) {     //没网
            if (noNetView != null) {
                noNetView.setVisibility(View.VISIBLE);
            }
        } else {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // e.g. height 170, sex 1, page 1 gives "...nativeUsers?height=170&sex=1&page=1".
            String url = "https://app-server.example/dataapi/cg/user/nativeUsers?height=" + filterHeight + "&sex=" + filterSex + "&page=" + page;
            Log.i(logTag, "initDataRefresh: url = " + url);
            //请求数据
            OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, FirstInfoBean.class, new OkHttpUtils.BeanCallback() {
                @Override
                public void getBean(Object object) {
                    onBeanLoaded((FirstInfoBean) object);
                }

                public void onBeanLoaded(FirstInfoBean firstInfoBean) {

                    //数据获取失败
                    if (firstInfoBean == null) {
                        // A null bean means the request failed; the error view is shown and the
                        // spinner is left to the 5000 ms fallback below.
                        if (noNetView != null) {
                            noNetView.setVisibility(View.VISIBLE);
                        }
                        return;   //数据获取失败，后面代码没必要执行了
                    }

                    //数据获取成功
                    if (firstInfoBean.getRet() == 0) {
                        //刷新，清除列表数据
                        if (page == 1) {
                            infoList.clear();
                            adapter.loadMoreComplete();
                        }
                        infoList.addAll(firstInfoBean.getInfo());
                        //如果获得的数据少于20个，代表已经没有更多数据了
                        if (firstInfoBean.getInfo().size() < 20) {
                            noMoreData = true;
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // Any non-zero ret is shown as the bare code.
                        ToastUtil.show(getActivity(), firstInfoBean.getRet() + "");
                    }

                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }

                    if (swipeRefreshLayout != null) {
                        // The spinner stops 1000 ms after a non-null reply.
                        swipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }

                }
            });
            // Fallback scheduled at request time: 5000 ms later the spinner stops if it is still
            // running, which covers a null reply or one that never comes.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 5000);
            }
        }
    }

    private void loadNextPage(int page) {
        if (!NetworkUtil.isNetworkAvailable()) {
            if (noNetView != null) {
                noNetView.setVisibility(View.VISIBLE);
            }
            // Undoes the increment from onLoadMoreRequested, e.g. page 2 becomes 3 for the request
            // and goes back to 2, so the next attempt asks for 3 again.
            this.page--;//加载失败，页码回退
            adapter.loadMoreFail();
            swipeRefreshLayout.setEnabled(true);
        } else {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            String url = "https://app-server.example/dataapi/cg/user/nativeUsers?height=" + filterHeight + "&sex=" + filterSex + "&page=" + page;
            Log.i(logTag, "UpLoadingData: url = " + url);
            //请求数据
            OkHttpUtils.getInstance().getBeanAsyncWithKey(token, getActivity(), url, FirstInfoBean.class, new OkHttpUtils.BeanCallback() {
                @Override
                public void getBean(Object object) {
                    onBeanLoaded((FirstInfoBean) object);
                }

                public void onBeanLoaded(FirstInfoBean firstInfoBean) {

                    //数据获取失败
                    if (firstInfoBean == null) {
                        if (noNetView != null) {
                            noNetView.setVisibility(View.VISIBLE);
                        }
                        // Same rollback as for no network, and the footer shows its fail state so
                        // the user can retry.
                        VActiveFragment.this.page--;
                        adapter.loadMoreFail();
                        return;   //数据获取失败，后面代码没必要执行了
                    }

                    //数据获取成功
                    if (firstInfoBean.getRet() == 0) {
                        infoList.addAll(firstInfoBean.getInfo());
                        adapter.notifyDataSetChanged();

                        // Fewer than 20 items ends paging with loadMoreEnd, which stops further
                        // load-more calls; a full page uses loadMoreComplete, so the next scroll
                        // to the end asks for the following page.
                        if (firstInfoBean.getInfo().size() < 20) {
                            noMoreData = true;
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A server error is treated like a failed request: the page is rolled back
                        // and the footer shows fail.
                        VActiveFragment.this.page--;
                        adapter.loadMoreFail();
                    }

                }
            });
            // Runs as soon as the request is queued, so pull-to-refresh is enabled again while the
            // reply is still pending.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Name and head icon extras are keyed with the peer id as a prefix, e.g. peerId "42" gives
     * "42name" and "42headicon", next to a plain "userId" extra.
     */
    public void startChatActivity(Class<? extends Activity> clazz, String nickName, String peerId, String headIcon) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(peerId + "name", nickName);
        intent.putExtra("userId", peerId);
        intent.putExtra(peerId + "headicon", headIcon);
        Log.i("", "jumpActivity: -------" + peerId + "headicon");
        startActivity(intent);
    }

    /**
     * 携带userId跳转页面
     *
     * @param clazz
     */
    public void startActivityWithUserId(Class<? extends Activity> clazz, String userId) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建间距类，自定义decoration
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel value, converted once from dp when the decoration is built.
         */
        private int spacing;     //间距

        /**
         * @param spacing 需传入dp值
         */
        public SpacesItemDecoration(int spacing) {
            // Needs an attached activity, which holds here because it is built in initViews.
            this.spacing = DensityUtil.dp2px(getActivity(), spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Every item gets side and bottom spacing, but only the first gets top spacing, so a 7
            // dp setting leaves 7 dp above the first row and 7 dp between rows rather than 14.
            if (parent.getChildPosition(view) == 0)  //控制第一个item的间距
                outRect.top = spacing;
        }


    }
}
