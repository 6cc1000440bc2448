/*
 * Finds a GNSS module through the module manager, turns its advertised resource URI into a host
 * and port, then opens a plain TCP socket and passes received bytes to the listener from a
 * background thread. connect runs findEMPowerGnss first. That method acquires the manager instance
 * and waits up to three seconds on a semaphore, which statusChanged releases once findGnss accepts
 * a ready bay's properties. Only after an address is found does connectSocket open the socket and
 * start dataListener. disconnect cancels the reader, closes the socket, waits for the thread and
 * unregisters from the manager.
 */
package welvavex.jssi.android.communicators;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvavex.empower.ModuleListener;
import com.welvavex.empower.ModuleManager;
import com.welvavex.empower.ModuleManagerException;
import com.welvavex.empower.ModuleManagerStatusCallback;
import com.welvavex.empower.ModuleStatus;

import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class EMPowerTCPCommunicator extends CommunicatorBase implements ModuleManagerStatusCallback, ModuleListener {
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
    /**
     * Starts with one permit, but findEMPowerGnss drains it before each search, so its timed
     * acquire succeeds only after a callback releases a permit.
     */
    private Semaphore waitForEMPower;
    private ModuleManager moduleManager;
    /**
     * URI of the first matching GNSS resource; reset to null at the start of each search and set
     * by statusChanged.
     */
    private String foundEMPowerGNSS = null;
    /**
     * connect overwrites host and port with the discovered address before connectSocket reads
     * them, so values from the setters are replaced on every successful search.
     */
    private String tcpIpAddress;
    private int tcpIpPort;

    public EMPowerTCPCommunicator(Context context) {
        super();
        this.context = context;
        waitForEMPower = new Semaphore(1);
    }

    /**
     * Connect Socket.
     */
    private boolean connectSocket() {
        Log.d("EMPowerTCPCommunicator", "connect()");
        try {
            try {
                Log.d("EMPowerTCPCommunicator", String.format("Socket %s:%d", tcpIpAddress, tcpIpPort));
                // The constructor blocks until the connection is made or fails; any failure,
                // including name resolution, returns false with no streams set.
                socket = new Socket(InetAddress.getByName(tcpIpAddress), tcpIpPort);
                Log.d("TCP", "ip: " + socket.getInetAddress());
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            if (socket.isConnected()) {
                // The streams are stored in the base class so the reader and the writers share
                // them; the 15-second read timeout below lets a blocked read wake up and recheck
                // the cancel flag.
                setInputStream(socket.getInputStream());
                setOutputStream(socket.getOutputStream());
                // set the socket read timeout
                socket.setSoTimeout(15000);
                // set the socket to SOCKET_KEEPALIVE
                socket.setKeepAlive(true);
                tcpListenerThreadCanceled = true;
                tcpListenerThread = new Thread(dataListener);
                // The flag is cleared after the thread object exists and before start, so the
                // loop's first check sees the not-canceled state.
                tcpListenerThreadCanceled = false;
                tcpListenerThread.start();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * socket data listener.
     */
    private Runnable dataListener = new Runnable() {
        // Reads up to 1024 bytes at a time into one reused array; the next read refills it, so the
        // passed bytes hold only for the duration of the callback.
        public void run() {
            Log.d("TCP_COMM", "welvavex.jssi.android.communicators.EMPowerTCPCommunicator.dataListener.new Runnable() {...}.run()");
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
                    // A result of -1 means the peer closed the stream; it is reported as LinkDown
                    // only if disconnect has not already set the cancel flag.
                    if (-1 == (len = getInputStream().read(data))) {
                        Log.d("TCP_COMM", "getInputStream().read = -1");
                        if (!tcpListenerThreadCanceled)
                            setConnectionState(ConnectionState.LinkDown);
                        break;
                    }
                    if (null != byteArrayReceivedListener) {
                        try {
                            // Listener exceptions are caught here so a failing consumer does not
                            // stop the reader.
                            byteArrayReceivedListener.onMessageReceived(data, len);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (SocketTimeoutException ex) {
                    // A timeout only means 15 seconds passed without data; the loop continues and
                    // rechecks the cancel flag.
                    ex.printStackTrace();
                } catch (Exception ex) {
                    // Any other exception, such as the one caused by disconnect closing the
                    // socket, ends the loop; LinkDown is raised only when no cancel was requested.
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
    public boolean connect() {
        // Discovery must succeed first because it sets the tcpIpAddress and tcpIpPort that
        // connectSocket uses.
        if (!findEMPowerGnss())
            return false;
        if (!connectSocket())
            return false;
        return true;
    }

    @Override
    public boolean disconnect() {
        Log.i("EMPowerTCPCommunicator", "disconnect()");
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
            // Waits at most three seconds for the reader to exit; the reference is cleared only if
            // join does not throw.
            tcpListenerThread.join(3000);
            tcpListenerThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }

        // Listeners were added per bay in onModuleManagerConnected, so each bay index is
        // unregistered before the instance is released.
        if (moduleManager != null)
            try {
                int moduleBayCount = moduleManager.getModuleBayCount();
                for (int i = 0; i < moduleBayCount; i++) {
                    moduleManager.removeModuleListener(i, this);
                }
            } catch (ModuleManagerException e) {
                e.printStackTrace();
            }
        ModuleManager.releaseInstance(this);
        return result;
    }

    @Override
    public void finalize() {
        Log.e("TCPSettings", "EMPowerTCPCommunicator finalize is called now !");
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
    public void onModuleManagerConnected(ModuleManager moduleManager) {
        // Registers for status callbacks on every bay, delivered on the main looper; if the bay
        // query fails, the semaphore is released early so findEMPowerGnss stops waiting and finds
        // no address.
        this.moduleManager = moduleManager;
        try {
            int moduleBayCount = moduleManager.getModuleBayCount();
            for (int i = 0; i < moduleBayCount; i++) {
                moduleManager.addModuleListener(i, this, new Handler(Looper.getMainLooper()));
            }
        } catch (ModuleManagerException e) {
            waitForEMPower.release();
        }
    }

    @Override
    public void onModuleManagerDisconnected() {
        try {
            int moduleBayCount = moduleManager.getModuleBayCount();
            for (int i = 0; i < moduleBayCount; i++) {
                moduleManager.removeModuleListener(i, this);
            }
        } catch (ModuleManagerException e) {
        }
        moduleManager = null;
    }

    @Override
    public void statusChanged(int moduleBayIndex, ModuleStatus status) {
        // Only the first ready bay whose properties pass findGnss is used, and later changes are
        // ignored while foundEMPowerGNSS is set. The field is written before release, so the
        // waiting thread sees it after acquiring.
        if (status.isReady() && foundEMPowerGNSS == null) {
            try {
                HashMap<String, String> properties = moduleManager.getModuleProperties(moduleBayIndex);
                String found = findGnss(properties);
                if (found != null) {
                    foundEMPowerGNSS = found;
                    waitForEMPower.release();
                }
            } catch (ModuleManagerException e) {
            }
        }
    }

    @Override
    public void propertiesChanged(int moduleBayIndex, HashMap<String, String> properties) {
    }

    /**
     * Accepts a map only when Class is gnss in any case, Product is non-empty and Resources is a
     * positive count. It then returns the Uri of the first resource whose Type and State are both
     * 1 and that has a Name key. Resource keys are one-based, e.g. Resources=2 checks Resource.1.*
     * and then Resource.2.*. A non-numeric count or any other exception yields null.
     */
    private static String findGnss(HashMap<String, String> connections) {
        String value;
        String root = "Class";
        try {
            if ((value = connections.get(root)) == null)
                return null;
            if (!value.equalsIgnoreCase("gnss"))
                return null;

            root = "Product";
            if ((value = connections.get(root)) == null || value.isEmpty())
                return null;

            root = "Resources";
            if ((value = connections.get(root)) == null)
                return null;
            int resources = Integer.parseInt(value);
            if (resources == 0) {
                return null;
            }

            for (int r = 0; r < resources; r++) {
                root = String.format("Resource.%d.", r + 1);
                if ((value = connections.get(root + "Type")) == null || !value.equals("1"))
                    continue;
                if ((value = connections.get(root + "State")) == null || !value.equals("1"))
                    continue;
                if (!connections.containsKey(root + "Name"))
                    continue;
                if ((value = connections.get(root + "Uri")) == null)
                    continue;

                return value;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private boolean findEMPowerGnss() {
        // Draining leaves zero permits, so the timed acquire below waits for a callback instead of
        // taking the constructor's initial permit.
        waitForEMPower.drainPermits();
        foundEMPowerGNSS = null;
        try {
            ModuleManager.acquireInstance(context, this);
        } catch (Exception e) {
            Log.e("TCPSettings", "Unable to acquire EMPower Module Manger instance", e);
        }
        try {
            // The result is ignored; a timeout or an interrupt falls through to the null check
            // below.
            waitForEMPower.tryAcquire(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        if (foundEMPowerGNSS == null)
            return false;

        // "[" <IPv6 address literal> "]" ":" <port number>
        try {
            // The bracketed form keeps the brackets in the host, e.g. [fe80::1]:5017 gives host
            // [fe80::1] and port 5017; idx + 2 skips the ] and the colon.
            if (foundEMPowerGNSS.startsWith("[")) {
                int idx = foundEMPowerGNSS.indexOf(']');
                tcpIpAddress = foundEMPowerGNSS.substring(0, idx + 1);
                tcpIpPort = Integer.parseInt(foundEMPowerGNSS.substring(idx + 2));
            } else {
                int idx = foundEMPowerGNSS.indexOf(':');
                tcpIpAddress = foundEMPowerGNSS.substring(0, idx);
                tcpIpPort = Integer.parseInt(foundEMPowerGNSS.substring(idx + 1));
            }
        } catch (Exception e) {
            Log.e("TCPCommunication", String.format("Parse address error:%s", e.getMessage()));
            return false;
        }
        return true;
    }
}
