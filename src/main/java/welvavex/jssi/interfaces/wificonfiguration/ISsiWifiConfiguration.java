package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * You use this interface to configure Wifi Access Point Parameter of a Total Station.
 */
public interface ISsiWifiConfiguration extends ISsiInterface
{
    /**
     * Create WifiParameter instance of a certain type used to configure Wifi.<p>
     * Use {@link #isSupported(WifiParameterType) } to check upfront if a certain WifiParameterType is supported.
     * @param wifiParameterType Type of Wifi Parameter to create.
     * @return WifiParameter instance of given type.
     */
    IWifiParameter createWifiParameter(WifiParameterType wifiParameterType);
    
    /**
     * Get the wifi settings.
     * @return The wifi settings.
     */
    WifiSettings getWifiSettings();
    
    /**
     * Set the Wifi settings on the Total Station.
     * @param wifiSettings The settings.
     */
    void setWifiSettings(WifiSettings wifiSettings);

    /**
     * Get if a certain WifiParameterType is supported by the Total Station.
     * @param wifiParameterType The WifiParameterType.
     * @return {@code true} if WifiParameterType is supported; otherwise {@code false}
     */
    boolean isSupported(WifiParameterType wifiParameterType);
    
    /**
     * Gets all wifi parameter types supported by the total station.
     * @return List of supported types.
     */
    Collection<WifiParameterType> listSupportedWifiParameterTypes();
}
