package com.welvavex.common.db;

/**
 * The SQLite storage classes a column is declared with. NULL on a column annotation means the
 * type is taken from the field (see GenericTable).
 */
public enum SqliteType {
    NULL("NULL"), INTEGER("INTEGER"), FLOAT("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String sqliteName;

    SqliteType(String sqliteName) {
        this.sqliteName = sqliteName;
    }

    /**
     * @return the type name used in CREATE TABLE column clauses
     */
    public String getSqliteName() {
        return sqliteName;
    }
}
