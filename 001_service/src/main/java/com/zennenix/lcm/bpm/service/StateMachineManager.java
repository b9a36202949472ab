package com.zennenix.lcm.bpm.service;

import com.zennenix.lcm.bpm.util.DynamicActionParameters;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.util.List;

/**
 * The state machine: moves a subscriber context along the transitions of its service and runs
 * the pre-action and post-actions the transitions ask for.
 */
public interface StateMachineManager {

    LcmContextDAO getLcmContextDAO();

    /**
     * @return the context, or null when the msisdn has none for this service
     */
    LifeCycleContextEntity getLcmContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException;

    /**
     * The transition of the service for this event from this source state; the counter value picks
     * one when several match.
     */
    LifeCycleTransitionEntity getTransitionBySncodeAndSourceStateAndEvtAndCount(Long sncode, String event, String sourceState,
            Integer counterValue) throws DAOException;

    /**
     * Runs the pre-action set of the service.
     *
     * @return OK or KO
     */
    String doPreActionBeforeStateMachineCall(Long preActionId, Long sncode, String msisdn) throws TechnicalException;

    /**
     * Moves the context along the transition of the request: to the KO target when the transition
     * has a pre-action whose result is not OK, else to the OK target. With executePostActions the
     * post-actions of that branch run too; otherwise the caller runs them with
     * doPostActionAfterStateMachineCall.
     */
    StateMachineResponse processEvent(StateMachineRequest request, boolean executePostActions) throws TechnicalException, FunctionalException;

    /**
     * Runs the post-actions chosen by processEvent; nothing when the response or its id is null.
     */
    void doPostActionAfterStateMachineCall(StateMachineResponse response, Long sncode, String msisdn) throws TechnicalException;

    /**
     * Runs the actions of a post-action set, keeping a recovery file under
     * Constants.ACTION_REPERTORY_PATH until every action has succeeded.
     */
    void doPostActions(List<LifeCycleActionEntity> actions, Long idPostAction, DynamicActionParameters parameters) throws TechnicalException;
}
