/*
 * Holds one cluster's fixed position and the items added to it; only code in this package can
 * create a cluster or add items to it.
 */
package com.evnerix.vage.clusterutil.clustering;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items shown as one marker, at the position of the item that started the cluster.
 */
public class Cluster<T extends ClusterItem> {

    /**
     * Set once, from the item that started the cluster, and never moved, even as more items join.
     */
    private final LatLng position;
    private final List<T> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    void add(T item) {
        items.add(item);
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Returns the live list, not a copy, so callers must not change it.
     */
    public Collection<T> getItems() {
        return items;
    }
}
