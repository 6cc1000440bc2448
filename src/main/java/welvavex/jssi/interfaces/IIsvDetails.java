package welvavex.jssi.interfaces;

/**
 * Identifies the application (the ISV) to the driver manager and its licence check.
 */
public interface IIsvDetails {
    String getApplicationId();

    String getIsvName();
}
