/*
 * Lists balance changes, with each row showing a description, the creation date and time as two
 * separate texts, and a signed amount. Each row reuses its views through a holder stored in the
 * view's tag. Change type 0 is shown as income, with a plus sign in red; any other type is shown
 * as outgoing, with a minus sign in dark gray.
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
import com.evnerix.vage.bean.OrderCenterBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedDetailAdapter extends BaseAdapter {

	private List<OrderCenterBean.InfoBean.ListBean> items;
	private Context context;

	public RedDetailAdapter(List<OrderCenterBean.InfoBean.ListBean> datas, Context context) {
		this.context = context;
		this.items = datas;
	}


	@Override
	public int getCount() {
		return items.size();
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

		RedDetailHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context)
					.inflate(R.layout.red_datail_item, parent, false);
			holder = new RedDetailHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RedDetailHolder) convertView.getTag();
		}

		OrderCenterBean.InfoBean.ListBean b = items.get(position);

		holder.descView.setText( b .getDes());

		// Date and time are formatted in one pass with an underscore between them and then split,
		// so split[0] holds the month and day and split[1] holds the hours and minutes. The
		// device's default time zone is used.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日_HH:mm");
		// getCreateTime is treated as milliseconds since the epoch, the unit the Date constructor
		// expects.
		String format = sdf.format(new Date(b.getCreateTime())).trim();
		String[] split = format.split("_");
		holder.dateView.setText(split[0]);
		holder.timeView.setText(split[1]);
		// Only the prefix and color depend on the change type; the number itself is whatever
		// getMoney gives, joined to the sign.
		if(b.getChangeType() == 0){
			holder.moneyView.setText("+"+b.getMoney());
			holder.moneyView.setTextColor(Color.parseColor("#ff3b30"));
		}else{
			holder.moneyView.setText("-"+b.getMoney());
			holder.moneyView.setTextColor(Color.parseColor("#333333"));
		}


		return convertView;
	}

	/**
	 * Static, since it needs nothing from the adapter; it is created once per inflated row.
	 */
	private static class RedDetailHolder{
		private TextView descView;
		private TextView dateView;
		private TextView timeView;
		private TextView moneyView;

		public RedDetailHolder(View convertView){
			descView = convertView.findViewById(R.id.tv_des);
			dateView = convertView.findViewById(R.id.tv_date);
			timeView = convertView.findViewById(R.id.tv_time);
			moneyView = convertView.findViewById(R.id.tv_money);
		}
	}
}
