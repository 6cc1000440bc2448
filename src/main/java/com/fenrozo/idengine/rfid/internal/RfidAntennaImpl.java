/*
 * Represents one reader antenna as a setting created with the BOOLEAN type from Constants.Types.
 * It carries a fixed antenna number alongside the id, name, description and help text kept by
 * SettingImpl.
 */
package com.fenrozo.idengine.rfid.internal;

import com.fenrozo.idengine.api.Constants;
import com.fenrozo.idengine.internal.SettingImpl;
import com.fenrozo.idengine.rfid.api.RfidAntenna;

public class RfidAntennaImpl extends SettingImpl implements RfidAntenna
{
    private static final long serialVersionUID = 1L; 

    public RfidAntennaImpl(long id, String name, String description, int antennaNumber)
    {
        // The description doubles as the help text.
        this(id, name, description, description, antennaNumber);
    }

    public RfidAntennaImpl(long id, String name, String description, String helpText, int antennaNumber)
    {
        super(id, name, description, helpText, Constants.Types.BOOLEAN);
        this.antennaNumber = antennaNumber;
    }

    private final int antennaNumber;
    
    @Override
    public int getAntennaNumber()
    {
        return antennaNumber;
    }

    
}
