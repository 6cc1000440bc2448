/*
 * Declares one method that returns a list of RTX data streams.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.rtk;

import java.util.List;

import welvavex.jssi.interfaces.gnss.rtk.RTXDataStream;

public interface onRTKStatusReceived{

	public List<RTXDataStream> getRTXDataStreams();
}
