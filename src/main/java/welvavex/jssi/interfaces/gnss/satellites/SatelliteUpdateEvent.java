/*
 * Carries one satellite update to listeners: either the updated satellite container or the
 * SsiException that prevented the update.
 */
package welvavex.jssi.interfaces.gnss.satellites;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * Satellite update event. Arguments are the updated satellites
 */
public class SatelliteUpdateEvent extends EventObject {
 
	private static final long serialVersionUID = 1L;
	private SatelliteContainer satelliteUpdateContainer;
	private SsiException exception = null;
	
	public SatelliteUpdateEvent(Object source, SatelliteContainer satUpdateContainer) {
		super(source);
		satelliteUpdateContainer = satUpdateContainer;
	}
	
	public SatelliteContainer getSatelliteUpdateContainer() {
		// An event built with an exception has a null container, so reading it rethrows the
		// failure instead of returning null.
		if (exception != null)
		{
			throw exception;
		}
		return satelliteUpdateContainer;
	}
	
	public SatelliteUpdateEvent(Object source, SsiException exception)
	{
		super(source);
		this.satelliteUpdateContainer = null;
		this.exception = exception;
	}
}
