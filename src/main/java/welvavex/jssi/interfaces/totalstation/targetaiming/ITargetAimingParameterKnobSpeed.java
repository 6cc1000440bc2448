/*
 * Target-aiming parameter that reads and writes a knob speed as a
 * TargetAimingParameterKnobSpeedMode value.
 */
package welvavex.jssi.interfaces.totalstation.targetaiming;

public interface ITargetAimingParameterKnobSpeed extends ITargetAimingParameter {
	public TargetAimingParameterKnobSpeedMode getKnobSpeed();
	public void setKnobSpeed(TargetAimingParameterKnobSpeedMode knobSpeed);
}
