/*
 * JPA entity of LCM_WS_HISTORY, with one row written per web-service request. The ID comes from an
 * identity column, and the request returns it to its caller. PROCESS_RESULT and DESCRIPTION
 * together give the outcome that tests read as "PROCESS_RESULT DESCRIPTION".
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
 * One row per web-service request (ACTIVATION, DESACTIVATION, CONTRACT_SUSPENSION, ...) with its result, OK or KO.
 */
@Table(name = "LCM_WS_HISTORY", schema = "lifecycle")
@Entity
public class LifeCycleWSHistoryEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_WS_HISTORY";
    private static final long serialVersionUID = 1L;

    // An identity column: persist inserts the row at once, so callers can read the id right after
    // saving it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    /**
     * The number the request named. A refused substitution from a number with no context still
     * writes its row under that number.
     */
    @Column(name = "MSISDN")
    private String msisdn;

    @Column(name = "SNCODE")
    private Long sncode;

    /**
     * The accessors are getWSName and setWSName, not getWsName.
     */
    @Column(name = "WS_NAME")
    private String wsName;

    @Column(name = "ENTRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entryDate;

    @Column(name = "CREATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;

    @Column(name = "DESCRIPTION")
    private String description;

    /**
     * OK or KO. On success the description is the change text; on a refusal it is the error code,
     * for example "KO CONTEXT_NOT_EXIST_EXCEPTION".
     */
    @Column(name = "PROCESS_RESULT")
    private String processResult;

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

    public String getWSName() {
        return wsName;
    }

    public void setWSName(String wsName) {
        this.wsName = wsName;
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

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }
}
