/*
 * Items are held in a list that changes on the caller's thread. Each change, and each camera stop,
 * runs cluster(). That call groups on the calling thread, draws icons on the worker thread, and
 * swaps the markers on the main thread, where a generation count drops any result older than the
 * newest request. The constructor does not register the manager with the map, so the caller must
 * set it as the map's camera-change and marker-click listener for re-grouping and clicks to work.
 */
package com.evnerix.vage.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnerix.vage.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Groups the items on a map by their distance on screen at the map's zoom: an item joins the
 * first cluster whose position lies within GRID_DP of it, else it starts a cluster of its own.
 * Each cluster is one marker: a lone item shows its own icon, a group a circle with its count.
 * The items are grouped again whenever the camera stops. Icons are drawn on one worker thread
 * (an item's icon may load its image), and the markers are put on the map on the main thread.
 */
public class ClusterManager<T extends ClusterItem> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    /**
     * The grouping radius in dp, turned into pixels once in the constructor; a larger value merges
     * items into fewer markers.
     */
    private static final float GRID_DP = 60;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final AMap map;
    private final int gridPx;
    private final List<T> items = new ArrayList<>();
    /**
     * Maps each marker now on the map to its cluster; used in the main-thread post and in
     * onMarkerClick.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * Icons of lone items, kept across re-groupings so each item's icon is drawn once. It is
     * concurrent because the worker fills it while clearItems may empty it on the caller's thread.
     */
    private final Map<T, BitmapDescriptor> icons = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so render jobs run in the order cluster() queued them; it is a daemon so it
     * never keeps the process alive.
     */
    private final ExecutorService renderer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cluster-render");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The number of the newest cluster() call; a finished render with an older number is dropped,
     * so a slow render never replaces newer markers.
     */
    private int generation;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, AMap map) {
        this.context = context;
        this.map = map;
        // For example, if dp2px gives 180 for 60 dp, items closer than 180 px on screen fall into
        // one cluster.
        gridPx = DensityUtil.dp2px(context, GRID_DP);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Appends without checking, so an item passed twice is grouped twice.
     */
    public void addItems(List<T> list) {
        items.addAll(list);
        cluster();
    }

    /**
     * Replaces the items.
     */
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        cluster();
    }

    public void clearItems() {
        items.clear();
        // Icons are forgotten only here; setItems and addItems keep the cached icons of items that
        // stay.
        icons.clear();
        cluster();
    }

    /**
     * Groups the items at the map's present zoom and puts their markers in place of the old ones.
     */
    public void cluster() {
        // Grouped now, on the calling thread, because grouping reads the map's projection at the
        // present zoom.
        final List<Cluster<T>> clusters = group();
        // Taken before queuing, so this job is compared with whichever call is newest when its
        // markers are ready.
        final int current = ++generation;
        renderer.execute(() -> {
            final List<BitmapDescriptor> drawn = new ArrayList<>();
            for (Cluster<T> cluster : clusters) {
                // Drawn in cluster order, so drawn.get(i) below belongs to clusters.get(i).
                drawn.add(icon(cluster));
            }
            mainHandler.post(() -> {
                // A newer cluster() ran in the meantime and its own post will replace the markers,
                // so this result is thrown away.
                if (current != generation) {
                    return;
                }
                // Old markers are removed only now, after the new icons are ready, so the map is
                // not left empty while rendering runs.
                for (Marker marker : markers.keySet()) {
                    marker.remove();
                }
                markers.clear();
                for (int i = 0; i < clusters.size(); i++) {
                    Cluster<T> cluster = clusters.get(i);
                    // Every cluster holds at least one item, because group() adds the item that
                    // creates it.
                    T first = cluster.getItems().iterator().next();
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).icon(drawn.get(i));
                    if (cluster.getItems().size() == 1) {
                        options.title(first.getTitle()).snippet(first.getSnippet());
                    }
                    // Keyed by the marker the map returns, so onMarkerClick can find the cluster.
                    markers.put(map.addMarker(options), cluster);
                }
            });
        });
    }

    /**
     * A single pass in item order. Each item is projected to screen pixels and compared with the
     * cluster centres in the order they were created. A centre is the screen point of its
     * cluster's first item and never moves, so the result depends on item order. Example with
     * gridPx 180: an item 100 px right and 100 px down of a centre lies about 141 px away and
     * joins; an item 150 px right and 150 px down lies about 212 px away and starts a new cluster.
     */
    private List<Cluster<T>> group() {
        Projection projection = map.getProjection();
        List<Cluster<T>> clusters = new ArrayList<>();
        List<Point> centres = new ArrayList<>();
        for (T item : items) {
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster<T> joined = null;
            // The joined == null test stops at the first match, which need not be the nearest
            // centre.
            for (int i = 0; i < centres.size() && joined == null; i++) {
                Point centre = centres.get(i);
                if (Math.hypot(point.x - centre.x, point.y - centre.y) < gridPx) {
                    joined = clusters.get(i);
                }
            }
            if (joined == null) {
                joined = new Cluster<>(item.getPosition());
                clusters.add(joined);
                centres.add(point);
            }
            joined.add(item);
        }
        return clusters;
    }

    /**
     * A lone item's icon comes from the cache or, on a miss, from the item itself, which may be
     * slow; that is why this runs on the worker thread. A group's icon is a blue circle with its
     * count, at least two thirds of gridPx wide and high, e.g. 120 px for a gridPx of 180.
     */
    private BitmapDescriptor icon(Cluster<T> cluster) {
        if (cluster.getItems().size() == 1) {
            T item = cluster.getItems().iterator().next();
            BitmapDescriptor icon = icons.get(item);
            if (icon == null) {
                icon = item.getBitmapDescriptor();
                icons.put(item, icon);
            }
            return icon;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0, 150, 255));
        TextView count = new TextView(context);
        count.setBackground(circle);
        count.setGravity(Gravity.CENTER);
        count.setTextColor(Color.WHITE);
        count.setMinWidth(gridPx * 2 / 3);
        count.setMinHeight(gridPx * 2 / 3);
        count.setText(String.valueOf(cluster.getItems().size()));
        return BitmapDescriptorFactory.fromView(count);
    }

    /**
     * Nothing happens while the camera moves; grouping waits until the move ends.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The zoom may have changed, which changes screen distances, so the items are grouped
        // again.
        cluster();
    }

    /**
     * A lone item's marker goes to the item click listener, a group's to the cluster click listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Null for markers this manager did not add; for those it returns false and does not
        // consume the click.
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            return false;
        }
        // A lone item with no item listener falls through to the cluster listener.
        if (cluster.getItems().size() == 1 && itemClickListener != null) {
            return itemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        // False when no cluster listener is set, so the click is not consumed.
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }
}
