/*
 * Opens a TCP socket, with optional TLS, to a configured host and port and passes received bytes
 * to the listener from a background thread. The host, port and TLS choice come from the
 * four-argument constructor or from the setters, and connect reads them. connect checks for an
 * active network, creates the socket, runs the TLS handshake when it is enabled, publishes the
 * streams to the base class and starts dataListener. disconnect sets the cancel flag, closes the
 * socket, clears the streams and waits for the reader.
 */
package welvavex.jssi.android.communicators;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class TCPCommunicator extends CommunicatorBase {
    private Socket socket = null;
    /**
     * Thread which reads TCP socket data.
     */
    private Thread tcpListenerThread = null;
    /**
     * volatile flag if thread should be canceled.
     */
    private volatile boolean tcpListenerThreadCanceled = true;
    private Context context;
    private boolean useSsl;
    private String tcpIpAddress;
    private int tcpIpPort;

    /**
     * Leaves the host and port unset and TLS off; setIPAddress, setPort and setUseSsl supply them
     * before connect.
     */
    public TCPCommunicator(Context context) {
        super();
        this.context = context;
    }

    public TCPCommunicator(String tcpIpAddress,
                           int tcpIpPort,
                           Context context,
                           boolean useSsl) {
        super();
        this.tcpIpAddress = tcpIpAddress;
        this.tcpIpPort = tcpIpPort;
        this.context = context;
        this.useSsl = useSsl;
    }

    /**
     * Returns false when there is no active connected network, so connect fails without attempting
     * a socket.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    @Override
    public boolean connect() {
        Log.d("TCPCommunicator", "connect()");
        try {
            if (!isNetworkConnected())
                return false;
            try {
                Log.d("TCPCommunicator", String.format("Socket %s:%d", tcpIpAddress, tcpIpPort));
                if (useSsl) {
                    // createSocket connects the TCP link at once; the TLS handshake is configured
                    // and started explicitly further down.
                    SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    SSLSocket sslsocket =
                            (SSLSocket) socketFactory.createSocket(InetAddress.getByName(tcpIpAddress),
                                    tcpIpPort);
                    socket = sslsocket;
                } else
                    socket = new Socket(InetAddress.getByName(tcpIpAddress), tcpIpPort);
                Log.d("TCP", "ip: " + socket.getInetAddress());
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            if (socket.isConnected()) {

                if (useSsl) {

                    // The settings are applied before any stream is used; on failure the socket is
                    // closed and the exception is rethrown to the outer catch, so connect returns
                    // false.
                    try {
                        // The handshake also checks that the certificate names the host.
                        SSLParameters sslParameters = ((SSLSocket) socket).getSSLParameters();
                        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                        ((SSLSocket) socket).setSSLParameters(sslParameters);
                        ((SSLSocket) socket).setUseClientMode(true);
                        ((SSLSocket) socket).setNeedClientAuth(true);
                        ((SSLSocket) socket).setWantClientAuth(true);
                        ((SSLSocket) socket).startHandshake();
                    } catch (Exception ex) {
                        socket.close();
                        throw ex;
                    }
                }
                // With TLS these are the secured socket's streams, so the listener and the writers
                // handle plaintext.
                setInputStream(socket.getInputStream());
                setOutputStream(socket.getOutputStream());

                // set the socket read timeout
                socket.setSoTimeout(15000);
                // set the socket to SOCKET_KEEPALIVE
                socket.setKeepAlive(true);
                tcpListenerThreadCanceled = true;
                tcpListenerThread = new Thread(dataListener);
                // The flag is cleared only after the thread object exists, so the loop's first
                // check sees the not-canceled state.
                tcpListenerThreadCanceled = false;
                tcpListenerThread.start();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean disconnect() {
        Log.i("TCPCommunicator", "disconnect()");
        boolean result = true;
        // Setting the flag before the socket is closed makes the reader treat the resulting
        // exception or end of stream as a requested stop rather than LinkDown.
        tcpListenerThreadCanceled = true;
        try {
            // shutdown local input and output
            socket.shutdownInput();
            socket.shutdownOutput();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null != socket) {
            try {
                socket.close();
                socket = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setInputStream(null);
        setOutputStream(null);
        try {
            // Waits at most three seconds for the reader; the reference is cleared only if join
            // does not throw.
            tcpListenerThread.join(3000);
            tcpListenerThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * socket data listener.
     */
    private Runnable dataListener = new Runnable() {
        // Fills one reused 1024-byte array per read and passes it with the count, so the bytes
        // hold only during the callback.
        public void run() {
            Log.d("TCP_COMM", "welvavex.jssi.android.communicators.TCPCommunicator.dataListener.new Runnable() {...}.run()");
            byte[] data = new byte[1024];
            int len;
            boolean firstRun = true;
            while (!tcpListenerThreadCanceled) {
                if (firstRun) {
                    firstRun = false;
                    Log.d("TCP_COMM", "while (!_tcpListenerThreadCanceled)");
                }
                if (Thread.interrupted()) {
                    Log.d("TCP_COMM", "if(Thread.interrupted())");
                    break;
                }
                try {
                    if (!socket.isConnected() || getInputStream() == null)
                        break;
                    // End of stream is reported as LinkDown only when disconnect has not set the
                    // cancel flag first.
                    if (-1 == (len = getInputStream().read(data))) {
                        Log.d("WIFI_COMM", "getInputStream().read = -1");
                        if (!tcpListenerThreadCanceled)
                            setConnectionState(ConnectionState.LinkDown);
                        break;
                    }
                    if (null != byteArrayReceivedListener) {
                        try {
                            byteArrayReceivedListener.onMessageReceived(data, len);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (SocketTimeoutException ex) {
                    // A 15-second timeout without data is not fatal; the loop continues and
                    // rechecks the cancel flag.
                    ex.printStackTrace();
                } catch (Exception ex) {
                    // Other exceptions end the loop, and LinkDown is raised only if no cancel was
                    // requested, since disconnect closing the socket also lands here.
                    if (!tcpListenerThreadCanceled) {
                        ex.printStackTrace();
                        setConnectionState(ConnectionState.LinkDown);
                    }
                    break;
                }
            }
            Log.d("TCP_COMM", "Listener loop exited.");
        }
    };

    @Override
    public void finalize() {
        Log.e("TCPSettings", "TCPCommunicator finalize is called now !");
    }

    @Override
    public void setIPAddress(String address) {
        tcpIpAddress = address;
    }

    @Override
    public void setPort(int port) {
        tcpIpPort = port;
    }

    @Override
    public void setUseSsl(boolean useSsl) {
        // Takes effect at the next connect; a socket that is already open keeps its type.
        this.useSsl = useSsl;
    }
}
