/*
 * Immutable, serializable link between a module, a work-order type and a user, plus a parent flag.
 * Equality and hashing use all four fields, so each distinct combination counts as its own entry.
 */
package com.welvavex.unity.db.config;

import java.io.Serializable;

public class ModuleWorkOrderTypeData implements Serializable {
    private static final long serialVersionUID = -1L;
    private final long moduleId;
    private final long workOrderTypeId;
    private final long userId;
    private final boolean parent;

    public ModuleWorkOrderTypeData(long pModuleId, long pWorkOrderTypeId, long pUserId, boolean pParent) {
        moduleId = pModuleId;
        workOrderTypeId = pWorkOrderTypeId;
        userId = pUserId;
        parent = pParent;
    }

    public long getModuleId() {
        return moduleId;
    }

    public long getUserId() {
        return userId;
    }

    public long getWorkOrderTypeId() {
        return workOrderTypeId;
    }

    public boolean isParent() {
        return parent;
    }

    /**
     * Equal only when moduleId, workOrderTypeId, userId and parent all match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ModuleWorkOrderTypeData that = (ModuleWorkOrderTypeData) o;

        if (moduleId != that.moduleId) {
            return false;
        }
        if (workOrderTypeId != that.workOrderTypeId) {
            return false;
        }
        if (userId != that.userId) {
            return false;
        }
        return parent == that.parent;

    }

    /**
     * Standard 31-multiplier hash over the same fields that equals uses; e.g. ids 1, 2, 3 with
     * parent true give 1, then 33, then 1026, then 31807.
     */
    @Override
    public int hashCode() {
        int result = (int) (moduleId ^ (moduleId >>> 32));
        result = 31 * result + (int) (workOrderTypeId ^ (workOrderTypeId >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + (parent ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, in the form ModuleWorkOrderTypeData{moduleId=1, workOrderTypeId=2,
        // userId=3, parent=true}.
        final StringBuilder sb = new StringBuilder("ModuleWorkOrderTypeData{");
        sb.append("moduleId=").append(moduleId);
        sb.append(", workOrderTypeId=").append(workOrderTypeId);
        sb.append(", userId=").append(userId);
        sb.append(", parent=").append(parent);
        sb.append('}');
        return sb.toString();
    }
}
