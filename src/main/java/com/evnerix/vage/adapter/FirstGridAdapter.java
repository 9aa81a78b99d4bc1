/*
 * Builds one row per service type: a title and icon picked from the type, a horizontally
 * scrollable grid of that type's users, and two routes to OnlineLOLActivity carrying the type as
 * the "typeId" extra. getView binds the row through a cached holder, sizes the grid with
 * configureGrid, then gives it a new GodGridAdapter. The lastScrollX field is shared by the touch
 * listeners of all rows. The context must be an Activity, because configureGrid casts it to read
 * the screen.
 */
package com.evnerix.vage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.firstpage.OnlineLOLActivity;
import com.evnerix.vage.bean.FirstGridViewBean;
import com.evnerix.vage.config.AppConstants;

import java.util.List;

public class FirstGridAdapter extends BaseAdapter {
	private List<FirstGridViewBean.InfoBean> items;
	private Context context;
	/**
	 * Scroll offset recorded at the last finger lift in any row's scroll view; the next lift
	 * compares against it to tell a tap from a scroll.
	 */
	private int lastScrollX;
	/**
	 * Refers only to the adapter created for the most recently bound row.
	 */
	private GodGridAdapter userGridAdapter;
	

	public FirstGridAdapter(Context context, List<FirstGridViewBean.InfoBean> items) {
		this.context = context;
		this.items = items;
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
		final LayoutInflater inflater = LayoutInflater.from(context);
		final FirstGridViewBean.InfoBean info = items.get(position);
		FirstGridItemHolder holder;
		if (convertView == null) {
			holder = new FirstGridItemHolder();
			//滚动视频list的布局部分
			convertView = inflater.inflate(R.layout.fragment_all_recommend_list_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.fragment_all_recommend_list_text_tv);
			holder.imageView = (ImageView) convertView.findViewById(R.id.fragment_all_recommend_list_img_iv);
			holder.showAllLayout = (LinearLayout) convertView.findViewById(R.id.fragment_all_recommend_list_show_all);
			holder.scrollLeftButton = (ImageView) convertView.findViewById(R.id.scroll_left);
			holder.freeLayout = (LinearLayout) convertView.findViewById(R.id.free_horizontal_ll);
			holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.fragment_all_recommend_horizontal_scrollview);
			holder.gridView = (GridView) convertView.findViewById(R.id.fragment_all_recommend_list_grid);
			convertView.setTag(holder);
		} else {
			holder = (FirstGridItemHolder) convertView.getTag();
		}
		
		//设置 type
		holder.titleView.setText(AppConstants.getTypeName(info.getServerType()));
		
		// The icon resource is looked up by a name built from the type, e.g. type 3 gives
		// "orderbig3".
		holder.imageView.setImageResource(AppConstants.getMipmapId("orderbig" + info.getServerType()));
		
		configureGrid(holder.gridView, info.getUser(), holder.scrollLeftButton); //用于判断能否向左滑动
		
		userGridAdapter = new GodGridAdapter(context,info.getUser()); //加载数据
		
		holder.gridView.setAdapter(userGridAdapter); //设置gridview
		
		//更多
		holder.showAllLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityWithTypeId(OnlineLOLActivity.class, info.getServerType());
			}
		});
		//滚动监听，抬起时没有滚动偏移则跳转
		final FirstGridViewBean.InfoBean clickedInfo = info;
		holder.scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int scrollX = 0;
			public boolean touched = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: a lift at offset 0 records 0 and does nothing; scrolling to 200 and
				// lifting records 200, since 200 differs from 0; a tap with no movement then finds
				// 200 equal to 200 and above 0, so the activity opens. A tap on a row that was
				// never scrolled does not open it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//用户离开事件  
					scrollX = v.getScrollX();
					if (lastScrollX == scrollX && scrollX > 0) {
						//用户离开x轴无偏移量，跳转
						startActivityWithTypeId(OnlineLOLActivity.class, clickedInfo.getServerType());
						touched = false;
					}
					lastScrollX = scrollX;
				}
				// Returning false leaves the event to the scroll view, so scrolling itself still
				// works.
				return false;
			}
		});
		
		return convertView;
	}
	 //包装字段 ListView会使用句柄模式, findViewById()需要耗时太多精力，所以我们使用一个把findViewById()的结果缓存起来的一个类
		class FirstGridItemHolder {
			private HorizontalScrollView scrollView;
			private TextView titleView;
			private ImageView imageView;
			private ImageView scrollLeftButton;
			private LinearLayout freeLayout;
			private LinearLayout showAllLayout;
			private GridView gridView;
		}
		


		//设置动态显示不同个数的gridview
		private void configureGrid(GridView gridView ,List<FirstGridViewBean.InfoBean.UserBean> users, ImageView scrollLeftButton) {
			int size =  users.size();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Each user takes 106dp, a 101dp column plus 5dp spacing. With 4 users at density 2
			// the grid is 848px wide with 202px columns; an empty list gives width 0 and zero
			// columns.
			int gridWidth = (int) (106 * size * density);
			int itemWidth = (int) (101 * density);
			
			// The scroll-left button shows only when the grid is at least as wide as the display.
			if(gridWidth < ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()){
			
				scrollLeftButton.setVisibility(View.INVISIBLE);
			}else {
				scrollLeftButton.setVisibility(View.VISIBLE);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridWidth, LinearLayout.LayoutParams.FILL_PARENT);
			gridView.setLayoutParams(params);
			gridView.setColumnWidth(itemWidth);
			gridView.setHorizontalSpacing((int) (5 * density));
			gridView.setStretchMode(GridView.NO_STRETCH);
			// One column per user keeps every user on a single row inside the horizontal scroll
			// view.
			gridView.setNumColumns(size);
		}
		
		
		public void startActivityWithTypeId(Class<? extends Activity> c,int typeId) {
			Intent i = new Intent(context,c);
			i.putExtra("typeId", typeId);
			context.startActivity(i);
		}
	
	}
