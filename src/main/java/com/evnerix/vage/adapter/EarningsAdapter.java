/*
 * Feeds a sticky-header list of earning entries. Each row shows a payer's avatar, nickname and
 * amount, and each header shows the month that the rows below it belong to. Rows are grouped by
 * each entry's time value: getHeaderId hands that value to the sticky list, and the constructor
 * precomputes where each run of equal times starts so the SectionIndexer methods can map between
 * rows and groups. The grouping assumes that entries with the same time are adjacent in monthList.
 * The section arrays are built once in the constructor and are not refreshed if the list changes
 * later.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.publish.PlayerInfoActivity;
import com.evnerix.vage.bean.MyEarningBean;
import com.evnerix.vage.util.DateUtils;
import com.evnerix.vage.view.RoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EarningsAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private String[] sectionLabels;
    /**
     * Row index where each run of equal time values starts; null when the list was empty at
     * construction.
     */
    private int[] sectionPositions;
    /**
     * Time value of each run, parallel to sectionPositions, and returned as the section objects.
     */
    private Long[] sectionTimes;
    private List<MyEarningBean.InfoBean.ListBean.MonthListBean> monthList;
    /**
     * Read from private preferences once, at construction.
     */
    private String userKey;

    private SharedPreferences prefs;
    //动画及其插入器
    private Animation animation;
    private LinearInterpolator interpolator;

    public EarningsAdapter(Context context, List<MyEarningBean.InfoBean.ListBean.MonthListBean> monthList) {
        this.context = context;
        this.monthList = monthList;
        inflater = LayoutInflater.from(context);
        // Must run before computeSectionTimes, which reads this field rather than taking it as an
        // argument.
        sectionPositions = computeSectionPositions();
        sectionTimes = computeSectionTimes();

        initAnimation();


        prefs = this.context.getSharedPreferences("tt",Context.MODE_PRIVATE);
        userKey = prefs.getString("key","");

    }

    /**
     * Walks the list once and records the index of every row whose time differs from the row
     * before it. Example: times 5,5,7,7,7,9 give positions 0,2,5. Only adjacent rows are compared,
     * so a time that reappears after another one starts a new section.
     */
    private int[] computeSectionPositions() {
        if (monthList.size() == 0) {
            return null;
        }
        List<Integer> sectionPos = new ArrayList<Integer>();

        long lastSection = monthList.get(0).getTime();
        sectionPos.add(0);

        for (int i = 1; i < monthList.size(); i++) {
            if (monthList.get(i).getTime() != lastSection) {
                lastSection = monthList.get(i).getTime();
                sectionPos.add(i);
            }
        }

        int[] sectionPositions = new int[sectionPos.size()];

        for (int i = 0; i < sectionPos.size(); i++) {
            sectionPositions[i] = sectionPos.get(i);
        }
        return sectionPositions;
    }
    /**
     * Looks up the time at each section start; with the example above this yields 5,7,9.
     */
    private Long[] computeSectionTimes() {
        if (sectionPositions == null) {
            return null;
        }
        Long[] sectionTimes = new Long[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionTimes[i] = (long) monthList.get(sectionPositions[i]).getTime();
        }
        return sectionTimes;
    }
    @Override
    public int getCount() {
        return monthList.size();
    }
    @Override
    public Object getItem(int position) {
        return monthList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Takes the view holder from the tag of a recycled row and then rebinds every field, so
     * nothing from the row's previous position stays visible.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.earn_list_item,parent,false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        //加载头像
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon);
            // Glide is given the application context; placeholder and error both show the default
            // icon, while loading and when the load fails.
            Glide.with(context.getApplicationContext())
                .load(monthList.get(position).getHeadIcon())
                .apply(requestOptions).into(itemHolder.icon);
        itemHolder.nameText.setText(monthList.get(position).getNickName());
        itemHolder.moneyText.setText("+"+monthList.get(position).getGold());

        Log.i("tag", "getView: lllllceshishishsi");
        // A new listener is set on each bind so that the captured position matches the row
        // currently shown; a tap opens the player page with that entry's user id.
        itemHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int playerId = monthList.get(position).getUserId();
                Intent intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("userId",playerId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The sticky list calls this for the first row of each group. The title is the row's timestamp
     * formatted as a month, and the connecting line above it is hidden only for the header of row
     * 0.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.earn_head_item,parent,false);
            headerHolder = new HeaderHolder(convertView);
            convertView.setTag(headerHolder);
        }else {
            headerHolder=(HeaderHolder)convertView.getTag();
        }
        Log.i("", "getHeaderView: ;;;;;"+monthList.get(position).getTime());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String monthString = DateUtils.formatMonth(monthList.get(position).getTimeStamp());
        headerHolder.monthTitle.setText(monthString+"收益(元)");
        if(position==0){
            headerHolder.upLine.setVisibility(View.GONE);
        }else {
            headerHolder.upLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Rows with equal ids share one header, so the header groups follow the same time values as
     * the section arrays.
     */
    @Override
    public long getHeaderId(int position) {
        return monthList.get(position).getTime();
    }

    /**
     * Clamps the section into range before the lookup: with positions 0,2,5, section 7 maps to row
     * 5 and section -1 maps to row 0. Returns 0 when there are no sections.
     */
    public int getPositionForSection(int section) {
        if (sectionPositions == null || sectionPositions.length == 0) {
            return 0;
        }
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    /**
     * Finds the first section that starts after the position and returns the one before it. With
     * positions 0,2,5, position 3 stops at index 2 and returns 1; position 5 or later passes every
     * start and returns the last section, 2.
     */
    public int getSectionForPosition(int position) {
        if (sectionPositions == null) {
            return 0;
        }
        for (int index = 0; index < sectionPositions.length; index++) {
            if (position < sectionPositions[index]) {
                return index - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    /**
     * Null when the list was empty at construction.
     */
    public Object[] getSections() {
        return sectionTimes;
    }

    /**
     * Called from the constructor; loads the animation resource and sets a linear interpolator on
     * it.
     */
    public void initAnimation(){
        animation = AnimationUtils.loadAnimation(context, R.anim.grab_center);
        interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
    }

    /**
     * Caches the row's child views so recycled rows skip repeated lookups.
     */
    class ItemHolder{
        private RoundImageView icon;
        private TextView nameText,moneyText;
        public ItemHolder(final View itemView){
            icon = itemView.findViewById(R.id.earn_item_icon);
            nameText=itemView.findViewById(R.id.earn_item_name);
            moneyText=itemView.findViewById(R.id.earn_item_money);
        }
    }
    class HeaderHolder{
        private TextView monthTitle;
        private View upLine;
        public HeaderHolder(View headerView){
            monthTitle = headerView.findViewById(R.id.earn_month);
            upLine = headerView.findViewById(R.id.up_line);
        }
    }
}
