package welvavex.jssi.interfaces.ObservationSettings;

/**
 * Interface shared by all observation parameters.
 * @see ObservationParameterType
 */
public interface IObservationParameter {

	/**
	 * Gets the parameter type.
	 * 
	 * @return the parameter type
	 */
	public ObservationParameterType getParameterType();

}
