/*
 * Maps one pairing of a user account id and an organisational unit id to a row of a link table,
 * declared through column annotations and reached through the shared TABLE accessor. The composite
 * primary key with ON CONFLICT REPLACE makes each pair unique: inserting a pair that already
 * exists replaces that row instead of failing. The key clause names columns in upper case, which
 * still matches the lower-case column names because SQLite identifiers are case-insensitive.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

/**
 * Model object which contains the unique id of a user account and the id of an organisational unit to
 * which that user account is allocated.
 */
@Table(key = "PRIMARY KEY (USERACCOUNT_ID, ORGANISATIONALUNIT_ID) ON CONFLICT REPLACE")
public class UserAccount_OrganisationalUnit {
    public static final String TABLE_NAME = "useraccount_organisationalunit";
    /**
     * Shared data access object bound to this class, given the ordering fragment that sorts rows
     * by user account id, lowest first.
     */
    public static final ConfigDao<UserAccount_OrganisationalUnit> TABLE = new ConfigDao<UserAccount_OrganisationalUnit>(UserAccount_OrganisationalUnit.class, "useraccount_id ASC");

    public static final String USERACCOUNT_ID = "useraccount_id";
    /**
     * Both ids are non-null INTEGER columns holding the Java long, and together they form the row
     * key.
     */
    @Column(name = USERACCOUNT_ID, type = SqliteType.INTEGER, nullable = false)
    private long userAccount_id;

    public static final String ORGANISATIONALUNIT_ID = "organisationalunit_id";
    @Column(name = ORGANISATIONALUNIT_ID, type = SqliteType.INTEGER, nullable = false)
    private long organisationalunit_id;

    /**
     * Leaves both ids at 0 until the setters are called.
     */
    public UserAccount_OrganisationalUnit() {
    }

    public long getOrganisationalunit_id() {
        return organisationalunit_id;
    }

    public long getUserAccount_id() {
        return userAccount_id;
    }

    public void setOrganisationalunit_id(long organisationalunit_id) {
        this.organisationalunit_id = organisationalunit_id;
    }

    public void setUserAccount_id(long userAccount_id) {
        this.userAccount_id = userAccount_id;
    }

    /**
     * Sets both halves of the key at once, so storing the same two ids again overwrites the
     * earlier row.
     */
    public UserAccount_OrganisationalUnit(long userAccountId, long organisationalUnitId) {
        this.userAccount_id = userAccountId;
        this.organisationalunit_id = organisationalUnitId;
    }
}
