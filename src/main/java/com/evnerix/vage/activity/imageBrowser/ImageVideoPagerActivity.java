/*
 * Parses the "image_urls" extra into photo beans with Gson and pages through them, one full-screen
 * image per page, with Glide loading each image when the pager asks for that page. The pager
 * creates and removes the page views itself, so only pages near the current one exist at any time.
 */
package com.evnerix.vage.activity.imageBrowser;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.bean.VPlayerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 图片浏览：the photos of "image_urls" (a JSON list of {photoUrl}) as full-screen pages to swipe
 * through, starting at "image_index".
 */
public class ImageVideoPagerActivity extends BaseActivity {

    private List<VPlayerInfo.InfoBean.PhotoBean> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // A missing extra makes Gson return null, which getCount treats as zero pages.
        photos = new Gson().fromJson(getIntent().getStringExtra("image_urls"),
                new TypeToken<List<VPlayerInfo.InfoBean.PhotoBean>>() {
                }.getType());
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so the match test is plain
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageVideoPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImageVideoPagerActivity.this).load(photos.get(position).getPhotoUrl()).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view when its page is destroyed keeps the container from collecting
                // off-screen images.
                container.removeView((View) object);
            }
        });
        // Defaults to the first photo. ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
