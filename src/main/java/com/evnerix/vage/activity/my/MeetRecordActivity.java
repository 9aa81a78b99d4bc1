/*
 * Lists the user's appointment requests in a pull-to-refresh list that pages through the server 20
 * entries at a time. onCreate binds views, attaches the adapter over the records list, loads page
 * 1, then installs the refresh listener. Pulling down resets page to 1 and reloads. Pulling up
 * moves to the next page unless a short page has already set noMoreData. Each load replaces or
 * extends records in place and notifies the adapter, which reads the same list.
 */
package com.evnerix.vage.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.RecordListAdapter;
import com.evnerix.vage.bean.MeetRecordBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetRecordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private RecordListAdapter adapter;


    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<MeetRecordBean.InfoBean.ListBean> records = new ArrayList<>();

    private int recordType;

    /**
     * 请求参数相关变量
     */
    private int page;
    /**
     * Set when a page returns fewer than 20 entries, and cleared only by the first load or a
     * pull-down.
     */
    private boolean noMoreData;


    /**
     * 用户信息相关
     */
    private SharedPreferences prefs;
    private String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetrecord);
        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        userKey = prefs.getString("key", "");

        recordType = getIntent().getIntExtra("type", 0);
        // Views must exist before the adapter is attached, and the adapter must exist before the
        // load, because the load callback notifies it.
        bindViews();
        initAdapter();
        loadFirstPage();
        bindListeners();
    }


    private void bindListeners() {
        backImage.setOnClickListener(this);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                noMoreData = false;
                loadRecords();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more pages, no request is sent and the pull-up indicator is cleared
                // after half a second.
                if (noMoreData) {
                    Toast.makeText(MeetRecordActivity.this, R.string.page_no_data, Toast.LENGTH_SHORT)
                            .show();
                    refreshList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // The page is advanced before loadRecords builds the URL, so the request asks
                    // for the next page.
                    page = page + 1;
                    loadRecords();
                }
            }

        });

    }

    /**
     * 网络加载求约记录
     */
    private void loadRecords() {

        final String url = "https://www.service.example/dataapi/cg/user/getAppointment?key=" + userKey + "&page=" + page;
        // the query carries the user's key, so only the address and page are logged
        Log.i("求约记录", "initData: url "+ url.substring(0, url.indexOf('?')) + " page " + page);
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, MeetRecordActivity.this, url, MeetRecordBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleBean((MeetRecordBean) bean);
            }

            public void handleBean(MeetRecordBean bean) {

                if (bean != null && bean.getRet() == 0) {

                    // Page 1 replaces the list; later pages are appended to it.
                    if (page == 1) {
                        records.clear();
                    }

                    records.addAll(bean.getInfo().getList());

                    // Example: a page of 13 entries is below 20, so pull-up stops requesting,
                    // while a full page of 20 leaves paging open.
                    if (bean.getInfo().getList().size() < 20) {
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                    // Clears the pull indicator half a second after the list has been updated.
                    refreshList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefreshComplete();
                        }
                    }, 500);

                } else {
                    // The failed page is asked for again on the next pull-up.
                    if (page > 1) {
                        page--;
                    }
                    refreshList.onRefreshComplete();
                    // A null bean shows the network message; otherwise the server's own message is
                    // shown.
                    Toast.makeText(MeetRecordActivity.this, bean == null ? getString(R.string.network_isnot_available) : bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

        });

        // This timeout is posted for every load. It clears the refresh indicator after 5 seconds
        // even when no answer has arrived by then.
        scheduleRefreshTimeout();
    }

    private void scheduleRefreshTimeout() {
        refreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips completing a refresh that the response has already finished.
                if (refreshList.isRefreshing()) {
                    refreshList.onRefreshComplete();
                }
            }
        }, 5000);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new RecordListAdapter(this, records);
        listView.setAdapter(adapter);
    }

    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        refreshList = (PullToRefreshListView) findViewById(R.id.meet_record_lv);
        // BOTH enables both the pull-down and the pull-up gesture.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshList.getRefreshableView();
        titleText.setText("求约记录");
    }


    /**
     * Unlike loadRecords, this load always clears records and posts no completion call or timeout,
     * since no pull gesture started it.
     */
    private void loadFirstPage() {
        page = 1;
        noMoreData = false;

        final String url = "https://www.service.example/dataapi/cg/user/getAppointment?key=" + userKey + "&page=" + page;

        // the query carries the user's key, so only the address and page are logged
        Log.i("求约记录", "initData: url "+ url.substring(0, url.indexOf('?')) + " page " + page);

        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, MeetRecordActivity.this, url, MeetRecordBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleBean((MeetRecordBean) bean);
            }

            public void handleBean(MeetRecordBean bean) {

                if (bean != null && bean.getRet() == 0) {
                    records.clear();

                    records.addAll(bean.getInfo().getList());

                    if (bean.getInfo().getList().size() < 20) {
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();


                } else {
                    Toast.makeText(MeetRecordActivity.this, bean == null ? getString(R.string.network_isnot_available) : bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ActivityTransition.exitAnimation(this);
                break;
            default:
                break;
        }
    }

}
