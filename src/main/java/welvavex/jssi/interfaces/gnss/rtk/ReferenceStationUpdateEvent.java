package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * The reference station update event contains the received reference station.
 */
public class ReferenceStationUpdateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private ReferenceStation referenceStation;
	private SsiException exception;

	/**
	 * Creates a new event instance of type ReferenceStationUpdateEvent.
	 * 
	 * @param source
	 *            The source of type Object which raises the event.
	 * @param referenceStation
	 *            An instance of type ReferenceStation.
	 */
	public ReferenceStationUpdateEvent(Object source,
			ReferenceStation referenceStation) {
		super(source);
		// The station is stored as given, without a null check.
		this.referenceStation = referenceStation;
	}

	/**
	 * Gets the received ReferenceStation.
	 * 
	 * @return The referenceStation.
	 */
	public ReferenceStation getReferenceStation() {
		// A stored exception is thrown in place of the station. The constructor sets none, so a
		// new event returns the station, which may be null.
		if (exception != null) {
			throw exception;
		}
		return referenceStation;
	}
}
