/*
 * Shows the account's blacklist as a list that reloads on pull-down and adds the next page on
 * pull-up. Pages are fetched by number with the key. A page with fewer than 20 rows marks the end
 * through noMoreData, after which pull-up only shows a notice. blackList is the one list handed to
 * BlackListAdapter, and each callback edits it and then calls notifyDataSetChanged. loadNextPage
 * serves both pulls and clears the list only for page 1, while stopRefreshDelayed closes a refresh
 * indicator that is still open after five seconds.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.BlackListAdapter;
import com.evnerix.vage.bean.BlackListBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
    private ImageView backImage;                    // 返回按钮
    private PullToRefreshListView refreshListView;  // 黑名单列表
    private ListView listView;
    private BlackListAdapter adapter;
    private List<BlackListBean.InfoBean> blackList;
    private SharedPreferences prefs;
    private String key;
    /**
     * Page last requested, starting at 1. Pull-up raises it before the request, and a failed
     * request lowers it again.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 20 rows, and reset by pull-down and by loadFirstPage.
     */
    private boolean noMoreData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        blackList = new ArrayList<>();
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        key = prefs.getString("key", "");
        initViews();
        loadFirstPage();
        setupAdapter();
        setupRefresh();
    }

    private void setupRefresh() {
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, which Mode.BOTH in
        // initViews enables.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1, so the handler in loadNextPage clears the list
                // before adding the new rows.
                page = 1;
                noMoreData = false;
                loadNextPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No request is made once the end is known, but the indicator is still closed
                // after 500 ms so the pull does not stay open.
                if (noMoreData) {
                    Toast.makeText(BlackListActivity.this, R.string.page_no_data, Toast.LENGTH_SHORT).show();
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // After page 2, for example, a pull-up asks for page 3.
                    page++;
                    loadNextPage();
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new BlackListAdapter(blackList, BlackListActivity.this);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.my_blacklist_listview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView carries the adapter; the refresh wrapper only adds the pull handling.
        listView = refreshListView.getRefreshableView();
        backImage = (ImageView) findViewById(R.id.my_blacklist_back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityTransition.exitAnimation(BlackListActivity.this);
            }
        });
    }

    /**
     * Initial load: replaces the list with page 1 and, on failure, shows the server msg or a
     * network notice. It leaves the refresh indicator alone, since no pull started it.
     */
    private void loadFirstPage() {
        page = 1;
        noMoreData = false;
        String url = "https://time.app-server.example/dataapi/cg/user/black?page=" + page;
        Log.i("", "getData: url_black: " + url);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, BlackListActivity.this, url, BlackListBean.class,
                new OkHttpUtils.BeanCallback() {
                    @Override
                    public void getBean(Object bean) {
                        handleBlackList((BlackListBean) bean);
                    }

                    public void handleBlackList(BlackListBean bean) {
                        if (bean != null && bean.getRet() == 0) {
                            blackList.clear();
                            blackList.addAll(bean.getInfo());
                            // A short page, under 20 rows, is taken as the last one.
                            if (bean.getInfo().size() < 20) {
                                noMoreData = true;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BlackListActivity.this, bean == null ? getString(R.string.network_isnot_available) : bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void loadNextPage() {
        String url = "https://time.app-server.example/dataapi/cg/user/black?page=" + page;

        Log.i("", "getData: url_black: " + url);

        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, BlackListActivity.this, url, BlackListBean.class, new
                OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleBlackList((BlackListBean) bean);
            }

            public void handleBlackList(BlackListBean bean) {
                if (bean != null && bean.getRet() == 0) {
                    // Page 1 replaces the list; any later page is appended to it.
                    if (page == 1) {
                        blackList.clear();
                    }
                    blackList.addAll(bean.getInfo());
                    if (bean.getInfo().size() < 20) {
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                    // Closes the indicator 500 ms after the page is shown; a failure closes it at
                    // once below.
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // The failed page is asked for again on the next pull-up.
                    if (page > 1) {
                        page--;
                    }
                    refreshListView.onRefreshComplete();
                    Toast.makeText(BlackListActivity.this, bean == null ? getString(R.string.network_isnot_available) : bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Scheduled right after the request goes out, whether or not the request ever answers.
        stopRefreshDelayed();
    }

    /**
     * Fallback that closes the indicator five seconds after a load starts if no callback has
     * closed it. The isRefreshing check skips the close when a callback already did it.
     */
    private void stopRefreshDelayed() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        }, 5000);
    }

}
