/*
 * Maps one row of the join table between actions and user groups, and both ids are required
 * columns. TABLE builds its ConfigDao from the class alone and orders rows by action id ascending;
 * no table name is passed, unlike ActionRole. The composite key on the two ids uses ON CONFLICT
 * REPLACE, so storing a repeated action and user-group pair replaces the earlier row rather than
 * failing.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

/**
 * Join of Actions and user groups.
 * 
 * 
 */
@Table(
        key = "PRIMARY KEY (ACTION_ID, USERGROUP_ID) ON CONFLICT REPLACE")
public class Action_UserGroup {

    public static final String ACTION_ID = "action_id";
    public static final String USERGROUP_ID = "usergroup_id";

    /**
     * Definition of the Action_UserGroup table.
     */
    public static final ConfigDao<Action_UserGroup> TABLE = new ConfigDao<>(
            Action_UserGroup.class, ACTION_ID + " ASC");;

    @Column(name = ACTION_ID, nullable = false, type = SqliteType.INTEGER)
    private long actionId;

    @Column(name = USERGROUP_ID, nullable = false, type = SqliteType.INTEGER)
    private long userGroupId;

    public Action_UserGroup() {
    }

    public long getActionId() {
        return actionId;
    }

    public long getUserGroupId() {
        return userGroupId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public void setUserGroupId(long userGroupId) {
        this.userGroupId = userGroupId;
    }

    public Action_UserGroup(long actionId, long userGroupId) {
        this.actionId = actionId;
        this.userGroupId = userGroupId;
    }

}
