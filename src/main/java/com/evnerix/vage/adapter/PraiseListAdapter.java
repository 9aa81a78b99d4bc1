/*
 * Keeps the caller's list by reference, not a copy, so getCount, getItem and getView always see
 * the list as it is now. getView reuses the recycled row when one is passed, inflates a new one
 * otherwise, and then fills its two views for the item at that position.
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
import com.evnerix.vage.bean.PraisePersonBean;

import java.util.List;

/**
 * 点赞的人列表适配器：头像和昵称
 */
public class PraiseListAdapter extends BaseAdapter {

    /**
     * Shared with the caller and never checked, so a null list makes getCount throw.
     */
    private List<PraisePersonBean.InfoBean> praisers;
    private Context context;

    public PraiseListAdapter(List<PraisePersonBean.InfoBean> praisers, Context context) {
        this.praisers = praisers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return praisers.size();
    }

    @Override
    public Object getItem(int position) {
        return praisers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. row 3 has id 3 whoever it holds, so ids change when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.praise_list_item, parent, false);
        }
        PraisePersonBean.InfoBean praiser = praisers.get(position);
        // The default icon shows while the image loads and again if the load fails. Calling into
        // on a recycled view replaces that view's earlier load, so a reused row does not keep the
        // previous praiser's picture.
        Glide.with(context).load(praiser.getHeadIcon())
                .apply(new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon))
                .into((ImageView) convertView.findViewById(R.id.praise_item_head));
        ((TextView) convertView.findViewById(R.id.praise_item_name)).setText(praiser.getNickName());
        return convertView;
    }
}
