/*
 * Tests service 500's pre-actions and post-actions end to end, through the recharge detector, the
 * recovery manager and the charging manager, against local stub servers. Each stub's paid switch
 * decides whether a charge or a transfer succeeds. The @Before method starts the stubs once per
 * JVM and rewrites the RTCG_URL, CRBT_URL and VOMS_URL tokens of sets 500, 501 and 502 to their
 * addresses. It then clears both paid switches before every test. The tests also inspect recovery
 * files and count the TCP connections still open to a stub.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.business.service.ChargingSubscriptionFeeManager;
import com.zennenix.lcm.business.service.RechargeDetectorManager;
import com.zennenix.lcm.business.service.RecoverManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.constants.RESULT;
import com.zennenix.lcm.common.dao.CacheDAO;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.stubs.CrbtBlacklistStub;
import com.zennenix.lcm.stubs.RtcgChargingGatewayStub;
import com.zennenix.lcm.stubs.VomsServiceStub;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The engine's pre-actions and post-actions of service 500 against the stand-ins of stubs/.
 */
public class ActionsTest extends LcmContextTestBase {

    private static RtcgChargingGatewayStub rtcg;
    private static VomsServiceStub voms;
    private static CrbtBlacklistStub crbt;

    @Autowired
    private RechargeDetectorManager rechargeDetectorManager;
    @Autowired
    private RecoverManager recoverManager;
    @Autowired
    private ChargingSubscriptionFeeManager chargingSubscriptionFeeManager;
    @Autowired
    private CacheDAO cacheDAO;

    @Before
    public void pointActionsAtTheStandIns() throws Exception {
        // The static stubs are null only before the first test, so the servers start and the SQL
        // replace runs once; after that the tokens are gone.
        if (rtcg == null) {
            rtcg = new RtcgChargingGatewayStub();
            voms = new VomsServiceStub();
            crbt = new CrbtBlacklistStub();
            jdbc.update("update LCM_PRE_ACTION set VALUE = replace(VALUE, 'RTCG_URL', ?) where ID_PRE_ACTION = 500", rtcg.url(""));
            jdbc.update("update LCM_POST_ACTIONS set VALUE = replace(replace(VALUE, 'CRBT_URL', ?), 'VOMS_URL', ?) where ID_POST_ACTIONS in (501, 502)",
                    crbt.url(""), voms.url(""));
        }
        rtcg.setPaid(false);
        voms.setPaid(false);
    }

    /**
     * Creates an unlocked GRACE context with the recharge detector flag set, plus the ACTOR_ID
     * service parameter that the VOMS transfer reads as ACTOR7.
     */
    private void graceContext(String msisdn) {
        jdbc.update("insert into LCM_CONTEXT (MSISDN, SNCODE, CURRENT_STATE, IS_LOCKED, IF_REHARGE_DETECTOR_FLAG, IS_SUSPENDED, ENTRY_DATE_STATE)"
                + " values (?, 500, 'GRACE', 0, 1, 0, sysdate)", msisdn);
        jdbc.update("insert into LCM_CONTEXT_SERVICE_PARAM (SNCODE, MSISDN, PARAM_NAME, PARAM_VALUE) values (500, ?, 'ACTOR_ID', 'ACTOR7')", msisdn);
    }

    /**
     * Matches the "_msisdn_" part that doPostActions puts in every recovery file name.
     */
    private String[] recoveryFiles(String msisdn) {
        return new File(Constants.ACTION_REPERTORY_PATH).list((dir, name) -> name.contains("_" + msisdn + "_"));
    }

    @Test
    public void chargingPreActionChoosesTheBranchAndEachPostActionReachesItsServer() throws Exception {
        graceContext("21650000101");

        // With RTCG unpaid, the pre-action returns KO: the context stays in GRACE and the KO
        // post-actions blacklist the msisdn.
        rechargeDetectorManager.detectRecharge("21650000101,500,x");
        assertEquals("GRACE", currentState("21650000101", 500));
        assertTrue(crbt.getBlacklist().contains("21650000101"));

        // Once paid, the OK branch runs: the context becomes ACTIVE, the msisdn leaves the
        // blacklist and two transfers arrive, one for ACTOR7 of 10 and one with a null actor of 5.
        rtcg.setPaid(true);
        voms.setPaid(true);
        rechargeDetectorManager.detectRecharge("21650000101,500,x");
        assertEquals("ACTIVE", currentState("21650000101", 500));
        assertFalse(crbt.getBlacklist().contains("21650000101"));
        assertTrue(voms.getTransfers().containsAll(Arrays.asList("21650000101,ACTOR7,10", "21650000101,null,5")));
        assertEquals(Arrays.asList("KO", "OK"), jdbc.queryForList(
                "select PRE_ACTION_RESULT from LCM_STATE_MACHINE_HISTORY where MSISDN = '21650000101' order by ID", String.class));
        // All actions succeeded, so the recovery file is gone, and no connection to the CRBT stub
        // remains open.
        assertEquals(0, recoveryFiles("21650000101").length);
        assertEquals(0, openConnectionsTo(URI.create(crbt.url("")).getPort()));
    }

    @Test
    public void aFailedPostActionIsKeptForRecoveryAndReplayed() throws Exception {
        graceContext("21650000102");
        jdbc.update("delete from LCM_CONTEXT_SERVICE_PARAM where MSISDN = '21650000102'");
        // RTCG is paid but VOMS is not, so the OK branch runs, the CRBT action succeeds and both
        // VOMS actions fail after their retry.
        rtcg.setPaid(true);

        rechargeDetectorManager.detectRecharge("21650000102,500,x");
        assertEquals("ACTIVE", currentState("21650000102", 500));
        String[] files = recoveryFiles("21650000102");
        assertEquals(1, files.length);
        // The file lines are joined with "#": the header, then for each action its pre-run KO
        // marker followed by its final result.
        assertEquals("501,21650000102,500,null#RESUME_FROM_CRBT_BLACKLIST:KO#RESUME_FROM_CRBT_BLACKLIST:OK#VOMS_BONUS:KO#VOMS_BONUS:KO"
                + "#VOMS_WS_TRANSFER:KO#VOMS_WS_TRANSFER:KO", FileUtility.readAlldataFomFile(Constants.ACTION_REPERTORY_PATH + files[0], "#"));

        // With the parameter back and VOMS paid, the replay succeeds and removes the file.
        jdbc.update("insert into LCM_CONTEXT_SERVICE_PARAM (SNCODE, MSISDN, PARAM_NAME, PARAM_VALUE) values (500, '21650000102', 'ACTOR_ID', 'ACTOR7')");
        voms.setPaid(true);
        recoverManager.checkingRemainingExecutedAction();
        assertEquals(0, recoveryFiles("21650000102").length);
        assertTrue(voms.getTransfers().containsAll(Arrays.asList("21650000102,ACTOR7,10", "21650000102,null,5")));
    }

    @Test
    public void rtcgChargingIsRefusedUnpaidAndTakesTheFault203AsCharged() throws IOException {
        String template = "<charge><msisdn>{0}</msisdn><code>{1}</code></charge>";
        String url = rtcg.url("/charge");
        assertFalse(chargingSubscriptionFeeManager.doRTCGChargingSubFee(url, null, "", "21650000103", "FEE_30", template));
        // Both paid calls report success, but only one charge reaches the stub; the repeat is
        // answered with fault 203, which counts as charged.
        rtcg.setPaid(true);
        assertTrue(chargingSubscriptionFeeManager.doRTCGChargingSubFee(url, null, "", "21650000103", "FEE_30", template));
        assertTrue(chargingSubscriptionFeeManager.doRTCGChargingSubFee(url, null, "", "21650000103", "FEE_30", template));
        assertEquals(1, rtcg.getChargedRequests().stream().filter(request -> request.contains("21650000103")).count());
        chargingSubscriptionFeeManager.doRTCGChargingSubFee(url, url, url, "21650000104", "FEE_30", template);
        assertTrue(chargingSubscriptionFeeManager.doRTCGChargingSubFee(url, null, "", "21650000105", "FEE_30", template));
        // Every call above must have closed its connection to the stub.
        assertEquals(0, openConnectionsTo(URI.create(url).getPort()));
    }

    /** The established TCP connections of this machine to a port, from the kernel's tables. */
    private static long openConnectionsTo(int port) throws IOException {
        long count = 0;
        for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
            for (String line : Files.readAllLines(Paths.get(table))) {
                String[] fields = line.trim().split("\\s+");
                count += fields[2].endsWith(String.format(":%04X", port)) && "01".equals(fields[3]) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void vomsTransferSucceedsOnItsResultAndFailsOnASoapFault() {
        String template = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><eRetailTransfer>"
                + "<msisdn>{2}</msisdn><quantity>{4}</quantity></eRetailTransfer></soapenv:Body></soapenv:Envelope>";
        assertFalse(VOMSWebServiceManagerImpl.eRetailTransfer(voms.url("/voms"), template, "lcm", "secret", "21650000104", "A1", "3"));
        assertEquals(RESULT.KO, BaseCustomWSManagerImpl.getResult(BaseCustomWSManagerImpl.sendSoapMessage(voms.url("/voms"), template, "lcm",
                "secret", "21650000104", "A1", "3"), Collections.<String> emptyList()));
        voms.setPaid(true);
        assertTrue(VOMSWebServiceManagerImpl.eRetailTransfer(voms.url("/voms"), template, "lcm", "secret", "21650000104", "A1", "3"));
        assertTrue(voms.getTransfers().contains("21650000104,null,3"));
    }

    /** The parameters the engine reads through the cache: once a table's period has run out, none of its keys is served from before. */
    @Test
    public void anExpiredCacheTableReadsEachOfItsKeysAgain() throws Exception {
        jdbc.update("insert into LCM_ACTION (ACTION_NAME, ACTION_TYPE) values ('A590', 'HTTP_REQUEST'), ('A591', 'HTTP_REQUEST')");
        jdbc.update("insert into LCM_LNK_ACTION_PARAMETER (ID_ACTION, ID_ACTION_PARAMETER, VALUE) values ('A590', 'url', 'old'), ('A591', 'url', 'b')");
        jdbc.update("insert into LCM_LNK_STATE_PARAMETER (ID_STATE, ID_STATE_PARAMETER, SNCODE, VALUE) values ('FINALE', 'PERIOD', 500, '+0M+1D+0H')");
        // These reads load both tables into the cache before the rows change underneath it.
        assertEquals("old", cacheDAO.findAllActionsParametres("A590").get(0).getValue());
        assertEquals("+0M+1D+0H", cacheDAO.getValueByParameterAndStateAnsSncode(500L, "PERIOD", "FINALE"));
        jdbc.update("update LCM_LNK_ACTION_PARAMETER set VALUE = 'new' where ID_ACTION = 'A590'");
        jdbc.update("delete from LCM_LNK_STATE_PARAMETER where ID_STATE = 'FINALE' and SNCODE = 500");

        File configuration = new File(System.getenv("LCM_HOME"), "cache-expired.properties");
        // A period of 0 for each table makes their cached entries expire at once.
        Files.write(configuration.toPath(), "LCM_LNK_ACTION_PARAMETER=0\nLCM_LNK_STATE_PARAMETER=0".getBytes());
        String configurationPath = Constants.CFG_PROPERTIES_FILE_PATH;
        // The path is a shared static, so it is restored in finally to keep other tests on the
        // normal configuration.
        Constants.CFG_PROPERTIES_FILE_PATH = configuration.getPath();
        try {
            // Reading a different key of the expired table reloads the table, which is why A590
            // later returns "new".
            cacheDAO.findAllActionsParametres("A591");
            assertNull(cacheDAO.getValueByParameterAndStateAnsSncode(500L, "PERIOD", "FINALE"));
        } finally {
            Constants.CFG_PROPERTIES_FILE_PATH = configurationPath;
        }
        assertEquals("new", cacheDAO.findAllActionsParametres("A590").get(0).getValue());
    }
}
