/*
 * Immutable, serializable description of an action, holding its target status id, single-form
 * flag, script chain, type and sort order. Identity is the id alone: equals and hashCode ignore
 * every other field, so two instances with the same id and different descriptions are equal and
 * hash alike.
 */
package com.welvavex.unity.db.config;

import com.welvavex.unity.model.config.ScriptChain;

import java.io.Serializable;

public class ActionData implements Serializable {
    private static final long serialVersionUID = -1L;
    private final long id;
    private final String description;
    private final long toStatusId;
    private final boolean singleFormOnly;
    private final ScriptChain scriptChain;
    private final String actionType;
    private final int sortOrder;

    public ActionData(
    		long id, String description, long toStatusId, boolean singleFormOnly, ScriptChain scriptChain, String actionType, int sortOrder) {
        this.id = id;
        this.description = description;
        this.toStatusId = toStatusId;
        this.singleFormOnly = singleFormOnly;
        this.scriptChain = scriptChain;
        this.actionType = actionType;
        this.sortOrder = sortOrder;
    }

    
    public String getActionType() {
		return actionType;
	}


	public String getDescription() {
        return description;
    }


	public long getId() {
        return id;
    }


	public ScriptChain getScriptChain() {
		return scriptChain;
	}


	public int getSortOrder() {
		return sortOrder;
	}


	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance never equals a subclass instance.
        if (o == null || getClass() != o.getClass()) return false;

        ActionData that = (ActionData) o;

        return id == that.id;

    }

    public long getToStatusId() {
        return toStatusId;
    }

    public boolean isSingleFormOnly() {
        return singleFormOnly;
    }
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; id 0x100000005 gives 1
        // ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // scriptChain and sortOrder are left out of the text.
        return "ActionData{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", toStatusId=" + toStatusId +
                ", singleFormOnly=" + singleFormOnly +
                ", actionType=" + actionType +
                '}';
    }

}
