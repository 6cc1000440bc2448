/*
 * Bridges a native serial-port library to the CommunicatorBase and ISerialCommunicator interfaces.
 * connect opens a descriptor through the native open and starts two threads that share it. One
 * thread reads incoming bytes in 100 ms slices and hands each chunk to the inherited byte-array
 * listener. The other polls the modem-line event counters every 300 ms and reports lines that
 * changed to the event listener. Both loops run until disconnect sets the volatile stopThread
 * flag, and disconnect waits for them before closing the descriptor. Writes and line settings run
 * on the caller's thread against the same descriptor, so before connect succeeds they pass -1 to
 * the native calls.
 */
package welvavex.jssi.android.communicators;

import android.util.Log;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.IEventReceivedListener;
import welvavex.jssi.connection.ISerialCommunicator;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class TcuSerialCommunicator extends CommunicatorBase implements ISerialCommunicator
{
    private final static String TAG = "TcuSerialCommunicator";

    /**
     * Loads the native TcuSerial library when the class is initialized; every native method below
     * depends on it, and a missing library makes class initialization fail with an
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("TcuSerial");
    }

    /**
     * Thread to receive Tcu Serial Port messages.
     */
    private Thread         readThread      = null;
    /**
     * Set by disconnect and cleared by connect before the threads start; volatile so both worker
     * threads see the change, each checking it once per pass of its loop.
     */
    private volatile boolean stopThread       = false;

    /**
     * The runnable to read Tcu Serial Port messages.
     */
    private Runnable       readthreadrun   = new Runnable()
                                           {
                                               @Override
                                               public void run()
                                               {
                                                   Log.d(TAG, "Start readThread");
                                                   // One buffer is reused for every read, so the
                                                   // listener gets the same array each time and the
                                                   // next read overwrites it; only the first readlen
                                                   // bytes are new.
                                                   byte buffer[] = new byte[65528];
                                                   int  readlen  = 0;

                                                   // The loop body is the single try statement below: 0
                                                   // from the read is a timeout that just rechecks
                                                   // stopThread, a positive count is delivered, and a
                                                   // negative count ends the thread.
                                                   while (true != stopThread)
                                                       try
                                                       {
                                                           readlen = TcuSerialCommunicator.readBytes(fd, buffer, READ_TIMEOUT_MS);

                                                           if (0 == readlen)
                                                           {
                                                               continue;
                                                           }
                                                           else if (readlen > 0)
                                                           {
                                                               // Transmit the received data using the event mechanism:
                                                               if (null != byteArrayReceivedListener)
                                                                   try
                                                                   {
                                                                       // Exceptions from the listener are caught here so a
                                                                       // failing handler does not end the read loop.
                                                                       byteArrayReceivedListener.onMessageReceived(buffer, readlen);
                                                                   }
                                                                   catch (Exception e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                           }
                                                           else
                                                           {
                                                               // LinkDown is reported only when no stop was
                                                               // requested, so an error seen while disconnect is in
                                                               // progress does not show up as a lost link.
                                                               if (true != stopThread) setConnectionState(ConnectionState.LinkDown);
                                                               return;
                                                           }
                                                       }
                                                       catch (Exception e)
                                                       {
                                                           // Any exception from the native read is handled like
                                                           // a negative count: LinkDown unless stopping, then
                                                           // the thread ends and is not restarted here.
                                                           if (true != stopThread) setConnectionState(ConnectionState.LinkDown);
                                                           e.printStackTrace();
                                                           return;
                                                       }
                                                   Log.d(TAG, "Stop readThread");
                                               }
                                           };

    /**
     * Read by the event thread through getEventListener at each check, so it can be set or
     * replaced while connected.
     */
    private IEventReceivedListener eventListener   = null;

    /**
     * Sleep at the end of each poll pass of the event thread.
     */
    private static final int       EVENT_DELAY_MS  = 300;

    /**
     * Timeout handed to the native read, so an idle read returns 0 and the loop rechecks
     * stopThread about this often, as long as the native read keeps the timeout.
     */
    private static final int       READ_TIMEOUT_MS = 100;

    /**
     * Represents a connection to a TCU Serial device for I/O operations.
     */
    private int            fd               = -1;

    public TcuSerialCommunicator()
    {
        Log.d(TAG, "welvavex.jssi.android.communicators.TcuSerialCommunicator.TcuSerialCommunicator()");
    }

    /**
     * True when the native exist returns 0; nothing is opened.
     */
    public static boolean isTcuSerialReady()
    {
        return 0 == TcuSerialCommunicator.exist();
    }

    // Open TCU Serial connection and start threads.
    @Override
    public boolean connect()
    {
        Log.d(TAG, "connect()");
        // When open yields -1, false is returned and no thread is started. The flag must be
        // cleared before the threads start, or after an earlier disconnect both loops would exit
        // at once.
        fd = TcuSerialCommunicator.open();
        if (-1 == fd)
        {
            Log.e(TAG, "Failed to open Serial!");
            return false;
        }
        stopThread = false;

        eventThread = new Thread(eventThreadRunnable);
        eventThread.start();

        readThread = new Thread(readthreadrun);
        readThread.start();
        return true;
    }

    @Override
    public boolean disconnect()
    {
        // With no descriptor open nothing is done and false is returned, so a second call just
        // returns false.
        boolean bRetVal = false;
        if (-1 != fd)
        {
            bRetVal = true;
            // The flag is set before the joins; without it neither loop would end and the joins
            // would not return.
            stopThread = true;

            try
            {
                Log.i(TAG, "Try stop threads");
                // Each thread is waited for until it ends, unless disconnect runs on that thread,
                // so close runs only after no other thread can still be using fd.
                joinThread(eventThread);
                eventThread = null;

                joinThread(readThread);
                readThread = null;

                // Close and the reset of fd come after both joins; if a join throws they are
                // skipped, the descriptor stays open and false is returned.
                TcuSerialCommunicator.close(fd);
                fd = -1;
            }
            catch (Exception e)
            {
                Log.e(TAG, "Failed to stop TCU Serial threads!", e);
                e.printStackTrace();
                bRetVal = false;
            }
        }
        Log.i(TAG, "disconnect() done");

        return bRetVal;
    }

    /**
     * Filled by the native getEventStat with the current value of each modem line; the event
     * thread passes the matching field to the listener.
     */
    public static class SerialEventStat
    {
        public int dcd = 0;
        public int ri  = 0;
        public int dsr = 0;
        public int cts = 0;
    }

    /**
     * Filled by the native getEventCount with one counter per line; the event thread compares two
     * snapshots to find the lines that changed since the previous poll.
     */
    public static class SerialEventCount
    {
        public int dcd = 0;
        public int ri  = 0;
        public int dsr = 0;
        public int cts = 0;
    }

    /**
     * Native calls into the TcuSerial library. As the callers use them, open returns -1 on
     * failure, read returns a byte count with 0 for timeout and a negative value for error, write
     * returns the bytes written, and exist and the event queries return 0 on success.
     */
    private static native int exist();

    private static native int open();

    private static native int close(int fd);

    private static native int read(int fd, byte[] buffer, int iTimeOut);

    private static native int write(int fd, byte[] msg, int nSize);

    private static native int setSerialParameters(int fd, int iSpeed, int iDataBits, int iStopBits, char cParity);

    private static native int setDtr(int fd, boolean bDTR);

    private static native int setRts(int fd, boolean bRTS);

    private static native int getEventCount(int fd, SerialEventCount count);

    private static native int getEventStat(int fd, SerialEventStat stat);

    private static native int setBreak(int fd, boolean enable);

    /**
     * Skipping the current thread avoids a join on itself, which would never return; a null thread
     * was never started.
     */
    private static void joinThread(Thread thread) throws InterruptedException
    {
        if (null != thread && Thread.currentThread() != thread)
            thread.join();
    }

    /**
     * Package-visible static accessors for the private natives and fields; the read thread calls
     * readBytes, and the event thread calls queryEventCount, queryEventStat and getEventListener.
     */
    static int readBytes(int fd2, byte[] buffer, int iTimeOut)
    {
        return TcuSerialCommunicator.read(fd2, buffer, iTimeOut);
    }

    static int getFd(TcuSerialCommunicator tcuSerialCommunicator)
    {
        return tcuSerialCommunicator.fd;
    }

    static boolean isStopThread(TcuSerialCommunicator tcuSerialCommunicator)
    {
        return tcuSerialCommunicator.stopThread;
    }

    @Override
    public void pushMessage(byte[] message)
    {
        // Runs synchronously on the caller's thread; a short or failed write is only logged, not
        // retried or reported to the caller, and a null message throws NullPointerException at
        // message.length.
        int nWritten = write(fd, message, message.length);
        if (nWritten != message.length)
            Log.e(TAG, "Failed to write TCU Serial! Expected: '" + message.length + "', got ''" + nWritten + "'");
    }

    @Override
    public void setSerialParameter(int speed, int dataBits, int stopBits, char parity)
    {
        setSerialParameters(fd, speed, dataBits, stopBits, parity);
    }

    @Override
    public void setEventReceivedListener(IEventReceivedListener listener)
    {
        // Takes effect at the event thread's next check; null turns event delivery off.
        eventListener = listener;
    }

    @Override
    public void setDTR(boolean bDTR)
    {
        setDtr(fd, bDTR == true);
    }

    @Override
    public void setRTS(boolean bRTS)
    {
        setRts(fd, bRTS == true);
    }

    @Override
    public void setBreak(boolean enable)
    {
        setBreak(fd, enable == true);
    }

    static IEventReceivedListener getEventListener(TcuSerialCommunicator tcuSerialCommunicator)
    {
        return tcuSerialCommunicator.eventListener;
    }

    static int queryEventCount(int fd2, SerialEventCount eventCount)
    {
        return TcuSerialCommunicator.getEventCount(fd2, eventCount);
    }

    static int queryEventStat(int fd2, SerialEventStat eventStat)
    {
        return TcuSerialCommunicator.getEventStat(fd2, eventStat);
    }

    /**
     * The device comes from the native open, so the port number is ignored and getPort always
     * reports 0.
     */
    @Override
    public void setPort(int port)
    {
        // Not used here
    }

    @Override
    public int getPort()
    {
        return 0;
    }

    // Event Thread
    private Thread   eventThread         = null;

   /**
    * Each pass reads the counters and line values, notifies the listener for every line whose
    * counter moved, saves the counters and sleeps EVENT_DELAY_MS.
    */
   private Runnable eventThreadRunnable = new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    Log.e(TAG, "Start eventThread");
                                                    // The old snapshot starts at zero, so the first pass
                                                    // reports every line whose counter is already
                                                    // nonzero.
                                                    SerialEventCount oldEventCount = new SerialEventCount();
                                                    SerialEventCount newEventCount = new SerialEventCount();
                                                    SerialEventStat eventStat = new SerialEventStat();

                                                    while (true != stopThread)
                                                    {
                                                        int res = queryEventCount(fd, newEventCount);
                                                        // A failed query skips the rest of the pass,
                                                        // including the snapshot update and the sleep, so a
                                                        // change is still reported by a later pass that
                                                        // succeeds.
                                                        if (0 != res)
                                                        {
                                                            Log.e(TAG, "FAILED getEventCount");
                                                            continue;
                                                        }
                                                        res = queryEventStat(fd, eventStat);

                                                        if (0 != res)
                                                        {
                                                            Log.e(TAG, "FAILED getEventStat");
                                                            continue;
                                                        }
                                                        // Only a change in count triggers a call, and the
                                                        // value sent is the line's current state. Example: a
                                                        // cts count of 3 that reads 5 after one sleep gives
                                                        // a single CTS call carrying eventStat.cts, not two.
                                                        if (newEventCount.cts != oldEventCount.cts && null != getEventListener(TcuSerialCommunicator.this))
                                                            getEventListener(TcuSerialCommunicator.this).onEventReceived(SerialEvent.CTS.getValue(), eventStat.cts);
                                                        if (newEventCount.dsr != oldEventCount.dsr && null != getEventListener(TcuSerialCommunicator.this))
                                                            getEventListener(TcuSerialCommunicator.this).onEventReceived(SerialEvent.DSR.getValue(), eventStat.dsr);
                                                        if (newEventCount.dcd != oldEventCount.dcd && null != getEventListener(TcuSerialCommunicator.this))
                                                            getEventListener(TcuSerialCommunicator.this).onEventReceived(SerialEvent.DCD.getValue(), eventStat.dcd);
                                                        if (newEventCount.ri != oldEventCount.ri && null != getEventListener(TcuSerialCommunicator.this))
                                                            getEventListener(TcuSerialCommunicator.this).onEventReceived(SerialEvent.RING.getValue(), eventStat.ri);

                                                        // Copying after the checks makes the next pass
                                                        // compare against this poll, so a line is reported
                                                        // again only when its counter moves again.
                                                        oldEventCount.cts = newEventCount.cts;
                                                        oldEventCount.dsr = newEventCount.dsr;
                                                        oldEventCount.dcd = newEventCount.dcd;
                                                        oldEventCount.ri = newEventCount.ri;
                                                        try
                                                        {
                                                            // An interrupt only logs and the loop goes on; only
                                                            // stopThread ends this thread.
                                                            Thread.sleep(EVENT_DELAY_MS);
                                                        }
                                                        catch (InterruptedException e)
                                                        {
                                                            Log.e(TAG, e.getMessage(), e);
                                                        }
                                                    }
                                                    Log.e(TAG, "Stop eventThread");
                                                }
                                            };
}
