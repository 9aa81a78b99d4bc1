/*
 * Binds a list of BaseInfoBean contacts to contact_list_item rows, one row per entry, for a list
 * view. The constructor reads the user's own region once. getView compares each contact's region
 * against it to choose between showing the distance or the city. Rows are recycled through a view
 * holder kept in the view's tag, so each branch sets visibility both ways to clear what the row's
 * previous contact left behind. Letter headers only group rows when the list is ordered by pinyin
 * initial.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.BaseInfoBean;
import com.evnerix.vage.config.AppConstants;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.util.PinyinUtils;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    private Context context;
    private List<BaseInfoBean> beans;
    private SharedPreferences prefs;
    /**
     * Empty when no region is saved; it is read once, so a region stored after construction is not
     * seen by this adapter.
     */
    private String region;

    public ContactListAdapter(Context context, List<BaseInfoBean> beans) {
        this.context = context;
        this.beans = beans;
        prefs = context.getSharedPreferences("tt", Context.MODE_PRIVATE);
        region = prefs.getString(AppConstants.myLocationKey,"");
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not follow a contact when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListViewHolder holder;
        // A holder is built once per newly inflated row and reused through the tag for every later
        // bind of that view.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
            holder = new ContactListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactListViewHolder) convertView.getTag();
        }

        BaseInfoBean bean = beans.get(position);
        // The placeholder shows while the avatar loads; the application context ties the load to
        // the app rather than the screen.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon);
        Glide.with(context.getApplicationContext()).load(bean.getHeadIcon()).apply(options).into(holder.avatarIcon);
        // Any noble level above zero gets the highlighted name colour; zero or less gets the
        // default one.
        if (bean.getNobleLevel() > 0) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.vbea75b));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.v333));
        }
        holder.nameText.setText(bean.getNickName());
        // A sex value of 0 uses the woman background; every other value uses the man background.
        holder.sexText.setBackgroundResource(bean.getSex() == 0 ? R.mipmap.v_woman_bg : R.mipmap.v_man_bg);
        // Appending an empty string makes the age text, because setText with a plain int is read
        // as a string resource id.
        holder.sexText.setText(bean.getAge() + "");
        holder.timeText.setText(DateUtils.formatTime(bean.getLastLoginTime()));
        // The distance status view is hidden for every row.
        holder.distanceStatus.setVisibility(View.GONE);
        // Contacts whose region equals or contains our own show the distance; all others show
        // their region instead (all of them while our own region is not known yet, and those with
        // no region).
        if (!TextUtils.isEmpty(region) && bean.getRegion() != null && (region.equals(bean.getRegion()) || bean.getRegion().contains(region))) {
            holder.cityText.setVisibility(View.GONE);
            holder.distanceText.setText(bean.getDistance()+"km");
            holder.distanceText.setVisibility(View.VISIBLE);
        } else {
            holder.cityText.setText(bean.getRegion());
            holder.cityText.setVisibility(View.VISIBLE);
            holder.distanceText.setVisibility(View.GONE);
        }

        holder.heightText.setText(bean.getHeight()+"cm");
        holder.starText.setText(bean.getConstellation());
        // Level 0 hides the badge; for example, level 3 shows "VIP3".
        if (bean.getConsumptionLevel() == 0) {
            holder.vipLevelText.setVisibility(View.GONE);
        } else {
            holder.vipLevelText.setText("VIP" + bean.getConsumptionLevel());
            holder.vipLevelText.setVisibility(View.VISIBLE);
        }
        // the letter header is shown only for the first item and where the initial changes
        String currentStr = "" + PinyinUtils.toPinyin(bean.getPinyin()).charAt(0);
        // For initials a, a, b at positions 0 to 2, position 0 and position 2 get a header and
        // position 1 gets null.
        String indexStr = position == 0 ? currentStr
                : !TextUtils.equals("" + PinyinUtils.toPinyin(beans.get(position - 1).getPinyin()).charAt(0), currentStr) ? currentStr : null;

        holder.indexText.setVisibility(indexStr != null ? View.VISIBLE : View.GONE);
        // The letter is set on every row; only the visibility above decides whether it appears.
        holder.indexText.setText(currentStr);
        // Only the value 1 shows the verified icon; any other value hides it.
        if (bean.getIsAuthen() == 1) {
            holder.addVIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addVIcon.setVisibility(View.GONE);
        }
        if (bean.getConsumptionLevel() == 0) {
            holder.vipLevelText.setVisibility(View.GONE);
        } else {
            holder.vipLevelText.setText("VIP" + bean.getConsumptionLevel());
            holder.vipLevelText.setVisibility(View.VISIBLE);
        }
        if (bean.getIsFriend() == 1) {
            holder.friendIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // whether or not the contact is a friend.
            holder.friendIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views so that findViewById runs once per inflated row instead of on every
     * bind.
     */
    public class ContactListViewHolder {
        private TextView heightText;
        private TextView starText;
        private TextView indexText;
        private TextView vipLevelText;
        private ImageView avatarIcon;//头像
        private TextView sexText;
        private TextView timeText;
        private TextView nameText;
        private TextView cityText;
        private TextView distanceText;
        private TextView distanceStatus;
        private ImageView friendIcon;
        private ImageView addVIcon;

        public ContactListViewHolder(View view) {
            indexText = (TextView) view.findViewById(R.id.tv_index_person);
            heightText = (TextView) view.findViewById(R.id.height);
            starText = (TextView) view.findViewById(R.id.star);
            avatarIcon = (ImageView) view.findViewById(R.id.contact_icon_iv);
            nameText = (TextView) view.findViewById(R.id.contact_name_tv);
            sexText = (TextView) view.findViewById(R.id.contact_sex_tv);
            timeText = (TextView) view.findViewById(R.id.contact_time_tv);
            cityText = (TextView) view.findViewById(R.id.contact_city_tv);
            distanceText = (TextView) view.findViewById(R.id.contact_distance_iv);
            distanceStatus = (TextView) view.findViewById(R.id.contact_distancestatu);
            vipLevelText = (TextView) view.findViewById(R.id.vip_level);
            addVIcon = (ImageView) view.findViewById(R.id.contact_add_v_iv);
            friendIcon = (ImageView) view.findViewById(R.id.each_other);
        }
    }
}
