/*
 * Keeps every code below offlineLolType. With the offline page's test, the two pages split the
 * range exactly, so no type shows on both pages or on neither.
 */
package com.evnerix.vage.fragment;

import com.evnerix.vage.config.AppConstants;

/**
 * 线上: the service types below the offline codes (online games, boosting, voice, online
 * entertainment and the single-service groups).
 */
public class ProjectOnlineFragment extends ProjectTypesFragment {

    @Override
    protected boolean lists(int type) {
        return type < AppConstants.offlineLolType;
    }
}
