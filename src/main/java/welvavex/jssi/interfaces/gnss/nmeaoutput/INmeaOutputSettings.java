package welvavex.jssi.interfaces.gnss.nmeaoutput;

public interface INmeaOutputSettings {
}
