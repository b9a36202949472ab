/*
 * JPA entity of LCM_EVENT: a lookup row of an event name, which is also its key, plus a
 * description.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An event that fires transitions, keyed by its name (ACTIVATION, DATE_ATTEINTE, ...).
 */
@Table(name = "LCM_EVENT", schema = "lifecycle")
@Entity
public class LifeCycleEventEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_EVENT";
    private static final long serialVersionUID = 1L;

    /**
     * Transitions refer to events by this name, so renaming it means a new row.
     */
    @Id
    @Column(name = "EVENT_NAME")
    private String eventName;

    @Column(name = "DESCRIPTION")
    private String description;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
