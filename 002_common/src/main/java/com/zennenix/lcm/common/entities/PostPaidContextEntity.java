/*
 * Maps one row of the lifecycle LCM_POST_PAID_CONTEXT table, keyed by a composite
 * LifeCycleContextPK that holds at least the service and msisdn the named queries filter on. Each
 * row holds the current lifecycle state plus a suspended flag and a locked flag, each paired with
 * a last-date timestamp.
 */
package com.zennenix.lcm.common.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

/**
 * The msisdn-list query uses IN, so pMsisdn must be bound to a collection of values.
 */
@NamedQueries(value = {
    @NamedQuery(name = "PostPaidContextEntity.getPostPaidContextBySncodeAndMsisdn",
            query = "select ctx from PostPaidContextEntity ctx where ctx.id.service.sncode=:pSncode and ctx.id.msisdn=:pMsisdn"),
    @NamedQuery(name = "PostPaidContextEntity.getPostPaidContextByMsisdnList",
            query = "select ctx from PostPaidContextEntity ctx where ctx.id.msisdn in (:pMsisdn)")})
@Table(name = PostPaidContextEntity.TABLE_NAME, schema = "lifecycle")
@Entity
public class PostPaidContextEntity extends AbstractEntity {
    public static final String TABLE_NAME = "LCM_POST_PAID_CONTEXT";
    private static final long serialVersionUID = 1L;
    // Queries reach into this key as id.service.sncode and id.msisdn.
    @EmbeddedId
    private LifeCycleContextPK id;
    @ManyToOne
    @JoinColumn(name = "CURRENT_STATE")
    private LifeCycleStateEntity currentState;
    // Boxed Boolean: a null column comes back as null, not false, so check for null before
    // unboxing.
    @Column(name = "IS_SUSPENDED")
    private Boolean isSuspended;
    // TIMESTAMP keeps both the date and the time of day.
    @Column(name = "LAST_SUSPENSION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastSuspensionDate;
    @Column(name = "IS_LOCKED")
    private Boolean isLocked;
    @Column(name = "LAST_LOCK_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastLockDate;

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

    public Boolean getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(Boolean isSuspended) {
        this.isSuspended = isSuspended;
    }

    // The accessor names drop the field's last prefix; the mapping does not change, because the
    // annotations sit on the fields and so field access applies.
    public Date getSuspensionDate() {
        return lastSuspensionDate;
    }

    public void setSuspensionDate(Date lastsuspensionDate) {
        this.lastSuspensionDate = lastsuspensionDate;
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

}
