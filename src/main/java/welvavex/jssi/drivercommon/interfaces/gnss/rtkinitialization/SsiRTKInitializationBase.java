/*
 * Gives RTK initialization a fixed interface type and an asynchronous reset, which runs the
 * subclass's synchronous reset inside an AsyncTask built with the caller's callback.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtkinitialization;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.gnss.rtkinitialization.ISsiRTKInitialization;

public abstract class SsiRTKInitializationBase implements
		ISsiRTKInitialization {

	@Override
	public void beginReset(AsyncCallback<Void> callback) {
		// Inside the anonymous task, this refers to the task, so the outer object is kept in this
		// local.
		final SsiRTKInitializationBase initialization = this;
		new AsyncTask<Void, Void>(callback, null) {

			@Override		
			public final Void doWork(Void param) {
		
				initialization.reset();
				
				return null;	
			} 
		}.start();		
	}

	@Override
	public SsiInterfaceType getInterfaceType() {
	    return SsiInterfaceType.SsiRTKInitialization;
	}

}
