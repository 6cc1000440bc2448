/*
 * Extends the TCP communicator so that connection-state and incoming-message callbacks reach
 * several listeners instead of one. Connection listeners live in a list owned by this class, and
 * the overridden add, remove and notify methods all work on that list. For messages, the parent's
 * single listener slot is always given the inner delegating listener. Each listener passed to
 * setMessageReceivedListener is appended to the delegator's list, so later calls add listeners
 * rather than replacing the earlier ones.
 */
package com.welvavex.tpsdk;

import android.content.Context;

import com.welvavex.common.util.AppLog;

import java.util.ArrayList;

import welvavex.jssi.android.communicators.TCPCommunicator;
import welvavex.jssi.connection.ConnectionStateChangedEvent;
import welvavex.jssi.connection.IConnectionStateChangedListener;
import welvavex.jssi.connection.IMessageReceivedListener;

public class DelegatingTCPCommunicator extends TCPCommunicator {

    private final ArrayList<IConnectionStateChangedListener> connectionStateChangedListener;

    private final DelegatingMessageReceivedListener delegatingMessageReceivedListener;

    public DelegatingTCPCommunicator(Context context)
    {
        super(context);

        connectionStateChangedListener = new ArrayList<IConnectionStateChangedListener>();

        delegatingMessageReceivedListener = new DelegatingMessageReceivedListener();
    }

    @Override
    public void addConnectionStateChangedListener(IConnectionStateChangedListener listener) {
        connectionStateChangedListener.add(listener);
    }

    @Override
    protected void notifyConnectionStateChangedListeners(ConnectionStateChangedEvent state) {
        // A copy is iterated so that a listener which adds or removes listeners during its
        // callback does not cause a ConcurrentModificationException from the ArrayList.
        ArrayList<IConnectionStateChangedListener> listenerCopy = new ArrayList<IConnectionStateChangedListener>(connectionStateChangedListener);

        for(IConnectionStateChangedListener listener: listenerCopy) {
            listener.connectionStateChanged(state);
        }
    }

    @Override
    public void removeConnectionStateChangedListener(IConnectionStateChangedListener listener) {
        // ArrayList removes only the first equal entry and does nothing when the listener is
        // absent.
        connectionStateChangedListener.remove(listener);
    }

    @Override
    public void setMessageReceivedListener(IMessageReceivedListener listener) {
        // The caller's listener is never handed to the parent; the delegator is registered again
        // on every call, so it stays the one that receives messages.
        super.setMessageReceivedListener(delegatingMessageReceivedListener);

        AppLog.logInfo("Adding messageReceivedListener: " + listener + " count before: " + delegatingMessageReceivedListener.messageReceivedListeners.size());

        // Appended without a duplicate check, so a listener passed twice receives each message
        // twice.
        delegatingMessageReceivedListener.messageReceivedListeners.add(listener);
    }

    private class DelegatingMessageReceivedListener implements IMessageReceivedListener {
        private final ArrayList<IMessageReceivedListener> messageReceivedListeners;
        
        private DelegatingMessageReceivedListener() {
            messageReceivedListeners = new ArrayList<IMessageReceivedListener>();
        }
        
        @Override
        public void onMessageReceived(byte[] message, int length) {
            // Delivers in registration order, passing the same array and length to each listener.
            for (IMessageReceivedListener listener : messageReceivedListeners) {
                listener.onMessageReceived(message, length);
            }
        }
    }
}
