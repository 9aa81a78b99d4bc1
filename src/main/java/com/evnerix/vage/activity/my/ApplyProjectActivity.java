/*
 * Lists the service types that AppConstants has a name for, each with its large order icon, and
 * opens AptitudeActivity for the tapped type. onCreate looks up the views and fills projects
 * before creating ApplyProjectAdapter on that list, so the adapter has every row from the start.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.ApplyProjectAdapter;
import com.evnerix.vage.bean.ApplyProjectBean;
import com.evnerix.vage.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ApplyProjectActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private ApplyProjectAdapter adapter;
    private List<ApplyProjectBean> projects = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyproject);
        initViews();
        loadProjects();
        initAdapter();
        setListeners();
    }
    private void initAdapter() {
        adapter = new ApplyProjectAdapter(projects,this);
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

    }

    private void initViews() {
        backButton=(ImageView)findViewById(R.id.iv_back);
        titleView=(TextView)findViewById(R.id.tv_title);
        listView=(ListView)findViewById(R.id.applyproject);
        titleView.setText("申请项目");
    }

    private void loadProjects(){
        // The service types AppConstants names, from 100 (线上LOL) to 1400 (宠爱), in code order.
        for (int i=AppConstants.onlineLolType;i<=AppConstants.petType;i++){
            // Ids with no name are skipped, so projects holds only named types.
            if (AppConstants.getTypeName(i)!=null){
                String typeName=AppConstants.getTypeName(i);
                // The icon is found by resource name, so type 100 looks up "orderbig100".
                int iconId=AppConstants.getMipmapId("orderbig"+i);
                ApplyProjectBean projectBean=new ApplyProjectBean(iconId,typeName,i);
                projects.add(projectBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View view, int position, long id) {
        Intent intent = new Intent(this, AptitudeActivity.class);
        intent.putExtra("type",projects.get(position).getTypeId());
        startActivity(intent);
    }
}
