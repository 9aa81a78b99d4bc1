/*
 * Callback carrying the option's view, its position and its new checked state.
 */
package com.evnerix.vage.interf;

import android.view.View;

/**
 * Hears an interest option turned on or off.
 */
public interface OnInterestItemClickListener {

    void OnInterestItemClick(View view, int position, boolean isChecked);
}
