/*
 * Adds an asynchronous focus-distance setter to a servo-focus interface built on SsiInterfaceBase
 * over an ISsiServoFocusProxy, running SetFocusDistance in an AsyncTask.
 */
package welvavex.jssi.drivercommon.interfaces.totalstation.servofocus;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiServoFocusProxy;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.totalstation.servofocus.ISsiServoFocus;

public abstract class SsiServoFocusBase extends SsiInterfaceBase<ISsiServoFocusProxy> implements ISsiServoFocus
{
	public SsiServoFocusBase(SensorBase context)
	{		
		super(context);
	}
	
    @Override
    public void beginSetFocusDistance(final double distance, AsyncCallback<Void> callback) 
    {        
        final SsiServoFocusBase servoFocus = this;
        // The task parameter is null, because the distance reaches doWork through the final method
        // parameter that the anonymous class captures.
        new AsyncTask<Void,Void>(callback, null) {
			
			@Override
			public final Void doWork(Void ignored) {
				servoFocus.SetFocusDistance(distance);
				return null;
			}
		}.start();
	}
	
}
