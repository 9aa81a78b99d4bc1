/*
 * The contract ClusterManager needs from each item: where it is, the icon it shows alone, and the
 * title and snippet that a lone marker carries.
 */
package com.evnerix.vage.clusterutil.clustering;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

/**
 * One item on the map that ClusterManager groups: its position and its own marker icon.
 */
public interface ClusterItem {

    LatLng getPosition();

    /**
     * The icon of the item's marker when it stands alone; called off the main thread.
     */
    BitmapDescriptor getBitmapDescriptor();

    /**
     * Title and snippet are set only on a marker that holds this item alone.
     */
    String getTitle();

    String getSnippet();
}
