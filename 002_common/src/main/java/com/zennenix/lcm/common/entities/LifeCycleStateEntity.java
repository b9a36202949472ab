/*
 * JPA entity of LCM_STATE: a lookup row of a state name, which is also its key, plus a
 * description.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A state of the life cycles, keyed by its name (INITIALE, ACTIVE, GRACE, FINALE, ...).
 */
@Table(name = "LCM_STATE", schema = "lifecycle")
@Entity
public class LifeCycleStateEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_STATE";
    private static final long serialVersionUID = 1L;

    /**
     * Context and history rows store this name as text, for example INITIALE or ACTIVE.
     */
    @Id
    @Column(name = "STATE_NAME")
    private String stateName;

    @Column(name = "DESCRIPTION")
    private String description;

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
