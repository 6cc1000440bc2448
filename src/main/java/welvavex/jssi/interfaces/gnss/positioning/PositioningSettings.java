/*
 * Collects positioning parameters in an ArrayList, in insertion order, for
 * ISsiPositioning.startPositioning; getParameters returns the list itself, not a copy.
 */
package welvavex.jssi.interfaces.gnss.positioning;

import java.util.ArrayList;
import java.util.Collection;

public class PositioningSettings {
	private Collection<IPositioningParameter> list;

	public PositioningSettings() {
		this.list = new ArrayList<IPositioningParameter>();
	}

	public Collection<IPositioningParameter> getParameters() {
		return this.list;
	}

	public void add(IPositioningParameter parameter) {
		this.list.add(parameter);
	}

	public PositioningSettings(Collection<IPositioningParameter> parameters) {
		// Calls the no-argument constructor first so the list exists before addAll; a null
		// collection throws NullPointerException.
		this();
		this.list.addAll(parameters);
	}
}
