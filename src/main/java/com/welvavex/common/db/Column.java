/*
 * Holds the fixed description of one table column: SQLite type, default, name, extra clause text,
 * getter and setter methods, a ColumnAdapter and the field class. All fields are set once in the
 * constructor and only read afterwards; getType and getDefault satisfy ColumnSpec.
 */
package com.welvavex.common.db;

import java.lang.reflect.Method;

/**
 * Represents a physical column on a table in the database.
 */
public class Column implements ColumnSpec {
    private final Method getter;
    private final String name;
    private final Class fieldType;
    private final ColumnAdapter dbUtilsAccessor;
    private final Method setter;
    private final SqliteType type;
    private final SqliteDefault sqliteDefault;
    private final String config;
    private final boolean setOnUpdate;

    public Column(SqliteType type, SqliteDefault sqliteDefault, String name,
              String config, Method getter, Method setter,
              ColumnAdapter dbUtilsAccessor, Class fieldType,
              boolean setOnUpdate) {
        this.type = type;
        this.sqliteDefault = sqliteDefault;
        this.name = name;
        this.config = config;
        this.getter = getter;
        this.setter = setter;
        this.dbUtilsAccessor = dbUtilsAccessor;
        this.fieldType = fieldType;
        this.setOnUpdate = setOnUpdate;
    }

    @Override
    public SqliteDefault getDefault() {
        return sqliteDefault;
    }

    public String getColumnClause() {
        // Joins name, SQLite type name and config with spaces; for example, name port, type name
        // INTEGER and config NULL give port INTEGER NULL.
        return getNameWithType() + " " + config;
    }

    public ColumnAdapter getAccessor() {
        return dbUtilsAccessor;
    }

    public Class getFieldType() {
        return fieldType;
    }

    public Method getGetterMethod() {
        return getter;
    }

    public String getName() {
        return name;
    }

    public Method getSetterMethod() {
        return setter;
    }

    @Override
    public SqliteType getType() {
        return type;
    }

    public String getNameWithType() {
        return name + " " + type.getSqliteName();
    }

    /**
     * @return true if the column should be set during update operations
     */
    public boolean isSetOnUpdate() {
        return setOnUpdate;
    }

    /**
     * Prints the column name.
     */
    @Override
    public String toString() {
        // Returning only the name matters because DbUtils uses column.toString() as the
        // ContentValues key and compares it with _id when filling defaults.
        return getName();
    }

}
