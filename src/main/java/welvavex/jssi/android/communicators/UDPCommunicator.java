/*
 * Receives UDP datagrams on a local port and hands each payload to the inherited byte-array
 * listener. connect creates an unbound socket, enables address reuse and a 300 ms receive timeout,
 * binds it to tcpIpPort on all local addresses and starts a listener thread. The thread loops
 * until the cancel flag is set, the thread is interrupted, the socket is closed or receive fails
 * with anything but a timeout. disconnect sets the flag, closes the socket so a blocked receive
 * ends, then waits up to 3 s for the thread.
 */
package welvavex.jssi.android.communicators;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import welvavex.jssi.drivercommon.connection.CommunicatorBase;

public class UDPCommunicator extends CommunicatorBase
{

    // IP address (only logged)
    private String                  tcpIpAddress;

    // Local UDP port to bind
    private int                     tcpIpPort;

    /**
     * Non-null while connected: connect does nothing and returns false while it is set, and
     * disconnect closes and clears it.
     */
    private DatagramSocket socket                     = null;
    /**
     * Thread to receive UDP messages.
     */
    private Thread                  tcpListenerThread = null;
    /**
     * if true stop the thread.
     */
    private volatile boolean        tcpListenerThreadCanceled = true;
    /**
     * The runnable to read UDP messages.
     */
    private Runnable                dataListener = new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        Log.d("UDP_COMM", "welvavex.jssi.android.communicators.UDPCommunicator.dataListener.new Runnable() {...}.run()");
                                                        boolean bFirstLog = true;
                                                        // Besides an exception there are three exits: the
                                                        // cancel flag, an interrupt (Thread.interrupted also
                                                        // clears the interrupt flag), and a socket that is
                                                        // already closed.
                                                        while (!tcpListenerThreadCanceled)
                                                        {
                                                            if (bFirstLog)
                                                            {
                                                                bFirstLog = false;
                                                                Log.d("UDP_COMM", "while (!_tcpListenerThreadCanceled)");
                                                            }
                                                            if (Thread.interrupted())
                                                            {
                                                                Log.d("UDP_COMM", "if(Thread.interrupted())");
                                                                break;
                                                            }
                                                            try
                                                            {
                                                                if (socket.isClosed())
                                                                {
                                                                    break;
                                                                }
                                                                // Each packet wraps the whole shared buffer, so
                                                                // every receive has the full 65535 bytes available;
                                                                // only dgram.getLength() bytes are passed on.
                                                                DatagramPacket dgram = new DatagramPacket(buffer, buffer.length);
                                                                // Blocks up to the 300 ms timeout; the close in
                                                                // disconnect makes it throw, and the general catch
                                                                // below turns that into a loop exit.
                                                                socket.receive(dgram);
                                                                if (byteArrayReceivedListener != null)
                                                                {
                                                                    try
                                                                    {
                                                                        // The listener gets the shared buffer, which the
                                                                        // next datagram overwrites, so it must copy what it
                                                                        // keeps before returning.
                                                                        byteArrayReceivedListener.onMessageReceived(buffer, dgram.getLength());
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            catch (SocketTimeoutException ste)
                                                            {
                                                                // Fires every 300 ms while idle; it only prints, and
                                                                // the loop then rechecks its exit conditions.
                                                                ste.printStackTrace();
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                                break;
                                                            }
                                                        }
                                                        Log.d("UDP_COMM", "Listener loop exited.");
                                                    }
                                                };
    /**
     * Receive buffer used by every packet of the listener thread; 65535 bytes holds any UDP
     * payload.
     */
    byte                            buffer[];

    /**
     * Leaves the address null and the port 0; unless setPort is called before connect, binding
     * port 0 lets the system pick a free port.
     */
    public UDPCommunicator()
    {
        // Default buffer size, used for reading
        buffer = new byte[65535];
    }

    public UDPCommunicator(String address, int port)
    {
        this.tcpIpAddress = address;
        this.tcpIpPort = port;
        // Default buffer size, used for reading
        buffer = new byte[65535];
    }

    @Override
    public boolean connect()
    {
        Log.d("UDPCommunicator", "connect()");
        // A second connect while a socket exists does nothing and returns false.
        if (null == socket)
        {
            try
            {
                Log.d("UDPCommunicator", String.format("Socket %s:%d", tcpIpAddress, tcpIpPort));
                SocketAddress saddr = null;
                // Creating the socket unbound lets address reuse and the timeout be set before
                // bind; address reuse must be set before bind to apply.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setSoTimeout(300);
                // Only the port is used: an InetSocketAddress built from a port alone is the
                // wildcard address, so datagrams to any local address on that port arrive.
                saddr = new InetSocketAddress(tcpIpPort);
                socket.bind(saddr);

                Log.d("UDP", "ip: " + socket.getInetAddress());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If setup fails after the socket was created, the socket is closed and cleared so
                // a later connect can try again.
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
                return false;
            }

            try
            {
                if (socket != null)
                {
                    // Start listening
                    tcpListenerThreadCanceled = true;
                    tcpListenerThread = new Thread(dataListener);
                    // Cleared right before start, so the loop begins with the flag false.
                    tcpListenerThreadCanceled = false;
                    tcpListenerThread.start();
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean disconnect()
    {
        Log.i("UDPCommunicator", "disconnect()");
        if (socket != null)
        {
            // Signalize listener to exit
            tcpListenerThreadCanceled = true;
            try
            {
                if (socket != null)
                {
                    // Closing before the join unblocks a receive in progress, so the thread need
                    // not wait out the 300 ms timeout.
                    socket.close();
                    socket = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Waits at most 3 s; a thread still running after that goes unreported and true is
                // returned anyway.
                tcpListenerThread.join(3000L);
                tcpListenerThread = null;
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void finalize()
    {
        // Only logs; it releases nothing, so disconnect is still needed to close the socket.
        Log.e("UDPSettings", "UDPCommunicator finalize is called now !");
    }

    @Override
    public void setIPAddress(String tcpIpAddress)
    {
        // Used only in connect's log line; binding ignores it.
        this.tcpIpAddress = tcpIpAddress;
    }

    @Override
    public void setPort(int tcpIpPort)
    {
        // Takes effect at the next connect; a socket that is already bound keeps its port.
        this.tcpIpPort = tcpIpPort;
    }
}
