/*
 * Gives sensor-property access an asynchronous form: beginGetProperty runs the abstract,
 * type-keyed getProperty in an AsyncTask, and the property it finds becomes the task's result.
 */
package welvavex.jssi.drivercommon.interfaces.sensorproperties;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.sensorproperties.ISensorProperty;
import welvavex.jssi.interfaces.sensorproperties.ISsiSensorProperties;

public abstract class SsiSensorPropertiesBase implements ISsiSensorProperties {

	@Override
	public abstract <TSensorProperty extends ISensorProperty> TSensorProperty getProperty(
			Class<TSensorProperty> sensorPropertyType);

	@Override
	public <TSensorProperty extends ISensorProperty> void beginGetProperty(
			Class<TSensorProperty> sensorPropertyType,
			AsyncCallback<TSensorProperty> callback) {

		final SsiSensorPropertiesBase sensorProperties = this;
		// The requested class is the task parameter, and its type argument ties the result to the
		// callback's type, so asking for one property class yields that class.
		new AsyncTask<Class<TSensorProperty>,TSensorProperty>(callback,sensorPropertyType) {

			@Override
			public final TSensorProperty doWork(Class<TSensorProperty> param) {
				return sensorProperties.getProperty(param);
			} 
			
		}.start();
	}

}
