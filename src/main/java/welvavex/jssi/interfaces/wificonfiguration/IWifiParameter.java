package welvavex.jssi.interfaces.wificonfiguration;

/**
 * Basic WifiParameter interface.<p>
 * For every type of WifiParameter there exists a corresponding sub-interface.
 */
public interface IWifiParameter
{
    /**
     * Gets the type of the WifiParameter.
     * @return The WifiParameterType.
     */
    WifiParameterType getType();
}
