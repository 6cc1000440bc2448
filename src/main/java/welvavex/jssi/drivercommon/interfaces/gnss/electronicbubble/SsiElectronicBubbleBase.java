/*
 * Abstract base for electronic-bubble drivers implementing ISsiElectronicBubble; it keeps two
 * separate listener lists, one for bubble state listeners and one for tilt-value listeners, and
 * subclasses supply the interface methods.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.electronicbubble;

import java.util.ArrayList;
import java.util.List;

import welvavex.jssi.interfaces.gnss.electronicbubble.IElectronicBubbleStateListener;
import welvavex.jssi.interfaces.gnss.electronicbubble.ISsiElectronicBubble;
import welvavex.jssi.interfaces.gnss.electronicbubble.ITiltValuesListener;

/**
 * Base class to ease implementation of ISsiElectronicBubble drivers.
 */
public abstract class SsiElectronicBubbleBase implements ISsiElectronicBubble {

  private List<IElectronicBubbleStateListener> stateListeners = new ArrayList<IElectronicBubbleStateListener>();
  private List<ITiltValuesListener> tiltListeners = new ArrayList<ITiltValuesListener>();  

}
