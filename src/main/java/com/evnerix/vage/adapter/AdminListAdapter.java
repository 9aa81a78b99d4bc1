/*
 * Binds a list of admin user records to ListView rows, reusing each row's views through a holder
 * kept in the view's tag. getView inflates a row only when no recycled view is given. It then
 * fills in the avatar through Glide, the name, the sex-coloured age badge, the qualification
 * marker, the level badge and the rank-type vest icon from the record at that position. Each
 * visual branch sets visibility both ways, so a recycled row never shows the prior record's state.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.AdminListBean;
import com.evnerix.vage.util.DensityUtil;

import java.util.List;

public class AdminListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing records. When this is null, getCount reports zero rows, so getView is never asked to
     * read it by position.
     */
    private List<AdminListBean.InfoBean> items;


    public AdminListAdapter(List<AdminListBean.InfoBean> items, Context context) {
        this.items = items;
        this.context = context;

    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdminViewHolder viewHolder;
        // A null convertView means the list has no row to recycle. Inflating with attachToRoot
        // false lets the ListView add the view itself while the row still gets the parent's layout
        // params.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.admin_list_item, parent, false);
            viewHolder = new AdminViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdminViewHolder) convertView.getTag();
        }

        AdminListBean.InfoBean infoBean = items.get(position);
        // Error and placeholder use the same default icon, so a row shows it while loading, on
        // failure, and before a recycled row's old avatar is replaced.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.default_icon)//请求失败时显示的图片
                .placeholder(R.mipmap.default_icon);//加载时显示的图片
        // Using the application context ties the Glide request to the app's lifetime rather than
        // to a particular activity.
        Glide.with(context.getApplicationContext()).load(infoBean.getHeadIcon()).apply(options).into(viewHolder.headImage);
        viewHolder.nameText.setText(infoBean.getNickName());
        // Sex 0 picks the women background; every other value, not only 1, picks the man one.
        viewHolder.ageText.setBackgroundResource(infoBean.getSex() == 0 ? R.mipmap.women : R.mipmap.man);
        // Concatenating with an empty string turns the int into text; passing the int straight to
        // setText would be read as a string resource id.
        viewHolder.ageText.setText("" + infoBean.getAge());
        // An age of exactly 100 gets a 10 dp left inset instead of 14 dp; the top padding is 2 raw
        // pixels, not dp.
        if (infoBean.getAge() == 100) {
            viewHolder.ageText.setPadding(DensityUtil.dp2px(context, 10), 2, 0, 0);
        } else {
            viewHolder.ageText.setPadding(DensityUtil.dp2px(context, 14), 2, 0, 0);
        }
        if (infoBean.getIsQualification() == 0) {
            viewHolder.qualificationView.setVisibility(View.GONE);
        } else {
            viewHolder.qualificationView.setVisibility(View.VISIBLE);
        }

        int rank = infoBean.getConsumptionLevel();
        // Ranks below 10 get 16 dp of left padding, and 10 and up get 14 dp. Negative ranks also
        // get 16 dp, but the chain below hides them anyway.
        if (rank < 10) {
            viewHolder.levelText.setPadding(DensityUtil.dp2px(context, 16), 2, 0, 0);
        } else {
            viewHolder.levelText.setPadding(DensityUtil.dp2px(context, 14), 2, 0, 0);
        }
        // Level 0 hides the badge. Levels 1 to 40 pick a background in bands of five. Any other
        // value hides it too, so a recycled badge never keeps the previous user's level.
        if (rank == 0) {
            viewHolder.levelText.setVisibility(View.GONE);
        } else if (rank >= 1 && rank <= 5) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_1_5);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 6 && rank <= 10) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_6_10);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 11 && rank <= 15) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_11_15);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 16 && rank <= 20) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_16_20);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 21 && rank <= 25) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_21_25);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 26 && rank <= 30) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_26_30);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 31 && rank <= 35) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_31_35);
            viewHolder.levelText.setText(rank + "");
        } else if (rank >= 36 && rank <= 40) {
            viewHolder.levelText.setVisibility(View.VISIBLE);
            viewHolder.levelText.setBackgroundResource(R.mipmap.level_36_40);
            viewHolder.levelText.setText(rank + "");
        } else {
            viewHolder.levelText.setVisibility(View.GONE);
        }

        // Rank types 60, 50 and 20 each select their own vest image; any other value hides the
        // icon.
        if (infoBean.getRankType() == 60) { //紫色
            viewHolder.vestIcon.setImageResource(R.mipmap.vest_purple_img);
            viewHolder.vestIcon.setVisibility(View.VISIBLE);
        } else if(infoBean.getRankType() == 50){ //红色
            viewHolder.vestIcon.setImageResource(R.mipmap.vest_red_img);
            viewHolder.vestIcon.setVisibility(View.VISIBLE);
        } else if(infoBean.getRankType() == 20){
            viewHolder.vestIcon.setImageResource(R.mipmap.vest_yellow_img);
            viewHolder.vestIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vestIcon.setVisibility(View.GONE);
        }

        // Only rank type 60 shows the logo text, so it appears only alongside the purple vest.
        if(infoBean.getRankType() == 60){
            viewHolder.logoText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.logoText.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds a row's child views, looked up once when the row is inflated so that later binds skip
     * findViewById.
     */
    class AdminViewHolder {

        private TextView levelText;
        private TextView nameText;
        private TextView ageText;
        private TextView qualificationView;
        private ImageView headImage;
        private ImageView vestIcon;
        private TextView logoText;

        public AdminViewHolder(View convertView) {
            ageText = convertView.findViewById(R.id.tv_item_sex);
            qualificationView = convertView.findViewById(R.id.tv_item_diamond);
            levelText = convertView.findViewById(R.id.tv_item_game);
            headImage = convertView.findViewById(R.id.admin_item_head);
            vestIcon = convertView.findViewById(R.id.iv_vest);
            nameText = convertView.findViewById(R.id.admin_item_name);
            logoText = convertView.findViewById(R.id.tv_admin_logo);
        }
    }

}
