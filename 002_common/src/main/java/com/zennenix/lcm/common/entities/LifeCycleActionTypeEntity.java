/*
 * JPA entity of LCM_ACTION_TYPE: a lookup row whose key is the action type name itself, with a
 * description.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The type of an action: HTTP_REQUEST, WEB_SERVICE_REQUEST or SPECIFIC_ACTION.
 */
@Table(name = "LCM_ACTION_TYPE", schema = "lifecycle")
@Entity
public class LifeCycleActionTypeEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_ACTION_TYPE";
    private static final long serialVersionUID = 1L;

    /**
     * The name is the primary key, so renaming a type means a new row, not an update.
     */
    @Id
    @Column(name = "ACTION_TYPE")
    private String actionType;

    @Column(name = "DESCRIPTION")
    private String description;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
