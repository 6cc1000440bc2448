package appinit;

import com.welvavex.common.db.PlatformDatabase;

/**
 * Made once by each session (State) as it is created, before the session migrates its device
 * users: it registers the device-wide database ("global.db") that the organisations, device users,
 * preferences and task results are kept in.
 */
public final class AppInitializer {

    public AppInitializer() {
        PlatformDatabase.getInstance("global.db");
    }
}
