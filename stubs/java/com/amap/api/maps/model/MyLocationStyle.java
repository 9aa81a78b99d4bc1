// Stand-in for the AMap SDK's MyLocationStyle (how the own-location dot is drawn; only kept).
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
