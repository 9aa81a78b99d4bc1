/*
 * Shows the signed-in user's received hongbao records as a paged pull-to-refresh list, with a
 * header card giving avatar, nickname, total amount received and record count. onViewCreated reads
 * the stored key, builds the header and adapter, wires the refresh listener and requests page 1.
 * Each request goes through loadRecords, whose callback appends or replaces the shared records
 * list and refreshes the header. The fields pageIndex and noMoreData carry paging state between
 * pull-down, pull-up and the callback.
 */
package com.evnerix.vage.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evnerix.vage.R;
import com.evnerix.vage.adapter.ReceiveHongBaoAdapter;
import com.evnerix.vage.bean.HongBaoRecordBean;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;
import com.evnerix.vage.view.RoundImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReceiveHongBaoFragment extends Fragment{

    private View headerView;
    private PullToRefreshListView listView;
    private ReceiveHongBaoAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place
     * and then followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<HongBaoRecordBean.InfoBean.PeopleBean> records=new ArrayList<>();
    private RequestOptions requestOptions=new RequestOptions().error(R.mipmap.default_icon).placeholder(R.mipmap.default_icon);
    private String  userKey;
    /**
     * 1-based page requested next: pull-down resets it to 1, pull-up increments it, and a failed
     * response on a later page steps it back.
     */
    private int pageIndex=1;
    /**
     * Set once a page comes back with fewer than 20 records; while true, pull-up only shows a
     * toast and sends no request.
     */
    private boolean noMoreData=false;
    private String logTag="SendHongBaoFragment";
    private RoundImageView avatarView;
    private TextView nickNameView;
    private TextView moneyView;
    private TextView totalView;
    private SharedPreferences userShared;

    private ListView innerListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_hongbao,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userShared = getActivity().getSharedPreferences("tt", Context.MODE_PRIVATE);
        userKey = userShared.getString("key", "");
        // Views must exist before the adapter is attached and the listener is set, and the first
        // load runs last because its callback touches all of them.
        initViews(view);
        setupAdapter();
        setupRefreshListener();
        loadRecords();
    }

    private void setupRefreshListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the callback clear the list instead of appending, and
                // re-enables pull-up paging.
                pageIndex=1;
                noMoreData=false;
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (noMoreData){
                    Toast.makeText(getActivity(), R.string.page_no_data, Toast.LENGTH_SHORT).show();
                    // No request is made here, so the spinner is stopped manually after half a
                    // second instead of by a callback.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },500);
                }else {
                    pageIndex++;
                    loadRecords();
                }
            }
        });
    }

    private void loadRecords() {
        String url="https://api.example/dataapi/cg/wallet/hongbao/getDetail?page="+pageIndex;
        OkHttpUtils.getInstance().getBeanAsyncWithKey(userKey, getActivity(), url, HongBaoRecordBean.class, new OkHttpUtils.BeanCallback() {
            @Override
            public void getBean(Object bean) {
                handleBean((HongBaoRecordBean) bean);
            }
            public void handleBean(HongBaoRecordBean bean) {
                // The response can arrive after the fragment has detached; returning here avoids
                // calls on a null activity.
                if (getActivity() == null) {//已离开页面
                    return;
                }
                // Example: pull-up moves pageIndex from 2 to 3; if page 3 fails, it returns to 2
                // so the next pull-up asks for page 3 again. Page 1 is never decremented.
                if ((bean == null || bean.getRet() != 0) && pageIndex > 1) {
                    pageIndex--;//加载失败，页码回退
                }
                // When bean is null, nothing here stops the spinner; the 5-second timeout from
                // startRefreshTimeout does.
                if (bean!=null){
                    if (bean.getRet()==0){
                        // A successful page 1 replaces the list rather than adding to it.
                        if (pageIndex==1) {
                            records.clear();
                        }
                        records.addAll(bean.getInfo().getHongbaoList());
                        // 20 is taken as the full page size: a page of 7 records marks the end,
                        // while exactly 20 allows one more request, which may return empty.
                        if (bean.getInfo().getHongbaoList().size()<20){
                            noMoreData=true;
                        }
                        adapter.notifyDataSetChanged();
                        showSummary(bean.getInfo());
                    }else{
                        ToastUtil.show(getActivity(),bean.getMsg());
                    }
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    },500);
                }
            }
        });
        // Started for every request whether or not a response ever arrives.
        startRefreshTimeout();
    }

    private void showSummary(HongBaoRecordBean.InfoBean info) {
        Glide.with(getActivity()).load(info.getHeadIcon()).apply(requestOptions).into(avatarView);
        nickNameView.setText(info.getNickName()+"共收到");
        // "0.0#" with US symbols keeps one or two decimals and always uses '.', for example
        // 1234567.5 becomes "1234567.5" and 12 becomes "12.0", before addComma groups the integer
        // digits.
        String comma = addComma(new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US)).format(info.getHongbaoGetMoney()));
        moneyView.setText(comma);
        totalView.setText(info.getHongbaoGetNum()+"个红包");
    }

    /**
     * Stops a refresh that is still showing after 5 seconds, covering requests whose callback
     * never reaches onRefreshComplete.
     */
    private void startRefreshTimeout() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }
        },5000);
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.hongbao_listview);

        innerListView = listView.getRefreshableView();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hongbao_headview, null);
        avatarView = (RoundImageView) headerView.findViewById(R.id.head);
        nickNameView = (TextView) headerView.findViewById(R.id.nickName);
        moneyView = (TextView) headerView.findViewById(R.id.money);
        totalView = (TextView) headerView.findViewById(R.id.hongbao_total);
        // The header is added before setupAdapter attaches the adapter, the order older ListView
        // versions require for header views.
        innerListView.addHeaderView(headerView);
    }

    private void setupAdapter() {
        adapter = new ReceiveHongBaoAdapter(records, getActivity());
        innerListView.setAdapter(adapter);
    }
    /**
     * 为字符串每3位加逗号
     */
    private   String addComma(String str){

        // The "0.0#" pattern in showSummary always emits a '.', so the split below finds both
        // parts for that input.
        int pointIndex = str.indexOf(".");
        Log.i(logTag, "addComma: pointIndex: "+pointIndex);
        String integerPart=str.substring(0,pointIndex);
        String fractionPart =str.substring(pointIndex,str.length());
        String reversedInteger = "";
        String  reversedGrouped="";
        // The integer digits are reversed so groups of three can be cut from the left, which is
        // the right end of the number.
        StringBuilder stringBuilder = new StringBuilder(integerPart);
        reversedInteger = stringBuilder.reverse().toString();
        for(int i = 0;i<reversedInteger.length();i++){
            // Example "1234567" reversed is "7654321": i=0 adds "765,", i=1 adds "432,", i=2 finds
            // 9 > 7, adds the remaining "1" and stops.
            if(((i*3)+3)>reversedInteger.length()){
                //不够三位，直接取包括自己
                reversedGrouped += reversedInteger.substring(i*3,reversedInteger.length());
                break;
            }
            reversedGrouped += reversedInteger.substring(i*3,((i*3)+(3))) + ",";
        }
        // With a digit count divisible by three, such as "654321", the loop adds "654," and "321,"
        // and then an empty tail, leaving a trailing comma to drop.
        if(reversedGrouped.endsWith(",")){
            reversedGrouped = reversedGrouped.substring(0,reversedGrouped.length()-1);
        }
        //最后再将顺序反转过来
        StringBuilder stringBuilder2 = new StringBuilder(reversedGrouped);
        // Reversing "765,432,1" gives "1,234,567", and the fraction part (".5") is appended
        // unchanged.
        String grouped = stringBuilder2.reverse().append(fractionPart).toString();
        Log.i(logTag, "addComma: lll: "+grouped);
        return grouped;
    }
}
