package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * The XFill state changed event contains the new XFillState.
 */
public class XFillStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private XFillState state;
	private SsiException exception;

	/**
	 * Creates a new event instance of type XFillStateChangedEvent.
	 * 
	 * @param source
	 *            The source of type Object which raises the event.
	 * @param state
	 *            The XFill state.
	 */
	public XFillStateChangedEvent(Object source, XFillState state) {
		super(source);
		// The state is stored as given, without a null check.
		this.state = state;
	}

	/**
	 * Gets the XFill state.
	 * 
	 * @return State The XFill State
	 */
	public XFillState getState() {
		// A stored exception is thrown in place of the state. The constructor sets none, so the
		// given state is returned.
		if (exception != null) {
			throw exception;
		}
		return state;
	}

}
