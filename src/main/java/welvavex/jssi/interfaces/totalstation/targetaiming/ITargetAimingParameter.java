/*
 * Common root for target-aiming parameters; each one reports the TargetAimingParameterType it
 * belongs to.
 */
package welvavex.jssi.interfaces.totalstation.targetaiming;

public interface ITargetAimingParameter {
	TargetAimingParameterType getTargetAimingParameterType();
}
