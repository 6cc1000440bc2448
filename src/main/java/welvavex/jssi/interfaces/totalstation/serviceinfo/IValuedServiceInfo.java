package welvavex.jssi.interfaces.totalstation.serviceinfo;

public interface IValuedServiceInfo<T> {

    T getValue();
}
