/*
 * Maps one row of a link table that pairs a classification id with an action id. The class-level
 * key makes that pair the primary key, so inserting a pair that already exists replaces the old
 * row. The shared TABLE accessor is built from this class and returns rows ordered by
 * classification id. The action type travels with the object but has no column, and the
 * classification id is kept out of JSON binding.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

import java.io.Serializable;

@Table(key = "PRIMARY KEY (classification_id, action_id) ON CONFLICT REPLACE")
public class DomainItemClassificationAction implements Serializable {

    private static final long serialVersionUID = -4742782837252348017L;

    public static final String ACTION_ID = "action_id";

    public static final String CLASSIFICATION_ID = "classification_id";

    /** Table name */
    public static final String TABLE_NAME = "domainitemclassification_action";

    /**
     * Built from the column constant, so the default ordering always names the same column the
     * classification id is mapped to.
     */
    public static final ConfigDao<DomainItemClassificationAction> TABLE = new ConfigDao<DomainItemClassificationAction>(DomainItemClassificationAction.class,
            CLASSIFICATION_ID + " ASC", TABLE_NAME);

    @Column(name = CLASSIFICATION_ID, nullable = false, type = SqliteType.INTEGER)
    @JsonIgnore
    private long classificationId;

    @Column(name = ACTION_ID, nullable = false, type = SqliteType.INTEGER)
    private long actionId;

    private String actionType; // not persisted

    public long getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public long getClassificationId() {
        return classificationId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setClassificationId(long classificationId) {
        this.classificationId = classificationId;
    }

    public DomainItemClassificationAction() {
        super();
    }

    /**
     * Sets both key columns; actionType stays null until set separately.
     */
    public DomainItemClassificationAction(long classificationId, long actionId) {
        super();
        this.classificationId = classificationId;
        this.actionId = actionId;
    }
}
