/*
 * Uses Android's built-in two-line row. The ArrayAdapter base holds the list and inflates or
 * recycles each row, and getView then overwrites both lines: the nickname on the first, and the
 * service type's name with the formatted creation time on the second.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnerix.vage.bean.MeetRecordBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.util.DateUtils;

import java.util.List;

/**
 * Rows of the appointment requests: who asked, for which service, and when.
 */
public class RecordListAdapter extends ArrayAdapter<MeetRecordBean.InfoBean.ListBean> {

    public RecordListAdapter(Context context, List<MeetRecordBean.InfoBean.ListBean> records) {
        // Naming text1 as the field makes the base put the item's toString on that line first.
        // getView then replaces that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MeetRecordBean.InfoBean.ListBean record = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(record.getNickName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(AppConstants.getTypeName(record.getServerType())
                + "  " + DateUtils.formatStartTime(record.getCreateTime()));
        return row;
    }
}
