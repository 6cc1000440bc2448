package welvavex.jssi.interfaces.gnss.radioconfigurationgnss;

/**
 * Radio configuration with output power for the TrimComm 300 radio.
 */
public interface IRadioConfigurationTrimComm300 extends IRadioConfigurationOutputPower {
}
