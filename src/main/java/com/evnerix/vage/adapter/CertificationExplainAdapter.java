/*
 * Turns two parallel string arrays into list rows, each showing a title and the description at the
 * same index. Rows are inflated from one item layout and reused whenever the list offers a
 * recycled view.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnerix.vage.R;

/**
 * Rows of the certification explanation: a category's title and its requirement, from two
 * parallel arrays.
 */
public class CertificationExplainAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private String[] descriptions;

    public CertificationExplainAdapter(Context context, String[] titles, String[] descriptions) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        // The count follows titles, so descriptions must be at least as long, or a row will index
        // past its end.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the title, so callers that need the description must read the array by
        // position.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_certification_explain, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_explain_title)).setText(titles[position]);
        ((TextView) convertView.findViewById(R.id.tv_explain_description)).setText(descriptions[position]);
        return convertView;
    }
}
