package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IValuedServiceInfo {

    boolean getValue();
}
