/*
 * Keeps a communicator's connection state, a list of state-change listeners, a message listener,
 * and the input and output streams that a subclass supplies. Subclasses install streams through
 * setInputStream and setOutputStream, and report changes through setConnectionState, which records
 * the new state and then notifies every registered listener with an event carrying this
 * communicator and that state. pushMessage writes a byte array to the current output stream and
 * flushes it. connect and disconnect return false here, and cancelConnect delegates to disconnect,
 * so a subclass overriding disconnect changes cancelConnect too.
 */
package welvavex.jssi.drivercommon.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import welvavex.jssi.connection.ConnectionState;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.ICommunicator;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.connection.IMessageReceivedListener;
import welvavex.jssi.connection.ITCPCommunicator;

/**
 * Implementation of a communicator
 */
public class CommunicatorBase implements ICommunicator,
		ITCPCommunicator {

	/**
	 * Protected so that subclasses can hand received bytes to the listener set through
	 * setMessageReceivedListener; it stays null until one is set.
	 */
	protected IMessageReceivedListener byteArrayReceivedListener;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private List<IConnectionStateChangedListener> connectionStateChangedListener = new ArrayList<IConnectionStateChangedListener>();
	private ConnectionState connectionState;
	
	/**
	 * Constructor
	 */
	public CommunicatorBase()
	{
		// A new communicator starts Disconnected, and no listener is told about this initial
		// state.
		connectionState = ConnectionState.Disconnected;
	}
	
	@Override
	public void addConnectionStateChangedListener(
			IConnectionStateChangedListener listener) {
		// Duplicates are not checked, so a listener added twice is notified twice for each change.
		this.connectionStateChangedListener.add(listener);
	}

	@Override
	public boolean cancelConnect() {
		return this.disconnect();
	}

	/**
	 * Not supported here, always returns false
	 */
	@Override
	public boolean connect() {
		return false;
	}

	/**
	 * Not supported here, always returns false
	 */
	@Override
	public boolean disconnect() {
		return false;
	}

	/**
	 * @return Returns the connection state
	 */
	@Override
	public ConnectionState getConnectionState()
	{
		return connectionState;
	}

	/**
	 * @return Returns the input stream
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * @return Returns the output stream
	 */	
	public OutputStream getOutputStream() {
		return outputStream;
	}

	/**
	 * Notifies the listener
	 * @param event
	 */
	protected void notifyConnectionStateChangedListeners(
			ConnectionStateChangedEvent event) {
		// This iterates a copy of the list, so a listener may add or remove listeners while being
		// notified.
		for(IConnectionStateChangedListener listener : new ArrayList<IConnectionStateChangedListener>(this.connectionStateChangedListener))
		{
			listener.connectionStateChanged(event);
		}
	}

	@Override
	public void pushMessage(byte[] message) {
		try
		{
			OutputStream os = this.getOutputStream();
			// With no output stream set, the message is silently dropped.
			if(os != null)
			{
				os.write(message);
				os.flush();
			}
		}
		catch(IOException e)
		{
			// A write or flush failure is printed and swallowed, so callers cannot tell whether
			// the message went out.
			e.printStackTrace();
		}
	}

	@Override
	public void removeConnectionStateChangedListener(
			IConnectionStateChangedListener listener) {
		// List.remove drops only the first matching occurrence of a listener added more than once.
		this.connectionStateChangedListener.remove(listener);
	}

	protected void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
		// The event is built after the field is updated, so a listener that calls
		// getConnectionState sees the new value.
		this.notifyConnectionStateChangedListeners(new ConnectionStateChangedEvent(this, this.connectionState));
	}

	@Override
	public void setIPAddress(String address) {
	}

	protected void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void setMessageReceivedListener(
			IMessageReceivedListener listener) {
		this.byteArrayReceivedListener = listener;
		
	}

	protected void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	@Override
	public void setPort(int port) {
	}

	@Override
	public void setUseSsl(boolean useSsl) {
	}
	
}
