package welvavex.jssi.android.communicators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.welvavex.util.android.ActivityTrackingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.drivercommon.connection.CommunicatorBase;

import static org.robolectric.Shadows.shadowOf;

/** The correction link: the sensor library's TCP communicator against a caster on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ActivityTrackingApplication.class)
public class TCPCommunicatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void correctionBytesFlowBothWaysAndADroppedLinkIsReported() throws Exception {
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TCPCommunicator communicator = new TCPCommunicator("127.0.0.1", caster.getLocalPort(), context, false);
            BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
            BlockingQueue<ConnectionState> states = new LinkedBlockingQueue<>();
            communicator.setMessageReceivedListener((message, length) -> {
                byte[] copy = new byte[length];
                System.arraycopy(message, 0, copy, 0, length);
                received.add(copy);
            });
            communicator.addConnectionStateChangedListener(e -> states.add(e.getConnectionState()));

            assertTrue(communicator.connect());
            try (Socket client = caster.accept()) {
                // the receiver's request goes out over the link
                communicator.pushMessage("GET /MOUNT HTTP/1.0\r\n\r\n".getBytes("US-ASCII"));
                InputStream in = client.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                while (!request.toString("US-ASCII").endsWith("\r\n\r\n")) {
                    request.write(in.read());
                }
                assertEquals("GET /MOUNT HTTP/1.0\r\n\r\n", request.toString("US-ASCII"));

                // the caster's correction data reaches the listener
                OutputStream out = client.getOutputStream();
                byte[] rtcm = {(byte) 0xD3, 0x00, 0x13, 0x3E, (byte) 0xD0};
                out.write(rtcm);
                out.flush();
                assertArrayEquals(rtcm, received.poll(5, TimeUnit.SECONDS));
            }
            // the caster closed the link: the reader reports LinkDown
            assertEquals(ConnectionState.LinkDown, states.poll(5, TimeUnit.SECONDS));
            assertTrue(communicator.disconnect());
        }
    }

    @Test
    public void withoutANetworkNoSocketIsOpened() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            caster.setSoTimeout(500);
            TCPCommunicator communicator = new TCPCommunicator("127.0.0.1", caster.getLocalPort(), context, false);
            assertFalse(communicator.connect());
            assertEquals(ConnectionState.Disconnected, communicator.getConnectionState());
        }
    }

    @Test
    public void aListenerRemovingItselfDoesNotSkipTheOthers() {
        CommunicatorBase communicator = new CommunicatorBase() {
            @Override
            public boolean connect() {
                setConnectionState(ConnectionState.Connected);
                return true;
            }
        };
        List<ConnectionState> heard = new ArrayList<>();
        communicator.addConnectionStateChangedListener(new IConnectionStateChangedListener() {
            @Override
            public void connectionStateChanged(ConnectionStateChangedEvent event) {
                communicator.removeConnectionStateChangedListener(this);
            }
        });
        communicator.addConnectionStateChangedListener(e -> heard.add(e.getConnectionState()));
        communicator.connect();
        assertEquals(Collections.singletonList(ConnectionState.Connected), heard);
    }
}
