package com.zennenix.lcm.bpm.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.DynamicActionParameters;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.RESULT;
import com.zennenix.lcm.common.dao.CacheDAO;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LcmStateMachineHistoryDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextHistoryEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateMachineHistoryEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;
import com.zennenix.lcm.common.exception.ContextNotExistException;
import com.zennenix.lcm.common.exception.DAOException;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.exception.TransitionNotExistException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.StateMachineResponse;
import com.zennenix.lcm.common.utility.StringUtility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("stateMachineManager")
@Transactional
public class StateMachineManagerImpl implements StateMachineManager {

    private static final Log LOG = LogFactoryImpl.getLog(StateMachineManagerImpl.class);

    @Autowired
    private LcmContextDAO lcmContextDAO;
    @Autowired
    private CacheDAO cacheDAO;
    @Autowired
    private LcmContextHistoryDAO lcmContextHistoryDAO;
    @Autowired
    private LcmStateMachineHistoryDAO lcmStateMachineHistoryDAO;
    @Autowired
    private LifeCycleActionDAO lifeCycleActionDAO;

    @Override
    public LcmContextDAO getLcmContextDAO() {
        return lcmContextDAO;
    }

    @Override
    public LifeCycleContextEntity getLcmContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException {
        return lcmContextDAO.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
    }

    @Override
    public LifeCycleTransitionEntity getTransitionBySncodeAndSourceStateAndEvtAndCount(Long sncode, String event, String sourceState,
            Integer counterValue) throws DAOException {
        return cacheDAO.getTransition(sncode, event, sourceState, counterValue);
    }

    @Override
    public String doPreActionBeforeStateMachineCall(Long preActionId, Long sncode, String msisdn) throws TechnicalException {
        LifeCycleActionEntity preAction = cacheDAO.getDistinctPreAction(preActionId);
        if (preAction == null) {
            LOG.error(new StringBuilder("No action in the pre-action set ").append(preActionId).toString());
            return RESULT.KO.toString();
        }
        return executeAction(preAction, preActionId, new DynamicActionParameters(msisdn, sncode, null), true);
    }

    @Override
    public StateMachineResponse processEvent(StateMachineRequest request, boolean executePostActions) throws TechnicalException,
            FunctionalException {
        LifeCycleTransitionEntity transition = request.getTransition();
        if (transition == null) {
            throw new TransitionNotExistException(Constants.CODE_ERROR_TRANSITION_EXCEPTION);
        }
        LifeCycleContextEntity contextEntity = lcmContextDAO.getLcmContextBySncodeAndMsisdn(request.getSncode(), request.getMsisdn());
        if (contextEntity == null) {
            throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
        }
        boolean koBranch = Boolean.TRUE.equals(transition.getDoActionEvent()) && request.getResultActionEvent() != null
                && !RESULT.OK.toString().equals(request.getResultActionEvent());
        LifeCycleStateEntity targetState = koBranch ? transition.getTargetStateKo() : transition.getTargetStateOk();
        String sourceStateName = contextEntity.getCurrentState().getStateName();
        String targetStateName = targetState.getStateName();
        Date entryDate = request.getEntryDate() != null ? request.getEntryDate() : DateUtility.getTimeStampDateSystem();

        contextEntity.setCurrentState(targetState);
        contextEntity.setEntryDateState(entryDate);
        contextEntity.setIfRechargeDetectorFlag(Constants.DETECTOR_RECHARGE_TRUE_VALUE.equals(cacheDAO.getValueByParameterAndStateAnsSncode(
                request.getSncode(), Constants.DETECTOR_RECHARGE_STATE_PARAMETER, targetStateName)));
        contextEntity.setIsLocked(false);
        if (Constants.FINAL_STATE.equals(targetStateName)) {
            lcmContextDAO.remove(contextEntity);
        } else {
            lcmContextDAO.merge(contextEntity);
        }

        LifeCycleContextHistoryEntity contextHistoryEntity = new LifeCycleContextHistoryEntity();
        contextHistoryEntity.setMsisdn(request.getMsisdn());
        contextHistoryEntity.setSncode(request.getSncode());
        contextHistoryEntity.setIdState(targetStateName);
        contextHistoryEntity.setEntryDate(entryDate);
        contextHistoryEntity.setCreationDate(DateUtility.getTimeStampDateSystem());
        contextHistoryEntity.setDescription(new StringBuilder("STATE CHANGE: '").append(sourceStateName).append("' ==> '")
                .append(targetStateName).append("'").toString());
        lcmContextHistoryDAO.saveLcmContextHistory(contextHistoryEntity);

        LifeCycleStateMachineHistoryEntity stateMachineHistoryEntity = new LifeCycleStateMachineHistoryEntity();
        stateMachineHistoryEntity.setMsisdn(request.getMsisdn());
        stateMachineHistoryEntity.setSncode(request.getSncode());
        stateMachineHistoryEntity.setEvent(request.getEvent());
        stateMachineHistoryEntity.setPreActionResult(request.getResultActionEvent());
        stateMachineHistoryEntity.setEntryDate(entryDate);
        lcmStateMachineHistoryDAO.saveLcmStateMachineHistory(stateMachineHistoryEntity);
        LOG.info(new StringBuilder(contextHistoryEntity.getDescription()).append(" for (msisdn,sncode) : (").append(request.getMsisdn())
                .append(",").append(request.getSncode()).append(") on event ").append(request.getEvent()).toString());

        StateMachineResponse response = new StateMachineResponse();
        response.setIdPostActions(koBranch ? transition.getId_post_actions_ko() : transition.getId_post_actions_ok());
        response.setNewCounterValue(contextEntity.getCurrentCounterValue());
        if (executePostActions) {
            doPostActionAfterStateMachineCall(response, request.getSncode(), request.getMsisdn());
        }
        return response;
    }

    @Override
    public void doPostActionAfterStateMachineCall(StateMachineResponse response, Long sncode, String msisdn) throws TechnicalException {
        if (response == null || response.getIdPostActions() == null) {
            return;
        }
        doPostActions(cacheDAO.getDistinctPostActions(response.getIdPostActions()), response.getIdPostActions(),
                new DynamicActionParameters(msisdn, sncode, response.getNewCounterValue()));
    }

    /**
     * The recovery file starts with "idPostAction,msisdn,sncode,newCounterValue"; each action then
     * adds "name:KO" before it runs and "name:OK|KO" once it has run (a failed action is tried once
     * more), so RecoverManagerImpl replays the actions whose pair is KO,KO and waits on a file whose
     * last action is still running. The file is deleted when every action succeeded.
     */
    @Override
    public void doPostActions(List<LifeCycleActionEntity> actions, Long idPostAction, DynamicActionParameters parameters)
            throws TechnicalException {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        String recoveryFileName = StringUtility.concatStrings(new String[] { Constants.ACTION_REPERTORY_PATH,
                Constants.REPRISE_ACTION_FILE, "_", DateUtility.formatDateToString("yyyyMMdd_HHmmss_SSS", DateUtility.now()), "_",
                parameters.getMsisdn(), "_", String.valueOf(parameters.getSncode()), "_", String.valueOf(idPostAction), ".txt" });
        new File(Constants.ACTION_REPERTORY_PATH).mkdirs();
        DataOutputStream dos = FileUtility.getDataOutputStream(new File(recoveryFileName), false);
        if (dos == null) {
            throw new TechnicalException(new StringBuilder("Cannot write the recovery file ").append(recoveryFileName).toString());
        }
        boolean allSucceeded = true;
        try {
            FileUtility.writeToFile(StringUtility.concatStrings(new String[] { String.valueOf(idPostAction), ",", parameters.getMsisdn(),
                    ",", String.valueOf(parameters.getSncode()), ",", String.valueOf(parameters.getNewCounterValue()) }), dos, false);
            dos.flush();
            for (LifeCycleActionEntity action : actions) {
                LifeCycleActionEntity fullAction = lifeCycleActionDAO.loadEntity(action.getActionName());
                FileUtility.writeToFile(action.getActionName() + ":" + RESULT.KO, dos, true);
                dos.flush();
                String result = executeAction(fullAction, idPostAction, parameters, false);
                if (!RESULT.OK.toString().equals(result)) {
                    LOG.info(new StringBuilder("Post action ").append(action.getActionName()).append(" failed, trying it once more").toString());
                    result = executeAction(fullAction, idPostAction, parameters, false);
                }
                allSucceeded &= RESULT.OK.toString().equals(result);
                FileUtility.writeToFile(action.getActionName() + ":" + result, dos, true);
                dos.flush();
            }
        } catch (IOException e) {
            throw new TechnicalException(e);
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                LOG.error(new StringBuilder("Cannot close the recovery file ").append(recoveryFileName).toString());
            }
        }
        if (allSucceeded) {
            FileUtility.deleteFile(recoveryFileName);
        }
    }

    /**
     * Runs one action for the subscriber of the parameters. idActionSet is the pre-action set id
     * (preAction) or the post-action set id, whose DEPENDED_TO_TRANSITION values the action takes.
     *
     * @return OK or KO
     */
    protected String executeAction(LifeCycleActionEntity action, Long idActionSet, DynamicActionParameters parameters, boolean preAction)
            throws TechnicalException {
        LOG.error(new StringBuilder("Unknown action type for the action ").append(action.getActionName()).toString());
        return RESULT.KO.toString();
    }
}
