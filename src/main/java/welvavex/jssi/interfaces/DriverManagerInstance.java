package welvavex.jssi.interfaces;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide driver manager (TPSDKManager asks for it once the receiver is licensed).
 *
 * The sensor drivers themselves live in the device's native driver libraries, which are not part
 * of this tree and are not rebuilt. This manager therefore knows only the drivers handed to it with
 * registerDriver: loadDriver finds a registered driver by its unique id and otherwise reports the
 * load as failed (false), which TPSDKManager logs, leaving it without a sensor ("not connected").
 */
public final class DriverManagerInstance implements IDriverManager {

    /** How the drivers are licensed. */
    public enum LicensingMode {
        V1Legacy
    }

    private static DriverManagerInstance instance;

    private final LicensingMode licensingMode;
    private final Context context;
    private final IIsvDetails isvDetails;
    private final List<IDriver> registeredDrivers = new ArrayList<>();
    private final List<IDriver> loadedDrivers = new ArrayList<>();
    private String driverLogFilePath;
    private String welvavexUser;

    private DriverManagerInstance(LicensingMode licensingMode, Context context, IIsvDetails isvDetails) {
        this.licensingMode = licensingMode;
        this.context = context;
        this.isvDetails = isvDetails;
    }

    /** The one driver manager of the process, created on the first call. */
    public static synchronized IDriverManager getInstance(
            LicensingMode licensingMode, Context context, IIsvDetails isvDetails) {
        if (instance == null) {
            instance = new DriverManagerInstance(licensingMode, context, isvDetails);
        }
        return instance;
    }

    @Override
    public synchronized void freeDrivers() {
        loadedDrivers.clear();
    }

    @Override
    public void freeSensor(IDriver driver, ISensor sensor) {
        // The sensor's resources belong to the native driver, which is not present here.
    }

    @Override
    public String getDriverLogFilePath() {
        return driverLogFilePath;
    }

    @Override
    public String getHostSerial() {
        return android.os.Build.SERIAL;
    }

    @Override
    public synchronized List<IDriver> getLoadedDrivers() {
        return new ArrayList<>(loadedDrivers);
    }

    @Override
    public synchronized boolean loadDriver(String uniqueId) {
        for (IDriver driver : registeredDrivers) {
            IDriverInformation info = driver.getInformation();
            if (info != null && uniqueId != null && uniqueId.equals(info.getUniqueId())) {
                if (!loadedDrivers.contains(driver)) {
                    loadedDrivers.add(driver);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void registerDriver(IDriver driver) {
        if (driver != null && !registeredDrivers.contains(driver)) {
            registeredDrivers.add(driver);
        }
    }

    @Override
    public void setDriverLogFilePath(String path) {
        this.driverLogFilePath = path;
    }

    @Override
    public void setWelvavexUser(String user) throws Exception {
        this.welvavexUser = user;
    }
}
