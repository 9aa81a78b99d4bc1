/*
 * Fills a grid of recommended users. Each cell shows a photo, nickname, price with a time unit and
 * at most one badge, and opens a detail page when tapped. getView reuses cell views through a
 * holder kept in the view tag, so every bind resets each field and both badges explicitly. The
 * price unit comes from AppConstants keyed by the user's typeId, and the same typeId is passed
 * with the userId to GodSeniorityActivity on click.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.firstpage.GodSeniorityActivity;
import com.evnerix.vage.bean.FirstGridViewBean;
import com.evnerix.vage.config.AppConstants;

import java.util.List;

/**
 *首页大神推荐适配器
 */
public class GodGridAdapter extends BaseAdapter {

    /**
     * Read on every bind and every click, so changes to the list show once the adapter is
     * notified.
     */
    private List<FirstGridViewBean.InfoBean.UserBean> users;
    private Context context;

    public GodGridAdapter(Context context , List<FirstGridViewBean.InfoBean.UserBean> users){
        this.users=users;
        this.context = context;
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder itemHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.first_grid_item,parent,false);
            itemHolder = new GridItemHolder(convertView);
            convertView.setTag(itemHolder);
        }else {
            itemHolder=(GridItemHolder)convertView.getTag();
        }


        //获取数据
        itemHolder.nickname.setText(users.get(position).getNickName());
        // Concatenating with an empty string turns the price into a String before it reaches
        // setText.
        itemHolder.price.setText(users.get(position).getPrice()+"");
        itemHolder.unit.setText("元/"+ AppConstants.getTimeUnit(users.get(position).getTypeId()));
        // isHot selects the badge: 1 shows the hot badge, 2 shows the new badge, and any other
        // value hides both. Each branch sets both badges because a recycled cell may still show
        // the previous user's badge.
        if (users.get(position).getIsHot()==1){
            itemHolder.hotBadge.setVisibility(View.VISIBLE);
            itemHolder.newBadge.setVisibility(View.GONE);
        }else if (users.get(position).getIsHot()==2){
            itemHolder.hotBadge.setVisibility(View.GONE);
            itemHolder.newBadge.setVisibility(View.VISIBLE);
        }else {
            itemHolder.hotBadge.setVisibility(View.GONE);
            itemHolder.newBadge.setVisibility(View.GONE);
        }

        //加载照片
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.default_img);
        // Only an error image is set, so a failed load shows the default picture.
        Glide.with(context.getApplicationContext())
                .load(users.get(position).getImg())
                .apply(requestOptions).into(itemHolder.image);
        //点击监听
        itemHolder.recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GodSeniorityActivity.class);
                intent.putExtra("typeId", users.get(position).getTypeId());
                intent.putExtra("userId",users.get(position).getUserId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }
    /**
     * Holds the cell's child views, looked up once when the cell is inflated.
     */
    class GridItemHolder{
        ImageView image,hotBadge,newBadge;
        TextView nickname,price,unit;
        LinearLayout recommendLayout;
        public GridItemHolder(View itemView){
            //获取控件
            image = itemView.findViewById(R.id.gridview_item_image);
            //获取热门标志
            hotBadge = itemView.findViewById(R.id.gridview_item_hot);
            newBadge = itemView.findViewById(R.id.gridview_item_new);
            //昵称
            nickname = itemView.findViewById(R.id.gridview_item_nickname);
            //价格
            price = itemView.findViewById(R.id.gridview_item_price);
            //价格单位
            unit = itemView.findViewById(R.id.gridview_item_unit);
            //点击
            recommendLayout = itemView.findViewById(R.id.ll_first_recommend);
        }
    }
}
