package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

import welvavex.jssi.interfaces.SsiException;

/**
 * The survey state changed event contains the new SurveyState.
 */
public class SurveyStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private SurveyState surveyState;
	private SsiException exception;

	/**
	 * Creates a new event instance of type SurveyStateChangedEvent.
	 * 
	 * @param source
	 *            The source of type Object which raises the event.
	 * @param surveyState
	 *            The survey state.
	 */
	public SurveyStateChangedEvent(Object source, SurveyState surveyState) {
		super(source);
		// The state is stored as given, without a null check.
		this.surveyState = surveyState;
	}

	/**
	 * Gets the survey state.
	 * 
	 * @return The survey state
	 */
	public SurveyState getSurveyState() {
		// A stored exception is thrown in place of the state. The constructor sets none, so a new
		// event returns the state passed in.
		if (exception != null) {
			throw exception;
		}
		return surveyState;
	}

}
