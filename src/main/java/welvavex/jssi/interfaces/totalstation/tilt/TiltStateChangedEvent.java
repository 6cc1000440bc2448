package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventObject;

/**
 * The event arguments class for tilt calculation state changed event. 
 */
public class TiltStateChangedEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    
    private TiltState tiltState;
    
    /**
     * Initializes a new instance of the TiltStateChangedEvent class.
     * @param source    The source object that has fired the event.
     * @param tiltState The state of the tilt calculation.
     */
    public TiltStateChangedEvent(Object source, TiltState tiltState)
    {
        super(source);
        this.tiltState = tiltState;
    }
    
    /**
     * Gets the tilt state.
     * @return The state of the tilt calculation.
     */
    public TiltState getTiltState()
    {
        return this.tiltState;
    }
}
