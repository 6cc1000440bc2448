/*
 * Stands in for org.sqlite.database.SQLException of the SQLite Android bindings (sqlite.org),
 * which no registry serves. It is an android.database.SQLException, so handlers of either
 * type see the errors of the android.database.sqlite engine that does the work here.
 */
package org.sqlite.database;

public class SQLException extends android.database.SQLException {

    public SQLException() {
        super();
    }

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
