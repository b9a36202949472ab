/*
 * Tests the MSISDN substitution against the database. Each test activates an LCM_CONTEXT row
 * (SNCODE 600) and an LCM_POST_PAID_CONTEXT row (SNCODE 601) through
 * ActivationDisactivationAccountManager. It then calls msisdnSubstitution and reads back the
 * context tables, LCM_CONTEXT_HISTORY and LCM_WS_HISTORY through jdbc and the base-class helpers.
 * One test covers success and the success-only case; the other covers a refused substitution.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.business.service.MsisdnSubstitutionManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** MSISDN substitution of a managed and a post-paid context. */
public class MsisdnSubstitutionManagerImplTest extends SubscriberRequestTestBase {

    @Autowired
    private ActivationDisactivationAccountManager activationDisactivationAccountManager;

    @Autowired
    private MsisdnSubstitutionManager msisdnSubstitutionManager;

    @Test
    public void bothKindsOfContextMoveToTheNewMsisdn() throws Exception {
        activationDisactivationAccountManager.activation(600L, "21660030001", "PREPAID", new Date(), ActivationModeEnum.STANDARD);
        activationDisactivationAccountManager.activation(601L, "21660030001", "POSTPAID", new Date(), ActivationModeEnum.STANDARD);

        // The returned value is the ID of this request's LCM_WS_HISTORY row, which wsHistory reads
        // back.
        String id = msisdnSubstitutionManager.msisdnSubstitution("21660030001", "21660030002");

        assertEquals("OK MSISDN SUBSTITUATION: 21660030001 ==> 21660030002", wsHistory(id));
        // ?1 is bound once and used in both halves. Order by 1 sorts on the label, so the
        // LCM_CONTEXT row comes first. Each row keeps its state and has IS_LOCKED back at 0.
        assertEquals(Arrays.asList("LCM_CONTEXT 600 ACTIVE 0", "LCM_POST_PAID_CONTEXT 601 INITIALE 0"), jdbc.queryForList(
                "select 'LCM_CONTEXT ' || SNCODE || ' ' || CURRENT_STATE || ' ' || IS_LOCKED from LCM_CONTEXT where MSISDN = ?1"
                        + " union all select 'LCM_POST_PAID_CONTEXT ' || SNCODE || ' ' || CURRENT_STATE || ' ' || IS_LOCKED from LCM_POST_PAID_CONTEXT where MSISDN = ?1 order by 1",
                String.class, "21660030002"));
        // Ordered by ID, so the LCM_CONTEXT row is written before the POST_PAID one, and both now
        // carry the new number.
        assertEquals(Arrays.asList("MSISDN SUBSTITUATION: 21660030001 ==> 21660030002", "POST_PAID MSISDN SUBSTITUATION: 21660030001 ==> 21660030002"),
                jdbc.queryForList("select DESCRIPTION from LCM_CONTEXT_HISTORY where MSISDN = '21660030002' order by ID", String.class));

        // The old number has no context left, so a second substitution from it is refused, and a
        // KO row is still written under the old number.
        assertEquals("CONTEXT_NOT_EXIST_EXCEPTION", refusalCode(() -> msisdnSubstitutionManager.msisdnSubstitution("21660030001", "21660030003")));
        assertEquals("KO CONTEXT_NOT_EXIST_EXCEPTION", lastWsHistory("21660030001"));
    }

    @Test
    public void aSubstitutionThatFailsChangesNoNumberAndUnlocksTheRows() throws Exception {
        activationDisactivationAccountManager.activation(600L, "21660030011", "PREPAID", new Date(), ActivationModeEnum.STANDARD);
        activationDisactivationAccountManager.activation(601L, "21660030011", "POSTPAID", new Date(), ActivationModeEnum.STANDARD);
        // The target number already holds SNCODE 601 in the post-paid table, the same (MSISDN,
        // SNCODE) key the moved row would take.
        activationDisactivationAccountManager.activation(601L, "21660030012", "POSTPAID", new Date(), ActivationModeEnum.STANDARD);

        // The refusal carries "-1" rather than a named code.
        assertEquals("-1", refusalCode(() -> msisdnSubstitutionManager.msisdnSubstitution("21660030011", "21660030012")));

        // The description part is empty after "KO ".
        assertEquals("KO ", lastWsHistory("21660030011"));
        // Both rows stay on the old number with IS_LOCKED 0, so a failure releases the rows it
        // locked.
        assertEquals(Arrays.asList("LCM_CONTEXT 600 0", "LCM_POST_PAID_CONTEXT 601 0"), jdbc.queryForList(
                "select 'LCM_CONTEXT ' || SNCODE || ' ' || IS_LOCKED from LCM_CONTEXT where MSISDN = ?1"
                        + " union all select 'LCM_POST_PAID_CONTEXT ' || SNCODE || ' ' || IS_LOCKED from LCM_POST_PAID_CONTEXT where MSISDN = ?1 order by 1",
                String.class, "21660030011"));
        // No substitution history is kept for the old number after the failure.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from LCM_CONTEXT_HISTORY where DESCRIPTION like '%SUBSTITUATION: 21660030011%'", Integer.class));
    }
}
