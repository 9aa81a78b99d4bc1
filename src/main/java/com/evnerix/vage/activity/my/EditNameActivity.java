/*
 * Edits one profile field, chosen by the "tag" extra. The four text fields use a single edit box,
 * while interests use a grid of options taken from a string array. Interests arrive and leave as
 * one string of chosen names joined by "/". The chosen grid positions are kept in one list that
 * the adapter and the click callback share.
 */
package com.evnerix.vage.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.adapter.InterestEditAdapter;
import com.evnerix.vage.interf.OnInterestItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 编辑资料的一项：昵称、签名、学校、职业为文字，兴趣从选项中选择；保存时以 "name" 返回。
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener, OnInterestItemClickListener {

    private static final int TAG_NAME = 33333, TAG_INTEREST = 33337;
    private static final String[] TITLES = {"昵称", "签名", "学校", "职业", "兴趣"};

    private EditText nameEdit;
    private String[] interests;
    private final List<Integer> checkedPositions = new ArrayList<>();
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        tag = getIntent().getIntExtra("tag", TAG_NAME);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[tag - TAG_NAME]);
        nameEdit = (EditText) findViewById(R.id.et_edit_name);
        GridView interestGrid = (GridView) findViewById(R.id.gv_edit_interest);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        if (tag == TAG_INTEREST) {
            interests = getResources().getStringArray(R.array.interests);
            // An empty or null value means nothing is chosen, and names that are not in the option
            // array are dropped.
            List<String> chosen = Arrays.asList(TextUtils.isEmpty(name) ? new String[0] : name.split("/"));
            for (int i = 0; i < interests.length; i++) {
                if (chosen.contains(interests[i])) {
                    checkedPositions.add(i);
                }
            }
            interestGrid.setAdapter(new InterestEditAdapter(this, interests, checkedPositions, this));
            nameEdit.setVisibility(View.GONE);
        } else {
            nameEdit.setText(name);
            interestGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnInterestItemClick(View view, int position, boolean isChecked) {
        // Removing by Integer value rather than by index keeps each position in the list at most
        // once, whether the box was checked or cleared.
        checkedPositions.remove(Integer.valueOf(position));
        if (isChecked) {
            checkedPositions.add(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String name = nameEdit.getText().toString();
            if (tag == TAG_INTEREST) {
                // Sorting puts interests back in array order, so any click order saves the same
                // way; for example, picking positions 3 then 1 saves interests[1]/interests[3].
                Collections.sort(checkedPositions);
                StringBuilder chosen = new StringBuilder();
                for (int position : checkedPositions) {
                    chosen.append(chosen.length() == 0 ? "" : "/").append(interests[position]);
                }
                name = chosen.toString();
            }
            setResult(RESULT_OK, new Intent().putExtra("name", name));
        }
        // Back closes without setting a result, so the caller gets RESULT_CANCELED.
        finish();
    }
}
