package welvavex.jssi.interfaces;

import java.util.Collection;

/**
 * Gives the feature interfaces a sensor supports.
 */
public interface ISsiInterfaceProvider {
    ISsiInterface getInterface(SsiInterfaceType interfaceType);

    boolean isInterfaceTypeSupported(SsiInterfaceType interfaceType);

    Collection<SsiInterfaceType> listSupportedInterfaces();
}
