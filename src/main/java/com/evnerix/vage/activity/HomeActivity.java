/*
 * Builds the three tab fragments once in onCreate and adds them all to one container in a single
 * transaction, with every tab except the current one hidden. After that it switches tabs by hiding
 * the current fragment and showing the chosen one. currentTab is the one shared index that both
 * the fragment transactions and the selected state of the bottom-bar views follow.
 */
package com.evnerix.vage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.fragment.FirstPageFragment;
import com.evnerix.vage.fragment.BuyFragment;
import com.evnerix.vage.fragment.MySelfFragment;

/**
 * The home screen: a container with one fragment per tab and a bottom bar that switches them by
 * showing and hiding (never replacing), so a hidden tab keeps its state and hears onHiddenChanged.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i holds the fragment for tabViews[i], and a null slot gets no fragment added.
     */
    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;
    /**
     * Starts at 0, so the first tab is the one shown and selected on launch.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tab_first),
                (TextView) findViewById(R.id.tab_map),
                (TextView) findViewById(R.id.tab_mine)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabViews[i].setOnClickListener(this);
            tabs[i] = createTab(i);
            if (tabs[i] != null) {
                transaction.add(R.id.home_container, tabs[i], "tab" + i);
                // Each fragment is added and then hidden in the same transaction, so only the
                // current tab is visible once the transaction commits.
                if (i != currentTab) {
                    transaction.hide(tabs[i]);
                }
            }
        }
        transaction.commit();
        tabViews[currentTab].setSelected(true);
    }

    /**
     * The fragment of each tab; null while a tab has none.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new FirstPageFragment();
            case 1:
                return new BuyFragment();
            case 2:
                return new MySelfFragment();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already selected does nothing, which also avoids hiding the
        // fragment that should stay shown.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The null checks let a tab without a fragment still move the selection highlight.
        if (tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] != null) {
            transaction.show(tabs[index]);
        }
        transaction.commit();
        tabViews[currentTab].setSelected(false);
        tabViews[index].setSelected(true);
        currentTab = index;
    }
}
