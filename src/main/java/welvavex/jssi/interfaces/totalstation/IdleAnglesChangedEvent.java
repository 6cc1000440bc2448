/*
 * An EventObject that carries a SphericalAngles value with its source; getAngles returns the same
 * reference given to the constructor.
 */
package welvavex.jssi.interfaces.totalstation;

import java.util.EventObject;

import welvavex.jssi.interfaces.SphericalAngles;

public class IdleAnglesChangedEvent extends EventObject {
  private static final long serialVersionUID = 1L;
  private SphericalAngles angles;

  public IdleAnglesChangedEvent(Object source, SphericalAngles angles) {
    super(source);
    this.angles = angles;
  }

  public SphericalAngles getAngles() {
    return this.angles;
  }
}
