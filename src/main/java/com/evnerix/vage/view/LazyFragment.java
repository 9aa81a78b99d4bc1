/*
 * Gives subclasses one shared field for their inflated view; nothing here sets it.
 */
package com.evnerix.vage.view;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the tab fragments: rootView is the view the tab inflated.
 */
public class LazyFragment extends Fragment {

    protected View rootView;
}
