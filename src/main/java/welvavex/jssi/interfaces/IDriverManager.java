/*
 * Driver registry: loads drivers by string or registers them directly, lists loaded drivers, frees
 * drivers and single sensors, and holds the log path, host serial and user setting.
 */
package welvavex.jssi.interfaces;

import java.util.List;

public interface IDriverManager {
    void freeDrivers();

    void freeSensor(IDriver iDriver, ISensor iSensor);

    String getDriverLogFilePath();

    String getHostSerial();

    List<IDriver> getLoadedDrivers();

    boolean loadDriver(String str);

    void registerDriver(IDriver iDriver);

    void setDriverLogFilePath(String str);

    void setWelvavexUser(String str) throws Exception;
}
