package welvavex.jssi.interfaces.gnss.electronicbubble;

/** Tilt of the pole, in radians, about the X and Y axes. */
public class TiltValues {
    private final double x;
    private final double y;

    public TiltValues(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
