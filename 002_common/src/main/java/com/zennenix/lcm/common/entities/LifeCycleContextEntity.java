/*
 * Maps one LCM_CONTEXT row, the life-cycle context of one subscriber number on one service, keyed
 * by the embedded msisdn-plus-service id. The named queries select contexts by current state, by
 * service code, by service code and msisdn, or by a list of msisdns. Two of the list variants also
 * filter on the suspended and recharge-detector flags. Each context points to its current state
 * and owns its per-context service parameter rows, which are saved and removed along with it. A
 * priority that is never stored is set by callers and drives compareTo, so sorted contexts come
 * highest priority first.
 */
package com.zennenix.lcm.common.entities;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Parameters are bound by name: pMsisdn in the list queries takes a collection for the IN clause,
 * and pSncode is matched through the service inside the embedded id. The numeric literals test the
 * boolean columns, so isSuspended=0 keeps only unsuspended rows and ifRechargeDetectorFlag=1 only
 * flagged ones; a row whose flag column is NULL matches neither.
 */
@NamedQueries({ @NamedQuery(name = "LifeCycleContextEntity.getContextByStateName", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.currentState=:pStateName"),
        @NamedQuery(name = "LifeCycleContextEntity.getContextBySncode", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.id.service.sncode=:pSncode"),
        @NamedQuery(name = "LifeCycleContextEntity.getContextBySncodeAndMsisdn", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.id.service.sncode=:pSncode and ctx.id.msisdn=:pMsisdn"),
        @NamedQuery(name = "LifeCycleContextEntity.getContextByMsisdnList", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.id.msisdn in (:pMsisdn)"),
        @NamedQuery(name = "LifeCycleContextEntity.getContextByMsisdnListAndNotSuspended", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.id.msisdn in (:pMsisdn) and isSuspended=0"),
        @NamedQuery(name = "LifeCycleContextEntity.getContextByMsisdnAndRechFlagList", query = "select ctx " + "from LifeCycleContextEntity ctx " + "where ctx.id.msisdn in (:pMsisdn) and ifRechargeDetectorFlag=1 and isSuspended=0") })
@Table(name = "LCM_CONTEXT", schema = "lifecycle")
@Entity
public class LifeCycleContextEntity extends AbstractEntity implements Comparable<LifeCycleContextEntity> {

    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "LCM_CONTEXT";
    // Not mapped to a column, so every loaded entity starts at 0.0 and the value lives only in
    // this instance; it exists for the ordering in compareTo.
    @Transient
    private float priority;
    // Composite key holding the msisdn and the service, so there is at most one context per msisdn
    // and service pair.
    @EmbeddedId
    private LifeCycleContextPK id;
    // Owning side of the link to the state: the CURRENT_STATE column holds the state's key, and
    // toString reads its state name.
    @ManyToOne
    @JoinColumn(name = "CURRENT_STATE")
    private LifeCycleStateEntity currentState;
    @Column(name = "IS_LOCKED")
    private Boolean isLocked;
    @Column(name = "IF_REHARGE_DETECTOR_FLAG")
    private Boolean ifRechargeDetectorFlag;
    @Column(name = "ENTRY_DATE_STATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date entryDateState;
    @Column(name = "LAST_GRACE_STATE_ENTRY_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastGraceStateEntryDate;
    @Column(name = "LAST_LOCK_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastLockDate;
    @Column(name = "IS_SUSPENDED")
    private Boolean isSuspended;
    @Column(name = "LAST_SUSPENSION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastSuspensionDate;
    @Column(name = "CURRENT_COUNTER_VALUE")
    private Integer currentCounterValue;
    @Column(name = "SUBSCRIPTION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date subscriptionDate;
    // Inverse side: the foreign key is written from each child's lifeCycleContext field, so a
    // child that is added only to this list is not linked unless that field is also set.
    // CascadeType.ALL makes persist, merge and remove of the context reach every child in the
    // list.
    @OneToMany(mappedBy = "lifeCycleContext", cascade = CascadeType.ALL)
    private List<LcmContextServiceParameterEntity> lcmContextServiceParameters;

    public Integer getCurrentCounterValue() {
        return currentCounterValue;
    }

    public void setCurrentCounterValue(Integer currentCounterValue) {
        this.currentCounterValue = currentCounterValue;
    }

    public Boolean getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(Boolean isSuspended) {
        this.isSuspended = isSuspended;
    }

    public Date getLastSuspensionDate() {
        return lastSuspensionDate;
    }

    public void setLastSuspensionDate(Date lastSuspensionDate) {
        this.lastSuspensionDate = lastSuspensionDate;
    }

    public LifeCycleContextPK getId() {
        return id;
    }

    public void setId(LifeCycleContextPK id) {
        this.id = id;
    }

    public LifeCycleStateEntity getCurrentState() {
        return currentState;
    }

    public void setCurrentState(LifeCycleStateEntity currentState) {
        this.currentState = currentState;
    }

    public Boolean getIfRechargeDetectorFlag() {
        return ifRechargeDetectorFlag;
    }

    public void setIfRechargeDetectorFlag(Boolean ifRechargeDetectorFlag) {
        this.ifRechargeDetectorFlag = ifRechargeDetectorFlag;
    }

    public Date getEntryDateState() {
        return entryDateState;
    }

    public void setEntryDateState(Date entryDateState) {
        this.entryDateState = entryDateState;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Date getLastLockDate() {
        return lastLockDate;
    }

    public void setLastLockDate(Date lastLockDate) {
        this.lastLockDate = lastLockDate;
    }

    public Date getLastGraceStateEntryDate() {
        return lastGraceStateEntryDate;
    }

    public void setLastGraceStateEntryDate(Date lastGraceStateEntryDate) {
        this.lastGraceStateEntryDate = lastGraceStateEntryDate;
    }

    public List<LcmContextServiceParameterEntity> getLcmContextServiceParameters() {
        return lcmContextServiceParameters;
    }

    public void setLcmContextServiceParameters(List<LcmContextServiceParameterEntity> lcmContextServiceParameters) {
        this.lcmContextServiceParameters = lcmContextServiceParameters;
    }

    // Reads id.getMsisdn(), id.getService().getSncode() and currentState.getStateName(), so id,
    // its service and currentState must all be set or this throws NullPointerException.
    @Override
    public String toString() {
        return new StringBuilder(" Context entity [msisdn:").append(id.getMsisdn()).append(",sncode:").append(id.getService().getSncode()).append(",current_state:").append(currentState.getStateName())
                .append(", current_counter_value:").append(currentCounterValue).append(", entry_date_state:").append(entryDateState).append("] ").toString();
    }

    public float getPriority() {
        return priority;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }

    // Orders by priority descending: a context with 0.8 compared against one with 0.5 returns -1,
    // so sorting places the 0.8 context first. Equal priorities return 0, and so does any
    // comparison involving NaN, because both tests are false.
    @Override
    public int compareTo(LifeCycleContextEntity lifeCycleContextEntity) {

        if (this.priority > lifeCycleContextEntity.getPriority()) {
            return -1;
        }
        if (this.priority < lifeCycleContextEntity.getPriority()) {
            return 1;
        }
        return 0;
    }

    public Date getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(Date subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }
}
