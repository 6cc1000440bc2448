package welvavex.jssi.interfaces.wificonfiguration;

/**
 * This interface extends the IWifiParameter by supporting setting of the wifi SSID.
 */
public interface IWifiParameterSSID extends IWifiParameter
{
    /**
     * Get the current wifi SSID.
     * @return The current wifi SSID.
     */
    String getSSID();
    
    /**
     * Set the wifi SSID.
     * @param value The new wifi SSID.
     */
    void setSSID(String value);

}
