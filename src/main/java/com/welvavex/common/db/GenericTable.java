/*
 * Maps an annotated model class to a SQLite table by reflection. The constructor walks the class
 * and its superclasses once, turning their schema.Table and schema.Column annotations into an
 * ordered map of Column objects. Each Column holds a SQL type, a constraint clause, getter and
 * setter Methods and a ColumnAdapter. createTable renders that map as a CREATE TABLE statement.
 * fromCursor builds an instance with the no-arg constructor and passes each cursor value through
 * its adapter and setter, and buildContentValues runs the same map the other way for writes.
 */
package com.welvavex.common.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import schema.Table;
import org.sqlite.database.sqlite.SQLiteDatabase;
import text.StringUtils2;

public abstract class GenericTable<T> extends BaseDao<T> {
    /**
     * Defaults to the lowercased simple class name; a class UserPreference gives "userpreference".
     */
    protected final String TABLE_NAME;
    protected final ColumnSpec[] sqliteColumns;
    protected final Class<T> clazz;
    /**
     * Keys are lowercased column names. The LinkedHashMap puts superclass columns before subclass
     * columns, which fixes the column order in createTable, getColumns, fromCursor and
     * buildContentValues.
     */
    protected final Map<String, Column> columnMap;
    /**
     * Split on ';' by createTable and executed as separate statements after the table is created.
     */
    protected String postCreateTableSql;
    /**
     * Table-level key clause taken from the most derived Table annotation with a non-empty key.
     * While it is set, id columns do not get an inline PRIMARY KEY.
     */
    protected String primaryKey;
    protected String defaultSortOrder;

    public GenericTable(Class<T> clazz) {
        // Default sort order "id ASC" with the lowercased class name as the table name.
        this(clazz, "id ASC");
    }

    public GenericTable(Class<T> clazz, String defaultSortOrder) {
        this(clazz, defaultSortOrder, clazz.getSimpleName().toLowerCase());
    }

    public GenericTable(Class<T> clazz, String defaultSortOrder, String tableName) {
        this.clazz = clazz;
        TABLE_NAME = tableName;
        // Besides building the map, this call fills primaryKey and postCreateTableSql, so those
        // fields are final in practice once the constructor returns.
        columnMap = buildColumnMap(new LinkedHashMap<>(), clazz, new HashMap<>());
        sqliteColumns = columnMap.values().toArray(new ColumnSpec[0]);
        this.defaultSortOrder = defaultSortOrder;
    }

    /**
     * Boolean fields get an "is" prefix and others "get": active gives isActive, name gives
     * getName.
     */
    private String getterName(Field field) {
        String name = field.getName();
        if (field.getType().equals(boolean.class) || field.getType().equals(boolean.class)) {
            return "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        } else {
            return "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }

    }

    /**
     * Always "set" plus the capitalized name: name gives setName.
     */
    private String setterName(Field field) {
        String name = field.getName();
        return "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * The class's own Table annotation is read before recursing, so its key and override columns
     * take precedence; overrideMap keeps the first entry per key. An override replaces the Column
     * annotation of any field in this class or its superclasses whose field name equals the
     * override's field, or its name when field is empty. postCreateTableSql is overwritten by each
     * non-empty value going upward, so the topmost annotated superclass wins.
     */
    private Map<String, Column> buildColumnMap(LinkedHashMap<String, Column> map,
                                               Class<?> sclass,
                                               Map<String, schema.Column> overrideMap) {

        if (sclass != null) {
            Table table = sclass.getAnnotation(Table.class);
            if (table != null) {
                if (StringUtils2.isEmpty(primaryKey)) {
                    primaryKey = table.key();
                }

                if (!StringUtils2.isEmpty(table.postCreateTableSql())) {
                    postCreateTableSql = table.postCreateTableSql();
                }

                for (schema.Column column : table.overrideColumns()) {
                    String key = column.field();
                    if (key.isEmpty()) {
                        key = column.name();
                    }

                    if (key.isEmpty()) {
                        AppLog.logFatal("Don't know how to handle overrideColumn with no field or name: " + sclass.getSimpleName() + " annotation " + column);
                    } else {
                        if (!overrideMap.containsKey(key)) {
                            overrideMap.put(key, column);
                        }
                    }
                }

            }
            // Recursing before reading this class's fields places inherited columns first in the
            // map.
            buildColumnMap(map, sclass.getSuperclass(), overrideMap);

            for (Field field : sclass.getDeclaredFields()) {
                schema.Column columnAnnotation = field.getAnnotation(schema.Column.class);
                schema.Column overrideAnnotation = overrideMap.get(field.getName());
                if (overrideAnnotation != null) {
                    columnAnnotation = overrideAnnotation;
                    AppLog.logInfo(sclass.getSimpleName() + "." + field.getName() + " using column override.");
                }

                if (columnAnnotation != null) {
                    String configString = "";
                    // An inline PRIMARY KEY ON CONFLICT REPLACE is used only when there is no
                    // table-level key. In that case the id column gets no NULL or NOT NULL clause.
                    if (columnAnnotation.id() && StringUtils2.isEmpty(primaryKey)) {
                        configString += "PRIMARY KEY ON CONFLICT REPLACE";
                    } else if (columnAnnotation.nullable()) {
                        configString += " NULL ";
                    } else {
                        configString += " NOT NULL ";
                    }
                    configString += " " + columnAnnotation.config();

                    String columnName = field.getName();
                    SqliteType type;
                    ColumnAdapter accessor;

                    Class fieldType = field.getType();
                    // A non-default accessorType replaces the declared field type for both the
                    // setter lookup and the adapter choice.
                    if(columnAnnotation.accessorType() != Object.class){
                        fieldType = columnAnnotation.accessorType();
                    }

                    Method getter;
                    Method setter;
                    // Getter lookup tries the annotation's getter name, then the is/get form, then
                    // a method named exactly like the field. If all fail, it throws, and
                    // constructing the table fails.
                    try {
                        String getterName = !StringUtils2.isEmpty(columnAnnotation.getter()) ? columnAnnotation.getter() : getterName(field);
                        getter = sclass.getMethod(getterName);
                    } catch (NoSuchMethodException e) {
                        try{
                            getter = sclass.getMethod(field.getName());
                        }catch(NoSuchMethodException f){
                            String message = "Unable to find getter for field: " + columnName + " class " + sclass.getSimpleName() + " : " + e.getMessage();
                            AppLog.logFatalWithException(message, e);
                            throw new RuntimeException(message, e);
                        }
                    }

                    try {
                        String setterName = !StringUtils2.isEmpty(columnAnnotation.setter()) ? columnAnnotation.setter() : setterName(field);
                        setter = sclass.getMethod(setterName, fieldType);
                    } catch (NoSuchMethodException e) {
                        try {
                            // Turns an "is" field name into a setter name: isActive gives
                            // setActive. Other names are unchanged, so it looks for a one-argument
                            // method named like the field.
                            setter = sclass.getMethod(field.getName().replaceFirst("^is", "set"), fieldType);
                        } catch (NoSuchMethodException f) {
                            String message = "Unable to find setter for field: " + columnName + " class " + sclass.getSimpleName() + " : " + e.getMessage();
                            AppLog.logFatalWithException(message, e);
                            throw new RuntimeException(message, e);
                        }
                    }

                    // AbstractModel is tested first, so model-typed fields are stored as INTEGER
                    // through modelAdapter before any other branch is considered.
                    if (AbstractModel.class.isAssignableFrom(fieldType)) {
                        type = SqliteType.INTEGER;
                        accessor = ColumnAdapter.modelAdapter;
                    } else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
                        type = SqliteType.INTEGER;
                        accessor = ColumnAdapter.longAdapter;
                    } else if (fieldType.equals(String.class)) {
                        accessor = ColumnAdapter.stringAdapter;
                        type = SqliteType.TEXT;
                    } else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
                        type = SqliteType.FLOAT;
                        accessor = ColumnAdapter.doubleAdapter;
                    } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                        type = SqliteType.INTEGER;
                        accessor = ColumnAdapter.integerAdapter;
                    } else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
                        type = SqliteType.INTEGER;
                        accessor = ColumnAdapter.booleanAdapter;
                    } else if (fieldType.equals(java.util.Date.class)) {
                        type = SqliteType.INTEGER;
                        accessor = ColumnAdapter.dateAdapter;
                    } else if (Enum.class.isAssignableFrom(fieldType)) {
                        // For enums, a TEXT or unspecified (NULL) type stores constant names. Any
                        // other declared type stores ordinals, so stored ordinal values depend on
                        // the order of the enum's constants.
                        if (columnAnnotation.type() == SqliteType.TEXT || columnAnnotation.type() == SqliteType.NULL) {
                            type = SqliteType.TEXT;
                            accessor = new ColumnAdapter.EnumNameAdapter(fieldType);
                        } else {
                            type = SqliteType.INTEGER;
                            accessor = new ColumnAdapter.EnumOrdinalAdapter(fieldType);
                        }
                    } else {
                        // Unsupported types get no adapter. setFieldValue and buildContentValues
                        // skip such columns, but createTable still emits them with the
                        // annotation's declared type.
                        AppLog.logFatal("GenericConfigTable: Don't know how to get type: " + fieldType.getSimpleName());
                        accessor = null;
                        type = null;
                    }
                    // An explicit name is lowercased with Locale.ROOT. Otherwise the field name is
                    // kept as is for the Column and is lowercased only for the map key.
                    if (!columnAnnotation.name().isEmpty()) {
                        columnName = columnAnnotation.name().toLowerCase(java.util.Locale.ROOT);
                    }

                    // NULL in the annotation means "infer": it is replaced by the type chosen
                    // above, while any explicit type wins even when it differs.
                    SqliteType realType = columnAnnotation.type();
                    if (columnAnnotation.type() == SqliteType.NULL && type != null) {
                        realType = type;
                    }
                    com.welvavex.common.db.Column column = new com.welvavex.common.db.Column(realType,
                            columnAnnotation.sqliteDefault(),
                            columnName, configString,
                            getter, setter,
                            accessor, fieldType, columnAnnotation.setOnUpdate());
                    // A later field with the same lowercased name replaces the earlier Column but
                    // keeps the earlier position in the map.
                    map.put(columnName.toLowerCase(), column);
                }
            }
        }
        return map;
    }

    /**
     * Emits "CREATE TABLE name ( clause, clause, key, " and then deletes the final comma, keeping
     * the space. Two columns a and b therefore give "( a…, b… )". Each ';'-separated part of
     * postCreateTableSql then runs as its own statement.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuilder buffer = new StringBuilder("CREATE TABLE ");
        buffer.append(getTableName());
        buffer.append(" ( ");
        for (com.welvavex.common.db.Column column : columnMap.values()) {
            buffer.append(column.getColumnClause());
            buffer.append(", ");
        }

        if (!StringUtils2.isEmpty(primaryKey)) {
            buffer.append(primaryKey);
            buffer.append(", ");
        }
        buffer.delete(buffer.length() - 2, buffer.length() - 1);
        buffer.append(")");
        AppLog.logInfo(buffer.toString());
        db.execSQL(buffer.toString());
        if (!StringUtils2.isEmpty(postCreateTableSql)) {
            for (String s : postCreateTableSql.split(";")) {
                AppLog.logInfo("Executing post create SQL: " + s);
                db.execSQL(s);
            }
        }
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /** The annotated tables key their rows on "id", not BaseDao's "_id": findByIdColumn finds them. */
    @Override
    public T findById(boolean isOfflineThread, long id) {
        return findByIdColumn(isOfflineThread, id);
    }

    public T findByIdColumn(boolean allowCached, long id) {
        // The id is bound as a string parameter, and allowCached is passed through to findSingle
        // unchanged.
        return findSingle(allowCached, "id = ?", new String[]{String.valueOf(id)});
    }

    public ColumnSpec getColumn(String name) {
        // Lowercases the argument, matching the lowercased map keys, so the lookup ignores case.
        return columnMap.get(name.toLowerCase());
    }

    @Override
    public T fromCursor(Cursor cursor) {
        T obj;
        try {
            // Requires an accessible no-arg constructor on the model class.
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            AppLog.logFatalWithException("InstantiationException: Unable to instantiate instance of class: " + clazz.getSimpleName() + e.getMessage(), e);
            return null;
        } catch (IllegalAccessException e) {
            AppLog.logFatalWithException("IllegalAccessException: Unable to instantiate instance of class: " + clazz.getSimpleName() + e.getMessage(), e);
            return null;
        }
        for (com.welvavex.common.db.Column column : columnMap.values()) {
            setFieldValue(obj, cursor, column);
        }

        return obj;
    }

    @Override
    public ContentValues toContentValues(T item) {
        return buildContentValues(item, false);
    }

    @Override
    public ColumnSpec[] getColumns() {
        return sqliteColumns;
    }

    protected void setFieldValue(Object object,
                                 Cursor cursor,
                                 Column column) {
        // Columns without an adapter, from unsupported field types, are left at the object's
        // default value.
        if (column.getAccessor() == null) {
            return;
        }
        try {
            Object[] args = new Object[1];
            try {
                args[0] = column.getAccessor().readValue(cursor, column);
            } catch (IllegalArgumentException e) {
                // Rethrown with the class and column names, then caught by the outer handler below
                // and logged instead of propagating.
                throw new IllegalArgumentException("Failed to load value: " + clazz.getSimpleName() + "." + column.getName() + " " + e.getMessage(), e);
            }

            column.getSetterMethod().invoke(object, args);
        } catch (IllegalAccessException e) {
            AppLog.logFatalWithException("IllegalAccessException: Failed to set value on object: " + clazz.getSimpleName() + " : " + column.getName() + " " + e.getMessage(), e);
        } catch (InvocationTargetException e) {
            AppLog.logFatalWithException("InvocationTargetException: Failed to set value on object: " + clazz.getSimpleName() + " : " + column.getName() + " " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            AppLog.logFatalWithException("IllegalArgumentException: Failed to set value on object: " + clazz.getSimpleName() + " : " + column.getName() + " " + e.getMessage(), e);
        }
    }

    /**
     * With forUpdate, only columns flagged setOnUpdate are written, so the other columns keep
     * their stored values. Without it, every column that has an adapter is included.
     */
    public ContentValues buildContentValues(T object, boolean forUpdate) {
        ContentValues contentValues = new ContentValues();
        for (com.welvavex.common.db.Column column : columnMap.values()) {
            if ((forUpdate && !column.isSetOnUpdate()) || column.getAccessor() == null) {
                continue;
            }
            column.getAccessor().bindValue(contentValues, column, object);
        }

        return contentValues;
    }

    @Override
    public String getDefaultOrder() {
        return defaultSortOrder;
    }

}
