/*
 * IPrismIdTarget variant that also holds a position as SphericalAngles, with a getter and a
 * setter.
 */
package welvavex.jssi.interfaces.totalstation.targets;

import welvavex.jssi.interfaces.SphericalAngles;

public interface IWelvavexMultiTrackMachineControlSwitchToTarget extends IPrismIdTarget {
	SphericalAngles getPosition();
	void setPosition(SphericalAngles position);
}
