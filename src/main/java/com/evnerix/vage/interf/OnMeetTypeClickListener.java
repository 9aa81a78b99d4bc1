/*
 * Callback that receives only the position of the tapped row.
 */
package com.evnerix.vage.interf;

/**
 * Hears a meet type row tapped.
 */
public interface OnMeetTypeClickListener {

    void onMeetTypeClick(int position);
}
