/*
 * Reuses the inherited action group table mapping under the table name
 * action_required_child_group, through one shared instance.
 */
package com.welvavex.unity.db.config.sql;

public class ActionRequiredChildGroupTable extends ActionGroupTable {

    public static final ActionRequiredChildGroupTable INSTANCE = new ActionRequiredChildGroupTable();

    protected ActionRequiredChildGroupTable() {
    }

    @Override
    public String getTableName() {
        return "action_required_child_group";
    }
}
