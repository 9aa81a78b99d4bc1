/*
 * Shows the user's income summary (avatar, nickname, a people count and income) above a
 * sticky-header list of monthly earnings, fetched page by page. onCreate reads the key, wires the
 * views, the adapter and the listeners, then shows the offline view if there is no network and
 * requests page 1 either way. loadFirstPage always replaces the list with page 1. Pull-to-refresh
 * resets page to 1 and calls loadPage, and load-more increments page and calls loadPage. Every
 * response mutates the shared earnings list in place and then notifies the adapter. noMoreData
 * blocks further load-more requests until a refresh clears it.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.EarningsAdapter;
import com.evnerix.vage.bean.MyEarningBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.ActivityUtil;
import com.evnerix.vage.util.NetworkUtil;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 我的收益
 */
public class MyEarningsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView reloadView;
    private View noContentView, noNetView;
    private TextView blankTop;
    private StickyListHeadersListView listView;
    private EarningsAdapter adapter;
    private SwipeRefreshView refreshLayout;

    private ImageView avatar;
    private TextView nickname, peopleNum, income;

    private String userKey;
    private SharedPreferences preferences;

    /**
     * Set when a response has fewer than 20 groups and cleared by a refresh or a first load; while
     * it is true, onLoad only shows a toast and makes no request.
     */
    private boolean noMoreData;
    /**
     * The 1-based number of the page most recently requested. The callbacks read it when they run,
     * not when the request was sent.
     */
    private int page;

    /**
     * Month entries flattened across all groups and pages. EarningsAdapter holds this same
     * instance, so the list must be mutated in place and never reassigned.
     */
    private List<MyEarningBean.InfoBean.ListBean.MonthListBean> earnings = new ArrayList<>();

    private RequestOptions glideOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning2);

        glideOptions = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon);
        preferences = getSharedPreferences("tt", MODE_PRIVATE);

        userKey = preferences.getString("key", "");
        initViews();
        initAdapter();
        setListeners();

        // Only switches the views when offline; loadFirstPage below still runs.
        showNoNetwork();

        loadFirstPage();
    }

    private void showNoNetwork() {
        if(!NetworkUtil.isNetworkAvailable()) {
            noNetView.setVisibility(View.VISIBLE);
            noContentView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initStatusBar() {
        ActivityUtil.setStatusBar(this, 0, null);
    }

    private void initViews() {
        noContentView = findViewById(R.id.no_content_view);
        noNetView = findViewById(R.id.no_net_view);
        blankTop = (TextView) findViewById(R.id.blank_top);
        backView = (ImageView) findViewById(R.id.iv_back);

        avatar = (ImageView) findViewById(R.id.earn_icon);
        nickname = (TextView) findViewById(R.id.earn_name);
        peopleNum = (TextView) findViewById(R.id.people_num);
        income = (TextView) findViewById(R.id.money_tv);

        blankTop.setText("你还没有收益哦~\n过会儿再来看看吧！");

        reloadView = (TextView) findViewById(R.id.tv_reload);
        listView = (StickyListHeadersListView) findViewById(R.id.earn_list_view);
        refreshLayout = (SwipeRefreshView) findViewById(R.id.earn_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and loadPage clears the list only when the page-1
                // response arrives, so the old rows stay visible until then.
                page = 1;
                noMoreData = false;
                loadPage();
            }
        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));

        refreshLayout.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // 上拉加载
                if (noMoreData) {
                    Toast.makeText(MyEarningsActivity.this, R.string.page_no_data, Toast.LENGTH_SHORT).show();
                    // Ends the load indicator at once, since no request is made to end it later.
                    refreshLayout.setLoading(false);
                } else {
                    Log.i("", "onLoad: lllll: " + refreshLayout.getLoading());
                    // The counter advances before the request is sent and stays advanced whatever
                    // the response is.
                    page++;
                    loadPage();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new EarningsAdapter(this, earnings);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        reloadView.setOnClickListener(this);
    }

    private void loadFirstPage() {
        page = 1;
        noMoreData = false;
        // Both fields are reset just above, so this URL always asks for page 1.
        String earningUrl = "https://www.vendor.example/dataapi/wallet/agent/income?key=" + userKey + "&page=" + page;
        Log.i("tag", "initData:我的收益 page=" + page);

        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, MyEarningsActivity.this, earningUrl, MyEarningBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                handleBean((MyEarningBean) obj);
            }

            public void handleBean(MyEarningBean bean) {
                // A null bean or a nonzero ret leaves the list, the header and the indicators
                // untouched.
                if (bean != null && bean.getRet() == 0) {
                    earnings.clear();
                    // Each list element is a group whose monthList entries are appended in order;
                    // for example, groups of 3 and 4 entries give 7 rows.
                    for (int i = 0; i < bean.getInfo().getList().size(); i++) {
                        earnings.addAll(bean.getInfo().getList().get(i).getMonthList());
                    }
                    Log.i("tag", "getBean: infos = " + earnings.size());

                    // The threshold counts groups, not rows: 5 groups holding 30 rows in total
                    // still gives 5 < 20 and sets noMoreData.
                    if (bean.getInfo().getList().size() < 20) {
                        noMoreData = true;
                    }

                    // Loading through the activity ties the image request to its lifecycle, and
                    // glideOptions shows the default icon while loading and on error.
                    Glide.with(MyEarningsActivity.this)
                            .load(bean.getInfo().getHeadIcon())
                            .apply(glideOptions)
                            .into(avatar);
                    nickname.setText(bean.getInfo().getNickName());
                    peopleNum.setText("" + bean.getInfo().getArtNum());
                    income.setText("" + bean.getInfo().getIncome());

                    // Unlike loadPage, this first load never touches the refresh or load
                    // indicators.
                    adapter.notifyDataSetChanged();

                }
            }
        });

    }

    private void loadPage() {
        String earningUrl = "https://www.vendor.example/dataapi/wallet/agent/income?key=" + userKey + "&page=" + page;
        Log.i("tag", "initData:我的收益 page=" + page);

        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, MyEarningsActivity.this, earningUrl, MyEarningBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object obj) {
                handleBean((MyEarningBean) obj);
            }

            public void handleBean(MyEarningBean bean) {
                if (bean != null && bean.getRet() == 0) {
                    // Only page 1 clears the list, so a refresh replaces the rows while later
                    // pages append to them.
                    if (page == 1) {
                        earnings.clear();
                    }
                    for (int i = 0; i < bean.getInfo().getList().size(); i++) {
                        earnings.addAll(bean.getInfo().getList().get(i).getMonthList());
                    }
                    if (bean.getInfo().getList().size() < 20) {
                        noMoreData = true;
                    }

                    Glide.with(MyEarningsActivity.this)
                            .load(bean.getInfo().getHeadIcon())
                            .apply(glideOptions)
                            .into(avatar);
                    nickname.setText(bean.getInfo().getNickName());
                    peopleNum.setText("" + bean.getInfo().getArtNum());
                    income.setText("" + bean.getInfo().getIncome());

                    adapter.notifyDataSetChanged();


                    // After a successful response, this stops the indicator that matches the
                    // current page half a second later.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                refreshLayout.setRefreshing(false);
                            } else {
                                refreshLayout.setLoading(false);
                            }
                        }
                    }, 500);

                }
            }
        });

        // Posted as soon as the request starts, so the indicator stops after five seconds even
        // when the response fails or has a nonzero ret. For example, a refresh with no answer
        // calls setRefreshing(false) at 5000 ms. After a success, this repeats the earlier stop.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;

            case R.id.tv_reload:
                // Hides the offline view and shows the list before retrying page 1; the network is
                // not checked again here.
                noNetView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                loadFirstPage();
                break;
        }
    }
}
