package welvavex.jssi.interfaces.totalstation.observations;

import java.util.Collection;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiMeasurement extends ISsiInterface {
    MeasurementState GetMeasurementState();

    void addMeasurementStateChangedListener(IMeasurementStateChangedListener listener);

    void beginCancelMeasure(AsyncCallback<Void> asyncCallback);

    void beginMeasure(MeasurementSettings measurementSettings, AsyncCallback<TSObservationContainer> asyncCallback);

    void cancelMeasure();

    IMeasurementParameter createMeasurementParameter(MeasurementParameterType measurementParameterType);

    boolean isMeasurementParameterSupported(MeasurementType measurementType, MeasurementParameterType measurementParameterType);

    boolean isMeasurementTypeSupported(MeasurementType measurementType);

    Collection<MeasurementParameterType> listSupportedMeasurementParameterTypes(MeasurementType measurementType);

    Collection<MeasurementType> listSupportedMeasurementTypes();

    TSObservationContainer measure(MeasurementSettings measurementSettings);

    void removeMeasurementStateChangedListener(IMeasurementStateChangedListener listener);
}
