/*
 * Backs a list of meeting types in which each row shows the type's name and an icon that is
 * colored when the row is checked and gray when it is not. The caller owns the checked-state list,
 * which is indexed the same way as the item list. Taps go back to the caller through the listener
 * with the row position. The adapter never changes the states itself, so the caller must update
 * the list and refresh the view for a tap to show.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.bean.PublishBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.interf.OnMeetTypeClickListener;

import java.util.List;

public class MeetTypeAdapter extends BaseAdapter {

    private Context context;
    private List<PublishBean.InfoBean> items;
    private OnMeetTypeClickListener listener;
    /**
     * Parallel to items by index; getView reads the entry at position, so this list must have at
     * least as many entries as items or getView throws IndexOutOfBoundsException.
     */
    private List<Boolean> checkedStates;

    /**
     * Both lists are kept by reference, so changes the caller makes to them show on the next
     * getView.
     */
    public MeetTypeAdapter(List<PublishBean.InfoBean> datas, OnMeetTypeClickListener typeClickListener, Context context, List<Boolean> states) {
        this.context = context;
        this.items = datas;
        this.listener = typeClickListener;
        this.checkedStates = states;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //每次都重新加载条目布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call and any recycled view is ignored, so nothing from
        // another position can remain in this row.
        convertView = inflater.inflate(R.layout.item_type_publishmeet, null);

        LinearLayout ll_publishmeet_typeClick = (LinearLayout) convertView.findViewById(R.id.ll_publishmeet_type);

        ImageView rb_publishmeet_type = (ImageView)convertView.findViewById(R.id.rb_publishmeet_type);

        TextView tv_publishmeet_type = ((TextView) convertView.findViewById(R.id.tv_publishmeet_type));
        tv_publishmeet_type.setText(AppConstants.getTypeName(items.get(position).getServerType()));

        // The icon name is the prefix plus the server type number; for example, type 3 gives
        // orderbig3 when checked and gray_type3 when not.
        if (checkedStates.get(position)) {
            rb_publishmeet_type.setImageResource(AppConstants.getMipmapId
                    ("orderbig"+((items.get(position).getServerType()))));

        }else {
            rb_publishmeet_type.setImageResource(AppConstants.getMipmapId
                    ("gray_type"+((items.get(position).getServerType()))));
        }

        //ll_publishmeet_type的点击事件
        ll_publishmeet_typeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener must look up the item and flip its
                // entry in the shared state list.
                listener.onMeetTypeClick(position);
            }
        });

        return convertView;

    }
}
