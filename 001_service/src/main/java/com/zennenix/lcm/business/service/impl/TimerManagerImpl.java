/*
 * Pages through the stored lifecycle contexts and, for each (msisdn, sncode) pair, sends a
 * "DATE_ATTEINTE" event stamped with the system time to the event handler, then hands the
 * resulting state machine response to the state machine's post-actions. calculDateTimer works out
 * the page count from the total context count and the configured page size, then calls
 * updateContextsNew once per page. The count that updateContextsNew returns moves the offset for
 * the next page. A failure on one context is logged and does not stop the rest of the page or the
 * run.
 */
package com.zennenix.lcm.business.service.impl;

import com.zennenix.lcm.bpm.service.StateMachineManager;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.business.service.TimerManager;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.LCMContextRetryException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.DateUtility;
import com.zennenix.lcm.common.utility.GlobalUtility;
import com.zennenix.lcm.common.utility.StateMachineResponse;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("timerManager")
public class TimerManagerImpl implements TimerManager {

    private static final Log LOG = LogFactoryImpl.getLog(TimerManagerImpl.class);

    @Autowired
    private LcmContextDAO lcmContextDAO;
    @Autowired
    private StateMachineManager stateMachineManager;

    @Autowired
    private EventHandlerManager eventHandlerManager;

    @Override
    public void calculDateTimer() throws TechnicalException, ParseException, InterruptedException {
        int pageSize = GlobalUtility.getTimerLoadPageSize();
        int startResultPage = 0;
        BigDecimal nbResult = lcmContextDAO.getCountAllLcmContext();
        // Ceiling division: 250 contexts with a page size of 100 gives 250/100 = 2, and the
        // remainder of 50 adds a third page.
        int nbPages = nbResult.intValue() / pageSize;
        if (nbResult.intValue() % pageSize != 0) {
            nbPages++;
        }
        int nbProcessedContexts = 0;
        long startTimer = System.currentTimeMillis();
        // The page count is fixed from the count taken before any event is sent, so the loop runs
        // exactly nbPages times whatever the later pages return.
        for (int i = 1; i <= nbPages; i++) {
            List<Object[]> msisdnSncodeList = lcmContextDAO.getAllLcmContext(startResultPage, pageSize);

            LOG.info("Processing page " + i + " size " + msisdnSncodeList.size());
            // Fired contexts leave the selection; the next page starts after those that stayed.
            startResultPage += updateContextsNew(msisdnSncodeList);
            // Every context read is counted, whether its event was fired or its exception was
            // caught.
            nbProcessedContexts += msisdnSncodeList.size();

        }
        long endTimer = System.currentTimeMillis();
        // Integer division truncates, so a run of 1999 ms is logged as 1 second.
        long duration = (endTimer - startTimer) / 1000;
        LOG.info("Processing of " + nbProcessedContexts + " contexts has taken " + duration + " seconds.");
    }

    /**
     * Returns how many contexts in the page were not counted as fired. For a page of 100 where 3
     * throw during event handling, it returns 3.
     */
    public int updateContextsNew(List<Object[]> msisdnSncodeList) throws ParseException, InterruptedException {

        LOG.info("msisdnSncodeList size = " + msisdnSncodeList.size());
        int nbFiredContexts = 0;

        for (Object[] context : msisdnSncodeList) {
            LOG.info("Iteration sur le context [" + context[0].toString() + "," + context[1] + "]");
            try {

                // Expects column 0 to hold the msisdn and column 1 a BigDecimal sncode. Any other
                // type in column 1 throws ClassCastException, which none of the catches below
                // handles.
                Long sncode = ((BigDecimal) context[1]).longValue();
                String msisdn = context[0].toString();
                long st = System.currentTimeMillis();

                StateMachineResponse stateMachineResponse = eventHandlerManager.handleEventAndCallToStateMachine("DATE_ATTEINTE", DateUtility.getTimeStampDateSystem(), sncode, msisdn);
                // The count goes up as soon as the event handler returns, before the post-actions.
                // If the post-action call then throws one of the caught exceptions, the context is
                // still counted as fired.
                nbFiredContexts++;
                stateMachineManager.doPostActionAfterStateMachineCall(stateMachineResponse, sncode, msisdn);
                long end = System.currentTimeMillis();
                LOG.info("Event Handler and State Machine call has taken " + (end - st) + " ms for the context: [msisdn=" + msisdn + ",sncode=" + sncode + "]");

            } catch (FunctionalException functionalException) {
                LOG.info("FunctionalException pour MSISDN:" + context[0].toString() + " ==> SNCODE:" + context[1].toString() + " " + functionalException.errorCode);
            } catch (LCMContextRetryException retryException) {
                LOG.info("LCMContextRetryException pour MSISDN:" + context[0].toString() + " ==> SNCODE:" + context[1].toString() + " " + retryException.errorCode);
            } catch (TechnicalException techException) {

                LOG.error("TechnicalException pour MSISDN:" + context[0].toString() + " ==> SNCODE:" + context[1].toString() + " " + techException.errorCode);
                techException.printStackTrace();
            }
        }
        return msisdnSncodeList.size() - nbFiredContexts;
    }

    public void setLcmContextDAO(LcmContextDAO lcmContextDAO) {
        this.lcmContextDAO = lcmContextDAO;
    }

    public void setEventHandlerManager(EventHandlerManager eventHandlerManager) {
        this.eventHandlerManager = eventHandlerManager;
    }

}
