// Stand-in for the AMap SDK's Marker (a marker kept in the map's memory; nothing is drawn).
package com.amap.api.maps.model;

public final class Marker {

    /** Called by remove(); the map passes its own removal here. */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Test hook: the icon the marker shows. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void remove() {
        owner.removeMarker(this);
    }
}
