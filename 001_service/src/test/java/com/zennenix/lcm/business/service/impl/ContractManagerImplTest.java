/*
 * Exercises contract suspension, reactivation and offer description change from end to end. Each
 * test first activates subscribers through the activation manager and then calls the contract
 * manager. It then reads the context rows back with JDBC and compares the WS history text kept for
 * the returned request id. Managed subscriptions are checked in LCM_CONTEXT and postpaid ones in
 * LCM_POST_PAID_CONTEXT, so a description change shows up as a row leaving one table and appearing
 * in the other. Every test uses its own MSISDNs, so rows left by one test are never read by
 * another.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.business.service.ContractManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Contract suspension, reactivation and offer description change on the services 600 and 601. */
public class ContractManagerImplTest extends SubscriberRequestTestBase {

    @Autowired
    private ActivationDisactivationAccountManager activationDisactivationAccountManager;

    @Autowired
    private ContractManager contractManager;

    /**
     * Activates with the current date in standard mode; in these tests, service 600 with PREPAID
     * ends up in LCM_CONTEXT and 601 with POSTPAID in LCM_POST_PAID_CONTEXT.
     */
    private void activate(long sncode, String msisdn, String offerDescription) throws Exception {
        activationDisactivationAccountManager.activation(sncode, msisdn, offerDescription, new Date(), ActivationModeEnum.STANDARD);
    }

    /**
     * Returns the single row for the MSISDN; Spring's queryForMap throws when zero or several rows
     * match, so absence is checked with rowCount instead. The table name is concatenated because a
     * bound parameter cannot stand for a table.
     */
    private Map<String, Object> context(String table, String msisdn) {
        return jdbc.queryForMap("select * from " + table + " where MSISDN = ?", msisdn);
    }

    /**
     * Counts the rows so a test can assert that a context has left a table, a case where context
     * would throw.
     */
    private int rowCount(String table, String msisdn) {
        return jdbc.queryForObject("select count(*) from " + table + " where MSISDN = ?", Integer.class, msisdn);
    }

    @Test
    public void suspensionSuspendsManagedAndPostpaidContexts() throws Exception {
        activate(600, "21660020001", "PREPAID");
        activate(601, "21660020002", "POSTPAID");
        // Only the managed subscriber's request id is kept; the postpaid suspension is checked
        // through its context history row below.
        String id = contractManager.contractSuspension("21660020001", new Date());
        contractManager.contractSuspension("21660020002", new Date());

        assertEquals("OK CONTRACT_SUSPENSION_SUCCEEDED", wsHistory(id));
        for (Map<String, Object> context : Arrays.asList(context("LCM_CONTEXT", "21660020001"), context("LCM_POST_PAID_CONTEXT", "21660020002"))) {
            // The two flags are joined so one assertion reports both: suspended 1, and locked 0,
            // so the context is not left locked after the request.
            assertEquals("1 0", context.get("IS_SUSPENDED") + " " + context.get("IS_LOCKED"));
            // The suspension date must be the call's own time, at most 5 seconds before now.
            assertTrue(new Date().getTime() - ((Date) context.get("LAST_SUSPENSION_DATE")).getTime() < 5000);
        }
        // The postpaid path also writes one context history row whose description carries a
        // POST_PAID prefix.
        assertEquals("POST_PAID: CONTRACT_SUSPENSION_SUCCEEDED", jdbc.queryForObject(
                "select DESCRIPTION from LCM_CONTEXT_HISTORY where MSISDN = '21660020002'", String.class));
    }

    @Test
    public void reactivationShiftsTheEntryDateByTheSuspendedTime() throws Exception {
        activate(600, "21660020011", "PREPAID");
        contractManager.contractSuspension("21660020011", new Date());
        // Moves the stored suspension date two days back, as if the contract had been suspended
        // for two days before it is reactivated.
        jdbc.update("update LCM_CONTEXT set LAST_SUSPENSION_DATE = LAST_SUSPENSION_DATE - 2 where MSISDN = ?", "21660020011");
        // Read after the suspension, so the shift measured below comes only from the reactivation.
        Date entryDate = (Date) context("LCM_CONTEXT", "21660020011").get("ENTRY_DATE_STATE");

        String id = contractManager.contractReactivation("21660020011", new Date());

        Map<String, Object> context = context("LCM_CONTEXT", "21660020011");
        assertEquals("0 0", context.get("IS_SUSPENDED") + " " + context.get("IS_LOCKED"));
        long shift = ((Date) context.get("ENTRY_DATE_STATE")).getTime() - entryDate.getTime();
        // Reactivation must push ENTRY_DATE_STATE forward by the suspended time: 2 × 86,400,000 =
        // 172,800,000 ms, with 5 s of slack for the clock between calls; the message prints the
        // shift actually found.
        assertTrue(shift + " ms", Math.abs(shift - 2 * DateUtils.MILLIS_PER_DAY) < 5000);
        assertEquals("OK CONTRACT_REACTIVATION_SUCCEEDED", wsHistory(id));
    }

    @Test
    public void descriptionChangeMovesTheContextToPostpaidAndBack() throws Exception {
        activate(600, "21660020021", "PREPAID");
        // PREPAID to POSTPAID removes the LCM_CONTEXT row and creates a postpaid row in state
        // ACTIVE.
        String id = contractManager.contractDescriptionChange("21660020021", "PREPAID", "POSTPAID", new Date());
        assertEquals(0, rowCount("LCM_CONTEXT", "21660020021"));
        assertEquals("ACTIVE", context("LCM_POST_PAID_CONTEXT", "21660020021").get("CURRENT_STATE"));
        assertEquals("OK CONTRACT_DESCRIPTION_CHANGE FROM PREPAID TO POSTPAID", wsHistory(id));

        // back to a managed offer: the state whose DATE_ATTEINTE pre-action leads, when it fails, to
        // the recharge-detection state GRACE, its period already run out
        Date before = DateUtils.addMonths(new Date(), -1);
        id = contractManager.contractDescriptionChange("21660020021", "POSTPAID", "CALL_CONTROL", new Date());
        Map<String, Object> context = context("LCM_CONTEXT", "21660020021");
        assertEquals("ACTIVE 0 0", context.get("CURRENT_STATE") + " " + context.get("IF_REHARGE_DETECTOR_FLAG") + " " + context.get("IS_LOCKED"));
        long entryDate = ((Date) context.get("ENTRY_DATE_STATE")).getTime();
        // The entry date is expected one month back: after a month before the call started and
        // before a month before the assertion, each bound widened by one second.
        assertTrue(entryDate > before.getTime() - 1000 && entryDate < DateUtils.addMonths(new Date(), -1).getTime() + 1000);
        // The way back to a managed offer removes the postpaid row again.
        assertEquals(0, rowCount("LCM_POST_PAID_CONTEXT", "21660020021"));
        assertEquals("OK CONTRACT_DESCRIPTION_CHANGE FROM POSTPAID TO CALL_CONTROL", wsHistory(id));
    }

    @Test
    public void refusedContractOperationsLeaveTheContextsUnlocked() throws Exception {
        // One timestamp is shared, so every refused call receives the same date.
        Date now = new Date();
        // a functional refusal is recorded with the result OK and its error code, as the code sets it
        assertEquals("CONTEXT_NOT_EXIST_EXCEPTION", refusalCode(() -> contractManager.contractSuspension("21660020031", now)));
        assertEquals("OK CONTEXT_NOT_EXIST_EXCEPTION", lastWsHistory("21660020031"));

        activate(600, "21660020032", "PREPAID");
        // A freshly activated contract isn't suspended, so reactivating it is refused.
        assertEquals("ALREADY_ACTIVATED_EXCEPTION", refusalCode(() -> contractManager.contractReactivation("21660020032", now)));
        contractManager.contractSuspension("21660020032", now);
        // A second suspension of the same contract is refused.
        assertEquals("ALREADY_SUSPENDED_EXCEPTION", refusalCode(() -> contractManager.contractSuspension("21660020032", now)));
        // HYBRID is an unknown description; PREPAID to CALL_CONTROL is refused as a change;
        // POSTPAID as the source fails because this subscriber has no postpaid context.
        assertEquals("UNKNOW_OFFER_DESCRIPTION_EXCEPTION", refusalCode(() -> contractManager.contractDescriptionChange("21660020032", "HYBRID", "POSTPAID", now)));
        assertEquals("UNSUPPORTED_OFFER_DESCRIPTION_CHANGE_EXCEPTION",
                refusalCode(() -> contractManager.contractDescriptionChange("21660020032", "PREPAID", "CALL_CONTROL", now)));
        assertEquals("CONTEXT_NOT_EXIST_EXCEPTION", refusalCode(() -> contractManager.contractDescriptionChange("21660020032", "POSTPAID", "PREPAID", now)));
        // None of these refusals leaves IS_LOCKED set on the managed context.
        assertEquals("0", context("LCM_CONTEXT", "21660020032").get("IS_LOCKED").toString());

        activate(601, "21660020033", "POSTPAID");
        // Moving the 601 postpaid subscriber to prepaid finds no recharge-detection state for that
        // service. This refusal is recorded KO, unlike the OK refusals above, and the postpaid row
        // stays INITIALE and unlocked.
        assertEquals("DETECT_RECHARGE_STATE_NOT_EXIST (SNCODE:601)",
                refusalCode(() -> contractManager.contractDescriptionChange("21660020033", "POSTPAID", "PREPAID", now)));
        assertEquals("KO DETECT_RECHARGE_STATE_NOT_EXIST (SNCODE:601)", lastWsHistory("21660020033"));
        assertEquals("INITIALE 0", context("LCM_POST_PAID_CONTEXT", "21660020033").get("CURRENT_STATE") + " "
                + context("LCM_POST_PAID_CONTEXT", "21660020033").get("IS_LOCKED"));

        // With the lock flag set by hand, the next request is refused and recorded KO, and no
        // suspension date is written.
        jdbc.update("update LCM_POST_PAID_CONTEXT set IS_LOCKED = 1 where MSISDN = '21660020033'");
        assertEquals("CONTEXT_ALREADY_LOCKED_EXCEPTION", refusalCode(() -> contractManager.contractSuspension("21660020033", now)));
        assertEquals("KO CONTEXT_ALREADY_LOCKED_EXCEPTION", lastWsHistory("21660020033"));
        assertNull(context("LCM_POST_PAID_CONTEXT", "21660020033").get("LAST_SUSPENSION_DATE"));
    }
}
