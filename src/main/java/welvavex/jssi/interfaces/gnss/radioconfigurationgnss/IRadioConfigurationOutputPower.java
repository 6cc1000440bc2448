package welvavex.jssi.interfaces.gnss.radioconfigurationgnss;

public interface IRadioConfigurationOutputPower {
}
