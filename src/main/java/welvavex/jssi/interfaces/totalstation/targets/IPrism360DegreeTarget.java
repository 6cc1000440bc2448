/*
 * 360-degree prism target with a lock mode; callers can test one mode or list all supported modes
 * before calling setTargetLockMode.
 */
package welvavex.jssi.interfaces.totalstation.targets;

import java.util.Collection;

public interface IPrism360DegreeTarget extends IPrismAdvancedTarget {
	Prism360DegreeTargetLockMode getTargetLockMode();
	void setTargetLockMode(Prism360DegreeTargetLockMode targetLockMode);
	boolean isTargetLockModeSupported(Prism360DegreeTargetLockMode targetLockMode);
	Collection<Prism360DegreeTargetLockMode> listSupportedTargetLockModes();
}
