package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

/**
 * WifiSettings object containing WifiParameter instances of the
 * corresponding Total Station.
 */
public class WifiSettings
{
    private Collection<IWifiParameter> _parameters;
    
    /**
     * Initializes a new instance of the WifiSettings class.
     * @param parameters List of WifiParameter objects to be represented by this WifiSettings object.
     */
    public WifiSettings(Collection<IWifiParameter> parameters)
    {
        this._parameters = parameters;
    }

    /**
     * Gets the WifiParameters of this WifiSettings object.
     * @return The WifiParameters.
     */
    public Collection<IWifiParameter> getParameters()
    {
        return this._parameters;
    }
    
    /**
     * Determines if this WifiSettings object contains a certain WifiParameterType.
     * @param wifiParameterType The WifiParameterType.
     * @return  {@code true} if WifiParameterType is contained in this WifiSettings object; otherwise {@code false}
     */
    public boolean hasParameter(WifiParameterType wifiParameterType)
    {
        for (IWifiParameter wifiParameter : this._parameters)
        {
            if (wifiParameter.getType() == wifiParameterType)
            {
                return true;
            }
        }
        return false;
    }
}
