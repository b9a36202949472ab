/*
 * Holds the context rows of two subscribers, one managed and one postpaid, from separate
 * connections. It then sends suspension, deactivation and MSISDN substitution requests that must
 * fail on those rows. Each failure is expected to leave a WS history row reading "KO " with no
 * code, and the substitution to report -1. The holding connections are rolled back and closed in
 * finally, and the rows are then checked to be still active and unlocked.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.business.service.ContractManager;
import com.zennenix.lcm.business.service.MsisdnSubstitutionManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;

import java.sql.Connection;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Requests on contexts whose rows another session holds: the lock fails, and each request ends
 * with its WS history row KO.
 */
public class HeldContextRequestsTest extends SubscriberRequestTestBase {

    @Autowired
    private ActivationDisactivationAccountManager activationDisactivationAccountManager;

    @Autowired
    private ContractManager contractManager;

    @Autowired
    private MsisdnSubstitutionManager msisdnSubstitutionManager;

    @Test
    public void requestsOnHeldRowsAreRecordedKO() throws Exception {
        Date now = new Date();
        activationDisactivationAccountManager.activation(600L, "21660040001", "PREPAID", now, ActivationModeEnum.STANDARD);
        activationDisactivationAccountManager.activation(601L, "21660040002", "POSTPAID", now, ActivationModeEnum.STANDARD);
        // The returned connections stay open and keep holding the rows until the finally block
        // releases them.
        Connection managed = holdRows("21660040001");
        Connection postPaid = holdRows("21660040002");
        try {
            assertEquals("KO ", wsHistory(refusalCode(() -> contractManager.contractSuspension("21660040001", now))));
            // Deactivation returns a result object; its getResult value is the id looked up in the
            // WS history.
            assertEquals("KO ", wsHistory(activationDisactivationAccountManager.disactivation(600L, "21660040001", now).getResult()));
            assertEquals("KO ", wsHistory(activationDisactivationAccountManager.disactivation(601L, "21660040002", now).getResult()));
            // The substitution reports -1 rather than an error code, so its history row is found
            // by the old MSISDN.
            assertEquals("-1", refusalCode(() -> msisdnSubstitutionManager.msisdnSubstitution("21660040002", "21660040003")));
            assertEquals("KO ", lastWsHistory("21660040002"));
        } finally {
            // Each connection is rolled back before it is closed, so the rows are released without
            // committing anything.
            managed.rollback();
            managed.close();
            postPaid.rollback();
            postPaid.close();
        }
        // After the release the managed context is still ACTIVE, neither suspended nor locked, so
        // the failed requests changed nothing.
        assertEquals("ACTIVE", currentState("21660040001", 600));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select IS_SUSPENDED + IS_LOCKED from LCM_CONTEXT where MSISDN = '21660040001'", Integer.class));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select IS_LOCKED from LCM_POST_PAID_CONTEXT where MSISDN = '21660040002'", Integer.class));
    }
}
