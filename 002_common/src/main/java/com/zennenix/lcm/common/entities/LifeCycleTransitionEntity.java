/*
 * Maps one row of the lifecycle LCM_TRANSITION table. Each row is a transition that leaves a
 * source state for a service, can be tied to an event, and carries an OK target state, a KO target
 * state and a post-action id for each outcome. Callers fetch transitions through the named queries
 * declared on the class, which mostly filter by state name, event name or service sncode reached
 * through the associations. equals, hashCode and compareTo all read only the id, so set the id
 * before putting instances into sets, maps or sorted collections. The three counter strings live
 * in memory only.
 */
package com.zennenix.lcm.common.entities;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;

/**
 * Parameter names differ from query to query (pSourceState, psourceState, pstate, ptargetStateOk,
 * pstateKo and so on) and must be bound exactly as written. The queries whose names contain List
 * compare state names as strings, while their counterparts compare against a whole
 * LifeCycleStateEntity instance.
 */
@NamedQueries({
    // Filters on source state name and service sncode only, through pSourceState and pSncode; no
    // event parameter is bound here.
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndStateName",
            query = "select trans from LifeCycleTransitionEntity trans where trans.sourceState.stateName=:pSourceState and trans.service.sncode=:pSncode"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionBySourceState",
            query = "select trans from LifeCycleTransitionEntity trans where trans.sourceState=:psourceState"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getListTransitionBySourceState",
            query = "select trans from LifeCycleTransitionEntity trans where trans.sourceState.stateName=:pstate"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionByTargetStateOk",
            query = "select trans from LifeCycleTransitionEntity trans where trans.targetStateOk=:ptargetStateOk"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getListTransitionByTargetStateOk",
            query = "select trans from LifeCycleTransitionEntity trans where trans.targetStateOk.stateName=:ptargetStateOk"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionBytargetStateKo",
            query = "select trans from LifeCycleTransitionEntity trans where trans.targetStateKo=:ptargetStateKo"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getListTransitionBytargetStateKo",
            query = "select trans from LifeCycleTransitionEntity trans where trans.targetStateKo.stateName=:pstateKo"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionByService",
            query = "select trans from LifeCycleTransitionEntity trans where trans.service=:pservice"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionByEventAndTargetStateKOAndDoPreActionAndSncode",
            query = "select trans from LifeCycleTransitionEntity trans where trans.event.eventName=:pEvent and trans.targetStateKo.stateName=:pTargetStateKo and trans.doActionEvent=:pDoActionEvent and trans.service.sncode=:pSncode"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionByEvtAndSncodeAndSourceState",
            query = "select trans from LifeCycleTransitionEntity trans where trans.event.eventName=:pEvent and trans.sourceState.stateName=:pSourceState and trans.service.sncode=:pSncode"),
    @NamedQuery(name = "LifeCycleTransitionEntity.getTransitionById",
            query = "select trans from LifeCycleTransitionEntity trans where trans.id=:pId")})
@Table(name = LifeCycleTransitionEntity.TABLE_NAME, schema = "lifecycle")
@Entity
public class LifeCycleTransitionEntity extends AbstractEntity implements Comparable {
    public static final String TABLE_NAME = "LCM_TRANSITION";
    private static final long serialVersionUID = 1164048830175894107L;
    // No generator is declared, so the caller must assign the id before the entity is persisted.
    @Id
    @Column(name = "id")
    private Long id;
    // Required, because the SOURCE_STATE join column is declared non-nullable.
    @ManyToOne
    @JoinColumn(name = "SOURCE_STATE", nullable = false)
    private LifeCycleStateEntity sourceState;
    @ManyToOne
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    @JoinColumn(name = "TARGET_STATE_OK")
    private LifeCycleStateEntity targetStateOk;
    // May be null, since its join column has no nullable=false.
    @ManyToOne
    @JoinColumn(name = "TARGET_STATE_KO")
    private LifeCycleStateEntity targetStateKo;
    // Joined on the SNCODE column and required; the named queries reach the service code through
    // service.sncode.
    @ManyToOne
    @JoinColumn(name = "SNCODE", nullable = false)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    private LifeCycleServiceEntity service;
    // Joined on EVENT_NAME and nullable; queries match it through event.eventName.
    @ManyToOne
    @JoinColumn(name = "EVENT_NAME")
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    private LifeCycleEventEntity event;
    // Mapped to DO_PRE_ACTION and filled from the constructor's doPreAction argument; one named
    // query matches it through pDoActionEvent.
    @Column(name = "DO_PRE_ACTION")
    private Boolean doActionEvent;
    // Kept as a plain id number rather than an association, so no related entity is loaded with
    // it.
    @Column(name = "ID_POST_ACTIONS_OK")
    private Long id_post_actions_ok;
    @Column(name = "ID_POST_ACTIONS_KO")
    private Long id_post_actions_ko;
    // @Transient overrides the @Column mapping, so this value and the two target counters below
    // are never written to or read from the table and are null on every loaded entity.
    @Column(name = "COUNTER_EXPRESSION")
    @Transient
    private String counterExpression;
    @Column(name = "TARGET_COUNTER_OK")
    @Transient
    private String targetCounterOk;
    @Column(name = "TARGET_COUNTER_KO")
    @Transient
    private String targetCounterKo;

    public String getTargetCounterKo() {
        return targetCounterKo;
    }

    public void setTargetCounterKo(String targetCounterKo) {
        this.targetCounterKo = targetCounterKo;
    }

    public String getTargetCounterOk() {
        return targetCounterOk;
    }

    public void setTargetCounterOk(String targetCounterOk) {
        this.targetCounterOk = targetCounterOk;
    }

    public String getCounterExpression() {
        return counterExpression;
    }

    public void setCounterExpression(String counterExpression) {
        this.counterExpression = counterExpression;
    }

    public Long getId_post_actions_ok() {
        return id_post_actions_ok;
    }

    public void setId_post_actions_ok(Long id_post_actions_ok) {
        this.id_post_actions_ok = id_post_actions_ok;
    }

    public Long getId_post_actions_ko() {
        return id_post_actions_ko;
    }

    public void setId_post_actions_ko(Long id_post_actions_ko) {
        this.id_post_actions_ko = id_post_actions_ko;
    }


    public LifeCycleStateEntity getTargetStateOk() {
        return targetStateOk;
    }

    public void setTargetStateOk(LifeCycleStateEntity targetStateOk) {
        this.targetStateOk = targetStateOk;
    }

    public LifeCycleStateEntity getTargetStateKo() {
        return targetStateKo;
    }

    public void setTargetStateKo(LifeCycleStateEntity targetStateKo) {
        this.targetStateKo = targetStateKo;
    }


    public Boolean getDoActionEvent() {
        return doActionEvent;
    }

    public void setDoActionEvent(Boolean doActionEvent) {
        this.doActionEvent = doActionEvent;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public LifeCycleStateEntity getSourceState() {
        return sourceState;
    }

    public void setSourceState(LifeCycleStateEntity sourceState) {
        this.sourceState = sourceState;
    }


    public LifeCycleServiceEntity getService() {
        return this.service;
    }


    public void setService(LifeCycleServiceEntity service) {
        this.service = service;
    }


    public LifeCycleEventEntity getEvent() {
        return this.event;
    }


    public void setEvent(LifeCycleEventEntity event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by id alone: two instances with the same id are equal whatever their states,
        // service or event. Without an id, an instance equals only itself.
        return this == obj || (obj instanceof LifeCycleTransitionEntity && this.id != null
                && this.id.equals(((LifeCycleTransitionEntity) obj).getId()));
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the id. For example, ids 1 and 4294967297 both hash to 1.
        // Equal ids still give equal hashes; without an id the hash is 0.
        return this.id == null ? 0 : this.id.intValue();
    }

    // JPA needs a no-argument constructor to instantiate the entity when it loads rows.
    public LifeCycleTransitionEntity() {
    }

    // Sets every persisted field; the three transient counter strings stay null until their
    // setters are called.
    public LifeCycleTransitionEntity(Long id, Boolean doPreAction, LifeCycleEventEntity event,
                                     LifeCycleServiceEntity service, LifeCycleStateEntity sourceState,
                                     LifeCycleStateEntity targetStateOk, LifeCycleStateEntity targetStateKo,
                                     Long postActionsOk, Long postActionsKo) {
        super();
        this.id = id;
        this.doActionEvent = doPreAction;
        this.event = event;
        this.service = service;
        this.sourceState = sourceState;
        this.targetStateOk = targetStateOk;
        this.targetStateKo = targetStateKo;
        this.id_post_actions_ok = postActionsOk;
        this.id_post_actions_ko = postActionsKo;
    }

    // Orders by id ascending: ids 3 and 7 give -1, ids 7 and 3 give 1, and equal ids give 0, which
    // matches equals when ids are non-null. A null id on either side throws NullPointerException
    // at longValue(), and an argument that is not a transition throws ClassCastException.
    @Override
    public int compareTo(Object other) {
        LifeCycleTransitionEntity compObj = (LifeCycleTransitionEntity) other;
        return (this.id.longValue() < compObj.id.longValue() ? -1 : (this.id.longValue() > compObj.id
                .longValue() ? 1 : 0));
    }


}
