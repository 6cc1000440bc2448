package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

/**
 * This interface extends the IWifiParameter by supporting setting of the wifi channel.
 */
public interface IWifiParameterChannel extends IWifiParameter
{
    /**
     * Get currently configured wifi channel.
     * @return The channel id.
     */
    Channel getChannel();
    
    /**
     * Gets whether a certain wifi channel is supported on the Total Station.
     * @param channel The type of the channel.
     * @return True when the channel type is supported, otherwise false.
     */
    boolean isSupported(Channel channel);
    
    /**
     * List all wifi channels supported on the Total Station.
     * @return A collection containing the enum values of the supported wifi channels by the Total Station.
     */
    Collection<Channel> listSupportedChannel();
    
    /**
     * Set the wifi channel. Check if the Wifi channel is supported using the method {@link IWifiParameterChannel#isSupported(Channel)} before calling this method.
     * @param channel The channel id.
     */
    void setChannel(Channel channel);

}
