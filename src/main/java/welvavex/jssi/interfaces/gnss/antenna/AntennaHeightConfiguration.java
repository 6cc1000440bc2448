package welvavex.jssi.interfaces.gnss.antenna;

/** An antenna height, in metres, and the point it was measured to. */
public class AntennaHeightConfiguration {
    private final double height;
    private final MeasurementMethod measurementMethod;

    public AntennaHeightConfiguration(double height, MeasurementMethod measurementMethod) {
        this.height = height;
        this.measurementMethod = measurementMethod;
    }

    public double getAntennaHeight() {
        return height;
    }

    public MeasurementMethod getMeasurementMethod() {
        return measurementMethod;
    }
}
