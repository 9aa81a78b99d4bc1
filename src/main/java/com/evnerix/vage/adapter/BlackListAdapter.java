/*
 * Reuses the platform's one-line list row to show each blacklisted user's nickname.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnerix.vage.bean.BlackListBean;

import java.util.List;

/**
 * Rows of the blacklist: each user's nickname.
 */
public class BlackListAdapter extends ArrayAdapter<BlackListBean.InfoBean> {

    public BlackListAdapter(List<BlackListBean.InfoBean> users, Context context) {
        super(context, android.R.layout.simple_list_item_1, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // super.getView first writes the item's toString into the row, and this line overwrites it
        // with the nickname on every bind, new or recycled.
        row.setText(getItem(position).getNickName());
        return row;
    }
}
