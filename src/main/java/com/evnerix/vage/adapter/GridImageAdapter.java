/*
 * Shows a grid of picked media with an add cell after them while room remains, so positions below
 * list.size() are images and position list.size() is the add cell. Both kinds of cell share one
 * view holder and layout and are told apart by whether the add label is visible. Each bind resets
 * the click listener to match the cell's current role.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerix.vage.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images, followed by an add cell while fewer than four are picked. The add cell calls
 * OnAddClickListener; a picked image calls OnItemClickListener with its position.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * At four or more picked items, no add cell is shown.
     */
    private static final int SELECT_MAX = 4;
    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private OnAddClickListener onAddClickListener;
    private OnItemClickListener onItemClickListener;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.context = context;
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * Keeps the caller's list itself, so removals the caller makes show here.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 2 items give 3 cells, with the third being the add cell, while 4 items give
        // exactly 4 cells.
        return list.size() < SELECT_MAX ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This branch is reached only while the list is under SELECT_MAX, since otherwise
        // getItemCount does not count this position.
        if (position == list.size()) {
            // Clearing the image stops a recycled holder, or a load that finishes late, from
            // showing an old photo behind the add label.
            Glide.with(context).clear(holder.image);
            holder.add.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no null check here, because the add listener comes from the
                    // constructor and must not be null.
                    onAddClickListener.onAddClick();
                }
            });
            return;
        }
        holder.add.setVisibility(View.GONE);
        Glide.with(context).load(list.get(position).getPath())
                .apply(new RequestOptions().centerCrop()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it reflects removals made and
                    // notified after this cell was bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView add;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_grid_image);
            add = (TextView) view.findViewById(R.id.tv_grid_add);
        }
    }
}
