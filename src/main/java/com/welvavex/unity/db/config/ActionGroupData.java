/*
 * Immutable, serializable link between an action id and a group id, equal and hashed by both ids
 * together.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class ActionGroupData implements Serializable {
    private static final long serialVersionUID = -1L;

    private final long actionId;
    private final long groupId;

    public ActionGroupData(long actionId, long groupId) {
        this.actionId = actionId;
        this.groupId = groupId;
    }

    public long getActionId() {
        return actionId;
    }

    public long getGroupId() {
        return groupId;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionGroupData that = (ActionGroupData) o;

        if (actionId != that.actionId) return false;
        if (groupId != that.groupId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (actionId ^ (actionId >>> 32));
        // For ids (1, 4) the hash is 31 * 1 + 4 = 35; for small non-negative ids the high-word
        // fold changes nothing.
        return 31 * result + (int) (groupId ^ (groupId >>> 32));
    }

    @Override
    public String toString() {
        return "ActionGroupData{"
                + "actionId=" + actionId
                + ", groupId=" + groupId
                + '}';
    }
}
