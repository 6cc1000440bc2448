/*
 * Connects to one USB device picked by vendor and product id, sends bytes to it, and passes what
 * it returns to a listener. connect() finds the device and, if permission is missing, blocks on a
 * monitor until mUsbReceiver answers. It then claims an interface, picks an in and an out endpoint
 * and starts the read thread, while pushMessage() writes on the caller's thread. The read thread
 * and disconnect() share stopThread: disconnect() sets it before closing, so the failure that
 * closing causes ends the loop without reporting LinkDown.
 */
package welvavex.jssi.android.communicators;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class USBCommunicator extends CommunicatorBase {
    private Context context = null;

    /**
     * Ties the permission PendingIntent to mUsbReceiver; the same constant builds both the Intent
     * and the IntentFilter, so the two always match.
     */
    private static final String ACTION_USB_PERMISSION = "welvavex.jssi.android.communicators.USBCommunicator.USB_PERMISSION";

    private UsbDevice usbdevice = null;
    private UsbDeviceConnection usbconn = null;
    private UsbInterface usbIf = null;
    private UsbEndpoint epIn = null;
    private UsbEndpoint epOut = null;

    private int vendorId = 0;
    private int productId = 0;

    private Thread readThread = null;
    private volatile boolean stopThread = false;
    /**
     * Monitor that connect() waits on while the permission dialog is open, with a new object for
     * each request. The receiver sets waitusbdone true only when permission is granted for a
     * non-null device.
     */
    private Object waitusb = null;
    private boolean waitusbdone = false;

    // this thread works as a listener and runs all the time
    private Runnable readthreadrun = new Runnable() {
        public void run() {
            // One buffer is reused for every transfer, so the listener gets the same array each
            // time and only its first len bytes are valid; it must copy them if it keeps them.
            byte[] buf = new byte[65528];
            int len;

            while (!stopThread) {
                try {
                    // A timeout of 0 makes the transfer wait with no limit, so the loop wakes only
                    // on data or on an error, such as disconnect() closing the connection.
                    len = usbconn.bulkTransfer(epIn, buf, buf.length, 0);

                    // A zero-length result is ignored and the loop simply reads again.
                    if (len > 0) {
                        // ok, got something here...

                        // transfer data to whoever may be holding the baton
                        if (null != byteArrayReceivedListener) {
                            try {
                                byteArrayReceivedListener.onMessageReceived(buf, len);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (len < 0) {
                        // A negative length means the transfer failed; LinkDown is reported only
                        // when the failure was not caused by disconnect() setting stopThread.
                        if (!stopThread)
                            setConnectionState(ConnectionState.LinkDown);
                        break;
                    }
                } catch (Exception ex) {
                    // something is wrong, we should stop listening...
                    if (!stopThread)
                        setConnectionState(ConnectionState.LinkDown);
                    // Any exception also ends the thread; reading resumes only after connect()
                    // starts a new one.
                    ex.printStackTrace();
                    break;
                }
            }
        }
    };

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                // Granted or denied, connect() is woken through waitusb; on denial or a missing
                // device waitusbdone stays false, so connect() returns false.
                synchronized (this) {
                    UsbDevice dev = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (dev != null) {
                            waitusbdone = true;
                        }
                    } else {
                        Log.d("USBCommunicator", "permission denied for device " + dev);
                    }
                    synchronized (waitusb) {
                        waitusb.notify();
                    }
                }
            }
        }
    };

    public USBCommunicator(Context context, int vendorId, int productId) {
        Log.d("USBCommunicator", "welvavex.jssi.android.communicators.USBCommunicator.USBCommunicator()");
        this.context = context;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    @Override
    public boolean connect() {
        UsbManager usbManager;
        HashMap<String, UsbDevice> deviceList;
        Iterator<UsbDevice> deviceIterator;
        int i;

        try {
            // An existing connection is closed first, which also stops its read thread, so two
            // readers never share one endpoint.
            if (usbconn != null)
                disconnect();

            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            deviceList = usbManager.getDeviceList();
            deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                if (usbDevice.getProductId() == this.productId && usbDevice.getVendorId() == this.vendorId) {
                    this.usbdevice = usbDevice;
                    break;
                }
            }

            if (this.usbdevice == null) {
                Log.d("USBCommunicator", "usbdevice does not exist");
                return false;
            }

            if (usbManager.hasPermission(this.usbdevice) == false) {
                try {
                    waitusb = new Object();
                    waitusbdone = false;

                    PendingIntent permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                    // The receiver is registered before the request is made, so the answer cannot
                    // arrive unheard, and it is unregistered after the wait.
                    this.context.registerReceiver(mUsbReceiver, filter);
                    usbManager.requestPermission(this.usbdevice, permissionIntent);
                    // Blocks the calling thread with no timeout until mUsbReceiver calls notify.
                    synchronized (waitusb) {
                        waitusb.wait();
                    }
                    this.context.unregisterReceiver(mUsbReceiver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (waitusbdone == false) {
                    Log.d("USBCommunicator", "wait usb failed");
                    return false;
                }
            }

            usbconn = usbManager.openDevice(this.usbdevice);

            // Interface 0 is the fallback; the loop replaces it with the first interface whose
            // class is 10, if there is one.
            usbIf = this.usbdevice.getInterface(0);

            for (i = 0; i < this.usbdevice.getInterfaceCount(); i++) {
                if (this.usbdevice.getInterface(i).getInterfaceClass() == 10) {
                    usbIf = this.usbdevice.getInterface(i);
                    break;
                }
            }

            // Passing true lets Android detach a kernel driver bound to the interface; on failure
            // the connection is closed and connect() returns false.
            if (usbconn.claimInterface(usbIf, true) == false) {
                Log.d("USBCommunicator", "claimInterface failed");
                usbconn.close();
                return false;
            }

            // The loop does not break, so if several type-2 endpoints share a direction, the last
            // one wins. Direction 128 gives epIn, read by the thread; any other direction gives
            // epOut, used by pushMessage().
            for (i = 0; i < usbIf.getEndpointCount(); i++) {
                if (usbIf.getEndpoint(i).getType() == 2) {
                    if (usbIf.getEndpoint(i).getDirection() == 128) {
                        epIn = usbIf.getEndpoint(i);
                    } else {
                        epOut = usbIf.getEndpoint(i);
                    }
                }
            }
            // Both endpoints are required. The thread starts only after they are set, because it
            // uses epIn and usbconn without checks.
            if (epIn != null && epOut != null) {
                stopThread = false;
                readThread = new Thread(readthreadrun);
                readThread.start();
                return true;
            } else {
                Log.d("USBCommunicator", "can not get endPoint");
                usbconn.releaseInterface(usbIf);
                usbconn.close();
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean disconnect() {
        Log.i("USBCommunicator", "disconnect()");
        if (usbconn != null) {
            // Set before closing so the read thread treats its failing transfer as a requested
            // stop rather than as LinkDown.
            stopThread = true;

            try {
                usbconn.releaseInterface(usbIf);
                usbIf = null;

                usbconn.close();
                usbconn = null;

                usbdevice = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Waits at most 3 seconds, and the endpoint fields are cleared even if the thread
                // is still alive. true is returned only when a connection existed.
                readThread.join(3000);
                readThread = null;
                epIn = null;
                epOut = null;
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void pushMessage(byte[] msg) {
        int len;

        try {
            // Sends the whole message in one transfer with a 3-second limit; a short or negative
            // result is only logged, never retried or reported.
            len = usbconn.bulkTransfer(epOut, msg, msg.length, 3000);

            if (len != msg.length)
                Log.d("USBCommunicator", "write to usb expect " + msg.length + " bytes, but transferred " + len + " bytes");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
