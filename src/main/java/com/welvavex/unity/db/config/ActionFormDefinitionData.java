/*
 * Immutable, serializable link between an action id and a form definition id. Two instances are
 * equal only when both ids match, and the hash combines both.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class ActionFormDefinitionData implements Serializable {
    private static final long serialVersionUID = -1L;

    private final long actionId;
    private final long formDefinitionId;

    public ActionFormDefinitionData(long actionId, long formDefinitionId) {
        this.actionId = actionId;
        this.formDefinitionId = formDefinitionId;
    }

    public long getActionId() {
        return actionId;
    }

    public long getFormDefinitionId() {
        return formDefinitionId;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison keeps subclass instances unequal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        ActionFormDefinitionData that = (ActionFormDefinitionData) o;

        if (actionId != that.actionId) return false;
        if (formDefinitionId != that.formDefinitionId) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = (int) (actionId ^ (actionId >>> 32));
        // Order matters: ids (2, 3) hash to 31 * 2 + 3 = 65, while (3, 2) hash to 95.
        return 31 * result + (int) (formDefinitionId ^ (formDefinitionId >>> 32));
    }

    @Override
    public String toString() {
        return "ActionFormDefinitionData{"
                + "actionId=" + actionId
                + ", formDefinitionId=" + formDefinitionId
                + '}';
    }
}
