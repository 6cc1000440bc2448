package com.welvavex.util.arcgis;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.StringResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Caches geodatabases opened for service URLs.
 *
 * @param <G>        The type representing the geodatabase source
 * @param <GBT>      the type representing the table of the geodatabase
 * @param <FEATURE>  the type returned as a feature from the geodatabase engine
 * @param <T>        the type of the geodatabase holder wrapper
 */
public abstract class GeodatabaseCache<G, GBT, FEATURE, T extends GeodatabaseHolder<G, GBT, FEATURE>> {
    /**
     * Singleton instance.
     */
    private static GeodatabaseCache instance;
    /**
     * The geodatabase holder cache.
     * <p>
     * Maps a service URL to its geodatabase holders. One URL may map to several geodatabases, each originating
     * from a different geodatabase file. One geodatabase may hold several layer tables.
     */
    protected final Multimap<String, T> cache = LinkedHashMultimap.create();
    /**
     * URLs for which loading was attempted, including those that found no file or failed.
     * getTables never reloads these. Only a new cache instance starts with an empty set.
     */
    private final Set<String> cachedKeys = new HashSet<>();

    /**
     * Instantiates a new geodatabase manager.
     */
    protected GeodatabaseCache() {
    }

    /**
     * Gets singleton instance.
     *
     * @return the geodatabase manager
     */
    public static <GS, GBTS, FS, TS extends GeodatabaseHolder<GS, GBTS, FS>> GeodatabaseCache<GS, GBTS, FS, TS> getInstance() {
        return instance;
    }

    /**
     * Loads geodatabases for given URL, using given directory to look for geodatabase files.
     *
     * @param dir        the directory to search for geodatabase files
     * @param url        the URL for which to load geodatabases for
     * @param notifyUser whether to notify the user on errors
     * @return the opened geodatabases
     */
    private Collection<G> loadGeodatabases(final File dir, final String url, boolean notifyUser) {

        // Only the newest files matching the replica name pattern for the URL are opened.
        final String regex = Artifact.getFileNameRegex(ArtifactType.Type.ArcgisMobileReplica, url);
        final Collection<File> databases = Artifact.getLatestFiles(dir, regex);

        final List<G> geodatabases = new ArrayList<>();

        if (!databases.isEmpty()) {
            AppLog.logDebug("Found geodatabase files: " + databases.size());
            for (final File databaseFile : databases) {
                AppLog.logInfo("- Found geodatabase file: " + databaseFile);

                // A file that fails to open is logged and skipped while the rest still open. The
                // result can therefore be shorter than the file list.
                try {
                    final G geodatabase = openGeodatabase(databaseFile);
                    geodatabases.add(geodatabase);

                    AppLog.logDebug("Opening geodatabase complete.");

                } catch (final FileNotFoundException e) {
                    AppLog.logFatalWithException("FileNotFoundException opening geodatabase. " + databaseFile, e);

                    if (notifyUser) {
                        final String title = Platform.getInstance().getStringById(StringResources.GEODATABASE_NOT_FOUND_TITLE);
                        final String message = Platform.getInstance().getFormattedStringById(StringResources.GEODATABASE_NOT_FOUND_MESSAGE, databaseFile.getPath());
                        Platform.getInstance().storeSetting(title, message);
                    }

                } catch (final RuntimeException e) {
                    AppLog.logFatalWithException("RuntimeException opening geodatabase. " + databaseFile, e);
                    if (notifyUser) {
                        final String title = Platform.getInstance().getStringById(StringResources.GEODATABASE_OPEN_ERROR_TITLE);
                        final String message = Platform.getInstance().getFormattedStringById(StringResources.GEODATABASE_OPEN_ERROR_MESSAGE, databaseFile.getPath());
                        Platform.getInstance().storeSetting(title, message);
                    }
                }
            }
        } else {
            AppLog.logInfo("No geodatabase file found for url: " + url);

            if (notifyUser) {
                final String title = Platform.getInstance().getStringById(StringResources.GEODATABASE_NOT_FOUND_TITLE);
                // The message names the searched pattern, for example dir + "/" + regex.
                final Object[] formatArgs = {dir + "/" + regex};
                final String message = Platform.getInstance().getFormattedStringById(StringResources.GEODATABASE_NOT_FOUND_MESSAGE, formatArgs);
                Platform.getInstance().storeSetting(title, message);
            }
        }

        return geodatabases;
    }

    /**
     * Reset the singleton.
     */
    public static void resetInstance() {
        // The replacement is installed before the old cache is closed. getInstance therefore
        // already returns the new cache while the old one shuts down.
        final GeodatabaseCache instance = getInstance();
        setInstance(instance.createManager());
        instance.closeAll();
    }

    /**
     * Sets singleton instance.
     *
     * @param instance the geodatabase manager
     */
    public static void setInstance(final GeodatabaseCache instance) {
        GeodatabaseCache.instance = instance;
    }

    public synchronized void closeAll() {
        // Holders are disposed and removed, but cachedKeys is kept. getTables on this instance
        // therefore returns empty for those URLs without reloading.
        for (final T holder : cache.values()) {
            if (holder != null) {
                holder.dispose();
            }
        }
        cache.clear();
    }

    /**
     * Gets all geodatabases for given URL.
     *
     * @param url url to get geodatabases for
     * @return all geodatabases for given URL
     */
    public Collection<G> getGeodatabases(final String url) {
        // May load the URL through getTables. Returns a new list of the raw geodatabases.
        final Collection<T> tables = getTables(url);

        final List<G> geodatabases = new ArrayList<>();
        for (final T geodatabase : tables) {
            geodatabases.add(geodatabase.getGeodatabase());
        }
        return geodatabases;
    }

    public synchronized Collection<T> getTables(final String url) {
        final Collection<T> result = cache.get(url);

        // Loads only for a URL never tried. A URL tried before that found nothing returns empty
        // without touching disk.
        return result.isEmpty() && !cachedKeys.contains(url) ? loadTables(State.getSession().getGeoDbDir(), url) : result;
    }

    public synchronized Collection<T> loadTables(final File dir, final String url) {
        // The URL is marked before loading, so an empty or failed load is not repeated. Errors
        // notify the user.
        if (!cachedKeys.contains(url)) {
            cachedKeys.add(url);
            for (final G geodatabase : loadGeodatabases(dir, url, true)) {
                cache.put(url, createTable(geodatabase));
            }
        }
        // Guava returns a live view of the values stored for the URL.
        return cache.get(url);
    }

    /**
     * Tests whether geodatabases exist and open without caching them. There is no user
     * notification and no lock, and cachedKeys is left unchanged.
     */
    public boolean ensureGeodatabases(final String url) {
        if (!cache.get(url).isEmpty()) {
            return true;
        }
        final Collection<G> geodatabases = loadGeodatabases(
                State.getSession().getGeoDbDir(), url, false);
        if (!geodatabases.isEmpty()) {
            for (final G geodatabase : geodatabases) {
                // Close the local geodatabases as they are not to be
                // cached.
                createTable(geodatabase).dispose();
            }
            return true;
        }
        return false;
    }

    public G openGeodatabase(final File file) throws FileNotFoundException {
        // On non-Windows platforms a writable file is made read only before it is opened.
        if (file.canWrite() && !Platform.isWindows()) {
            // Make the underlying file read only.
            final boolean res = file.setReadOnly();
            AppLog.logError("Set readonly result:" + res);
        }

        AppLog.logDebug("Opening geodatabase...");

        return createGeodatabase(file);
    }

    protected abstract G createGeodatabase(File file) throws FileNotFoundException;

    protected abstract GeodatabaseCache createManager();

    protected abstract T createTable(G geodatabase);

    public abstract void refreshUrl(final String url, boolean notifyUser);
}
