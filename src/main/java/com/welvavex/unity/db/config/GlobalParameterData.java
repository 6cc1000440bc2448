/*
 * Serializable holder for one named global parameter: its value, description, id and an optional
 * user account and application link. Equality and hashing use only the name.
 */
package com.welvavex.unity.db.config;

import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;

import java.io.Serializable;

public class GlobalParameterData implements Serializable {
    private static final long serialVersionUID = -1L;
    private final long id;
    private final String description;
    private final String name;
    private final String val;
    private final AbstractModel userAccount;
    private final Long application;

    public GlobalParameterData(long pId, String pDescription, String pName, String pVal,
                               AbstractModel pUserAccount, Long pApplication) {
        id = pId;
        description = pDescription;
        name = pName;
        val = pVal;
        userAccount = pUserAccount;
        application = pApplication;
    }

    public Long getApplication() {
        return application;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AbstractModel getUserAccount() {
        return userAccount;
    }

    /**
     * Two parameters with the same name are equal even when id, value, user account or application
     * differ. That matters when these objects are put in sets or used as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GlobalParameterData that = (GlobalParameterData) o;

        // name must be non-null here and in hashCode, or a NullPointerException is thrown.
        return name.equals(that.name);
    }

    public String getVal() {
        return val;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return AppLog.buildLogMessageForId(id, name);
    }
}
