package welvavex.jssi.interfaces.gnss.rtkinitialization;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * RTK Re-Initialization sub-interface.
 */
public interface ISsiRTKInitialization extends ISsiInterface
{
	/**
	 * Reset the RTK initialization
	 */
	void reset();
	
	/**
	 * Reset the RTK initialization
	 * @param callback callback response that marks the completion of accepting the command to reset the RTK initialization. Does not lock the caller waiting for the completion reset process.
	 */
	void beginReset(AsyncCallback<Void> callback);
}
