package appinit;

import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.model.global.DeviceUsers;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.unity.db.TaskTable;
import com.welvavex.unity.model.work.Preference;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Made once by each session (State) as it is created, before the session migrates its device
 * users: it registers the device-wide database ("global.db") that the organisations, device users,
 * preferences and task results are kept in.
 */
public final class AppInitializer {

    public AppInitializer() {
        new GlobalDatabase();
    }

    /**
     * global.db, in the documents directory shared by every user: the tables its readers name
     * (Preference, TaskTable, TableDao's organisation and device-user tables).
     */
    private static final class GlobalDatabase extends DatabaseHelper {

        GlobalDatabase() {
            super("global.db", 1);
            setBackup(false);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Preference.TABLE.createTable(db);
            TaskTable.createTable(db);
            Organisation.getTABLE().createTable(db);
            OrganisationSsoConfig.getTABLE().createTable(db);
            DeviceUsers.getTABLE().createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public boolean isUserSpecific() {
            return false;
        }
    }
}
