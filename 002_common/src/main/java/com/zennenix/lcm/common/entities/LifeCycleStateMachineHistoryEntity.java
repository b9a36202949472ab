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
 * One row per event the state machine processed, with the result of its pre-action. ENTRY_DATE is the entry date of the state reached, as in LCM_CONTEXT_HISTORY.
 */
@Table(name = "LCM_STATE_MACHINE_HISTORY", schema = "lifecycle")
@Entity
public class LifeCycleStateMachineHistoryEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_STATE_MACHINE_HISTORY";
    private static final long serialVersionUID = 1L;

    // An identity column: persist inserts the row at once, so callers can read the id right after
    // saving it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "MSISDN")
    private String msisdn;

    @Column(name = "SNCODE")
    private Long sncode;

    @Column(name = "EVENT")
    private String event;

    @Column(name = "PRE_ACTION_RESULT")
    private String preActionResult;

    @Column(name = "ENTRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entryDate;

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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPreActionResult() {
        return preActionResult;
    }

    public void setPreActionResult(String preActionResult) {
        this.preActionResult = preActionResult;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }
}
