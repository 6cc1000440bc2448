package welvavex.jssi.interfaces.totalstation.tilt;

import java.util.EventObject;

/**
 * Event that occurs when the tilt sensor reports new tilt values. 
 */
public class TiltChangedEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    
    private LevelTilt tilt;
    
    /**
     * Initializes a new instance of the TiltChangedEvent class.
     * @param source The source object that has fired the event.
     * @param tilt   The tilt values for x and y axis.
     */
    public TiltChangedEvent(Object source, LevelTilt tilt)
    {
        super(source);
        this.tilt = tilt;
    }
    
    /**
     * Gets the tilt.
     * @return The tilt values for x and y axis.
     */
    public LevelTilt getTilt()
    {
        return this.tilt;
    }    
}
