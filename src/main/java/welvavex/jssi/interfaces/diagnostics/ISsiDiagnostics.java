package welvavex.jssi.interfaces.diagnostics;

import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiDiagnostics extends ISsiInterface {
    void addRawMessageListener(IRawMessageListener messageListener);

    void removeRawMessageListener(IRawMessageListener messageListener);

    byte[] sendGetCommand(int requestId, byte[] requestData,int requestDataLength);

    void sendSetCommand(int requestId, byte[] content, int contentLength);
}
