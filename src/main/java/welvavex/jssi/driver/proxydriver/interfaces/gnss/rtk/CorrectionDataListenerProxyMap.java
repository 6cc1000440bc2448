/*
 * Creates one CorrectionDataListenerProxy per registered listener and gives it this map as its
 * lock.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtk;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataReceivedListener;

/**
 * Wraps correction data listeners into driver listener proxies
 */

public abstract class CorrectionDataListenerProxyMap extends ListenerProxyMap  {

	@Override
	public Object createProxy(Object value) {
		// A value that is not an ICorrectionDataReceivedListener fails here with
		// ClassCastException.
		ICorrectionDataReceivedListener listener = (ICorrectionDataReceivedListener) value;
		return new CorrectionDataListenerProxy(this, listener);
	}

}
