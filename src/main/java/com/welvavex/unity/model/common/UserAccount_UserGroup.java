/*
 * Maps one pairing of a user account id and a user group id to a row of a link table, described by
 * column annotations and reached through the shared TABLE accessor. The composite primary key with
 * ON CONFLICT REPLACE keeps each pair unique, so a repeated insert of the same pair replaces the
 * row instead of raising a constraint error.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

@Table(key = "PRIMARY KEY (USERACCOUNT_ID, USERGROUP_ID) ON CONFLICT REPLACE")
public class UserAccount_UserGroup {
    /**
     * The ordering fragment sorts loaded rows by user account id, lowest first.
     */
    public static final ConfigDao<UserAccount_UserGroup> TABLE = new ConfigDao<UserAccount_UserGroup>(UserAccount_UserGroup.class, "useraccount_id ASC");

    public static final String USERACCOUNT_ID = "useraccount_id";
    @Column(name = USERACCOUNT_ID, type = SqliteType.INTEGER, nullable = false)
    private long userAccountId;

    public static final String USERGROUP_ID = "usergroup_id";
    @Column(name = USERGROUP_ID, type = SqliteType.INTEGER, nullable = false)
    private long userGroupId;

    /**
     * Leaves both ids at 0 until the setters are called.
     */
    public UserAccount_UserGroup() {
    }

    public long getUserAccountId() {
        return userAccountId;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    public void setUserAccountId(long userAccountId) {
        this.userAccountId = userAccountId;
    }

    public void setUserGroupId(long userGroupId) {
        this.userGroupId = userGroupId;
    }

    /**
     * Fills both key columns, so storing the same two ids again replaces the earlier row.
     */
    public UserAccount_UserGroup(long userAccountId, long userGroupId) {
        this.userAccountId = userAccountId;
        this.userGroupId = userGroupId;
    }
}
