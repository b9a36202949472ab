/*
 * Moves a subscriber's context along one transition and runs the actions attached to it. The
 * caller first runs the pre-action through doPreActionBeforeStateMachineCall and puts its OK/KO
 * result in the request. processEvent then picks the OK or KO branch of the transition, updates or
 * removes the context, writes one context-history row and one state-machine-history row, and
 * returns the post-action set id of that branch. doPostActions runs that set and records its
 * progress in a recovery file. Each action goes through executeAction, which resolves its
 * parameters with resolveParameterValue and dispatches on the action type.
 */
package com.zennenix.lcm.bpm.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.bpm.util.DynamicActionParameters;
import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.impl.BaseCustomWSManagerImpl;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.RESULT;
import com.zennenix.lcm.common.dao.CacheDAO;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.dao.LcmContextHistoryDAO;
import com.zennenix.lcm.common.dao.LcmContextServiceParameterDAO;
import com.zennenix.lcm.common.dao.LcmPreActionDAO;
import com.zennenix.lcm.common.dao.LcmStateMachineHistoryDAO;
import com.zennenix.lcm.common.dao.LifeCycleActionDAO;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionParameterEntity;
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
import com.zennenix.lcm.common.utility.HttpRequestGeneric;
import com.zennenix.lcm.common.utility.StateMachineResponse;
import com.zennenix.lcm.common.utility.StringUtility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.soap.SOAPMessage;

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
    /**
     * Serves transitions, action sets, action parameter links, state parameters and post-action
     * parameter values; pre-action values, full action rows and service parameters come from the
     * other DAOs.
     */
    @Autowired
    private CacheDAO cacheDAO;
    @Autowired
    private LcmContextHistoryDAO lcmContextHistoryDAO;
    @Autowired
    private LcmStateMachineHistoryDAO lcmStateMachineHistoryDAO;
    @Autowired
    private LifeCycleActionDAO lifeCycleActionDAO;
    @Autowired
    private LcmPreActionDAO lcmPreActionDAO;
    @Autowired
    private LcmContextServiceParameterDAO lcmContextServiceParameterDAO;

    @Override
    public LcmContextDAO getLcmContextDAO() {
        return lcmContextDAO;
    }

    /**
     * A null result here is what processEvent turns into ContextNotExistException.
     */
    @Override
    public LifeCycleContextEntity getLcmContextBySncodeAndMsisdn(Long sncode, String msisdn) throws DAOException {
        return lcmContextDAO.getLcmContextBySncodeAndMsisdn(sncode, msisdn);
    }

    @Override
    public LifeCycleTransitionEntity getTransitionBySncodeAndSourceStateAndEvtAndCount(Long sncode, String event, String sourceState,
            Integer counterValue) throws DAOException {
        return cacheDAO.getTransition(sncode, event, sourceState, counterValue);
    }

    /**
     * preAction is true, so DEPENDED_TO_TRANSITION parameters of the action are read through
     * lcmPreActionDAO for this set id; the counter value passed is null.
     */
    @Override
    public String doPreActionBeforeStateMachineCall(Long preActionId, Long sncode, String msisdn) throws TechnicalException {
        LifeCycleActionEntity preAction = cacheDAO.getDistinctPreAction(preActionId);
        // An empty set reads as KO, which sends processEvent to the KO target whenever the
        // transition has a pre-action.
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
        // Fails before any context is read or any row is written.
        if (transition == null) {
            throw new TransitionNotExistException(Constants.CODE_ERROR_TRANSITION_EXCEPTION);
        }
        LifeCycleContextEntity contextEntity = lcmContextDAO.getLcmContextBySncodeAndMsisdn(request.getSncode(), request.getMsisdn());
        if (contextEntity == null) {
            throw new ContextNotExistException(Constants.CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION);
        }
        // With doActionEvent TRUE and result "KO", the context takes the KO target and KO
        // post-actions. With doActionEvent TRUE and a null result, or with doActionEvent false or
        // null and any result, it takes the OK branch, because Boolean.TRUE.equals treats null as
        // false.
        boolean koBranch = Boolean.TRUE.equals(transition.getDoActionEvent()) && request.getResultActionEvent() != null
                && !RESULT.OK.toString().equals(request.getResultActionEvent());
        LifeCycleStateEntity targetState = koBranch ? transition.getTargetStateKo() : transition.getTargetStateOk();
        // Read before setCurrentState replaces the state, since the history description needs the
        // old name.
        String sourceStateName = contextEntity.getCurrentState().getStateName();
        String targetStateName = targetState.getStateName();
        // The request's entry date wins, then its event date, then the system time; this one date
        // goes on the context and on both history rows.
        Date entryDate = request.getEntryDate() != null ? request.getEntryDate()
                : request.getEventDate() != null ? request.getEventDate() : DateUtility.getTimeStampDateSystem();

        contextEntity.setCurrentState(targetState);
        contextEntity.setEntryDateState(entryDate);
        // Recomputed from the target state's parameter for this service: the flag is true only on
        // an exact match with DETECTOR_RECHARGE_TRUE_VALUE, so a missing parameter clears it.
        contextEntity.setIfRechargeDetectorFlag(Constants.DETECTOR_RECHARGE_TRUE_VALUE.equals(cacheDAO.getValueByParameterAndStateAnsSncode(
                request.getSncode(), Constants.DETECTOR_RECHARGE_STATE_PARAMETER, targetStateName)));
        contextEntity.setIsLocked(false);
        // Reaching the final state deletes the context row instead of merging it; both history
        // rows are still written and the response is still built from the in-memory entity.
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

        // The counter value is the context's current one, which this method leaves unchanged. It
        // becomes newCounterValue of the post-action parameters and the last field of the recovery
        // file header.
        StateMachineResponse response = new StateMachineResponse();
        response.setIdPostActions(koBranch ? transition.getId_post_actions_ko() : transition.getId_post_actions_ok());
        response.setNewCounterValue(contextEntity.getCurrentCounterValue());
        // When false, the caller must hand this response to doPostActionAfterStateMachineCall
        // itself.
        if (executePostActions) {
            doPostActionAfterStateMachineCall(response, request.getSncode(), request.getMsisdn());
        }
        return response;
    }

    @Override
    public void doPostActionAfterStateMachineCall(StateMachineResponse response, Long sncode, String msisdn) throws TechnicalException {
        // A branch without a post-action set does nothing.
        if (response == null || response.getIdPostActions() == null) {
            return;
        }
        // The set id serves twice: it selects the actions, and it is the idActionSet under which
        // their DEPENDED_TO_TRANSITION values are looked up.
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
        // No recovery file is created for an empty set.
        if (actions == null || actions.isEmpty()) {
            return;
        }
        // The name is the directory, the prefix, a millisecond timestamp, then
        // "_msisdn_sncode_setId.txt". For msisdn 21650000102, sncode 500 and set 501 it ends in
        // "_21650000102_500_501.txt"; the timestamp keeps two runs for the same key apart.
        String recoveryFileName = StringUtility.concatStrings(new String[] { Constants.ACTION_REPERTORY_PATH,
                Constants.REPRISE_ACTION_FILE, "_", DateUtility.formatDateToString("yyyyMMdd_HHmmss_SSS", DateUtility.now()), "_",
                parameters.getMsisdn(), "_", String.valueOf(parameters.getSncode()), "_", String.valueOf(idPostAction), ".txt" });
        new File(Constants.ACTION_REPERTORY_PATH).mkdirs();
        DataOutputStream dos = FileUtility.getDataOutputStream(new File(recoveryFileName), false);
        // Without a file no action runs, so no action ever runs without a recovery record.
        if (dos == null) {
            throw new TechnicalException(new StringBuilder("Cannot write the recovery file ").append(recoveryFileName).toString());
        }
        boolean allSucceeded = true;
        try {
            FileUtility.writeToFile(StringUtility.concatStrings(new String[] { String.valueOf(idPostAction), ",", parameters.getMsisdn(),
                    ",", String.valueOf(parameters.getSncode()), ",", String.valueOf(parameters.getNewCounterValue()) }), dos, false);
            // Each write is flushed at once, so a process that dies mid-set leaves every line
            // written so far on disk.
            dos.flush();
            for (LifeCycleActionEntity action : actions) {
                // Entries of the list are used only for their names; the full action comes from
                // lifeCycleActionDAO.
                LifeCycleActionEntity fullAction = lifeCycleActionDAO.loadEntity(action.getActionName());
                // This marker precedes the run, so a file whose last line is a lone "name:KO"
                // marks an action still running or cut off.
                FileUtility.writeToFile(action.getActionName() + ":" + RESULT.KO, dos, true);
                dos.flush();
                // A failed action gets one more try, but only its final result is written.
                // "VOMS_BONUS:KO#VOMS_BONUS:KO" means both tries failed, while
                // "RESUME_FROM_CRBT_BLACKLIST:KO#RESUME_FROM_CRBT_BLACKLIST:OK" means it
                // succeeded.
                String result = executePostAction(fullAction, idPostAction, parameters);
                if (!RESULT.OK.toString().equals(result)) {
                    LOG.info(new StringBuilder("Post action ").append(action.getActionName()).append(" failed, trying it once more").toString());
                    result = executePostAction(fullAction, idPostAction, parameters);
                }
                // Once any action fails, the flag stays false, yet the following actions still
                // run.
                allSucceeded &= RESULT.OK.toString().equals(result);
                FileUtility.writeToFile(action.getActionName() + ":" + result, dos, true);
                dos.flush();
            }
        } catch (IOException e) {
            // An I/O error stops the remaining actions and leaves the file in place, since the
            // delete below is skipped.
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

    /** Runs one post-action; an error counts as KO, so the following actions still run. */
    private String executePostAction(LifeCycleActionEntity action, Long idPostAction, DynamicActionParameters parameters) {
        // Catching every Exception, runtime ones included, keeps one broken action from stopping
        // the loop in doPostActions.
        try {
            return executeAction(action, idPostAction, parameters, false);
        } catch (Exception e) {
            LOG.error(new StringBuilder("Post action ").append(action.getActionName()).append(" ended in an error: ").append(e).toString());
            return RESULT.KO.toString();
        }
    }

    /**
     * Runs one action for the subscriber of the parameters, by its type. Its parameters are
     * resolved by their type and ordered by their name; idActionSet is the pre-action set id
     * (preAction) or the post-action set id, whose DEPENDED_TO_TRANSITION values the action takes.
     * An HTTP_REQUEST posts them as a form to the "url" parameter; a WEB_SERVICE_REQUEST fills the
     * XML_MESSAGE template with the others and sends it to WSDL, and succeeds on the
     * "<OPERATION_NAMEResult>" element when OPERATION_NAME is given; a SPECIFIC_ACTION calls the
     * boolean method METHODE_NAME of CLASS_NAME with the others as arguments.
     *
     * @return OK or KO
     */
    protected String executeAction(LifeCycleActionEntity action, Long idActionSet, DynamicActionParameters parameters, boolean preAction)
            throws TechnicalException {
        // A TreeMap keyed by parameter id fixes the argument order of SOAP and method calls to the
        // sorted ids. After WSDL, XML_MESSAGE and OPERATION_NAME are removed, parameters "P1" and
        // "P2" become arguments 0 and 1.
        Map<String, Object> values = new TreeMap<String, Object>();
        for (LNKActionParameterEntity lnkParameter : cacheDAO.findAllActionsParametres(action.getActionName())) {
            LifeCycleActionParameterEntity actionParameter = lnkParameter.getId().getActionParameter();
            values.put(actionParameter.getId(), resolveParameterValue(action, actionParameter, lnkParameter.getValue(), idActionSet,
                    parameters, preAction));
        }
        String actionType = action.getActionType().getActionType();
        LOG.info(new StringBuilder("Running the action ").append(action.getActionName()).append(" (").append(actionType).append(") for ")
                .append(parameters.getMsisdn()).toString());
        boolean succeeded;
        if (Constants.HTTP_REQUEST_ACTION_TYPE.equals(actionType)) {
            String response = HttpRequestGeneric.callServiceRequest(values);
            // The two blacklist actions succeed only on one of their two success codes; any other
            // body, "OK" included, is a failure.
            if (Constants.ADD_TO_BLACKLIST_CRBT_ACTION.equals(action.getActionName())
                    || Constants.RESUME_FROM_BLACKLIST_CRBT_ACTION.equals(action.getActionName())) {
                succeeded = Constants.ADD_DELETE_BLACKLIST_SUCESS_CODE_1.equals(response) || Constants.ADD_DELETE_BLACKLIST_SUCESS_CODE_2.equals(response);
            } else {
                // Any other HTTP action succeeds on any non-null body except "KO".
                succeeded = response != null && !RESULT.KO.toString().equals(response);
            }
        } else if (Constants.WEB_SERVICE_ACTION_TYPE.equals(actionType)) {
            // These three are removed so that only the remaining values become template arguments.
            String wsURL = (String) values.remove(Constants.PARAMETER_WS_URL);
            String template = (String) values.remove(Constants.XML_MESSAGE_RTCG_REQUEST);
            String operationName = (String) values.remove(Constants.PARAMETER_WS_OPERATION_NAME);
            SOAPMessage response = BaseCustomWSManagerImpl.sendSoapMessage(wsURL, template, values.values().toArray(new String[0]));
            succeeded = RESULT.OK == BaseCustomWSManagerImpl.getResult(response,
                    operationName == null ? null : Collections.singletonList("<" + operationName + "Result>"));
        } else if (Constants.SPECIFIC_ACTION_TYPE.equals(actionType)) {
            String className = (String) values.remove(Constants.PARAMETER_CLASS_NAME);
            String methodName = (String) values.remove(Constants.PARAMETER_METHODE_NAME);
            succeeded = HttpRequestGeneric.invokeMethode(className, methodName, values.values().toArray());
        } else {
            LOG.error(new StringBuilder("Unknown action type ").append(actionType).append(" of the action ").append(action.getActionName())
                    .toString());
            succeeded = false;
        }
        return (succeeded ? RESULT.OK : RESULT.KO).toString();
    }

    /**
     * STATIC: the value of the action; DYNAMIC: the subscriber's value that the value names
     * (MSISDN, SNCODE, VOMS_WS_REQUEST_PARAM_2 for the msisdn); DEPENDED_TO_TRANSITION: the value
     * stored with the pre-action or post-action set; DEPENDED_TO_SERVICE: the subscriber's service
     * parameter that the value names.
     */
    private String resolveParameterValue(LifeCycleActionEntity action, LifeCycleActionParameterEntity actionParameter, String value,
            Long idActionSet, DynamicActionParameters parameters, boolean preAction) throws DAOException {
        String parameterType = actionParameter.getParameterType();
        // "MSISDN" and the VOMS msisdn name give the msisdn, and "SNCODE" gives the sncode as text
        // (500 becomes "500"). Any other name gives null, which is passed on as a null argument.
        if (Constants.DYNAMIC_PARAMETER_TYPE.equals(parameterType)) {
            if (Constants.PARAMETER_VLAUE_MSISDN.equals(value) || Constants.PARAMETER_VLAUE_VOMS_MSISDN.equals(value)) {
                return parameters.getMsisdn();
            }
            return Constants.PARAMETER_VLAUE_SNCODE.equals(value) ? String.valueOf(parameters.getSncode()) : null;
        } else if (Constants.TRANSITION_DEPENDED_PARAMETER_TYPE.equals(parameterType)) {
            // The set id is looked up as a pre-action set or as a post-action set, following the
            // preAction flag.
            return preAction ? lcmPreActionDAO.getActionParameterValue(actionParameter.getId(), idActionSet, action.getActionName())
                    : cacheDAO.getActionParameterValue(actionParameter.getId(), idActionSet, action.getActionName());
        } else if (Constants.SERVICE_DEPENDED_PARAMETER_TYPE.equals(parameterType)) {
            // Looked up by msisdn, sncode and the parameter name stored as the value, such as
            // ACTOR_ID.
            return lcmContextServiceParameterDAO.getLcmContextServiceParameterValue(parameters.getMsisdn(), parameters.getSncode(), value);
        }
        // STATIC, and any type not matched above, keep the stored value unchanged.
        return value;
    }
}
