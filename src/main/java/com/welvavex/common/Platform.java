package com.welvavex.common;

import com.welvavex.common.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * Generic application platform.
 */
public abstract class Platform {

    public enum PlatformName {
        Android (3),
        iOS (3),
        JavaFX (3);

        int id;

        PlatformName(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    protected static Platform instance;

    /**
     * The identifier of the resource of the given name and type in the given package, or 0.
     */
    public abstract int getIdentifier(String name, String type, String defPackage);

    public String readResourceText(String resourceName) {
        String text = null;
        InputStream in = null;
        try {
            in = openResource(resourceName);
            if (in == null) {
                return null;
            }
            Scanner scanner = new Scanner(in).useDelimiter("\\A");
            if (scanner.hasNext()) {
                text = scanner.next();
            }
        } catch (IOException ex) {
            AppLog.logFatalWithException("Failed to load resource: " + resourceName,  ex);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return text;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Platform> T getInstance() {
        return (T) instance;
    }

    public static boolean isAndroid() {
        return getInstance().getPlatformName() == PlatformName.Android;
    }

    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
    }

    public static void setInstance(Platform instance) {
        Platform.instance = instance;
    }

    public abstract String getAppName();

    /**
     * @return a folder that represents a writeable external dir for file storage
     */
    public abstract File getExternalDir();

    public boolean isNull(final Object value) {
        return value == null;
    }

    public abstract String getStringById(int nameId);

    public abstract String getFormattedStringById(int messageId, Object... args);

    protected String resolveFormatted(int messageId, int quantity, Object... args) {
        return getStringResources().formatString(messageId, quantity, args);
    }

    public abstract PlatformName getPlatformName();


    /**
     * @return the version number for the operating system platform.
     */
    public abstract String getOsVersion();

    /**
     * @return a folder that represents a writeable temporary dir for file storage
     */
    public abstract File getTempDir();

    /**
     * @return a folder that represents a files dir for file storage
     */
    public abstract File getFilesDir();

    /**
     * @return a folder that represents a cache dir for file storage
     */
    public abstract File getCacheDir();

    /**
     * @return a folder that represents a data dir for file storage
     */
    public abstract File getDataDir();

    /**
     * @return an InputStream for reading the given resource name
     * @param resourceName
     */
    public abstract InputStream openResource(String resourceName) throws IOException;

    /**
      * Run the given task on a background thread that may block
      *
      * @param task call to run in background
      */
    public abstract void runInBackground(final Runnable task);

    /**
     * Run the given task on the UI thread (GUI thread). Use only when
     * GUI update is required as too many UI thread tasks will make application unresponsive.
     *
     * @param task to run on UI thread
     */
    protected abstract void postToUiThread(final Runnable task);

    /**
     * Run task on UI thread.
     *
     * @param runnable
     */
    public final void post(Runnable runnable) {
        runOrPost(false, runnable);
    }


    /**
     * Runs a task on the UI thread at some time in the future. <br>
     * <br>
     * If the run parameter is true and we are already in the UI thread, the task will be
     * run immediately.<br>
     * <br>
     * If run parameter is false or we are not in the UI thread, then the task will be posted
     * to the UI thread to run in the future.<br>
     *
     * @param run
     * @param runnable
     */
    public final void runOrPost(boolean run, Runnable runnable) {
        if (run && isMainThread()) {
            runnable.run();
        } else {
            postToUiThread(runnable);
        }
    }

    /** Runs the task at once when on the UI thread, else posts it there (runOrPost). */
    public final void runOnUiThread(Runnable runnable) {
        runOrPost(true, runnable);
    }

    /** See runOrPost. */
    public final void scheduleOnUiThread(boolean run, Runnable runnable) {
        runOrPost(run, runnable);
    }

    /** See runOrPost. */
    public final void postToUiThread(boolean run, Runnable runnable) {
        runOrPost(run, runnable);
    }

    /** Posts the task to the UI thread (post). */
    public final void runLater(Runnable runnable) {
        post(runnable);
    }

    /** The string of that resource id (getStringById). */
    public final String getString(int id) {
        return getStringById(id);
    }

    /** The formatted string of that resource id (getFormattedStringById). */
    public final String getFormattedString(int id, Object... args) {
        return getFormattedStringById(id, args);
    }

    /** The formatted string of that resource id (getFormattedStringById). */
    public final String formatString(int id, Object... args) {
        return getFormattedStringById(id, args);
    }

    /** Shows the text as a toast (showToastText). */
    public final void showToastMessage(CharSequence message, int duration) {
        showToastText(message, duration);
    }

    /** @return true on the desktop platform */
    public static boolean isDesktop() {
        return getInstance().getPlatformName() == PlatformName.JavaFX;
    }

    @Deprecated
    public final void postLegacy(Runnable runnable) {
        runOrPost(false, runnable);
    }

    @Deprecated
    public final void runOrPostLegacy(boolean run, Runnable runnable) {
        runOrPost(run, runnable);
    }

    /**
     * Moves data the application kept in an older form into its current stores; runs once, before
     * the preferences version is first written.
     */
    public abstract void migrateLegacyData();

    /**
     * @return the paths of database files the platform keeps outside the database helpers, to be
     *     backed up and restored with them
     */
    public abstract List<String> getAdditionalDatabaseFiles();

    /**
     * Store a `key` setting to `value`.
     * @param key
     * @param value
     */
    public abstract void storeSetting(String key, String value);

    /**
     * @return TRUE if current method is on UI thread.
     */
    public abstract boolean isMainThread();

    /**
     * @return TRUE if build configuration is set to "debug."
     */
    public abstract boolean isDebuggable();

    /**
     * Show a toast with the string of the given resource id
     *
     * @param messageId
     * @param duration
     */
    public void showToast(int messageId, final int duration) {
       showToastText(getStringById(messageId), duration);
    }

    public abstract void showToastText(CharSequence message, final int duration);

    public void showDialogById(int messageId, int icon, String title) {
        // No duration is given here, so the short one (0, Toast.LENGTH_SHORT on Android) is used.
        showDialog(getStringById(messageId), 0, title, icon);
    }

    /**
     *
     * @param message
     * @param duration
     */
    public abstract void showDialog(CharSequence message, final int duration, final String title, final Integer iconId);

    public String formatResource(int messageId, int quantity, Object... args) {
        return resolveFormatted(messageId, quantity, args);
    }

    /**
     * Return the name of the platform's package for this application
     *
     * @return package name
     */
    public abstract String getPackageName();

    /**
     * Retrieve the device identifier for this device
     * @return the device identifier
     */
    public abstract String getDeviceId();

    /**
     * Retrieve platform constants
     */
    public abstract int getPlatformConstant(int id);

    /**
     * @return localization strings
     */
    public abstract StringResources getStringResources();

    /**
     * @return a list of valid storage root directory names
     */
    public abstract String[] listStorageRoots();

}
