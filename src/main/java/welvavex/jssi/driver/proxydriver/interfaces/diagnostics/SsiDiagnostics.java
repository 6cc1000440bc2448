/*
 * Exposes ISsiDiagnostics by forwarding to an inherited ISsiDiagnosticsProxy. Listener add and
 * remove calls go through a RawMessageListenerProxyMap, which wraps each listener and registers
 * the wrapper with the proxy. Get commands read the reply into a fixed buffer and return a copy
 * trimmed to the reported length. Set commands pass through unchanged.
 */
package welvavex.jssi.driver.proxydriver.interfaces.diagnostics;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IRawMessageListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiDiagnosticsProxy;
import welvavex.jssi.interfaces.diagnostics.IRawMessageListener;
import welvavex.jssi.interfaces.diagnostics.ISsiDiagnostics;

/**
 * SsiDiagnostics defines methods for sending messages, and listening for messages, between
 * the receiver and the internal Java application software.
 */
public class SsiDiagnostics extends SsiInterfaceBase<ISsiDiagnosticsProxy>
                            implements ISsiDiagnostics {

    /**
     * The map holds a reference back to this object and reaches the inherited proxy only when a
     * listener is attached or detached.
     */
    private ListenerProxyMap<IRawMessageListener, IRawMessageListenerProxy> listenerHandler =
            new RawMessageListenerProxyMap(this);

    public SsiDiagnostics(welvavex.jssi.drivercommon.interfaces.SensorBase handler) {
        super(handler);
    }

    @Override
    public void addRawMessageListener(IRawMessageListener messageListener) {
        listenerHandler.addListener(messageListener);
    }

    @Override
    public void removeRawMessageListener(IRawMessageListener messageListener) {
        listenerHandler.removeListener(messageListener);
    }

    @Override
    public byte[] sendGetCommand(int requestId, byte[] requestData,int requestDataLength) {
        //Desired length is 4096
        //Get the message response
        int maxResponseLength = 4096;
        // A new buffer for each call, so concurrent calls do not share reply storage.
        byte[] tmpBuff = new byte[maxResponseLength];
        long messageLen = proxy.sendGetCommand(requestId, requestData, requestDataLength, tmpBuff);
        // A length of zero or below returns null, not an empty array. Callers must check for null.
        if (messageLen > 0) {
            //Return the correct size byte array
            int int_MessageLen = (int)messageLen;
            byte[] responseBuff = new byte[int_MessageLen];
            // Only the reported bytes are copied. For example, a messageLen of 12 yields a 12-byte
            // array taken from the start of tmpBuff.
            System.arraycopy(tmpBuff, 0, responseBuff, 0, int_MessageLen);
            return responseBuff;
        }

        //No message body for the response.
        return null;
    }

    @Override
    public void sendSetCommand(int requestId, byte[] content, int contentLength) {
        // contentLength is passed unchanged, so the proxy decides how many bytes of content it
        // reads.
        proxy.sendSetCommand(requestId, content, contentLength);
    }

}
