/*
 * Shows hall titles as grid cells. getView inflates a cell once, caches its TextView in a holder
 * stored as the view's tag, and on each bind sets the title text plus a white-on-selected or
 * gray-on-unselected look from the item's check flag. The constructor stores the given list
 * itself, so changes to that list show once the adapter is notified.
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
import com.evnerix.vage.bean.HallBean;
import com.evnerix.vage.config.AppConstants;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {
	private Context context;
	private List<HallBean.InfoBean.TitleListBean> titles;

	public ChannelGridAdapter(Context context, List<HallBean.InfoBean.TitleListBean> titles) {
		this.context = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelItemHolder channelItemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_channel_grid_item, parent, false);
			channelItemHolder = new ChannelItemHolder();
			channelItemHolder.titleView = (TextView) convertView.findViewById(R.id.add_channel_item_type);
			convertView.setTag(channelItemHolder);
		} else {
			channelItemHolder = (ChannelItemHolder) convertView.getTag();
		}
		channelItemHolder.titleView.setText(titles.get(position).getHallTitle());
		// Both branches set the text color and the background, so a recycled cell never keeps the
		// previous item's selected look.
		if(titles.get(position).isCheck()){
			channelItemHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
			channelItemHolder.titleView.setBackgroundResource(R.drawable.filter_title_choosed_shape);
		}else {
			channelItemHolder.titleView.setTextColor(AppConstants.colorGray);
			channelItemHolder.titleView.setBackgroundResource(R.drawable.filter_title_unchoosed_shape);
		}
		return convertView;
	}

	class ChannelItemHolder {
		private TextView titleView;
		
	}

}
