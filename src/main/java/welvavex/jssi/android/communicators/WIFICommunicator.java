/*
 * Joins the Wi-Fi network of a scan result, opens a TCP socket on the given port to the network's
 * DHCP server, and passes received bytes to a listener. connect() configures the network only when
 * it is open, waits for connectivity, opens the socket and hands its streams to the base class. It
 * then starts the listener thread, which reads from getInputStream(). The thread and disconnect()
 * share wiFiListenerThreadCanceled, which disconnect() sets before closing the socket so the
 * resulting read failure ends the loop without LinkDown; disconnect() also drops the Wi-Fi
 * connection.
 */
package welvavex.jssi.android.communicators;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class WIFICommunicator extends CommunicatorBase {

    private ScanResult scanResult = null;

    private WifiManager manager = null;
    private Context context = null;

    private Socket socket = null;

    private int tcpIpPort = 0;

    private Thread wiFiListenerThread = null;
    /**
     * Starts true so that no listener runs until connect() clears it; disconnect() sets it again.
     */
    private volatile boolean wiFiListenerThreadCanceled = true;

    public WIFICommunicator(ScanResult scanResult, WifiManager wifiManager, Context context, int port) {
        this.scanResult = scanResult;
        this.manager = wifiManager;
        this.context = context;
        this.tcpIpPort = port;
    }

    // returns the strongest security mode found in the capabilities, or "OPEN"
    public static String getScanResultSecurity(ScanResult scanResult) {
        String cap = scanResult.capabilities;
        final String[] securityModes = {"WEP", "PSK", "EAP"};
        // Checks run from EAP back to WEP, so the first match in that order wins. For example,
        // "[WPA2-PSK-CCMP][ESS]" gives "PSK", "[WPA2-EAP-CCMP]" gives "EAP", and "[ESS]" falls
        // through to "OPEN".
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";
    }

    /**
     * True when an active network exists and reports connected; it does not check that this is the
     * network from scanResult.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    // this thread works as a listener and runs all the time
    private Runnable wifiListener = new Runnable() {
        public void run() {
            Log.d("WIFI_COMM", "welvavex.jssi.android.communicators.WIFICommunicator.wifiListener.new Runnable() {...}.run()");
            // The buffer is reused for every read, so the next read overwrites the array the
            // listener received; only its first len bytes are valid.
            byte[] buf = new byte[1024];
            boolean firstIter = true;

            while (!wiFiListenerThreadCanceled) {
                if (firstIter)
                {
                    Log.d("WIFI_COMM", "while (!_wiFiListenerThreadCanceled)");
                    firstIter = false;
                }

                // An interrupt also ends the loop, but it is checked only between reads.
                if (Thread.interrupted())
                {
                    Log.d("WIFI_COMM", "if(Thread.interrupted())");
                    break;
                }

                try {
                    if (socket.isConnected() && null != getInputStream()) {
                        // Blocks until data arrives, the stream ends, or the 15-second socket
                        // timeout set in connect() expires.
                        int len = getInputStream().read(buf);

                        // -1 means the peer closed the stream; LinkDown is reported only if
                        // disconnect() has not already cancelled the thread.
                        if(-1 == len) {
                            Log.d("WIFI_COMM", "getInputStream().read = -1");
                            if (!wiFiListenerThreadCanceled) {
                                setConnectionState(ConnectionState.LinkDown);
                            }

                            break;
                        }

                        // notify, if interested
                        if (null != byteArrayReceivedListener) {
                            try {
                                byteArrayReceivedListener.onMessageReceived(buf, len);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // A socket that is not connected, or that has no stream, ends the loop
                        // without changing the connection state.
                        break;
                    }
                }
                catch (SocketTimeoutException ste) {
                    // A timeout is not a failure; the loop goes round again, re-checking the
                    // cancel flag and interrupt status at least every 15 seconds.
                    ste.printStackTrace();
                }
                catch (Exception ex) {
                    if (!wiFiListenerThreadCanceled) {
                        ex.printStackTrace();
                        setConnectionState(ConnectionState.LinkDown);
                    }

                    break;
                }

            }

            Log.d("WIFI_COMM", "Listener loop exited.");

        }
    };

    @Override
    public boolean connect() {
        try {
            // open network
            if (getScanResultSecurity(scanResult).equalsIgnoreCase("OPEN")) {
                // Only open networks get a configuration here; for WEP, PSK or EAP results no
                // network is added, and the method goes on to wait for whatever network is active.
                // The SSID is wrapped in double quotes, as WifiConfiguration expects for a
                // plain-text name.
                WifiConfiguration config = new WifiConfiguration();
                config.BSSID = this.scanResult.BSSID;
                config.SSID = "\"" + this.scanResult.SSID + "\"";
                config.priority = 1;
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.status = 2;

                if (!this.manager.disconnect()) {
                    Log.d("WIFI", "disconnect failed");
                }

                // The network is added, enabled with disableOthers true, and reconnected; each
                // failure is only logged, and the waits below decide the outcome.
                int netId = this.manager.addNetwork(config);

                if (!this.manager.enableNetwork(netId, true)) {
                    Log.d("WIFI", "connect failed");
                }
                if (!this.manager.reconnect()) {
                    Log.d("WIFI", "reconnect failed");
                }
            }

            Thread.currentThread().sleep(5000);

            try {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                Log.d("WIFI", " " + wifiInfo.toString());
                Log.d("WIFI supplicant state", "" + wifiInfo.getSupplicantState());

                // A failed ping is only logged and does not stop the connect.
                if (!manager.pingSupplicant()) {
                    Log.d("WIFI", "pingSupplicant failure");
                }

                // if not connected yet, wait up to 15 seconds more
                for (int i = 0; !isNetworkConnected() && i < 150; i++)
                    Thread.currentThread().sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            // open socket
            try {
                // The socket goes to the DHCP server address from getBroadcastAddress(), not to an
                // address from scanResult; a failure here is only printed.
                socket = new Socket(getBroadcastAddress(), this.tcpIpPort);
                InetAddress reqAddr = socket.getInetAddress();
                Log.d("WIFI", "ip: " + reqAddr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (socket.isConnected()) {
                setInputStream(socket.getInputStream());
                setOutputStream(socket.getOutputStream());

                // The 15-second read timeout lets the listener loop wake up periodically instead
                // of blocking in read forever.
                socket.setSoTimeout(15000);
                socket.setKeepAlive(true);

                // The flag stays true while the Thread object is created and is cleared just
                // before start, so the new thread sees false when its loop begins.
                wiFiListenerThreadCanceled = true;
                this.wiFiListenerThread = new Thread(this.wifiListener);
                wiFiListenerThreadCanceled = false;
                wiFiListenerThread.start();

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean disconnect() {
        // Cancelling first means the read failure that closing the socket causes counts as
        // requested, so the listener does not report LinkDown.
        wiFiListenerThreadCanceled = true;

        // close socket

        try {
            // Shutting down both directions unblocks a read in progress; an exception here is
            // printed and closing continues.
            this.socket.shutdownInput();
            this.socket.shutdownOutput();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setInputStream(null);
        setOutputStream(null);

        boolean ret = false;

        // wait for the listener thread to finish
        try {
            // Waits at most 3 seconds; ret becomes true once join returns, even if the thread is
            // still running.
            this.wiFiListenerThread.join(3000);

            this.wiFiListenerThread = null;

            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Drops the Wi-Fi connection too, whether or not the join succeeded.
        this.manager.disconnect();

        return ret;
    }

    public void finalize()
    {
        Log.e("WIFISettings", "WIFICommunicator finalize is called now !");

    }

    // address of the DHCP server, used as the device to connect to
    InetAddress getBroadcastAddress() throws IOException {
        // The loop takes the first octet from the lowest byte of serverAddress. For example,
        // 0x0101A8C0 gives the bytes C0, A8, 01, 01, which is 192.168.1.1.
        DhcpInfo dhcp = manager.getDhcpInfo();
        
        if (dhcp == null)
        	return InetAddress.getByAddress(null);
        
        int broadcast = dhcp.serverAddress;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }

}
