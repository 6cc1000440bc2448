package welvavex.jssi.interfaces.diagnostics;

public interface IRawMessageListener {

    void onRawMessageUpdate(int arg0, byte[] arg1);
}
