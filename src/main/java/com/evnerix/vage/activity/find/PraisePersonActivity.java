/*
 * Lists the users who praised an item, one page of up to 20 at a time, with pull down to reload
 * and pull up for the next page. flag picks the query: TYPE_LID sends lid and TYPE_DYNAMIC sends
 * dynamicId. onCreate runs reloadPraisers for page 1, and loadPraisers serves both pull
 * directions, sharing page, noMoreData and the praisers list with it. The adapter wraps that same
 * list object, so the screen updates when the list is cleared or filled and notifyDataSetChanged
 * is called.
 */
package com.evnerix.vage.activity.find;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.PraiseListAdapter;
import com.evnerix.vage.bean.PraisePersonBean;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PraisePersonActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private PraiseListAdapter adapter;
    /**
     * Handed to the adapter and never reassigned. It is only cleared and filled, so the adapter
     * always sees the current rows.
     */
    private List<PraisePersonBean.InfoBean> praisers = new ArrayList<>();
    private ImageView backImg;
    private PullToRefreshListView refreshListView;


    private SharedPreferences prefs;
    private String key;

    /**
     * page counts from 1. noMoreData turns true once a page returns fewer than 20 entries, and it
     * stops pull up from asking for more.
     */
    private int page;
    private boolean noMoreData;

    private int lid;
    private int dynamicId;
    private final  int TYPE_LID =1;
    private final int TYPE_DYNAMIC = 2;
    private int flag;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_person);


        prefs = getSharedPreferences("tt", MODE_PRIVATE);
        key = prefs.getString("key", "");

        intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        dynamicId = intent.getIntExtra("dynamicId", -1);
        lid = intent.getIntExtra("lid", -1);

        initViews();
        reloadPraisers();
        setupAdapter();
        setListeners();
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.praise_listview);
        listView = refreshListView.getRefreshableView();
        backImg = (ImageView) findViewById(R.id.praiseperson_back_img);

        // BOTH enables pull down and pull up, which land in the two OnRefreshListener2 methods
        // below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void setListeners() {
        backImg.setOnClickListener(this);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新，重新从第一页加载
                page = 1;
                noMoreData = false;
                loadPraisers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more data, no request is made. The spinner is still closed after 500 ms
                // so the pull gesture ends.
                if(noMoreData) {
                    ToastUtil.show(PraisePersonActivity.this, getString(R.string.page_no_data));
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    page += 1;
                    loadPraisers();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reread on return, so later requests use the key stored at that moment.
        key = prefs.getString("key", "");
    }

    private void loadPraisers() {
        String url = null;
        if (flag == TYPE_LID){
            url = "https://www.service.example/dataapi/nokey/cg/dynamic/click?key="+key+"&lid="+lid+"&page="+page;

        }else if (flag == TYPE_DYNAMIC){
            url = "https://www.service.example/dataapi/nokey/cg/dynamic/click?key="+key+"&dynamicId="+dynamicId+"&page="+page;

        }
        // The key is masked before logging, and a null url is logged as null.
        Log.i("", "doGet: url: " + (url == null ? null : url.replace("key=" + key, "key=***")));
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, this, url, PraisePersonBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleResponse((PraisePersonBean)bean);
            }

            public void handleResponse(PraisePersonBean response) {
                if (response != null && response.getRet()==0){
                    // Page 1 replaces the list and later pages append to it. Example: pages of 20
                    // and then 7 give 27 rows and set noMoreData.
                    if (page ==1){
                        praisers.clear();
                    }
                    praisers.addAll(response.info);
                    if (response.info.size() <20){
                        noMoreData = true;
                    }
                    adapter.notifyDataSetChanged();
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // The failed page is asked for again on the next pull.
                    if (page > 1) {
                        page--;
                    }
                    refreshListView.onRefreshComplete();
                }
            }
        });
        // Fallback: if no callback has closed the spinner within 5 seconds, it is closed here.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        }, 5000);
    }

    /**
     * Sends the same request as loadPraisers for page 1, but it always clears the list on success
     * and does not touch the refresh spinner.
     */
    private void reloadPraisers() {
        page = 1;
        noMoreData = false;
        String url = null;
        if (flag == TYPE_LID){
            url = "https://www.service.example/dataapi/nokey/cg/dynamic/click?key="+key+"&lid="+lid+"&page="+page;

        }else if (flag == TYPE_DYNAMIC){
            url = "https://www.service.example/dataapi/nokey/cg/dynamic/click?key="+key+"&dynamicId="+dynamicId+"&page="+page;

        }
        Log.i("", "doGet: url: " + (url == null ? null : url.replace("key=" + key, "key=***")));
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key,this, url, PraisePersonBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleResponse((PraisePersonBean)bean);
            }

            public void handleResponse(PraisePersonBean response) {
                if (response != null && response.getRet()==0){
                    praisers.clear();
                    if (response.info.size() <20){
                        noMoreData = true;
                    }
                    praisers.addAll(response.info);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new PraiseListAdapter(praisers,this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.praiseperson_back_img:
                finish();
                ActivityTransition.exitAnimation(PraisePersonActivity.this);
                break;
            default:
                break;
        }
    }
}
