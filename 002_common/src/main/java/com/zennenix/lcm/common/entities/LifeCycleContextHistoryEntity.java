/*
 * JPA entity of LCM_CONTEXT_HISTORY, with one row written per change of a subscriber context. The
 * ID comes from an identity column. MSISDN and SNCODE are plain columns rather than a join to the
 * context.
 */
package com.zennenix.lcm.common.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One row per change of a subscriber context, for example "STATE CHANGE: 'INITIALE' ==> 'ACTIVE'".
 */
@Table(name = "LCM_CONTEXT_HISTORY", schema = "lifecycle")
@Entity
public class LifeCycleContextHistoryEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_CONTEXT_HISTORY";
    private static final long serialVersionUID = 1L;

    // An identity column: persist inserts the row at once, so callers can read the id right after
    // saving it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * The number the context had when the row was written. After a substitution, the new rows
     * carry the new number, for example "MSISDN SUBSTITUATION: 21660030001 ==> 21660030002" under
     * 21660030002.
     */
    @Column(name = "MSISDN")
    private String msisdn;

    /**
     * A plain number, not a relation to the service entity, so loading a history row loads no
     * service.
     */
    @Column(name = "SNCODE")
    private Long sncode;

    /**
     * The field is named idState but the column is STATE, which holds the state name, for example
     * ACTIVE.
     */
    @Column(name = "STATE")
    private String idState;

    /**
     * The entry date of the state the context reached; the state machine history stores the same
     * kind of date.
     */
    @Column(name = "ENTRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entryDate;

    @Column(name = "CREATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    /**
     * Free text for the change, for example "STATE CHANGE: 'INITIALE' ==> 'ACTIVE'" or a
     * POST_PAID-prefixed substitution line.
     */
    @Column(name = "DESCRIPTION")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public Long getSncode() {
        return sncode;
    }

    public void setSncode(Long sncode) {
        this.sncode = sncode;
    }

    public String getIdState() {
        return idState;
    }

    public void setIdState(String idState) {
        this.idState = idState;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
