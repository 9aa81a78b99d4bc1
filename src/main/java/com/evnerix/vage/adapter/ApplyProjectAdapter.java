/*
 * Reuses the platform's one-line list row. For each service type, it replaces the row text with
 * the type name and puts the type's icon on the left.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnerix.vage.bean.ApplyProjectBean;

import java.util.List;

/**
 * Rows of the service types: each type's icon and name.
 */
public class ApplyProjectAdapter extends ArrayAdapter<ApplyProjectBean> {

    public ApplyProjectAdapter(List<ApplyProjectBean> projects, Context context) {
        super(context, android.R.layout.simple_list_item_1, projects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTypeName());
        // The drawable is set on every bind, not only on new rows, so a recycled row never keeps a
        // previous type's icon.
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIconId(), 0, 0, 0);
        row.setCompoundDrawablePadding(24);
        return row;
    }
}
