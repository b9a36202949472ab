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
 * One row per batch run, for example the CustomerForRechargeJob of type Automatique.
 */
@Table(name = "LCM_BATCH_HISTORY", schema = "lifecycle")
@Entity
public class LifeCycleBatchHistoryEntity extends AbstractEntity {

    public static final String TABLE_NAME = "LCM_BATCH_HISTORY";
    private static final long serialVersionUID = 1L;

    // An identity column: persist inserts the row at once, so callers can read the id right after
    // saving it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    private Long id;

    @Column(name = "JOB_NAME")
    private String jobName;

    @Column(name = "TYPE")
    private String type;

    @Column(name = "EXECUTION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date executionDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }
}
