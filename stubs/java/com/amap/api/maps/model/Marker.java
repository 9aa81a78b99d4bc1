// Stand-in for the AMap SDK's Marker (a marker kept in the map's memory; nothing is drawn).
package com.amap.api.maps.model;

public final class Marker {

    /** Called by remove(); the map passes its own removal here. */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    /** Test hook: the icon the marker shows. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        owner.removeMarker(this);
    }
}
