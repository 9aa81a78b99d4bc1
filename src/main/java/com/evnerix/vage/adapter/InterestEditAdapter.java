/*
 * Shows each interest label as a toggle button, checking those whose index appears in
 * checkedPositions. Every later toggle is reported to the listener with the button, its index and
 * the new state. The adapter never changes checkedPositions itself, so the caller's list decides
 * what a rebuilt grid shows.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.evnerix.vage.R;
import com.evnerix.vage.interf.OnInterestItemClickListener;

import java.util.List;

/**
 * 兴趣编辑选项适配器
 */

public class InterestEditAdapter extends BaseAdapter {

    private List<Integer> checkedPositions;
    private Context context;
    private String[] items;
    private OnInterestItemClickListener listener;

    public InterestEditAdapter(Context context,String[] itemsArray,List<Integer> checkedPositions,OnInterestItemClickListener listener){
        this.context = context;
        this.items = itemsArray;
        this.checkedPositions = checkedPositions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //每次都重新加载布局，不复用旧视图
        convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_name,null);
        final ToggleButton toggleButton = convertView.findViewById(R.id.tb_edit_interest);
        toggleButton.setText(items[position]);

        // A freshly inflated button starts unchecked, so only matching indexes need setting.
        // Duplicate entries just set it again, and an empty list leaves every button unchecked.
        if (checkedPositions.size() >0){
            for (int i=0;i<checkedPositions.size();i++){
                if (position == checkedPositions.get(i)){
                    toggleButton.setChecked(true);
                }
            }
        }
        // Attached after the initial check, so restoring a saved selection does not call the
        // listener.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.OnInterestItemClick(toggleButton,position,isChecked);
            }
        });
        return convertView;
    }
}
