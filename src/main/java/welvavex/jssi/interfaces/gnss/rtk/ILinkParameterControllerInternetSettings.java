package welvavex.jssi.interfaces.gnss.rtk;

import welvavex.jssi.connection.ITCPCommunicator;
import welvavex.jssi.interfaces.AsyncCallback;

/**
 * Sub interface of ILinkParameter for the interface type Internet.
 */
public interface ILinkParameterControllerInternetSettings extends ILinkParameter {
	/**
	 * Sets the communicator to be used by subsequent connects.
	 * 
	 * @param communicator
	 *            The communicator.
	 */
	public void setCommunicator(ITCPCommunicator communicator);

	/**
	 * Returns the UseSsl flag.
	 * 
	 * @return True if SSL is used; otherwise, false.
	 */
	public boolean getUseSsl();

	/**
	 * Sets the UseSsl flag to the received value.
	 * 
	 * @param value
	 *            True to use SSL; otherwise, false.
	 */
	public void setUseSsl(boolean value);
    
	/**
     * Reconnects the rover to the previous link parameter settings. 
    */
	void reconnectLink();
	
	/**
	 * Reconnects the rover to the previous link parameter settings asynchronously.
	 * 
	 * @param callback An AsyncCallback instance.
	 */
	void beginReconnectLink( AsyncCallback<Void> callback);
	
	/**
	 * Checks if reconnectLink is supported.
	 * 
     * @return True if reconnectLink is supported; otherwise, false.
	 */
	boolean isReconnectSupported();
	
}
