package welvavex.jssi.interfaces.sensorproperties;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiSensorProperties extends ISsiInterface {
    <TSensorProperty extends ISensorProperty> TSensorProperty getProperty(
            Class<TSensorProperty> propertyClass);

    <TSensorProperty extends ISensorProperty> void beginGetProperty(
            Class<TSensorProperty> propertyClass, AsyncCallback<TSensorProperty> callback);
}
