/*
 * Lets an adapter report a tap on a view inside one of its rows back to its owner.
 */
package com.evnerix.vage.interf;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Hears a tap on a view of a list row: the adapter, the view tapped and the row's position.
 */
public interface AdapterClickListener {

    void adapterOnclick(BaseAdapter adapter, View view, int position);
}
