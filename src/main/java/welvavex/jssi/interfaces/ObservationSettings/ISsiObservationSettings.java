package welvavex.jssi.interfaces.ObservationSettings;

import java.util.List;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * The interface to the different observation settings of the currently connected
 * device. The list of currently supported observation parameters can
 * be retrieved via listSupportedObservationParameterTypes(). For each
 * parameter on this list, an instance can be
 * created via createObservationParameter(ObservationParameterType). 
 */
public interface ISsiObservationSettings extends ISsiInterface {	

	
	/**
	 * Creates a new instance of the observation parameter of the specified type. 
	 * 
	 * It is only possible to create instances of supported parameter types. 
	 * 
	 * Returns an instance of a certain parameter type that implements the IObservationParameter interface.
	 * @see #listSupportedObservationParameterTypes
	 * 
	 * @param type Type of the parameter
	 */
	public IObservationParameter createObservationParameter(ObservationParameterType type);
	
	
	/**
	 * Starts an asynchronous operation to get all observation parameters from the device.
	 * 
	 * @see #getObservationParameters
	 * 
	 * @param callback Callback called, when the operation is done.
	 */		
	void beginGetObservationParameters(AsyncCallback<List<IObservationParameter>> callback);
	
	
	
	
	/**
	 * Starts an asynchronous operation to send all observation parameters to the device.
	 * 
	 * @param _parameters List of all observation parameters
	 * @param callback Callback called, when the operation is done.
	 * 
	 * @see #setObservationParameters
	 */	
	void beginSetObservationParameters(List<IObservationParameter> _parameters, AsyncCallback callback);
	
	
	/**
	 * Gets all observation parameters present in the device.
	 * 
	 * @return List of IObservationParameter
	 */
	List<IObservationParameter> getObservationParameters();
	
	
	/**
	 * Lists all supported observation parameters.
	 * 
	 * @return List of ObservationParameterType
	 */	
	List<ObservationParameterType> listSupportedObservationParameterTypes();
	
	
	/**
	 * Sets all observation parameters for the device. 
	 * @see ObservationParameterType
	 * 
	 * @param _parameters List of IObservationParameter
	 * 
	 * @see #listSupportedObservationParameterTypes
	 * @see #getObservationParameters
	 */
	void setObservationParameters(List<IObservationParameter> _parameters);
	

	
}
