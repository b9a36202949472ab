/*
 * Activates a prepaid subscriber on service 100 through the injected manager, then reads the
 * tables back with jdbc to check the whole trail. The context ends ACTIVE, and the web-service
 * history row named by the result is OK. The context history holds the creation and then the state
 * change, the state machine logged ACTIVATION, and the context was left unlocked.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;
import com.zennenix.lcm.common.utility.WSActivationDiactivationResult;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ActivationDisactivationAccountManagerImplTest extends LcmContextTestBase {

    @Autowired
    private ActivationDisactivationAccountManager activationDisactivationAccountManager;

    @Test
    public void prepaidActivationRunsTheActivationTransition() throws Exception {
        WSActivationDiactivationResult result = activationDisactivationAccountManager.activation(100L, "21650000001", "PREPAID", new Date(),
                ActivationModeEnum.STANDARD);

        assertEquals("ACTIVE", currentState("21650000001", 100));
        // The result string is the ID of the LCM_WS_HISTORY row written for this call, so it is
        // parsed as a Long for the lookup.
        assertEquals("OK", jdbc.queryForObject("select PROCESS_RESULT from LCM_WS_HISTORY where ID = ?", String.class, Long.valueOf(result.getResult())));
        assertEquals(Arrays.asList("ACTIVATION: . ==> 'INITIALE'", "STATE CHANGE: 'INITIALE' ==> 'ACTIVE'"),
                jdbc.queryForList("select DESCRIPTION from LCM_CONTEXT_HISTORY where MSISDN = '21650000001' order by ID", String.class));
        assertEquals("ACTIVATION", jdbc.queryForObject("select EVENT from LCM_STATE_MACHINE_HISTORY where MSISDN = '21650000001'", String.class));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select IS_LOCKED from LCM_CONTEXT where MSISDN = '21650000001'", Integer.class));
    }
}
