package welvavex.jssi.interfaces.totalstation.observations;

public interface IMeasurementStateChangedListener {

    void measurementStateChanged(MeasurementStateChangedEvent arg0);

    void onMeasurementStateChanged(MeasurementState state);
}
