/*
 * Shows filter labels in a grid where any number of them can be selected, keeping one flag per
 * label and styling each cell from its flag. The first label starts selected. toggle flips a flag
 * but does not redraw, so the caller has to notify the view afterwards.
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

public class MultiChoiceFilterAdapter extends BaseAdapter {

    private List<String> labels;
    private Context context;
    /**
     * Sized from labels at construction, so labels must not grow afterwards.
     */
    private boolean[] selected;

    public MultiChoiceFilterAdapter(Context context, List<String> labels){
        this.context = context;
        this.labels = labels;
        this.selected = new boolean[labels.size()];
        // With three labels this gives true,false,false; an empty list gives an empty array and no
        // selection.
        for(int i = 0; i<labels.size(); i++){
            if(i == 0){
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
    }

    /**
     * Example: from true,false,false, toggle(1) gives true,true,false; calling it twice restores
     * the flag.
     */
    public void toggle(int position){
        selected[position] = !selected[position];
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
        // Both branches set the text colour and the background, since a recycled cell may carry
        // the other state.
        if(selected[position]){
            filterHolder.label.setTextColor(Color.parseColor("#ffffff"));
            filterHolder.label.setBackgroundResource(R.drawable.filter_title_choosed_shape);
        }else{
            filterHolder.label.setTextColor(Color.parseColor("#333333"));
            filterHolder.label.setBackgroundResource(R.drawable.filter_title_unchoosed_shape);
        }
        return convertView;
    }

    class FilterHolder{
        private TextView label;
    }
}
