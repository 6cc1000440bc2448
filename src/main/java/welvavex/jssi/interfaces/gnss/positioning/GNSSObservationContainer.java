/*
 * Holds GNSS observations in insertion order and finds them by type using ==, returning the first
 * match or null. merge replaces an entry of the same type by removing it and appending the new
 * one, so replaced types move to the end. getObservations returns the internal list itself, so
 * changes made through it change later lookups.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GNSSObservationContainer {
	private List<IGNSSObservation> observations;

	public GNSSObservationContainer() {
		this.observations = new ArrayList<IGNSSObservation>();
	}

	public GNSSObservationContainer(Collection<IGNSSObservation> obs) {
		// Copies the given collection, so later changes to it do not reach this container; a null
		// argument throws NullPointerException.
		this.observations = new ArrayList<IGNSSObservation>(obs);
	}

	public List<IGNSSObservation> getObservations() {
		return observations;
	}

	public void add(IGNSSObservation obs) {
		observations.add(obs);
	}

	public IGNSSObservation getObservation(GNSSObservationType type) {
		for (IGNSSObservation obs : observations) {
			if (obs.getType() == type)
				return obs;
		}
		return null;
	}

	/**
	 * The unchecked cast is correct only when every observation carrying this generic type token
	 * is really a T.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IGNSSObservation> T getObservation(GNSSObservationTypeGeneric<T> type) {
		for (IGNSSObservation obs : observations) {
			if (obs.getType() == type)
				return (T) obs;
		}
		return null;
	}

	public boolean hasObservation(GNSSObservationType type) {
		for (IGNSSObservation obs : observations) {
			if (obs.getType() == type)
				return true;
		}
		return false;

	}

	/**
	 * Merge all given observations. Any observation of same type will be
	 * overwritten.
	 * 
	 * @param otherObservations
	 *            Observations which will be added (overwriting equal type
	 *            observations in this container)
	 */
	public void merge(List<IGNSSObservation> otherObservations) {
		for (IGNSSObservation newObs : otherObservations) {
			// Only the first existing entry of the type is removed. Example: merging [A1, A2] of
			// type A into [A0] finds A0 and leaves [A1], then finds A1 and leaves [A2].
			IGNSSObservation obs = this.getObservation(newObs.getType());
			if (obs != null) {
				this.observations.remove(obs);
			}
			this.observations.add(newObs);
		}
	}

}
