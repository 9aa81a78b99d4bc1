/*
 * Shows the received and sent red-packet lists as two swipeable pages. A sliding tab strip is
 * bound to the pager, so tapping a title and swiping stay in step, and the strip takes its labels
 * from getPageTitle.
 */
package com.evnerix.vage.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.fragment.ReceiveHongBaoFragment;
import com.evnerix.vage.fragment.SendHongBaoFragment;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 红包记录: the red packets received and sent, one tab each.
 */
public class HongBaoListActivity extends BaseActivity {

    /**
     * pages and titles are parallel arrays, so a new page needs a title at the same index, since
     * getCount counts only pages.
     */
    private final Fragment[] pages = {new ReceiveHongBaoFragment(), new SendHongBaoFragment()};
    private final String[] titles = {"收到的", "发出的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_list);
        ViewPager pager = (ViewPager) findViewById(R.id.hongbao_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when its manager does not yet hold a
                // fragment for the position.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((SlidingTabLayout) findViewById(R.id.hongbao_tabs)).setViewPager(pager);
    }
}
