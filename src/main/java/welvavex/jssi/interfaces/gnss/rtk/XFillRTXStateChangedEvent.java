package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * The XFill RTX state changed event contains the new XFillRTXState.
 */
public class XFillRTXStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private XFillRTXState state;
	private SsiException exception;

	/**
	 * Creates a new event instance of type XFillRTXStateChangedEvent.
	 * 
	 * @param source
	 *            The source of type Object which raises the event.
	 * @param state
	 *            The XFill RTX state.
	 */
	public XFillRTXStateChangedEvent(Object source, XFillRTXState state) {
		super(source);
		// The state is stored as given, without a null check.
		this.state = state;
	}

	/**
	 * Gets the XFill RTX state.
	 * 
	 * @return State The XFill RTX State
	 */
	public XFillRTXState getState() {
		// A stored exception is thrown in place of the state. The constructor sets none, so the
		// state passed in is returned.
		if (exception != null) {
			throw exception;
		}
		return state;
	}

}
