/*
 * Shows two fragments in a ViewPager kept in step with a two-button RadioGroup:
 * ProjectOnlineFragment at page 0 and ProjectOfflineFragment at page 1. Checking a button moves
 * the pager and enlarges that button's text. Swiping the pager checks the matching button, which
 * runs onCheckedChanged in turn. The back image is the only click target and closes the screen.
 */
package com.evnerix.vage.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;
import com.evnerix.vage.control.ActivityTransition;
import com.evnerix.vage.fragment.ProjectOfflineFragment;
import com.evnerix.vage.fragment.ProjectOnlineFragment;

import java.util.ArrayList;
import java.util.List;

public class ApplayProject2Activity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private ImageView backImage;
    private ViewPager viewPager;
    private RadioGroup typeGroup;
    private RadioButton onlineButton,offlineButton;
    private ProjectOnlineFragment onlineFragment;
    private ProjectOfflineFragment offlineFragment;
    private List<Fragment> fragments;
    private final int defaultTab=1;
    private ProjectPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applay_project2);
        initViews();
        setupListeners();
    }

    /**
     * The order of adds fixes the page indices, 0 online and 1 offline, which onPageSelected and
     * onCheckedChanged both rely on.
     */
    private void initViews() {
        backImage = findViewById(R.id.all_back_img);
        viewPager = findViewById(R.id.all_view_pager);
        typeGroup = findViewById(R.id.all_group);
        onlineButton = findViewById(R.id.rb_online_type1);
        offlineButton = findViewById(R.id.rb_offline_type2);
        onlineFragment = new ProjectOnlineFragment();
        offlineFragment= new ProjectOfflineFragment();
        fragments = new ArrayList<>();
        fragments.add(onlineFragment);
        fragments.add(offlineFragment);
    }

    /**
     * Must run after initViews, because the adapter reads the fragments list built there.
     */
    private void setupListeners() {
        backImage.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        pagerAdapter = new ProjectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // group.check fires onCheckedChanged, which asks for the page already current. For
                // example, swiping to page 1 checks rb_offline_type2 and sets its text size to 15.
                switch (position) {
                    case 0:
                        typeGroup.check(R.id.rb_online_type1);
                        break;
                    case 1:
                        typeGroup.check(R.id.rb_offline_type2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons drop to 13 first, so only the checked one ends at 15.
        onlineButton.setTextSize(13);
        offlineButton.setTextSize(13);
        switch (checkedId) {
            case R.id.rb_online_type1:
                viewPager.setCurrentItem(0);
                onlineButton.setTextSize(15);
                break;
            case R.id.rb_offline_type2:
                viewPager.setCurrentItem(1);
                offlineButton.setTextSize(15);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only backImage registers this listener, so any click here means back.
        finish();
        ActivityTransition.exitAnimation(this);
    }

    /**
     * Serves pages from the activity's fragments list. FragmentPagerAdapter keeps each created
     * fragment in the FragmentManager, so getItem is called only for a page that has no fragment
     * yet.
     */
    class ProjectPagerAdapter extends FragmentPagerAdapter{

        public ProjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
