/*
 * Shows the received orders. The adapter is bound to an empty list when the screen is created, and
 * one asynchronous request fills that list and refreshes the adapter when its result comes back.
 */
package com.evnerix.vage.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.RecordAdapter;
import com.evnerix.vage.bean.RecordBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.util.OkHttpUtils;
import com.evnerix.vage.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单记录: the orders the user received, shown by RecordAdapter.
 */
public class RecordActivity extends BaseActivity {
    private List<RecordBean.InfoBean.ListBean> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ((TextView) findViewById(R.id.tv_title)).setText("接单记录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityTransition.exitAnimation(RecordActivity.this);
            }
        });
        adapter = new RecordAdapter(this, records);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        // The same stored key goes both to the helper and into the query string appended to the
        // order-list address.
        String key = getSharedPreferences("tt", MODE_PRIVATE).getString("key", "");
        OkHttpUtils.getInstance().getBeanAsyncWithKey(key, this, AppConstants.orderListUrl + "key=" + key,
                RecordBean.class, new OkHttpUtils.BeanCallback<RecordBean>() {
                    @Override
                    public void getBean(RecordBean bean) {
                        // A null bean ends here quietly, with no message and the list left
                        // unchanged.
                        if (bean == null) {
                            return;
                        }
                        if (bean.getRet() == 0) {
                            // Records are appended to whatever the list already holds, so each
                            // call of loadRecords adds another batch.
                            records.addAll(bean.getInfo().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(RecordActivity.this, bean.getMsg());
                        }
                    }
                });
    }
}
