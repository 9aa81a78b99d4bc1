/*
 * Shows filter labels in a grid with a single highlighted index, starting with the first.
 * setSelectedIndex only stores the index, so the caller must notify the adapter for the grid to
 * redraw.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnerix.vage.R;

import java.util.List;

public class SingleChoiceFilterAdapter extends BaseAdapter {

    private List<String> labels;
    private Context context;

    /**
     * Not range-checked: a value that matches no position, such as -1, leaves every cell
     * unselected.
     */
    private int selectedIndex = 0;

    public SingleChoiceFilterAdapter(Context context, List<String> labels){
        this.context = context;
        this.labels = labels;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        FilterHolder filterHolder;
        // Recycled cells reuse the holder stored in their tag instead of looking up the label
        // again.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.filter_grid_item, parent, false);
            filterHolder = new FilterHolder();
            filterHolder.label = convertView.findViewById(R.id.filter_grid_item_tv);
            convertView.setTag(filterHolder);
        }else{
            filterHolder = (FilterHolder) convertView.getTag();
        }
        filterHolder.label.setText(labels.get(position));
        // Both branches set the text colour and the background because a recycled cell may have
        // been the selected one.
        if(position == selectedIndex){
            filterHolder.label.setTextColor(Color.parseColor("#ffffff"));
            filterHolder.label.setBackgroundResource(R.drawable.filter_title_choosed_shape);
        }else{
            filterHolder.label.setTextColor(Color.parseColor("#999999"));
            filterHolder.label.setBackgroundResource(R.drawable.filter_title_unchoosed_shape);
        }
        return convertView;
    }

    class FilterHolder{
        private TextView label;
    }
}
