/*
 * Wraps a native USB device library behind CommunicatorBase with one background reader. connect
 * opens a descriptor and starts a thread that reads in slices of up to 2000 ms and hands each
 * chunk to the inherited byte-array listener. A failed read or an exception reports LinkDown
 * unless a stop was requested, and ends the thread. disconnect sets the volatile stopThread flag,
 * waits a bounded time for the reader, then closes the descriptor, while pushMessage writes
 * directly on the caller's thread.
 */
package welvavex.jssi.android.communicators;

import android.annotation.TargetApi;
import android.util.Log;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class TcuUSBDeviceCommunicator extends CommunicatorBase
{
    private final static String TAG = "TcuUSBDeviceCommunicator";

    // Represents a connection to a TCU USB device for I/O operations.
    private int fd = -1;

    /**
     * Loads the native TcuUsbDevice library at class initialization; every native below depends on
     * it.
     */
    static
    {
        System.loadLibrary("TcuUsbDevice");
    }

    /**
     * Checked by the reader after every read returns, so it stops within about one READ_TIMEOUT_MS
     * of being set, provided the native read keeps its timeout.
     */
    private volatile boolean   stopThread    = false; // If true stop all threads
    /**
     * Thread to receive (Tcu USB Port) messages.
     */
    private Thread         readThread      = null;
    /**
     * The runnable to read (TCU USB Port) messages.
     */
    private Runnable       readthreadrun = new Runnable()
                                           {
                                               @Override
                                               public void run()
                                               {
                                                   Log.e(TAG, "Start readThread");
                                                   // Same buffer for every read: the listener gets the
                                                   // same array each time and must take the first
                                                   // readlen bytes before returning, as the next read
                                                   // overwrites them.
                                                   byte buffer[] = new byte[65528];
                                                   int  readlen  = 0;

                                                   while (true != stopThread)
                                                   {
                                                       try
                                                       {
                                                           readlen = TcuUSBDeviceCommunicator.readBytes(fd, buffer, READ_TIMEOUT_MS);
                                                           // 0 means the read timed out with no data; the loop
                                                           // goes back to check stopThread.
                                                           if (0 == readlen)
                                                           {
                                                               continue;
                                                           }

                                                           if (readlen > 0)
                                                           {
                                                               // Transmit the received data using the event mechanism:
                                                               if (null != byteArrayReceivedListener)
                                                                   try
                                                                   {
                                                                       byteArrayReceivedListener.onMessageReceived(buffer, readlen);
                                                                   }
                                                                   catch (Exception e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                           }
                                                           else
                                                           {
                                                               // A negative count is a failed read: LinkDown only
                                                               // if no stop was requested, and the thread ends
                                                               // either way.
                                                               if (true != stopThread) setConnectionState(ConnectionState.LinkDown);
                                                               return;
                                                           }
                                                       }
                                                       catch (Exception e)
                                                       {
                                                           if (true != stopThread) setConnectionState(ConnectionState.LinkDown);
                                                           e.printStackTrace();
                                                           return;
                                                       }
                                                   }
                                                   Log.e(TAG, "Stop readThread");
                                               }
                                           };

    /**
     * Longest wait of one read call; disconnect waits twice this, 4000 ms, for the reader.
     */
    private final static int       READ_TIMEOUT_MS = 2000;

    public TcuUSBDeviceCommunicator()
    {
        Log.d(TAG, "welvavex.jssi.android.communicators.TcuUSBDeviceCommunicator.TcuUSBDeviceCommunicator()");
    }

    public static boolean isTcuUSBDeviceReady()
    {
        // True when the native exist returns 0; nothing is opened.
        return 0 == TcuUSBDeviceCommunicator.exist();
    }

    @TargetApi(19)
    @Override
    public boolean connect()
    {
        Log.d(TAG, "connect()");
        // On -1 no thread is started and false is returned.
        fd = TcuUSBDeviceCommunicator.open();
        if (-1 == fd)
        {
            Log.e(TAG, "Failed to open SNP USB!");
            return false;
        }
        // Must be cleared before the thread starts, or after an earlier disconnect the reader
        // would exit at once.
        stopThread = false; // new session

        readThread = new Thread(readthreadrun);
        readThread.start();
        return true;
    }

    @Override
    public boolean disconnect()
    {
        Log.i(TAG, "disconnect()");
        Log.i(TAG, "fd = " + fd);
        boolean bRetVal = false;

        // With fd at -1 nothing is open, and false is returned.
        if (-1 != fd)
        {
            bRetVal = true;
            stopThread = true; // Exit threads loop

            try
            {
                Log.i(TAG, "Try stop threads");
                // If the reader is still inside a read after 4000 ms, join returns anyway and the
                // code goes on to close the descriptor.
                readThread.join(READ_TIMEOUT_MS * 2); // twice of maximal timeout
                readThread = null;

                TcuUSBDeviceCommunicator.close(fd);
                fd = -1;
            }
            catch (InterruptedException e)
            {
                // An interrupt during the join restores the thread's interrupt flag, still closes
                // the descriptor and leaves bRetVal true, so the call reports success.
                Thread.currentThread().interrupt();
                readThread = null;
                TcuUSBDeviceCommunicator.close(fd);
                fd = -1;
            }
            catch (Exception e)
            {
                // Other exceptions skip the close, leave fd set and make the call return false.
                Log.e(TAG, "Failed to stop TCU USB threads!", e);
                e.printStackTrace();
                bRetVal = false;
            }
        }
        Log.i(TAG, "disconnect() done");

        return bRetVal;
    }

    @Override
    public void pushMessage(byte[] message)
    {
        // Runs synchronously; a short or failed write is only logged and not reported to the
        // caller.
        int nWritten = write(fd, message, message.length);
        if (nWritten != message.length) Log.e(TAG, "Failed to write TCU USB! Expected 'message.length");
    }

    /**
     * Package-visible static accessors for the private natives and fields; the reader calls
     * readBytes.
     */
    static int readBytes(int fd2, byte[] buffer, int iTimeOut)
    {
        return TcuUSBDeviceCommunicator.read(fd2, buffer, iTimeOut);
    }

    static int getFd(TcuUSBDeviceCommunicator tcuUsbCommunicator)
    {
        return tcuUsbCommunicator.fd;
    }

    static boolean isStopThread(TcuUSBDeviceCommunicator tcuUsbCommunicator)
    {
        return tcuUsbCommunicator.stopThread;
    }

    /**
     * Native calls into the TcuUsbDevice library; callers treat -1 from open, a negative read
     * count and a short write count as failures, and 0 from exist as device present.
     */
    private static native int exist();

    private static native int open();

    private static native int close(int fd);

    private static native int read(int fd, byte[] buffer, int iTimeOut);

    private static native int write(int fd, byte[] msg, int nSize);
}
