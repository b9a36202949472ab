/*
 * Drives activation and disactivation through the manager on services 600 and 601 and checks what
 * each call leaves behind. Prepaid and prospection calls are expected to give a managed context
 * that currentState reads, while postpaid calls give a LCM_POST_PAID_CONTEXT row instead. Refusals
 * are expected both as exception codes and as KO rows in the web-service history. The helpers
 * return the result of each call, which is the ID of its history row, so it can be passed straight
 * to wsHistory. Each test works on its own MSISDNs, so no test reads rows another one wrote.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Activation and disactivation requests on the services 600 and 601. */
public class ActivationDisactivationRequestsTest extends SubscriberRequestTestBase {

    @Autowired
    private ActivationDisactivationAccountManager activationDisactivationAccountManager;

    private String activate(Long sncode, String msisdn, String offerDescription, ActivationModeEnum mode) throws Exception {
        return activationDisactivationAccountManager.activation(sncode, msisdn, offerDescription, new Date(), mode).getResult();
    }

    private String disactivate(long sncode, String msisdn) throws Exception {
        return activationDisactivationAccountManager.disactivation(sncode, msisdn, new Date()).getResult();
    }

    /**
     * Joins the state and the lock flag into one string, e.g. 'INITIALE locked:0'. It goes through
     * queryForList so that a missing row gives null instead of the exception queryForObject throws
     * on zero rows.
     */
    private String postPaidState(String msisdn, long sncode) {
        return jdbc.queryForList("select CURRENT_STATE || ' locked:' || IS_LOCKED from LCM_POST_PAID_CONTEXT where MSISDN = ? and SNCODE = ?", String.class,
                msisdn, sncode).stream().findFirst().orElse(null);
    }

    @Test
    public void callControlProspectionAndPostpaidActivations() throws Exception {
        // The PROSPECTION mode is recorded as PROSPECT_ACTIVATION, both as the WS name and as the
        // state machine event.
        String id = activate(600L, "21660010001", "CALL_CONTROL", ActivationModeEnum.PROSPECTION);
        assertEquals("ACTIVE", currentState("21660010001", 600));
        assertEquals("OK CALL_&_CONTROL ACTIVATION", wsHistory(id));
        assertEquals("PROSPECT_ACTIVATION", jdbc.queryForObject("select WS_NAME from LCM_WS_HISTORY where ID = ?", String.class, id));
        assertEquals("PROSPECT_ACTIVATION", jdbc.queryForObject("select EVENT from LCM_STATE_MACHINE_HISTORY where MSISDN = '21660010001'", String.class));

        // A postpaid activation only creates a postpaid context, in INITIALE and unlocked, and no
        // managed context, which is why currentState gives null.
        id = activate(600L, "21660010002", "POSTPAID", ActivationModeEnum.STANDARD);
        assertEquals("INITIALE locked:0", postPaidState("21660010002", 600));
        assertNull(currentState("21660010002", 600));
        assertEquals("OK POST_PAID ACTIVATION", wsHistory(id));
    }

    @Test
    public void activationRefusalsAreRecordedKO() throws Exception {
        // An unknown offer, a null service code and a service code with no service are all
        // refused, and the null code still leaves a KO history row under the MSISDN.
        assertEquals("UNKNOW_OFFER_DESCRIPTION_EXCEPTION", refusalCode(() -> activate(600L, "21660010011", "HYBRID", ActivationModeEnum.STANDARD)));
        assertEquals("SERVICE_NOT_EXIST_EXCEPTION", refusalCode(() -> activate(null, "21660010011", "PREPAID", ActivationModeEnum.STANDARD)));
        assertEquals("KO SERVICE_NOT_EXIST_EXCEPTION", lastWsHistory("21660010011"));
        assertEquals("SERVICE_NOT_EXIST_EXCEPTION", refusalCode(() -> activate(699L, "21660010011", "PREPAID", ActivationModeEnum.STANDARD)));

        // A second activation of the same MSISDN and service is refused whatever the offer, in
        // both directions between prepaid and postpaid. The refused prepaid activation on a
        // postpaid MSISDN leaves no managed context.
        activate(600L, "21660010012", "PREPAID", ActivationModeEnum.STANDARD);
        assertEquals("ALREADY_ACTIVATED_EXCEPTION", refusalCode(() -> activate(600L, "21660010012", "POSTPAID", ActivationModeEnum.STANDARD)));
        assertEquals("KO ALREADY_ACTIVATED_EXCEPTION", lastWsHistory("21660010012"));
        activate(600L, "21660010013", "POSTPAID", ActivationModeEnum.STANDARD);
        assertEquals("ALREADY_ACTIVATED_EXCEPTION", refusalCode(() -> activate(600L, "21660010013", "PREPAID", ActivationModeEnum.STANDARD)));
        assertNull(currentState("21660010013", 600));
    }

    @Test
    public void disactivationEndsTheManagedContextAndDeletesThePostpaidOne() throws Exception {
        // Disactivating a prepaid context records its change from ACTIVE to FINALE, after which
        // currentState gives null and a new activation of the same MSISDN reaches ACTIVE again.
        activate(600L, "21660010021", "PREPAID", ActivationModeEnum.STANDARD);
        String id = disactivate(600, "21660010021");
        assertNull(currentState("21660010021", 600));
        assertEquals("OK DESACTIVATION_SUCCEEDED", wsHistory(id));
        assertEquals("STATE CHANGE: 'ACTIVE' ==> 'FINALE'", jdbc.queryForObject(
                "select DESCRIPTION from LCM_CONTEXT_HISTORY where ID = (select max(ID) from LCM_CONTEXT_HISTORY where MSISDN = '21660010021')", String.class));
        activate(600L, "21660010021", "PREPAID", ActivationModeEnum.STANDARD);
        assertEquals("ACTIVE", currentState("21660010021", 600));

        // For a postpaid context the disactivation deletes the LCM_POST_PAID_CONTEXT row.
        activate(600L, "21660010022", "POSTPAID", ActivationModeEnum.STANDARD);
        assertEquals("OK DESACTIVATION_SUCCEEDED", wsHistory(disactivate(600, "21660010022")));
        assertNull(postPaidState("21660010022", 600));
    }

    @Test
    public void disactivationRefusalsAreRecordedKO() throws Exception {
        // Disactivating an MSISDN that was never activated is refused as already disactivated.
        assertEquals("ALREADY_DISACTIVATED_EXCEPTION", refusalCode(() -> disactivate(600, "21660010031")));
        assertEquals("KO ALREADY_DISACTIVATED_EXCEPTION", lastWsHistory("21660010031"));

        // Service 601 is expected to have no disactivation transition from the activated state.
        // The refusal must still release the lock taken on the context.
        activate(601L, "21660010032", "PREPAID", ActivationModeEnum.STANDARD);
        assertEquals("TRANSITION_NOT_EXIST_EXCEPTION", refusalCode(() -> disactivate(601, "21660010032")));
        assertEquals("KO TRANSITION_NOT_EXIST_EXCEPTION", lastWsHistory("21660010032"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select IS_LOCKED from LCM_CONTEXT where MSISDN = '21660010032' and SNCODE = 601", Integer.class));
    }
}
