package welvavex.jssi.interfaces;

/**
 * Hears about errors a sensor reports outside a running operation.
 */
public interface IErrorOccurredListener {
    void errorOccurred(SensorErrorEvent event);
}
