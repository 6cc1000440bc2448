/*
 * Adds setters for the IP address, the port and SSL use to the communicator contract.
 */
package welvavex.jssi.connection;

public abstract interface ITCPCommunicator
  extends ICommunicator
{
  public abstract void setIPAddress(String ipAddress);
  
  public abstract void setPort(int port);
  
  public abstract void setUseSsl(boolean useSsl);
}
