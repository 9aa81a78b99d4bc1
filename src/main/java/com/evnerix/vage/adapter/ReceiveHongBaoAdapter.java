/*
 * Lists the people who received a red packet, with each row showing an avatar, a nickname, an
 * amount with thousands separators and a formatted creation time. Each row reuses its inflated
 * view through a holder stored in the view's tag. The amount goes through DecimalFormat first and
 * then addComma, which groups only the digits before the point.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.HongBaoRecordBean;
import com.evnerix.vage.util.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ReceiveHongBaoAdapter extends BaseAdapter{

	private List<HongBaoRecordBean.InfoBean.PeopleBean> items;
	private Context context;
	/**
	 * One shared instance for every row, so Glide shows the default icon both while an avatar
	 * loads and when the load fails.
	 */
	private RequestOptions options = new RequestOptions()
			.error(R.mipmap.default_icon)
			.placeholder(R.mipmap.default_icon);

	private String logTag = "ReceiveHongBaoAdapter";


	public ReceiveHongBaoAdapter(List<HongBaoRecordBean.InfoBean.PeopleBean> datas, Context context){
		this.items = datas;
		this.context = context;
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

		ReceiveHongBaoHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.receive_hongbao_record, parent, false);
			holder = new ReceiveHongBaoHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ReceiveHongBaoHolder) convertView.getTag();
		}
		
		Glide.with(context).load(items.get(position).getOnUserIdHeadIcon()).apply(options).into(holder.avatar);
		// The nickname goes into the view the holder calls typeView, which is bound to
		// hongbao_type.
		holder.typeView.setText(items.get(position).getOnUserIdNickName());
		// The amount is written with one or two decimals (never in exponent form) and a decimal
		// point whatever the phone's language, which gives addComma a point to split on.
		holder.moneyView.setText(addComma(new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US)).format(items.get(position).getMoney())));
		holder.dateView.setText(DateUtils.formatCreateTime(items.get(position).getCreateTime()));

		return convertView;
	}



	/**
	 * Puts a comma after every three digits of the integer part: it reverses that part, cuts it
	 * into chunks of three starting from the ones place, and reverses it back. The text from the
	 * point onward is appended unchanged. s must contain a point, because otherwise indexOf
	 * returns -1 and substring throws.
	 */
	private String addComma(String s){
		//小数点的索引
		int pointIndex = s.indexOf(".");
		Log.i(logTag, "addComma: pointIndex: " + pointIndex);
		String integerPart = s.substring(0, pointIndex);
		String fractionPart = s.substring(pointIndex, s.length());

		StringBuilder sb = new StringBuilder(integerPart);
		String reversedInteger = sb.reverse().toString();
		String grouped = "" ;
		for(int i =  0;i < reversedInteger.length();i++){

			// When three or fewer characters remain, the rest is added without a comma and the
			// loop stops; for example, 1234567 reversed is 7654321, which becomes 765,432,1 and
			// reads 1,234,567 when reversed back.
			if( 3 * i + 3 > reversedInteger.length() ){
				grouped+=reversedInteger.substring(i*3,reversedInteger.length());
				break;
			}else{
				grouped += reversedInteger.substring(i*3,3*i+3)+",";
			}
		}

		// An exact multiple of three digits leaves a trailing comma; for example, 123456 gives
		// 654,321, with a comma at the end. That comma must be removed before reversing, or the
		// result would begin with a comma.
		if(grouped.endsWith(",")){
			grouped = grouped.substring(0,grouped.length()-1);
		}
		String  result = new StringBuilder(grouped).reverse().append(fractionPart).toString();
		Log.i(logTag, "addComma: lll: " + result);
		return result;
	}

	/**
	 * Holds the four child views, found once when a row is inflated so that later binds skip
	 * findViewById.
	 */
	class ReceiveHongBaoHolder {

		private ImageView avatar;
		private TextView typeView;
		private TextView moneyView;
		private TextView dateView;

		public ReceiveHongBaoHolder(View convertView){

			avatar = convertView.findViewById(R.id.hongbao_avatar);
			typeView = convertView.findViewById(R.id.hongbao_type);
			moneyView = convertView.findViewById(R.id.hongbao_money);
			dateView = convertView.findViewById(R.id.hongbao_date);
		}

	}

}
