/*
 * Persists coded domain values, each a key and a display value for a field of a feature layer URL,
 * and converts rows to and from CodedDomainValueData. Keys go into the TEXT key column, and a
 * keytype integer records the key's Java type. fromCursor uses that integer to parse the text back
 * into a Long or a Boolean, or to leave it as a String. Key writing and Boolean parsing go through
 * the DomainValueTable helpers putIdValue and parseBoolean.
 */
package com.welvavex.unity.db.config.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.ColumnSpec;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteDefault;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDatabaseSource;
import com.welvavex.unity.db.config.CodedDomainValueData;
import com.welvavex.unity.model.forms.DomainValue;

import java.io.Serializable;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Configuration table for coded domain values
 */
public final class CodedDomainValueTable extends ConfigDatabaseSource<CodedDomainValueData>
{
    /** This class is singleton. */
    public static final CodedDomainValueTable instance = new CodedDomainValueTable();

    /**
     * Default constructor. This class is singleton, so the default constructor is hidden.
     */
    private CodedDomainValueTable()
    {
    }

    /**
     * Create this SQL table in the database.
     * 
     * @param db SQLite database
     */
    public static void createTable(SQLiteDatabase db)
    {
        //@formatter:off
        StringBuilder createTable = new StringBuilder()
            .append("CREATE TABLE codeddomainvalue (")
            .append(CodedDomainValueColumn.FEATURELAYERURL.getDefinition()).append(" NOT NULL,")
            .append(CodedDomainValueColumn.FIELDNAME.getDefinition()).append(" NOT NULL,")
            .append(CodedDomainValueColumn.KEY.getDefinition()).append(" NOT NULL,")
            .append(CodedDomainValueColumn.VALUE.getDefinition()).append(" ,")
            .append(CodedDomainValueColumn.KEYTYPE.getDefinition());
        //@formatter:on

        createTable.append(");");
        // Only featurelayerurl, fieldname and key are NOT NULL, while value and keytype may be
        // null. There is no primary key, so duplicate rows are not rejected.
        db.execSQL(createTable.toString());
    }

    @Override
    public CodedDomainValueData fromCursor(final Cursor cursor)
    {
        String featureLayerUrl = DbUtils.getString(cursor, CodedDomainValueColumn.FEATURELAYERURL.ordinal(),
                CodedDomainValueColumn.FEATURELAYERURL);
        String fieldname = DbUtils.getString(cursor, CodedDomainValueColumn.FIELDNAME.ordinal(),
                CodedDomainValueColumn.FIELDNAME);
        // The key is read as text whatever its original type; keyValue starts as that string and
        // is replaced below when keytype names another type.
        String sKey = DbUtils.getString(cursor, CodedDomainValueColumn.KEY.ordinal(), CodedDomainValueColumn.KEY);
        Serializable keyValue = sKey;
        String value = DbUtils.getString(cursor, CodedDomainValueColumn.VALUE.ordinal(),
                CodedDomainValueColumn.VALUE);
        // Unboxed to an int, so this relies on a non-null keytype, which toContentValues writes
        // for each row it builds.
        int keyTypeId = DbUtils.getInteger(cursor, CodedDomainValueColumn.KEYTYPE.ordinal(),
                CodedDomainValueColumn.KEYTYPE);

        if (keyValue != null)
        {
            // Chooses the key's Java type by the stored typeId. For example, key '42' with the
            // Long typeId becomes the Long 42, with the Boolean typeId it goes through
            // DomainValueTable.parseBoolean, and with any other typeId it stays the String '42'.
            // Long.parseLong throws NumberFormatException if a Long-typed key is not decimal text.
            if (keyTypeId == DomainValue.KeyType.Long.typeId)
            {
                keyValue = Long.parseLong(sKey);
            }
            else if (keyTypeId == DomainValue.KeyType.Boolean.typeId)
            {
                keyValue = DomainValueTable.parseBoolean(keyValue);
            }
            // any other key type keeps the string value
        }

        return new CodedDomainValueData(featureLayerUrl, fieldname, keyValue, value);
    }

    @Override
    public ContentValues toContentValues(final CodedDomainValueData cdv)
    {
        ContentValues contentValues = new ContentValues();

        DbUtils.putString(contentValues, CodedDomainValueColumn.FEATURELAYERURL, cdv.getFeatureLayerUrl());
        DbUtils.putString(contentValues, CodedDomainValueColumn.FIELDNAME, cdv.getFieldName());
        DbUtils.putString(contentValues, CodedDomainValueColumn.VALUE, cdv.getValue());

        // putIdValue receives the key, the KEY column and the values to fill. It returns the
        // KeyType whose typeId is stored in keytype, so fromCursor can restore the key's type.
        DomainValue.KeyType keyType = DomainValueTable.putIdValue(cdv.getKey(), CodedDomainValueColumn.KEY,
                contentValues);
        DbUtils.putInteger(contentValues, CodedDomainValueColumn.KEYTYPE, keyType.typeId);

        return contentValues;
    }

    @Override
    public String getTableName()
    {
        return "codeddomainvalue";
    }

    @Override
    public ColumnSpec[] getColumns()
    {
        // The column order here matches the ordinals that fromCursor reads, with keytype last.
        return CodedDomainValueColumn.values();
    }

    @Override
    public String getDefaultOrder()
    {
        return null;
    }

    /**
     * List of columns for CodedDomainValueTable
     * 
     * The order is important. Methods used to scan DB data uses it as a list of columns.
     * 
     */
    public enum CodedDomainValueColumn implements ColumnSpec
    {
        FEATURELAYERURL(SqliteType.TEXT, SqliteDefault.NULL),
        FIELDNAME(SqliteType.TEXT, SqliteDefault.NULL),
        KEY(SqliteType.TEXT, SqliteDefault.NULL),
        VALUE(SqliteType.TEXT, SqliteDefault.NULL),
        KEYTYPE(SqliteType.INTEGER, SqliteDefault.NULL);

        /** Column SQLite affinity type. */
        private final SqliteType mSqliteType;

        /** Column default definition for generating create table query. */
        private final SqliteDefault mSqliteDefault;

        /**
         * Constructor.
         * 
         * @param type column SQLite affinity type.
         * @param defaultValue column default definition.
         */
        private CodedDomainValueColumn(SqliteType type, SqliteDefault defaultValue)
        {
            mSqliteType = type;
            mSqliteDefault = defaultValue;
        }

        /** @return the Default */
        @Override
        public SqliteDefault getDefault()
        {
            return mSqliteDefault;
        }

        @Override
        public SqliteType getType()
        {
            return mSqliteType;
        }

        /**
         * For example, FIELDNAME gives 'fieldname', a space and TEXT's SQLite name; createTable
         * adds any constraint after it, and keytype gets none.
         */
        public String getDefinition()
        {
            return toString() + " " + mSqliteType.getSqliteName();
        }

        @Override
        public String toString()
        {
            // Column names are the lowercased constant names, so FEATURELAYERURL becomes
            // 'featurelayerurl'.
            return this.name().toLowerCase();
        }
    }
}
