package com.welvavex.jtddtransformation;

/** A position given by latitude, longitude and height. */
public class Coordinates {
    private final double latitude;
    private final double longitude;
    private final double height;

    public Coordinates(double latitude, double longitude, double height) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getHeight() {
        return height;
    }
}
