/*
 * Maps one row of the action_role join table, which links an action id to a role, and reaches
 * storage through the ConfigDao held in TABLE, ordered by action id ascending. The composite key
 * on action id and role internal name uses ON CONFLICT REPLACE, so writing the same pair again
 * overwrites the earlier row. When no role name is given, the role internal name is filled from
 * the RoleNames lookup by role id, so callers that know only the id can still fill the key column.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.util.RoleNames;

import schema.Column;
import schema.Table;

/**
 * Many to many join of role id vs Action id
 * 
 *
 */
@Table(
        key = "PRIMARY KEY (action_id, role_internal_name) ON CONFLICT REPLACE")
public class ActionRole {

    /**
     * Name of the table.
     */
    public static final String TABLE_NAME = "action_role";
    public static final String ACTION_ID = "action_id";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_INTERNAL_NAME = "role_internal_name";

    /**
     * Definition of the ActionRole table.
     */
    public static final ConfigDao<ActionRole> TABLE = new ConfigDao<>(
            ActionRole.class, ACTION_ID + " ASC", TABLE_NAME);;

    @Column(name = ACTION_ID, nullable = false, type = SqliteType.INTEGER)
    private long actionId;

    @Column(name = ROLE_INTERNAL_NAME, type = SqliteType.TEXT)
    private String roleInternalName;

    @Column(name = ROLE_ID, type = SqliteType.INTEGER)
    private Long roleId;

    public ActionRole() {
    }

    /**
     * @return Action id
     */
    public long getActionId() {
        return actionId;
    }

    /**
     * @return role id
     */
    public Long getRoleId() {
        return roleId;
    }

    /**
     * @return role name if known
     */
    public String getRoleInternalName() {
        return roleInternalName;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    /**
     * Always set
     * 
     * @param roleInternalName
     *            or roleId
     */
    public void setRoleInternalName(String roleInternalName) {
        if (roleInternalName != null) {
            this.roleInternalName = roleInternalName;
        } else {
            // Falls back to the name mapped from the current roleId field, so roleId has to be set
            // before this runs. The result stays null when the map has no entry for that id.
            this.roleInternalName = RoleNames.INSTANCE.getRoleNames()
                    .get(this.roleId);
        }
    }

    public ActionRole(long actionId, String roleName, Long roleId) {
        this.actionId = actionId;
        this.roleId = roleId;
        // Runs after roleId is assigned because the fallback lookup in setRoleInternalName reads
        // this.roleId.
        setRoleInternalName(roleName);
    }

}
