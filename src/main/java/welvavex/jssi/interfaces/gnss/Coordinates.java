package welvavex.jssi.interfaces.gnss;

/** A geographic position: latitude and longitude in radians, height in metres. */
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
