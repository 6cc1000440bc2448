package welvavex.jssi.interfaces.wificonfiguration;

import java.util.Collection;

/**
 * This interface extends the IWifiParameter by supporting setting of the wifi encryption key.
 */
public interface IWifiParameterEncryption extends IWifiParameter
{

    /**
     * Get the current wifi encryption key.
     * @return The current wifi encryption key.
     */
    String getKey();
    
    /**
     * Set the wifi encryption key.
     * @param value The new wifi encryption key.
     */
    void setKey(String value);
    
    /**
     * Get whether the value of the wifi encryption key is the factory wifi 
     * encryption key or not.
     * @return Whether the value of the wifi encryption key is the factory wifi 
     *          encryption key or not.
     */
    boolean getIsFactoryKey();
    
    /**
     * Gets the used encryption type.
     * @return The encryption type.
     */
    EncryptionType getEncryptionType();
    
    /**
     * Sets the used encryption type.
     * @param encryptionType The encryption type to set.
     */
    void setEncryptionType(EncryptionType encryptionType);

    /**
     * Determines whether the Total Station supports a certain EncryptionType.
     * @param encryptionType The encryption type.
     * @return true when the encryption type is supported, otherwise false.
     */
    boolean isSupported(EncryptionType encryptionType);

    /**
     * List all encryption types supported on the Total Station.
     * @return A collection containing the enum values of the supported encryption types by the Total Station.
     */
    Collection<EncryptionType> listSupportedEncryptionType();
}
