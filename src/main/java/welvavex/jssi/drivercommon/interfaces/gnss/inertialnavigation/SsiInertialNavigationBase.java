/*
 * Abstract base implementing ISsiInertialNavigation with no code of its own, leaving its methods
 * to subclasses.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.inertialnavigation;

import welvavex.jssi.interfaces.gnss.inertialnavigation.ISsiInertialNavigation;

public abstract class SsiInertialNavigationBase implements ISsiInertialNavigation {
}
