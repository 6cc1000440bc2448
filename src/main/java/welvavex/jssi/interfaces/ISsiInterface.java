package welvavex.jssi.interfaces;

/**
 * A feature interface of a sensor (positioning, satellites, antenna ...).
 */
public interface ISsiInterface {
    SsiInterfaceType getInterfaceType();
}
