/*
 * Fills a photo grid. The cell at layout position 0 always shows the add-image icon, whatever its
 * item holds. Every other cell loads its item's photo URL with Glide as a center-cropped bitmap.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnerix.vage.R;
import com.evnerix.vage.bean.VPlayerInfo;

import java.util.List;

public class VPlayAdapter extends BaseQuickAdapter<VPlayerInfo.InfoBean.PhotoBean, BaseViewHolder> {

    private Context context;
    /**
     * Holds the same list object that is passed to the superclass.
     */
    private List photos;

    public VPlayAdapter(@LayoutRes int layoutResId, @Nullable List data, Context context) {
        super(layoutResId, data);
        this.photos = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VPlayerInfo.InfoBean.PhotoBean item) {

        // DiskCacheStrategy.ALL keeps both source and transformed images on disk. The error image
        // is the add-image icon, so a failed photo looks like the add tile.
        RequestOptions params = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(R.drawable.image_placeholder)
                .error(R.mipmap.v_add_image);

        if (helper.getLayoutPosition() == 0) {
            // a recycled cell's pending photo load must not land on the add-image icon
            Glide.with(context).clear((ImageView) helper.getView(R.id.v_play_iv));
            helper.setImageResource(R.id.v_play_iv,R.mipmap.v_add_image);
        }else {
            Glide.with(context)
                    .asBitmap()
                    .load(item.getPhotoUrl())
                    .apply(params)
                    .into((ImageView) helper.getView(R.id.v_play_iv));
        }


    }
}
