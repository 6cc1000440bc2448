package welvavex.jssi.android.communicators;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

/**
 * Serial link to a receiver over a Bluetooth RFCOMM socket (serial port profile); a background
 * thread reads from it and passes the data to the listener, like the other communicators here.
 */
public class BluetoothCommunicator extends CommunicatorBase {
    /** The well-known UUID of the Bluetooth serial port profile. */
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final Context context;
    private BluetoothSocket socket = null;
    private Thread readThread = null;
    private volatile boolean stopThread = false;

    public BluetoothCommunicator(BluetoothDevice device, Context context) {
        this.device = device;
        this.context = context;
    }

    public String getDeviceAddress() {
        return device.getAddress();
    }

    @Override
    public boolean connect() {
        setConnectionState(ConnectionState.Connecting);
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
            socket.connect();
            setInputStream(socket.getInputStream());
            setOutputStream(socket.getOutputStream());
        } catch (IOException | SecurityException ex) {
            Log.e("BluetoothCommunicator", "connect to " + device.getAddress() + " failed", ex);
            closeSocket();
            setConnectionState(ConnectionState.Error);
            return false;
        }
        stopThread = false;
        readThread = new Thread(new Runnable() {
            public void run() {
                readLoop();
            }
        });
        readThread.start();
        setConnectionState(ConnectionState.Connected);
        return true;
    }

    private void readLoop() {
        byte[] buf = new byte[4096];
        InputStream in = getInputStream();
        while (!stopThread) {
            try {
                int len = in.read(buf);
                if (len < 0) {
                    break;
                }
                if (len > 0 && byteArrayReceivedListener != null) {
                    byteArrayReceivedListener.onMessageReceived(buf, len);
                }
            } catch (IOException ex) {
                break;
            }
        }
        // A read that ends while disconnect has not been asked for means the link went down.
        if (!stopThread) {
            setConnectionState(ConnectionState.LinkDown);
        }
    }

    @Override
    public boolean disconnect() {
        if (socket == null) {
            return false;
        }
        stopThread = true;
        closeSocket();
        if (readThread != null) {
            try {
                readThread.join(3000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
        setConnectionState(ConnectionState.Disconnected);
        return true;
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                Log.w("BluetoothCommunicator", "close failed", ex);
            }
            socket = null;
        }
        setInputStream(null);
        setOutputStream(null);
    }
}
