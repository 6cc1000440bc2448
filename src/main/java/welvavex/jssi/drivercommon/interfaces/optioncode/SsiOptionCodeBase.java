/*
 * Fixes the interface type to SsiOptionCode and offers an asynchronous install that runs the
 * subclass's installOptionCode in an AsyncTask.
 */
package welvavex.jssi.drivercommon.interfaces.optioncode;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiInterfaceType;
import welvavex.jssi.interfaces.optioncode.ISsiOptionCode;

public abstract class SsiOptionCodeBase implements ISsiOptionCode {

	@Override
	public void beginInstallOptionCode(String optionCode,
			AsyncCallback<Void> callback) {

		final SsiOptionCodeBase installer = this;
		// The option code string is the task's parameter. doWork returns null because the callback
		// expects Void.
		new AsyncTask<String, Void>(callback, optionCode) {

			@Override
			public final Void doWork(String param) {
				installer.installOptionCode(param);
				return null;
			}

		}.start();
	}

	@Override
	public SsiInterfaceType getInterfaceType() {
		return SsiInterfaceType.SsiOptionCode;
	}

}
