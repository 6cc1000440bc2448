package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

/**
 * This interface extends the IWifiParameter by supporting setting of wifi restrictions.
 */
public interface IWifiParameterRestrictions extends IWifiParameter
{
    /**
     * Get the current country code.
     * @return The current country code.
     */
    CountryCode getCountryCode();
    
    /**
     * Set the country code.
     * @param value The new country code.
     */
    void setCountryCode(CountryCode value);
    
    /**
     * Get whether indoor mode is active or not.
     * @return Whether indoor mode is active or not.
     */
    boolean getIndoorOnly();
    
    /**
     * Set whether indoor mode shall be active or not.
     * @param value Whether indoor mode shall be active or not.
     */
    void setIndoorOnly(boolean value);
    
    /**
     * Get whether the DFS 60s setting is used or not.
     * @return Whether the DFS 60s setting is used or not.
     */
    boolean getUseDFS60s();
    
    /**
     * Set whether the DFS 60s setting is used or not.
     * @param value Whether the DFS 60s setting is used or not.
     */
    void setUseDFS60s(boolean value);
    
    /**
     * Get whether the DFS 600s setting is used or not.
     * @return Whether the DFS 600s setting is used or not.
     */
    boolean getUseDFS600s();
    
    /**
     * Set whether the DFS 600s setting is used or not.
     * @param value Whether the DFS 600s setting is used or not.
     */
    void setUseDFS600s(boolean value);

    /**
     * Returns whether the CountryCode is supported by the Total Station or not.
     * @param code The CountryCode.
     * @return True if the CountryCode is being supported; false otherwise.
     */
    boolean IsSupported(CountryCode code);

    /**
     * Returns all supported countrycodes. 
     * @return All supported countrycodes.
     */
    Collection<CountryCode> ListSupportedCountryCode();
}
