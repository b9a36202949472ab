/*
 * Holds the inputs of one processEvent call; its setters accept any value, including null.
 */
package com.zennenix.lcm.bpm.util;

import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;

import java.util.Date;

/**
 * An event to process for one subscriber context: the transition it takes, the result of the
 * pre-action (OK, KO, or null when none ran) and the entry date of the state it reaches.
 */
public class StateMachineRequest {

    private String event;
    private String msisdn;
    private Long sncode;
    private Date eventDate;
    /**
     * Becomes the new state's entry date in preference to eventDate; when both are null,
     * processEvent uses the system time.
     */
    private Date entryDate;
    private String currentStatePeriodeExpressionValue;
    /**
     * Takes effect only when the transition's doActionEvent is TRUE: any non-null value other than
     * "OK" then sends the context to the KO target. It is stored in the state-machine history
     * either way.
     */
    private String resultActionEvent;
    /**
     * Required: processEvent throws TransitionNotExistException when it is null.
     */
    private LifeCycleTransitionEntity transition;
    private LifeCycleContextEntity lockedContextEntity;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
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

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public Date getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Date entryDate) {
        this.entryDate = entryDate;
    }

    public String getCurrentStatePeriodeExpressionValue() {
        return currentStatePeriodeExpressionValue;
    }

    public void setCurrentStatePeriodeExpressionValue(String currentStatePeriodeExpressionValue) {
        this.currentStatePeriodeExpressionValue = currentStatePeriodeExpressionValue;
    }

    public String getResultActionEvent() {
        return resultActionEvent;
    }

    public void setResultActionEvent(String resultActionEvent) {
        this.resultActionEvent = resultActionEvent;
    }

    public LifeCycleTransitionEntity getTransition() {
        return transition;
    }

    public void setTransition(LifeCycleTransitionEntity transition) {
        this.transition = transition;
    }

    public LifeCycleContextEntity getLockedContextEntity() {
        return lockedContextEntity;
    }

    public void setLockedContextEntity(LifeCycleContextEntity lockedContextEntity) {
        this.lockedContextEntity = lockedContextEntity;
    }
}
