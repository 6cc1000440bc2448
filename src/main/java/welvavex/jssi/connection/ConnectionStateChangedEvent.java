/*
 * An EventObject that carries the connection state along with the source that raised the event,
 * for state-change listeners.
 */
package welvavex.jssi.connection;

import java.util.EventObject;

public class ConnectionStateChangedEvent
  extends EventObject
{
  private ConnectionState connectionState;
  private static final long serialVersionUID = 1L;
  
  public ConnectionStateChangedEvent(Object source, ConnectionState connectionState)
  {
    super(source);
    this.connectionState = connectionState;
  }
  
  public ConnectionState getConnectionState()
  {
    return connectionState;
  }
}
