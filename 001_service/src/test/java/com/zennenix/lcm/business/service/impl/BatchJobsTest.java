/*
 * Seeds LCM_CONTEXT rows for services 700, 710 and 800 with the context helper and runs one batch
 * entry point per test. These are the date timer, single events, recharge detection from strings
 * and from recovered files, prelevement files, pending action files, the recharge export and lock
 * timeouts. Each test then reads the tables or files back through jdbc and java.nio to check the
 * new state, the history rows and that no context stays locked. The static configuration path and
 * the extra service 800 row are restored in finally blocks, so later tests see the configuration
 * and data they expect.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zennenix.lcm.bpm.util.StateMachineRequest;
import com.zennenix.lcm.business.service.ClientManager;
import com.zennenix.lcm.business.service.CustomerForRechargeManager;
import com.zennenix.lcm.business.service.EventHandlerManager;
import com.zennenix.lcm.business.service.INPrelevementDetectorManager;
import com.zennenix.lcm.business.service.RechargeDetectorManager;
import com.zennenix.lcm.business.service.RecoverManager;
import com.zennenix.lcm.business.service.TimerManager;
import com.zennenix.lcm.common.constants.Constants;
import com.zennenix.lcm.common.dao.LcmContextDAO;
import com.zennenix.lcm.common.entities.LifeCycleBatchHistoryEntity;
import com.zennenix.lcm.common.exception.FunctionalException;
import com.zennenix.lcm.common.exception.TechnicalException;
import com.zennenix.lcm.common.utility.FileUtility;
import com.zennenix.lcm.common.utility.PrelevementLine;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The calls of the batch launchers, on the contexts of services 700 and 710 (lifecycle-test-data.sql).
 */
public class BatchJobsTest extends LcmContextTestBase {

    @Autowired
    private TimerManager timerManager;
    @Autowired
    private EventHandlerManager eventHandlerManager;
    @Autowired
    private RechargeDetectorManager rechargeDetectorManager;
    @Autowired
    private INPrelevementDetectorManager prelevementDetectorManager;
    @Autowired
    private RecoverManager recoverManager;
    @Autowired
    private CustomerForRechargeManager customerForRechargeManager;
    @Autowired
    private ClientManager clientManager;
    @Autowired
    private LcmContextDAO lcmContextDAO;

    /** A context that entered its state entryDaysAgo days ago, locked lockMinutesAgo minutes ago unless that is null. */
    private void context(String msisdn, long sncode, String state, int entryDaysAgo, boolean rechargeFlag, boolean suspended, Integer lockMinutesAgo) {
        // Entry and lock times are counted back from one reading of the clock. For example, 31
        // days gives an entry 31 × 86400000 = 2678400000 ms ago, and 10 minutes gives a lock
        // 600000 ms ago.
        long now = System.currentTimeMillis();
        // IS_LOCKED is true exactly when a lock age is given, so a lockMinutesAgo of 0 gives a
        // context locked just now.
        jdbc.update("insert into LCM_CONTEXT (MSISDN, SNCODE, CURRENT_STATE, IS_LOCKED, IF_REHARGE_DETECTOR_FLAG, ENTRY_DATE_STATE, IS_SUSPENDED, "
                + "LAST_LOCK_DATE) values (?, ?, ?, ?, ?, ?, ?, ?)", msisdn, sncode, state, lockMinutesAgo != null, rechargeFlag,
                new Timestamp(now - entryDaysAgo * 86400000L), suspended, lockMinutesAgo == null ? null : new Timestamp(now - lockMinutesAgo * 60000L));
    }

    private boolean isLocked(String msisdn) {
        return jdbc.queryForObject("select IS_LOCKED from LCM_CONTEXT where MSISDN = ?", Boolean.class, msisdn);
    }

    @Test
    public void timerFiresDateAtteinteWhereThePeriodHasRunOut() throws Exception {
        // The timer is expected to move the context that has been ACTIVE for 31 days to GRACE and
        // to end the one that has been in GRACE for 16 days. The context ACTIVE for 29 days and
        // the suspended one ACTIVE for 40 days are expected to stay.
        context("21670000101", 700, "ACTIVE", 31, false, false, null);
        context("21670000102", 700, "GRACE", 16, true, false, null);
        context("21670000103", 700, "ACTIVE", 29, false, false, null);
        context("21670000104", 700, "ACTIVE", 40, false, true, null);

        timerManager.calculDateTimer();

        assertEquals("GRACE", currentState("21670000101", 700));
        // Entering GRACE raises the recharge detector flag.
        assertTrue(jdbc.queryForObject("select IF_REHARGE_DETECTOR_FLAG from LCM_CONTEXT where MSISDN = '21670000101'", Boolean.class));
        // The GRACE context ends in FINALE, after which currentState gives null, and its history
        // holds that single change.
        assertNull(currentState("21670000102", 700));
        assertEquals(Arrays.asList("STATE CHANGE: 'GRACE' ==> 'FINALE'"),
                jdbc.queryForList("select DESCRIPTION from LCM_CONTEXT_HISTORY where MSISDN = '21670000102'", String.class));
        assertEquals("ACTIVE", currentState("21670000103", 700));
        assertEquals("ACTIVE", currentState("21670000104", 700));
        // Every context the timer moved or skipped is left unlocked.
        assertFalse(isLocked("21670000101") || isLocked("21670000103") || isLocked("21670000104"));
    }

    @Test
    public void timerPagesGoOnPastTheContextsThatStay() throws Exception {
        // A properties file with a page size of one is written under LCM_HOME and swapped into
        // Constants.CFG_PROPERTIES_FILE_PATH, so the timer loads one context per page.
        File configuration = new File(System.getenv("LCM_HOME"), "timer-page-of-one.properties");
        Files.write(configuration.toPath(), "TIMER_LOAD_PAGE_SIZE=1".getBytes());
        String configurationPath = Constants.CFG_PROPERTIES_FILE_PATH;
        Constants.CFG_PROPERTIES_FILE_PATH = configuration.getPath();
        // The first context is locked just now, so the timer leaves it ACTIVE. The two after it
        // must still be reached on later pages even though the first one stays a candidate.
        context("21670000111", 700, "ACTIVE", 31, false, false, 0);
        context("21670000112", 700, "ACTIVE", 31, false, false, null);
        context("21670000113", 700, "ACTIVE", 31, false, false, null);
        try {
            timerManager.calculDateTimer();
        } finally {
            // The static path is restored in finally, so later tests read the usual configuration
            // even when the timer throws.
            Constants.CFG_PROPERTIES_FILE_PATH = configurationPath;
        }

        assertEquals("ACTIVE", currentState("21670000111", 700));
        assertEquals("GRACE", currentState("21670000112", 700));
        assertEquals("GRACE", currentState("21670000113", 700));
    }

    @Test
    public void aDateNoLongerReachedIsRefusedAndTheContextStays() throws Exception {
        // Sending DATE_ATTEINTE by hand to a context that has been ACTIVE for 29 days is refused
        // with a FunctionalException. The context must stay ACTIVE and unlocked.
        context("21670000121", 700, "ACTIVE", 29, false, false, null);
        try {
            eventHandlerManager.handleEventAndCallToStateMachine("DATE_ATTEINTE", new Date(), 700L, "21670000121");
            fail("the date is not reached");
        } catch (FunctionalException expected) {
            assertEquals("ACTIVE", currentState("21670000121", 700));
            assertFalse(isLocked("21670000121"));
        }
    }

    @Test
    public void anEventThatFailsOnceTheContextIsLockedReleasesTheLock() throws Exception {
        // service 800 gives its ACTIVE state a DATE_ATTEINTE transition but no PERIOD
        context("21670000122", 800, "ACTIVE", 1, false, false, null);
        // The TechnicalException comes after the context was locked, and the test checks that the
        // lock was released on the way out.
        try {
            eventHandlerManager.handleEventAndCallToStateMachine("DATE_ATTEINTE", new Date(), 800L, "21670000122");
            fail("the state has no period");
        } catch (TechnicalException expected) {
            assertFalse(isLocked("21670000122"));
        } finally {
            // The row is deleted in finally because ConsultationAndServicesTest counts the
            // contexts of service 800, for example getSubscriptionNumber(800L) expects 2.
            jdbc.update("delete from LCM_CONTEXT where MSISDN = '21670000122'");
        }
    }

    @Test
    public void detectRechargeRunsEachTripleAndSkipsTheWrongOnes() throws Exception {
        context("21670000131", 700, "GRACE", 1, true, false, null);
        context("21670000132", 710, "GRACE", 1, true, false, null);
        context("21670000133", 700, "ACTIVE", 1, false, false, null);

        // The input is read as triples of MSISDN, sncode and a third field. The triples are an
        // unknown MSISDN, a non-numeric sncode, a GRACE context of 700 that returns to ACTIVE, one
        // of 710 whose pre-action gives KO and stays GRACE, and an ACTIVE context that stays
        // ACTIVE. The bad triples are skipped without stopping the ones after them.
        rechargeDetectorManager.detectRecharge("21670000139,700,x,21670000131,abc,x,21670000131,700,x,21670000132,710,x,21670000133,700,x");

        assertEquals("ACTIVE", currentState("21670000131", 700));
        assertFalse(jdbc.queryForObject("select IF_REHARGE_DETECTOR_FLAG from LCM_CONTEXT where MSISDN = '21670000131'", Boolean.class));
        assertEquals("GRACE", currentState("21670000132", 710));
        assertEquals("KO", jdbc.queryForObject("select PRE_ACTION_RESULT from LCM_STATE_MACHINE_HISTORY where MSISDN = '21670000132'", String.class));
        assertEquals("ACTIVE", currentState("21670000133", 700));
        assertFalse(isLocked("21670000131") || isLocked("21670000132") || isLocked("21670000133"));
    }

    @Test
    public void contextsForRechargeAreTheFlaggedUnsuspendedOnesPageByPage() throws Exception {
        context("21670000141", 700, "GRACE", 1, true, false, null);
        context("21670000142", 700, "GRACE", 1, true, false, null);
        context("21670000143", 700, "GRACE", 1, true, true, null);
        context("21670000144", 700, "ACTIVE", 1, false, false, null);

        List<Object[]> all = rechargeDetectorManager.getAllContextForRecharge(null, null);
        List<Object[]> pages = new ArrayList<Object[]>();
        // Null start and size give the whole list. Walking it in pages of two (starts 0, 2 and 4
        // for five rows) must rebuild the same MSISDNs in the same order, so the query order has
        // to be stable across calls.
        for (int start = 0; start < all.size(); start += 2) {
            pages.addAll(rechargeDetectorManager.getAllContextForRecharge(start, 2));
        }

        List<String> msisdns = all.stream().map(row -> row[0].toString()).collect(Collectors.toList());
        assertTrue(msisdns.containsAll(Arrays.asList("21670000141", "21670000142")));
        // The flagged but suspended context and the unflagged one are left out.
        assertFalse(msisdns.contains("21670000143") || msisdns.contains("21670000144"));
        assertEquals(msisdns, pages.stream().map(row -> row[0].toString()).collect(Collectors.toList()));
    }

    @Test
    public void manualRechargeFilesAreReplayedFromThePersistantFolder() throws Exception {
        context("21670000151", 700, "GRACE", 1, true, false, null);
        context("21670000152", 700, "GRACE", 1, true, true, null);
        context("21670000153", 700, "ACTIVE", 1, false, false, null);

        // MSISDNs are joined with colons. Only the flagged, unsuspended context yields a request,
        // keyed by the path of the action file written for it in the temporary folder.
        Map<String, StateMachineRequest> requests = rechargeDetectorManager.detectRechargeForManualCMD("21670000151:21670000152:21670000153");

        assertEquals(1, requests.size());
        Path file = Paths.get(requests.keySet().iterator().next());
        // The name holds three digit groups of eight, six and four digits, then the MSISDN and the
        // sncode.
        assertTrue(file.getFileName().toString().matches("recharge_\\d{8}_\\d{6}_\\d{4}_21670000151_700\\.txt"));
        assertEquals(Paths.get(Constants.TMP_RECHARGE_ACTION_REPERTORY_PATH), file.getParent());
        assertEquals(Arrays.asList("MSISDN:21670000151#RECHARGE_DETECTOR", "SNCODE:700", "RESULT_ACTION:null#703"), Files.readAllLines(file));

        // Moving the file into the persistent folder puts it where the recovery job looks for
        // unfinished recharge treatments. The job replays the event, unlocks the context and
        // deletes the file.
        Path persistant = Files.move(file, Paths.get(Constants.PERSISTANT_RECHARGE_ACTION_REPERTORY_PATH, file.getFileName().toString()));
        recoverManager.checkForIncompletedRechargeDetectorTreatment();

        assertEquals("ACTIVE", currentState("21670000151", 700));
        assertFalse(isLocked("21670000151"));
        assertFalse(Files.exists(persistant));
        // no file of the folder stays open
        String folder = new File(Constants.PERSISTANT_RECHARGE_ACTION_REPERTORY_PATH).getCanonicalPath();
        // Every descriptor of this process under /proc/self/fd is resolved, and none may point
        // into the persistent folder, so the replay must have closed the files it read. This check
        // needs a Linux /proc.
        for (File openFile : new File("/proc/self/fd").listFiles()) {
            // A descriptor closed between the listing and the link read, such as the one used by
            // the listing itself, throws NoSuchFileException and is ignored.
            try {
                assertFalse(Files.readSymbolicLink(openFile.toPath()).startsWith(folder));
            } catch (NoSuchFileException closedMeanwhile) {
            }
        }
    }

    @Test
    public void prelevementLinesRunTheEventAndOnlyTheGoodOnesAreBackedUp() throws Exception {
        context("21670000161", 700, "ACTIVE", 10, false, false, null);
        context("21670000162", 700, "GRACE", 10, true, false, null);
        // The file holds a line with a space instead of a comma, a good line for the ACTIVE
        // context, a blank line and a line for the GRACE context. Only the good line is expected
        // in the backup.
        File prelevements = new File(System.getenv("LCM_HOME"), "prelevements-21670000161.txt");
        Files.write(prelevements.toPath(), "21670000160 01/02/2024 09:00:00\n21670000161,01/02/2024 10:00:00\n\n21670000162,01/02/2024 11:00:00\n"
                .getBytes());
        File backup = new File(System.getenv("LCM_HOME"), "prelevements-21670000161.bak");
        // One backup stream is shared by every call and closed after the loop, so the file can be
        // read back whole.
        DataOutputStream backupStream = FileUtility.getDataOutputStream(backup, false);

        for (PrelevementLine line : FileUtility.readAlldataFromPrelevementFile(prelevements.getPath())) {
            // Each line is passed with the service 700 context of its MSISDN, looked up line by
            // line.
            prelevementDetectorManager.detectPrelevment(line, lcmContextDAO.getLcmContextBySncodeAndMsisdn(700L, line.getMsisdn()),
                    backup.getPath(), backupStream);
        }
        backupStream.close();

        assertEquals(Arrays.asList("21670000161,01/02/2024 10:00:00"), Files.readAllLines(backup.toPath()));
        assertEquals(Arrays.asList("STATE CHANGE: 'ACTIVE' ==> 'ACTIVE'"),
                jdbc.queryForList("select DESCRIPTION from LCM_CONTEXT_HISTORY where MSISDN = '21670000161'", String.class));
        // The time read from the good line becomes the new entry date of the context and of both
        // history rows, so the three union queries give it three times.
        Timestamp deducted = Timestamp.valueOf("2024-02-01 10:00:00");
        assertEquals(Arrays.asList(deducted, deducted, deducted), jdbc.queryForList("select ENTRY_DATE_STATE from LCM_CONTEXT where MSISDN = '21670000161'"
                + " union all select ENTRY_DATE from LCM_CONTEXT_HISTORY where MSISDN = '21670000161'"
                + " union all select ENTRY_DATE from LCM_STATE_MACHINE_HISTORY where MSISDN = '21670000161'", Timestamp.class));
        // The GRACE context is not moved by a prelevement, and nothing is written to the backup
        // for it.
        assertEquals("GRACE", currentState("21670000162", 700));
        assertFalse(isLocked("21670000161") || isLocked("21670000162"));
    }

    @Test
    public void pendingPostActionFilesWaitWhileRecentAndGoOnceComplete() throws Exception {
        // The recent file ends on NOTIFY:KO and keeps its fresh modification time. The other ends
        // on NOTIFY:OK and is dated back 600000 ms, that is ten minutes.
        Path recentIncomplete = Paths.get(Constants.ACTION_REPERTORY_PATH, "failedActions_21670000171_700.txt");
        Path complete = Paths.get(Constants.ACTION_REPERTORY_PATH, "failedActions_21670000172_700.txt");
        Files.write(recentIncomplete, "7,21670000171,700,null\nNOTIFY:KO".getBytes());
        Files.write(complete, "7,21670000172,700,null\nNOTIFY:KO\nNOTIFY:OK".getBytes());
        complete.toFile().setLastModified(System.currentTimeMillis() - 600000L);

        // The job is expected to keep the first file for a later pass and to remove the second.
        recoverManager.checkingRemainingExecutedAction();

        assertTrue(Files.exists(recentIncomplete));
        assertFalse(Files.exists(complete));
        // The kept file is deleted here so it does not carry over into later runs.
        Files.delete(recentIncomplete);
    }

    @Test
    public void rechargeExportListsFlaggedUnsuspendedContextsAndTheBatchIsRecorded() throws Exception {
        context("21670000181", 700, "GRACE", 1, true, false, null);
        context("21670000182", 700, "GRACE", 1, true, true, null);
        context("21670000183", 700, "ACTIVE", 1, false, false, null);

        // The export is expected to write the MSISDNs of flagged, unsuspended contexts to
        // Constants.CUSTOMER_FOR_RECHARGE_FILE, one per line.
        customerForRechargeManager.getRechargeDetectorFlagList(true);

        List<String> lines = Files.readAllLines(Paths.get(Constants.CUSTOMER_FOR_RECHARGE_FILE));
        assertTrue(lines.contains("21670000181"));
        assertFalse(lines.contains("21670000182") || lines.contains("21670000183"));

        LifeCycleBatchHistoryEntity batchHistory = new LifeCycleBatchHistoryEntity();
        batchHistory.setJobName(Constants.CUSTOMER_FOR_RECHARGE_JOB);
        batchHistory.setType("Automatique");
        // The time is cut to whole seconds, e.g. 12345 ms becomes 12000. This keeps the equality
        // query matching if the column stores no milliseconds.
        batchHistory.setExecutionDate(new Timestamp(System.currentTimeMillis() / 1000 * 1000));
        customerForRechargeManager.insertIntoLcmBatchHistory(batchHistory);
        assertEquals("Automatique", jdbc.queryForObject("select TYPE from LCM_BATCH_HISTORY where JOB_NAME = ? and EXECUTION_DATE = ?",
                String.class, Constants.CUSTOMER_FOR_RECHARGE_JOB, batchHistory.getExecutionDate()));
    }

    @Test
    public void onlyLocksOlderThanTheTimeoutAreReleased() throws Exception {
        context("21670000191", 700, "ACTIVE", 1, false, false, 10);
        context("21670000192", 700, "ACTIVE", 1, false, false, 2);

        // With a timeout of 5 minutes, the lock taken 10 minutes ago is released and the one taken
        // 2 minutes ago stays.
        clientManager.unlockTimedOutLockedContexts(5);

        assertFalse(isLocked("21670000191"));
        assertTrue(isLocked("21670000192"));
        // inscrireClient must return a string that parses as a UUID, otherwise UUID.fromString
        // throws and the test fails.
        UUID.fromString(clientManager.inscrireClient("21670000191", "700"));
    }
}
