package welvavex.jssi.interfaces.gnss.nmeaoutput;

public interface INmeaOutputListener {

    void onNmeaOuput(String arg0);
}
