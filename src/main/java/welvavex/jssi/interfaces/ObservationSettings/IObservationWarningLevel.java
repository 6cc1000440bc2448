/*
 * Declares a read and write accessor pair for a WarningLevel value.
 */
package welvavex.jssi.interfaces.ObservationSettings;

public interface IObservationWarningLevel {
	WarningLevel getWarningLevel();	
	void setWarningLevel(WarningLevel value);	
}
