/*
 * Chooses this page's types with one comparison: every code at or above offlineLolType, which the
 * base fragment then narrows to codes that have a name.
 */
package com.evnerix.vage.fragment;

import com.evnerix.vage.config.AppConstants;

/**
 * 线下: the service types from the offline codes up (offline games, offline entertainment and the
 * rest).
 */
public class ProjectOfflineFragment extends ProjectTypesFragment {

    @Override
    protected boolean lists(int type) {
        return type >= AppConstants.offlineLolType;
    }
}
