// Stand-in for the AMap SDK's CameraUpdate (a camera move, made by CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
